// Stand-in for Minecraft's Biome (host not available here).
package net.minecraft.world.level.biome;

public class Biome {
}
