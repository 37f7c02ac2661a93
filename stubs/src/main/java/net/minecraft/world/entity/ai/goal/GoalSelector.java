// Stand-in for Minecraft's GoalSelector (host not available here).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A mob's goals with their priorities (lower runs first). */
public class GoalSelector {
    public record Entry(int priority, Goal goal) {
    }

    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        goals.removeIf(entry -> filter.test(entry.goal()));
    }

    public List<Entry> getAvailableGoals() {
        return List.copyOf(goals);
    }
}
