// Stand-in for Minecraft's BannerPattern (host not available here).
package net.minecraft.world.level.block.entity;

public class BannerPattern {
}
