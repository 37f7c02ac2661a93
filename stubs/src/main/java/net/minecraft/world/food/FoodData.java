// Stand-in for Minecraft's FoodData (host not available here).
package net.minecraft.world.food;

/** A player's hunger: food level, saturation and exhaustion (no draining here). */
public class FoodData {
    private float exhaustionLevel;

    public void addExhaustion(float exhaustion) {
        this.exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0f);
    }

    public float getExhaustionLevel() {
        return exhaustionLevel;
    }
}
