/*
 * Keeps a list of world names and biomes in worlds.yml in the plugin data folder, and loads those
 * worlds again at startup. remember rewrites that list. loadExisting checks each entry, confirms
 * the world's files are on disk, and then either creates each world directly with the single-biome
 * generator or passes them one at a time to Multiverse-Core console commands. Waits use the Bukkit
 * scheduler in one-second steps. In the Multiverse path each world must finish loading, or time
 * out, before the next command is sent.
 */
package me.elvaro.cpvpsinglebiome;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.elvaro.cpvpsinglebiome.config.ConfigManager;
import me.elvaro.cpvpsinglebiome.generator.BiomeType;
import me.elvaro.cpvpsinglebiome.generator.SingleBiomeChunkGenerator;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public final class SavedWorldRegistry {

    private final CPVPSingleBiomePlugin plugin;
    private final ConfigManager config;
    private final File file;

    public SavedWorldRegistry(CPVPSingleBiomePlugin plugin, ConfigManager config) {
        this.plugin = plugin;
        this.config = config;
        this.file = new File(plugin.getDataFolder(), "worlds.yml");
    }

    /**
     * Accepts 1 to 64 letters, digits, underscores, dots or hyphens, and rejects "." and ".." so
     * the name cannot point at the container or its parent when used as a path segment; "arena_1"
     * passes, "my world" fails on the space.
     */
    private boolean validName(String name) {
        return name != null && name.matches("[A-Za-z0-9_.-]{1,64}") && !name.equals(".") && !name.equals("..");
    }

    public void remember(String name, String biome) {
        // An invalid name or unknown biome only logs a warning; the file is left untouched.
        if (!validName(name) || BiomeType.fromString(biome) == null) {
            plugin.getLogger().warning("World not registered for autoload: " + name);
            return;
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        List<Map<String, Object>> entries = new ArrayList<>();
        // Copies every entry except one whose name matches ignoring case, keeping only its name
        // and biome keys, so registering "Arena" after "arena" leaves a single entry, moved to the
        // end with the new spelling and biome.
        for (Map<?, ?> entry : yaml.getMapList("worlds")) {
            if (!name.equalsIgnoreCase(String.valueOf(entry.get("name")))) {
                Map<String, Object> saved = new LinkedHashMap<>();
                saved.put("name", entry.get("name"));
                saved.put("biome", entry.get("biome"));
                entries.add(saved);
            }
        }
        Map<String, Object> added = new LinkedHashMap<>();
        added.put("name", name);
        added.put("biome", biome);
        entries.add(added);
        yaml.set("worlds", entries);
        try {
            // The mkdirs result is ignored; if the folder cannot be made, save throws and the
            // IOException branch logs it.
            plugin.getDataFolder().mkdirs();
            yaml.save(file);
            plugin.getLogger().info("Registered world for autoload: " + name + " (" + biome + ")");
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save worlds.yml: " + e.getMessage());
        }
    }

    /**
     * Shared by both wait loops in loadExisting and reset only once the Multiverse API answers, so
     * the first wait's retries count against the second wait's budget of 20.
     */
    private int mvStartRetries = 0;
    private record SavedWorld(String name, BiomeType biome) {}

    public void loadExisting() {
        if (!file.isFile()) return;
        Plugin mv = Bukkit.getPluginManager().getPlugin("Multiverse-Core");
        // Multiverse may not be enabled yet; retry once a second, up to 20 times.
        if (mv != null && !mv.isEnabled()) {
            // Reruns this whole method after 20 ticks, one second at the normal tick rate.
            if (++mvStartRetries <= 20) {
                Bukkit.getScheduler().runTaskLater(plugin, this::loadExisting, 20L);
            } else {
                plugin.getLogger().warning("Multiverse is installed but not enabled. Autoload skipped to avoid conflicts.");
            }
            return;
        }
        // The first loaded world with the NORMAL environment is taken as the primary world whose
        // folder holds the newer layout.
        World primary = Bukkit.getWorlds().stream()
                .filter(w -> w.getEnvironment() == World.Environment.NORMAL).findFirst().orElse(null);
        if (primary == null) {
            plugin.getLogger().warning("Autoload skipped: primary world is not loaded.");
            return;
        }

        Path container = Bukkit.getWorldContainer().toPath().toAbsolutePath().normalize();
        // Two possible layouts: for name "Arena" and primary "world", the legacy path is
        // container/Arena and the newer one is container/world/dimensions/minecraft/arena,
        // lowercased.
        Path modernRoot = container.resolve(primary.getName()).resolve("dimensions").resolve("minecraft").normalize();
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        List<SavedWorld> existing = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Map<?, ?> entry : yaml.getMapList("worlds")) {
            Object rawName = entry.get("name");
            Object rawBiome = entry.get("biome");
            if (!(rawName instanceof String name) || !(rawBiome instanceof String biomeName)) {
                plugin.getLogger().warning("Invalid worlds.yml entry skipped.");
                continue;
            }
            BiomeType biome = BiomeType.fromString(biomeName);
            // Skips bad names, unknown biomes, worlds already loaded and case-insensitive
            // duplicates, so the first spelling listed wins.
            if (!validName(name) || biome == null || !seen.add(name.toLowerCase(Locale.ROOT)) || Bukkit.getWorld(name) != null) continue;
            Path legacy = container.resolve(name).normalize();
            Path modern = modernRoot.resolve(name.toLowerCase(Locale.ROOT)).normalize();
            // After normalization a path that leaves its root is skipped, a second guard beside
            // validName.
            if (!legacy.startsWith(container) || !modern.startsWith(modernRoot)) continue;
            // Counts as an existing world only if one of these markers is present; otherwise the
            // entry is skipped so createWorld never generates a new one.
            boolean oldData = Files.isRegularFile(legacy.resolve("level.dat")) || Files.isDirectory(legacy.resolve("region"));
            boolean newData = Files.isDirectory(modern.resolve("region"))
                    || Files.isRegularFile(modern.resolve("paper-world.yml"))
                    || Files.isDirectory(modern.resolve("data"));
            if (!oldData && !newData) {
                plugin.getLogger().warning("Not loading missing world (no regeneration): " + name);
                continue;
            }
            existing.add(new SavedWorld(name, biome));
        }
        if (existing.isEmpty()) return;
        // With Multiverse present, load the worlds through it: "mv load" for worlds it
        // already knows, "mv import" with this plugin's generator for the others.
        if (mv != null && mv.isEnabled()) {
            // Probes the API with the first world's name; null means the API is not ready or could
            // not be reached, so it waits instead of treating the world as unregistered.
            if (knownToMultiverse(mv, existing.get(0).name()) == null) {
                if (++mvStartRetries <= 20) {
                    Bukkit.getScheduler().runTaskLater(plugin, this::loadExisting, 20L);
                } else {
                    plugin.getLogger().warning("Multiverse API unavailable. Autoload skipped; use /mv import with the correct generator manually.");
                }
                return;
            }
            mvStartRetries = 0;
            loadNextViaMultiverse(existing, 0, mv);
            return;
        }

        // Without Multiverse each world is created directly with structures off; one failure is
        // logged and the loop continues with the rest.
        for (SavedWorld spec : existing) {
            try {
                WorldCreator creator = new WorldCreator(spec.name());
                creator.generator(new SingleBiomeChunkGenerator(config, spec.biome()));
                creator.generateStructures(false);
                World loaded = creator.createWorld();
                if (loaded == null) plugin.getLogger().warning("Autoload returned null for world: " + spec.name());
                else plugin.getLogger().info("Autoloaded world: " + spec.name() + " (" + spec.biome().getId() + ")");
            } catch (Exception e) {
                plugin.getLogger().severe("Autoload failed for " + spec.name() + ": " + e);
            }
        }
    }

    /**
     * Yields TRUE or FALSE from the world manager's isWorld, or null when the API class is
     * missing, isLoaded is not true, or any reflective call fails; callers treat null as unknown.
     * The class is looked up through Multiverse's own class loader without initializing it.
     */
    private Boolean knownToMultiverse(Plugin mv, String name) {
        try {
            Class<?> apiClass = Class.forName(
                    "org.mvplugins.multiverse.core.MultiverseCoreApi", false, mv.getClass().getClassLoader());
            if (!Boolean.TRUE.equals(apiClass.getMethod("isLoaded").invoke(null))) return null;
            Object api = apiClass.getMethod("get").invoke(null);
            Object manager = apiClass.getMethod("getWorldManager").invoke(api);
            return (Boolean) manager.getClass().getMethod("isWorld", String.class).invoke(manager, name);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            plugin.getLogger().warning("Could not inspect Multiverse registry for '" + name + "': "
                    + e.getClass().getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    private void loadNextViaMultiverse(List<SavedWorld> worlds, int index, Plugin mv) {
        // Ends the chain once every world is handled or if the plugin was disabled while a timer
        // was waiting.
        if (!plugin.isEnabled() || index >= worlds.size()) return;

        SavedWorld spec = worlds.get(index);
        String name = spec.name();
        if (Bukkit.getWorld(name) != null) { loadNextViaMultiverse(worlds, index + 1, mv); return; }
        Boolean registered = knownToMultiverse(mv, name);
        if (registered == null) {
            plugin.getLogger().warning("Skipping '" + name + "': Multiverse registration status could not be determined.");
            loadNextViaMultiverse(worlds, index + 1, mv);
            return;
        }

        // A known world is just loaded; an unknown one, such as "arena", becomes "mv import arena
        // normal --generator CPVPSingleBiome:" followed by its biome id, so Multiverse records
        // this plugin's generator for it.
        String command = registered
                ? "mv load " + name
                : "mv import " + name + " normal --generator CPVPSingleBiome:" + spec.biome().getId();
        plugin.getLogger().info("Restoring world with Multiverse: " + command);

        // If the command cannot be dispatched, that world is skipped and the chain moves on at
        // once.
        if (!Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command)) {
            plugin.getLogger().warning("Could not dispatch Multiverse command for: " + name);
            loadNextViaMultiverse(worlds, index + 1, mv);
            return;
        }

        // Poll once a second (up to 90 attempts) for the world to appear,
        // then verify registration and continue with the next entry.
        int[] attempts = {0};
        // The counter lives in a one-element array because the lambda can only capture effectively
        // final locals. The first check runs after 20 ticks and then every 20, so 90 failed checks
        // take about 90 seconds. The next world is started only from inside this task, so
        // Multiverse commands never overlap.
        Bukkit.getScheduler().runTaskTimer(plugin, task -> {
            if (Bukkit.getWorld(name) != null) {
                task.cancel();
                // Registration is checked again after loading; if it cannot be verified, only a
                // warning is logged and the chain still continues.
                Boolean nowRegistered = knownToMultiverse(mv, name);
                if (Boolean.TRUE.equals(nowRegistered)) {
                    plugin.getLogger().info("Autoloaded via Multiverse: " + name + " (" + spec.biome().getId() + ")");
                } else {
                    plugin.getLogger().warning("World loaded, but Multiverse registration was not verified: " + name);
                }
                loadNextViaMultiverse(worlds, index + 1, mv);
            } else if (++attempts[0] >= 90) {
                task.cancel();
                plugin.getLogger().warning("Multiverse did not load '" + name + "' within 90 seconds; check server logs.");
                loadNextViaMultiverse(worlds, index + 1, mv);
            }
        }, 20L, 20L);
    }
}
