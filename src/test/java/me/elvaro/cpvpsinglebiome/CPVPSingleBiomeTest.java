package me.elvaro.cpvpsinglebiome;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Biome;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mvplugins.multiverse.core.MultiverseCoreApi;

class CPVPSingleBiomeTest {

    @TempDir
    Path dir;

    private void write(String path, String text) throws Exception {
        Files.createDirectories(dir.resolve(path).getParent());
        Files.writeString(dir.resolve(path), text);
    }

    /**
     * Samples the biome at 0, 64, 0 through the world's own generator; throws a
     * NullPointerException if no world has exactly that name.
     */
    private static Biome biome(String name) {
        World world = Bukkit.getWorld(name);
        return world.getGenerator().getDefaultBiomeProvider(world).getBiome(world, 0, 64, 0);
    }

    @Test
    void autoloadsSavedWorldsThatHaveFiles() throws Exception {
        write("arena/level.dat", "");
        write("lava/level.dat", "");
        write("world/dimensions/minecraft/dim/data/raids.dat", "");
        // The assertions below expect arena to load once, keeping desert despite the later ARENA
        // entry. They also expect Dim, whose only files sit under world/dimensions/minecraft/dim,
        // and no lava, whose biome is not a BiomeType.
        write("plugins/CPVPSingleBiome/worlds.yml", "worlds: [{name: arena, biome: desert}, {name: Dim, biome: plains},"
                + " {name: ARENA, biome: forest}, {name: lava, biome: lava}, {name: lost, biome: desert}]");
        Bukkit.start(dir.toFile(), false);
        assertEquals(List.of("world", "arena", "Dim"), Bukkit.getWorlds().stream().map(World::getName).toList());
        assertEquals(Biome.DESERT, biome("arena"));
        // The stub's createWorld always makes a region folder, so a missing lost folder shows no
        // load was tried for a world without files.
        assertFalse(Files.exists(dir.resolve("lost")));
    }

    @Test
    void generatorByIdServesOneBiomeAndRemembersTheWorld() throws Exception {
        write("plugins/CPVPSingleBiome/config.yml", "caves: false\nmobs: true");
        Bukkit.start(dir.toFile(), false);
        World arena = new WorldCreator("arena").generator("CPVPSingleBiome:desert").createWorld();
        var generator = arena.getGenerator();
        assertEquals(List.of(Biome.DESERT), generator.getDefaultBiomeProvider(arena).getBiomes(arena));
        assertFalse(generator.shouldGenerateCaves());
        assertTrue(generator.shouldGenerateMobs());
        // These never call createWorld, since the generator request alone reaches the plugin. The
        // last assertion expects ARENA to have replaced arena, and nothing saved for ".." or lava.
        new WorldCreator("ARENA").generator("CPVPSingleBiome:plains");
        new WorldCreator("..").generator("CPVPSingleBiome:desert");
        assertNull(new WorldCreator("lava").generator("CPVPSingleBiome:lava").createWorld().getGenerator());
        assertEquals("[{name=ARENA, biome=plains}]", YamlConfiguration.loadConfiguration(
                dir.resolve("plugins/CPVPSingleBiome/worlds.yml").toFile()).getMapList("worlds").toString());
    }

    @Test
    void restoresSavedWorldsThroughMultiverse() throws Exception {
        write("known/level.dat", "");
        write("fresh/level.dat", "");
        // "mv load" uses the generator Multiverse recorded.
        write("plugins/Multiverse-Core/worlds.yml", "known: CPVPSingleBiome:taiga");
        // Multiverse records known as taiga while the plugin's list says forest; fresh is unknown
        // to Multiverse.
        write("plugins/CPVPSingleBiome/worlds.yml", "worlds: [{name: known, biome: forest}, {name: fresh, biome: desert}]");
        Bukkit.start(dir.toFile(), true);
        // 100 ticks, five seconds at 20 a second, give scheduled tasks time to run.
        for (int tick = 0; tick < 100; tick++) Bukkit.getScheduler().tick();
        assertEquals(Biome.TAIGA, biome("known"));
        assertEquals(Biome.DESERT, biome("fresh"));
        assertTrue(MultiverseCoreApi.get().getWorldManager().isWorld("fresh"));
    }
}
