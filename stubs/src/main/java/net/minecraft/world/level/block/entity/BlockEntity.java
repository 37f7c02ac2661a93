// Stand-in for Minecraft's BlockEntity (host not available here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** Extra state kept for one block position (a chest's items, a banner's pattern). */
public class BlockEntity {
    private final BlockPos worldPosition;
    private int changeCount;

    public BlockEntity(BlockPos pos) {
        this.worldPosition = pos;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    /** Marks the block entity as changed (to be saved); counted here. */
    public void setChanged() {
        changeCount++;
    }
}
