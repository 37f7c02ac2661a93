// Stand-in for Minecraft's ChunkPos (host not available here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** The 16x16 column a block position lies in. */
public record ChunkPos(int x, int z) {
    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
