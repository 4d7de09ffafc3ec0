/*
 * Keeps vanilla terrain noise and surface but places one biome everywhere, through a biome
 * provider that answers the same biome at every coordinate. Caves, decorations and mobs follow the
 * config switches.
 */
package me.elvaro.cpvpsinglebiome.generator;

import java.util.List;

import me.elvaro.cpvpsinglebiome.config.ConfigManager;

import org.bukkit.block.Biome;
import org.bukkit.generator.BiomeProvider;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public final class SingleBiomeChunkGenerator extends ChunkGenerator {

    private final ConfigManager config;
    private final BiomeType biome;

    public SingleBiomeChunkGenerator(ConfigManager config, BiomeType biome) {
        this.config = config;
        this.biome = biome;
    }

    @Override
    public BiomeProvider getDefaultBiomeProvider(WorldInfo worldInfo) {
        // The provider ignores the WorldInfo and coordinates it is given and always answers from
        // the biome passed to the constructor.
        return new BiomeProvider() {
            @Override
            public Biome getBiome(WorldInfo worldInfo, int x, int y, int z) {
                return biome.getBiome();
            }

            @Override
            public List<Biome> getBiomes(WorldInfo worldInfo) {
                return List.of(biome.getBiome());
            }
        };
    }

    @Override
    public boolean shouldGenerateNoise() {
        return true;
    }

    @Override
    public boolean shouldGenerateSurface() {
        return true;
    }

    /**
     * These three ask the config on every call rather than reading it once at construction.
     */
    @Override
    public boolean shouldGenerateCaves() {
        return config.generates("caves");
    }

    @Override
    public boolean shouldGenerateDecorations() {
        return config.generates("decorations");
    }

    @Override
    public boolean shouldGenerateMobs() {
        return config.generates("mobs");
    }
}
