// Stand-in for Minecraft's TreeDecorator (host not available here).
package net.minecraft.world.level.levelgen.feature.treedecorators;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Adds something to a freshly grown tree (no world generation runs in the stand-in). */
public abstract class TreeDecorator {
    /** The tree being decorated: its logs and leaves (lowest first) in a level. */
    public static final class Context {
        private final Level level;
        private final RandomSource random;
        private final List<BlockPos> logs;
        private final List<BlockPos> leaves;

        public Context(Level level, RandomSource random, List<BlockPos> logs, List<BlockPos> leaves) {
            this.level = level;
            this.random = random;
            this.logs = logs;
            this.leaves = leaves;
        }

        public Level level() {
            return level;
        }

        public RandomSource random() {
            return random;
        }

        public List<BlockPos> logs() {
            return logs;
        }

        public List<BlockPos> leaves() {
            return leaves;
        }

        public boolean isAir(BlockPos pos) {
            return level.getBlockState(pos).isAir();
        }

        public void setBlock(BlockPos pos, BlockState state) {
            level.setBlockAndUpdate(pos, state);
        }
    }
}
