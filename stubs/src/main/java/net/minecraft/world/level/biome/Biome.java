// Stand-in for Minecraft's Biome (host not available here).
package net.minecraft.world.level.biome;

/** A biome; the registry gives it its name. */
public class Biome {
}
