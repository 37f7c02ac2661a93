// Stand-in for Minecraft's AreaEffectCloud (host not available here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A lingering cloud of potion effects. */
public class AreaEffectCloud extends Entity {
    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }
}
