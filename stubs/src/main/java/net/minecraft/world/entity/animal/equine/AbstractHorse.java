// Stand-in for Minecraft's AbstractHorse (host not available here).
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** A rideable horse-like animal. */
public abstract class AbstractHorse extends Animal {
    private boolean standing;
    private boolean tamed;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    /** Rears up (only marks the horse as standing here). */
    public void standIfPossible() {
        standing = true;
    }

    public boolean isTamed() {
        return tamed;
    }
}
