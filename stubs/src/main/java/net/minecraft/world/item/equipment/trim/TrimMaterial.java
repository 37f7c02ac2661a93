// Stand-in for Minecraft's TrimMaterial (host not available here).
package net.minecraft.world.item.equipment.trim;

public class TrimMaterial {
}
