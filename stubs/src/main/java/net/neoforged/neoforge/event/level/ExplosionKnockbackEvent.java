// Stand-in for the NeoForge loader's ExplosionKnockbackEvent (loader not available here).
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Fired with the knockback an explosion gives one entity; handlers may change it. */
public class ExplosionKnockbackEvent extends ExplosionEvent {
    private final Entity affectedEntity;
    private Vec3 knockbackVelocity;

    public ExplosionKnockbackEvent(Level level, Explosion explosion, Entity affectedEntity, Vec3 knockbackVelocity) {
        super(level, explosion);
        this.affectedEntity = affectedEntity;
        this.knockbackVelocity = knockbackVelocity;
    }

    public Entity getAffectedEntity() {
        return affectedEntity;
    }

    public Vec3 getKnockbackVelocity() {
        return knockbackVelocity;
    }

    public void setKnockbackVelocity(Vec3 knockbackVelocity) {
        this.knockbackVelocity = knockbackVelocity;
    }
}
