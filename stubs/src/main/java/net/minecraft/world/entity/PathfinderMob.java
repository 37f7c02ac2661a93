// Stand-in for Minecraft's PathfinderMob (host not available here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks to places (no path finding here). */
public class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
