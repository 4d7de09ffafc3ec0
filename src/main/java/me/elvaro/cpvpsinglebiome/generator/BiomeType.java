/*
 * Lists the biomes a world may be given and maps an id to its entry ignoring case, so "desert" and
 * "DESERT" both give DESERT; any other id, null included, gives null.
 */
package me.elvaro.cpvpsinglebiome.generator;

import java.util.Locale;

import org.bukkit.block.Biome;

public enum BiomeType {
    PLAINS(Biome.PLAINS),
    DESERT(Biome.DESERT),
    FOREST(Biome.FOREST),
    TAIGA(Biome.TAIGA),
    SAVANNA(Biome.SAVANNA),
    JUNGLE(Biome.JUNGLE);

    private final Biome biome;

    BiomeType(Biome biome) {
        this.biome = biome;
    }

    public Biome getBiome() {
        return biome;
    }

    public String getId() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static BiomeType fromString(String id) {
        for (BiomeType type : values()) {
            if (type.getId().equalsIgnoreCase(id)) return type;
        }
        return null;
    }
}
