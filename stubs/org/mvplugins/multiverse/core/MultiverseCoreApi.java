// Stand-in for Multiverse-Core: the plugin, its API (isLoaded, get, getWorldManager().isWorld), "mv import" and "mv load".
package org.mvplugins.multiverse.core;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Bukkit;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class MultiverseCoreApi extends JavaPlugin {

    private static MultiverseCoreApi loaded;

    public static boolean isLoaded() { return loaded != null; }
    public static MultiverseCoreApi get() { return loaded; }
    public MultiverseCoreApi getWorldManager() { return this; }
    public boolean isWorld(String name) { return worlds().getString(name) != null; }

    @Override
    public void onEnable() {
        loaded = this;
        getDataFolder().mkdirs();
        Bukkit.registerCommand("mv", this::command);
    }

    // worlds.yml maps each world that Multiverse knows to its generator, "Plugin:id".
    private File file() { return new File(getDataFolder(), "worlds.yml"); }
    private YamlConfiguration worlds() { return YamlConfiguration.loadConfiguration(file()); }

    // mv import <world> <env> --generator <Plugin:id>, or mv load <world>
    private void command(String[] args) {
        YamlConfiguration worlds = worlds();
        // Only the generator in args[4] is kept; the environment in args[2] and the flag word in
        // args[3] are ignored, unlike Multiverse, which imports the world with the given
        // environment.
        boolean importing = args.length == 5 && args[0].equals("import");
        if (importing) {
            worlds.set(args[1], args[4]);
            try {
                worlds.save(file());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        String generator = importing || args.length == 2 && args[0].equals("load") ? worlds.getString(args[1]) : null;
        if (generator == null) {
            getLogger().warning("Unknown world or usage: mv " + String.join(" ", args));
        } else {
            new WorldCreator(args[1]).generator(generator).createWorld();
            getLogger().info("Loaded world: " + args[1]);
        }
    }
}
