// Stand-in for Minecraft's BannerPattern (host not available here).
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.Identifier;

/** A banner pattern; its texture is named by the asset id. */
public record BannerPattern(Identifier assetId) {
}
