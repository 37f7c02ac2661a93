// Stand-in for Minecraft's Potions (host not available here).
package net.minecraft.world.item.alchemy;

public class Potions {
}
