// Stand-in for Minecraft's EntityDataAccessor (host not available here).
package net.minecraft.network.syncher;

public class EntityDataAccessor {
}
