// Stand-in for Minecraft's EntityDataAccessor (host not available here).
package net.minecraft.network.syncher;

/** The key of one synced value of an entity. */
public record EntityDataAccessor<T>(int id) {
}
