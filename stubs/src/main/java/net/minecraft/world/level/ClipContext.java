// Stand-in for Minecraft's ClipContext (host not available here).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A straight line to trace through a level; blocks with collision stop it, fluids do not. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    /** Only COLLIDER and NONE exist here, so the modes and the entity change nothing. */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /** Which blocks stop the line: COLLIDER, the blocks with collision. */
    public enum Block {
        COLLIDER
    }

    /** Which fluids stop the line: NONE. */
    public enum Fluid {
        NONE
    }
}
