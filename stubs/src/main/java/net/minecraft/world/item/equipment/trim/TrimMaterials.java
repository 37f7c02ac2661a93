// Stand-in for Minecraft's TrimMaterials (host not available here).
package net.minecraft.world.item.equipment.trim;

public class TrimMaterials {
}
