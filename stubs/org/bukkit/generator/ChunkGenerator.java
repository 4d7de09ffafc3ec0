// Stand-in for Bukkit's ChunkGenerator: its biome provider and the vanilla steps it keeps.
package org.bukkit.generator;

public abstract class ChunkGenerator {
    public BiomeProvider getDefaultBiomeProvider(WorldInfo worldInfo) { return null; }
    /**
     * Abstract here; Bukkit gives these defaults returning false.
     */
    public abstract boolean shouldGenerateNoise();
    public abstract boolean shouldGenerateSurface();
    public abstract boolean shouldGenerateCaves();
    public abstract boolean shouldGenerateDecorations();
    public abstract boolean shouldGenerateMobs();
}
