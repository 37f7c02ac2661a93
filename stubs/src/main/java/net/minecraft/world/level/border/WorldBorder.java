// Stand-in for Minecraft's WorldBorder (host not available here).
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** A square border: centre and side length (the vanilla default side is 59999968). */
public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 59999968;

    public double getCenterX() {
        return centerX;
    }

    public double getCenterZ() {
        return centerZ;
    }

    /**
     * Only stores the centre; Minecraft's border also tells its listeners.
     */
    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public double getSize() {
        return size;
    }

    /**
     * Likewise stores without notifying listeners.
     */
    public void setSize(double size) {
        this.size = size;
    }

    public double getMinX() {
        return centerX - size / 2;
    }

    public double getMaxX() {
        return centerX + size / 2;
    }

    public double getMinZ() {
        return centerZ - size / 2;
    }

    public double getMaxZ() {
        return centerZ + size / 2;
    }

    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() + 1 > getMinX() && pos.getX() < getMaxX() && pos.getZ() + 1 > getMinZ() && pos.getZ() < getMaxZ();
    }
}
