// Stand-in for Minecraft's TrimPattern (host not available here).
package net.minecraft.world.item.equipment.trim;

public class TrimPattern {
}
