// Stand-in for Minecraft's ItemCost (host not available here).
package net.minecraft.world.item.trading;

public class ItemCost {
}
