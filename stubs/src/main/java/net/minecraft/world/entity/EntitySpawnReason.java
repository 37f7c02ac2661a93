// Stand-in for Minecraft's EntitySpawnReason (host not available here).
package net.minecraft.world.entity;

public class EntitySpawnReason {
}
