// Stand-in for Bukkit's plugin manager: the server's plugins by name, in the order they are enabled.
package org.bukkit.plugin;

import java.util.LinkedHashMap;

import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager extends LinkedHashMap<String, JavaPlugin> {
    public Plugin getPlugin(String name) { return get(name); }
}
