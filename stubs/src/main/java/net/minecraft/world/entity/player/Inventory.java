// Stand-in for Minecraft's Inventory (host not available here).
package net.minecraft.world.entity.player;

public class Inventory {
}
