// Stand-in for Minecraft's LivingEntity (host not available here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    protected LivingEntity(Level level) {
        super(level);
    }
}
