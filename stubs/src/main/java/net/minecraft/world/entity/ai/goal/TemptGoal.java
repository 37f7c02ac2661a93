// Stand-in for Minecraft's TemptGoal (host not available here).
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Makes a mob follow a nearby player who holds an item it likes (no movement here). */
public class TemptGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    private final boolean canScare;

    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
    }

    /** A player within 10 blocks holds a tempting item in the main hand. */
    @Override
    public boolean canUse() {
        for (Player player : mob.level().players()) {
            if (player.position().distanceTo(mob.position()) <= 10.0 && items.test(player.getMainHandItem())) {
                return true;
            }
        }
        return false;
    }
}
