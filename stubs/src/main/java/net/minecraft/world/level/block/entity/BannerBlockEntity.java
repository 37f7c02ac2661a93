// Stand-in for Minecraft's BannerBlockEntity (host not available here).
package net.minecraft.world.level.block.entity;

public class BannerBlockEntity {
}
