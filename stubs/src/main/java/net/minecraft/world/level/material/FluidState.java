// Stand-in for Minecraft's FluidState (host not available here).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** The fluid at a position; the stand-in models none, so there is only the empty one. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }

    public boolean isEmpty() {
        return true;
    }

    public boolean isSource() {
        return false;
    }

    /** The empty fluid is in no fluid tag. */
    public boolean is(TagKey<Fluid> tag) {
        return false;
    }
}
