/*
 * Entry point of the Bukkit plugin. On enable it builds the config wrapper and the saved-world
 * registry, then has the registry load existing worlds. When the server asks for a generator, the
 * id first goes to the registry. It is then matched to a biome, giving a one-biome generator, or
 * null for an unknown id.
 */
package me.elvaro.cpvpsinglebiome;

import me.elvaro.cpvpsinglebiome.config.ConfigManager;
import me.elvaro.cpvpsinglebiome.generator.BiomeType;
import me.elvaro.cpvpsinglebiome.generator.SingleBiomeChunkGenerator;

import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;

public final class CPVPSingleBiomePlugin extends JavaPlugin {

    private ConfigManager config;
    private SavedWorldRegistry registry;

    @Override
    public void onEnable() {
        config = new ConfigManager(this);
        // The registry has to exist before getDefaultWorldGenerator runs, because that method
        // calls it with no null check.
        registry = new SavedWorldRegistry(this, config);
        registry.loadExisting();
    }

    @Override
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
        // Worlds made with the generator "CPVPSingleBiome:<biome>" are saved for autoload.
        registry.remember(worldName, id);
        BiomeType biome = BiomeType.fromString(id);
        return biome == null ? null : new SingleBiomeChunkGenerator(config, biome);
    }
}
