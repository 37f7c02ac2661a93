// Stand-in for the NeoForge loader's CropGrowEvent (loader not available here).
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

/** Fired about a crop growing a stage. */
public abstract class CropGrowEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    protected CropGrowEvent(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /** Fired after the crop has grown; the state is the grown one. */
    public static class Post extends CropGrowEvent {
        public Post(Level level, BlockPos pos, BlockState originalState, BlockState state) {
            super(level, pos, state);
        }
    }
}
