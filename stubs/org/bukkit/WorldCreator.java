// Stand-in for Bukkit's WorldCreator: loads a world by name, making its region folder when it has none.
package org.bukkit;

import java.io.File;

import org.bukkit.generator.ChunkGenerator;

public final class WorldCreator {

    private final String name;
    private ChunkGenerator generator;

    public WorldCreator(String name) { this.name = name; }

    public WorldCreator generator(ChunkGenerator generator) {
        this.generator = generator;
        return this;
    }

    // "Plugin:id" asks that plugin for its generator, as the server does.
    public WorldCreator generator(String generator) {
        String[] parts = generator.split(":", 2);
        // An unknown plugin name throws here, while Bukkit logs it and leaves the generator null.
        this.generator = Bukkit.getPluginManager().getPlugin(parts[0])
                .getDefaultWorldGenerator(name, parts.length > 1 ? parts[1] : null);
        return this;
    }

    public WorldCreator generateStructures(boolean generate) { return this; }

    public World createWorld() {
        new File(Bukkit.getWorldContainer(), name + "/region").mkdirs();
        return Bukkit.worlds.computeIfAbsent(name, loaded -> new World(name, generator));
    }
}
