// Stand-in for Minecraft's ReputationEventType (host not available here).
package net.minecraft.world.entity.ai.village;

/** Something that changes how villagers think of an entity. */
public enum ReputationEventType {
    ZOMBIE_VILLAGER_CURED
}
