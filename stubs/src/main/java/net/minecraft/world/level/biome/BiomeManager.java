// Stand-in for Minecraft's BiomeManager (host not available here).
package net.minecraft.world.level.biome;

public class BiomeManager {
}
