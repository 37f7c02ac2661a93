// Stand-in for Minecraft's TemptGoal (host not available here).
package net.minecraft.world.entity.ai.goal;

public class TemptGoal {
}
