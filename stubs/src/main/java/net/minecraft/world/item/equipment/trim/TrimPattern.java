// Stand-in for Minecraft's TrimPattern (host not available here).
package net.minecraft.world.item.equipment.trim;

import net.minecraft.resources.Identifier;

/** A trim pattern, known by its texture asset id. */
public record TrimPattern(Identifier assetId) {
}
