// Stand-in for Minecraft's ChestBlockEntity (host not available here).
package net.minecraft.world.level.block.entity;

public class ChestBlockEntity {
}
