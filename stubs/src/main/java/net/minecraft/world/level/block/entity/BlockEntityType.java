// Stand-in for Minecraft's BlockEntityType (host not available here).
package net.minecraft.world.level.block.entity;

public class BlockEntityType {
}
