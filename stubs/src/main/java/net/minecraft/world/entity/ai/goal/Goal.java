// Stand-in for Minecraft's Goal (host not available here).
package net.minecraft.world.entity.ai.goal;

public class Goal {
}
