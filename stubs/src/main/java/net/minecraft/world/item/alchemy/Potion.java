// Stand-in for Minecraft's Potion (host not available here).
package net.minecraft.world.item.alchemy;

public class Potion {
}
