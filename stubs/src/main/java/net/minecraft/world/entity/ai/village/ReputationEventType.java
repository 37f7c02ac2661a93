// Stand-in for Minecraft's ReputationEventType (host not available here).
package net.minecraft.world.entity.ai.village;

public class ReputationEventType {
}
