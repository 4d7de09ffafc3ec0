// Stand-in for Bukkit's JavaPlugin: data folder plugins/<name>, logger, enabling and the default config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {

    private String name;
    private boolean enabled;
    private YamlConfiguration config;

    public void onEnable() {}
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) { return null; }
    public boolean isEnabled() { return enabled; }
    public File getDataFolder() { return new File(Bukkit.getWorldContainer(), "plugins/" + name); }
    public Logger getLogger() { return Logger.getLogger(name); }

    // Loaded once, on first use, as the server does.
    public YamlConfiguration getConfig() {
        // Unlike Bukkit, no defaults from the bundled config.yml are attached, so a key missing
        // from the file reads as false.
        if (config == null) config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        getDataFolder().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            if (!file.exists()) Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void enable(String name) {
        this.name = name;
        enabled = true;
        onEnable();
    }
}
