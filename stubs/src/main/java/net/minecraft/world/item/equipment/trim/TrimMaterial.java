// Stand-in for Minecraft's TrimMaterial (host not available here).
package net.minecraft.world.item.equipment.trim;

/** A trim material, known by the name of its texture asset (e.g. "iron", "red_dye"). */
public record TrimMaterial(String assetName) {
}
