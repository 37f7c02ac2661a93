/*
 * An AI goal that is always active and, on each scan, gathers enemies inside an enlarged attack
 * box around the mob and retargets to the nearest one not blocking with a shield. When every
 * candidate is blocking, it falls back to the nearest blocking one. It keeps the current target
 * whenever that target is still in the preferred group, so it switches only when the current
 * target has left that group. The caller's predicate decides who is an enemy, and creative,
 * spectator and non-building players are never candidates.
 */
package net.melvevo.ethereal_resonators.goals;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class RetargetInMeleeGoal extends Goal {
    protected final PathfinderMob mob;
    private final Predicate<LivingEntity> isEnemy;

    /**
     * Ticks left before the next scan; zero means scan on this tick.
     */
    private int checkCooldown = 0;
    private int switchCooldown = 0;

    private static final int CHECK_EVERY_TICKS = 10;
    private static final int SWITCH_COOLDOWN_TICKS = 20;

    public RetargetInMeleeGoal(PathfinderMob mob, Predicate<LivingEntity> isEnemy) {
        this.mob = mob;
        this.isEnemy = isEnemy;
    }

    @Override
    public boolean canUse() {
        return true;
    }

    public boolean canContinueToUse() {
        return true;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    private static final double DEFAULT_ATTACK_REACH = Math.sqrt(2.04F) - 0.6f;
    protected AABB getAttackBoundingBox(boolean buff) {
        final Entity vehicle = this.mob.getVehicle();
        final AABB baseBox = this.mob.getBoundingBox();
        final AABB combinedBox;
        if (vehicle != null) {
            final AABB vehicleBox = vehicle.getBoundingBox();
            // When riding, the horizontal extent covers both mob and vehicle, while the height
            // stays the mob's own.
            combinedBox = new AABB(Math.min(baseBox.minX, vehicleBox.minX),
                    baseBox.minY,
                    Math.min(baseBox.minZ, vehicleBox.minZ),
                    Math.max(baseBox.maxX, vehicleBox.maxX),
                    baseBox.maxY,
                    Math.max(baseBox.maxZ, vehicleBox.maxZ));
        } else {
            combinedBox = baseBox;
        }

        double buffMultiplier = 1.0;
        if (buff) {
            buffMultiplier = 3.4;
        }

        // Base reach is sqrt(2.04) - 0.6, about 0.83; the buff makes it about 2.82 sideways, with
        // downward growth capped at 1 and upward at 2.
        double inflate = DEFAULT_ATTACK_REACH * buffMultiplier;
        return new AABB(combinedBox.minX - inflate, combinedBox.minY - Math.min(1f, inflate), combinedBox.minZ - inflate,
                combinedBox.maxX + inflate, combinedBox.maxY + Math.min(2f, inflate), combinedBox.maxZ + inflate);
    }

    private boolean isShielding(LivingEntity e) {
        if (e instanceof Player player) {
            return player.isBlocking();
        }
        return false;
    }

    @Override
    public void tick() {

        if (this.switchCooldown > 0) {
            this.switchCooldown--;
        }

        // After a scan resets this to 10, ten ticks return early, so scans run once every 11
        // ticks.
        if (this.checkCooldown > 0) {
            this.checkCooldown--;
            return;
        }

        checkCooldown = CHECK_EVERY_TICKS;

        final AABB hitbox = getAttackBoundingBox(true);
        final LivingEntity current = this.mob.getTarget();

        final List<LivingEntity> insideHitbox = this.mob.level().getEntitiesOfClass(LivingEntity.class, hitbox,
                e -> e != null && e.isAlive() && e != mob && isEnemy.test(e) && isNotSpectator(e));

        if (insideHitbox.isEmpty()) return;

        final List<LivingEntity> nonShielding = insideHitbox.stream()
                .filter(e -> !isShielding(e))
                .sorted(Comparator.comparingDouble(mob::distanceToSqr))
                .toList();

        final LivingEntity best;
        if (!nonShielding.isEmpty()) {
            // A current target that is still unshielded and in range is kept, even if someone
            // nearer exists.
            if (current != null && nonShielding.contains(current)) return;
            best = nonShielding.getFirst();
        } else {
            // With everyone blocking, the current target is kept if it is still in range at all.
            if (current != null && insideHitbox.contains(current)) return;
            // every candidate is shielding, so pick the nearest one
            insideHitbox.sort(Comparator.comparingDouble(mob::distanceToSqr));
            best = insideHitbox.getFirst();
        }

        if (current != best) {
            this.mob.setTarget(best);
            this.switchCooldown = SWITCH_COOLDOWN_TICKS;
        }
    }

    private boolean isNotSpectator(LivingEntity e) {
        if (e instanceof Player p) {
            // Players who may not build, for example in adventure mode, are excluded along with
            // creative and spectator players.
            return !p.isCreative() && !p.isSpectator() && p.getAbilities().mayBuild;
        }
        return true;
    }


}
