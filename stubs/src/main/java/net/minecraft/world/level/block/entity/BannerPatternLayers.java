// Stand-in for Minecraft's BannerPatternLayers (host not available here).
package net.minecraft.world.level.block.entity;

public class BannerPatternLayers {
}
