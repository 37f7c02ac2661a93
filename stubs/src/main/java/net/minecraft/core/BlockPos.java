// Stand-in for Minecraft's BlockPos (host not available here).
package net.minecraft.core;

public class BlockPos {
}
