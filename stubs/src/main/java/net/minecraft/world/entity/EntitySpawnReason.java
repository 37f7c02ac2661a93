// Stand-in for Minecraft's EntitySpawnReason (host not available here).
package net.minecraft.world.entity;

/** Why an entity was created. */
public enum EntitySpawnReason {
    BREEDING,
    TRIGGERED,
    SPAWN_ITEM_USE,
    EVENT
}
