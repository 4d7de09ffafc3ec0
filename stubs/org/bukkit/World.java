// Stand-in for a Bukkit world: its name and the generator it was made with.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public final class World implements WorldInfo {

    public enum Environment { NORMAL }

    private final String name;
    private final ChunkGenerator generator;

    World(String name, ChunkGenerator generator) {
        this.name = name;
        this.generator = generator;
    }

    public String getName() { return name; }
    /**
     * Always NORMAL here; real worlds report the environment they were created with.
     */
    public Environment getEnvironment() { return Environment.NORMAL; }
    public ChunkGenerator getGenerator() { return generator; }
}
