// Stand-in for Minecraft's BlockEntity (host not available here).
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
