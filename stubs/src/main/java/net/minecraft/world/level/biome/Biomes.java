// Stand-in for Minecraft's Biomes (host not available here).
package net.minecraft.world.level.biome;

public class Biomes {
}
