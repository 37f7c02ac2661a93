// Stand-in for Minecraft's Explosion (host not available here).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** An explosion: where it is, how strong, and the entity it came from (e.g. a wind charge), if any. */
public class Explosion {
    private final Entity directSourceEntity;
    private final Vec3 center;
    private final float radius;

    public Explosion(Entity directSourceEntity, Vec3 center, float radius) {
        this.directSourceEntity = directSourceEntity;
        this.center = center;
        this.radius = radius;
    }

    public Entity getDirectSourceEntity() {
        return directSourceEntity;
    }

    public Vec3 center() {
        return center;
    }

    public float radius() {
        return radius;
    }
}
