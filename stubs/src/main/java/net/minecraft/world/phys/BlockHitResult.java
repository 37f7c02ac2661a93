// Stand-in for Minecraft's BlockHitResult (host not available here).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** A look or shot that ended on a block. */
public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, BlockPos blockPos) {
        super(location);
        this.blockPos = blockPos;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    @Override
    public Type getType() {
        return Type.BLOCK;
    }
}
