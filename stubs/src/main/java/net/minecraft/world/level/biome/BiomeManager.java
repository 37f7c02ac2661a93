// Stand-in for Minecraft's BiomeManager (host not available here).
package net.minecraft.world.level.biome;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;

/** A level's biomes, one per chunk column; plains where none was set. */
public class BiomeManager {
    private final Map<ChunkPos, ResourceKey<Biome>> biomes = new HashMap<>();

    public Holder<Biome> getBiome(BlockPos pos) {
        ResourceKey<Biome> key = biomes.getOrDefault(new ChunkPos(pos), Biomes.PLAINS);
        return BuiltInRegistries.<Biome>byKey(Registries.BIOME).getOrThrow(key);
    }

    public void setBiome(ChunkPos chunk, ResourceKey<Biome> biome) {
        biomes.put(chunk, biome);
    }
}
