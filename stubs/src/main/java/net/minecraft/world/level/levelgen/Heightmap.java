// Stand-in for Minecraft's Heightmap (host not available here).
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** Which blocks count as the surface. */
    public enum Types {
        WORLD_SURFACE
    }
}
