/*
 * Reads on/off switches for vanilla generation steps from the plugin's config.yml, writing the
 * bundled default file first if there is none.
 */
package me.elvaro.cpvpsinglebiome.config;

import org.bukkit.plugin.java.JavaPlugin;

public final class ConfigManager {

    private final JavaPlugin plugin;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
    }

    // Whether a vanilla generation step ("caves", "decorations" or "mobs") runs.
    public boolean generates(String step) {
        return plugin.getConfig().getBoolean(step);
    }
}
