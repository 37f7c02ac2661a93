// Stand-in for Minecraft's HitResult (host not available here).
package net.minecraft.world.phys;

/** Where a look or shot ended; a plain HitResult is a miss. */
public class HitResult {
    private final Vec3 location;

    public HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() {
        return location;
    }

    public Type getType() {
        return Type.MISS;
    }

    public enum Type {
        MISS,
        BLOCK
    }
}
