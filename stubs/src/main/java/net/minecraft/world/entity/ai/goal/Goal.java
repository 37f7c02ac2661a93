// Stand-in for Minecraft's Goal (host not available here).
package net.minecraft.world.entity.ai.goal;

/** Something a mob may do; its GoalSelector asks canUse and ticks it. */
public abstract class Goal {
    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public boolean requiresUpdateEveryTick() {
        return false;
    }

    public void tick() {
    }
}
