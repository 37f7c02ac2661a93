// Stand-in for Minecraft's BeehiveBlockEntity (host not available here).
package net.minecraft.world.level.block.entity;

public class BeehiveBlockEntity {
}
