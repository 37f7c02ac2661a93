// Stand-in for Minecraft's EntityType (host not available here).
package net.minecraft.world.entity;

public class EntityType<T> {
}
