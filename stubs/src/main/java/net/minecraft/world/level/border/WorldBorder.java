// Stand-in for Minecraft's WorldBorder (host not available here).
package net.minecraft.world.level.border;

public class WorldBorder {
}
