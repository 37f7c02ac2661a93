// Stand-in for Minecraft's BannerPatterns (host not available here).
package net.minecraft.world.level.block.entity;

public class BannerPatterns {
}
