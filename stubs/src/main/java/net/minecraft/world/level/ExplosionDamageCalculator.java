// Stand-in for Minecraft's ExplosionDamageCalculator (host not available here).
package net.minecraft.world.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Decides how blocks resist an explosion. */
public class ExplosionDamageCalculator {
    /** The block's blast resistance; empty for air with no fluid (nothing to resist). */
    public Optional<Float> getBlockExplosionResistance(Explosion explosion, Level level, BlockPos pos, BlockState state, FluidState fluid) {
        if (state.isAir() && fluid.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(state.getBlock().getExplosionResistance());
    }

    public boolean shouldBlockExplode(Explosion explosion, Level level, BlockPos pos, BlockState state, float power) {
        return true;
    }
}
