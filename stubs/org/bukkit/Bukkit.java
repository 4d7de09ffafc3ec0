// Stand-in for the Bukkit API's server access, with a minimal server: worlds, plugins, console commands, scheduler.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.mvplugins.multiverse.core.MultiverseCoreApi;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {

    static final Map<String, World> worlds = new LinkedHashMap<>();
    private static final Map<String, Consumer<String[]>> commands = new HashMap<>();
    private static final Object console = new Object();
    private static File container;
    private static PluginManager plugins;
    private static BukkitScheduler scheduler;

    public static File getWorldContainer() { return container; }
    public static List<World> getWorlds() { return List.copyOf(worlds.values()); }
    /**
     * Exact-case lookup here, whereas CraftBukkit keys worlds by lower-cased name.
     */
    public static World getWorld(String name) { return worlds.get(name); }
    public static PluginManager getPluginManager() { return plugins; }
    public static BukkitScheduler getScheduler() { return scheduler; }
    public static Object getConsoleSender() { return console; }
    public static void registerCommand(String label, Consumer<String[]> command) { commands.put(label, command); }

    public static boolean dispatchCommand(Object sender, String line) {
        String[] words = line.trim().split(" +");
        Consumer<String[]> command = commands.get(words[0]);
        // Bukkit also sends an unknown-command message to the sender; here the caller must report
        // it.
        if (command != null) command.accept(Arrays.copyOfRange(words, 1, words.length));
        return command != null;
    }

    // Makes the primary world, then registers the plugin that plugin.yml names (and Multiverse) before enabling any.
    public static void start(File folder, boolean multiverse) throws ReflectiveOperationException {
        container = folder;
        worlds.clear();
        commands.clear();
        plugins = new PluginManager();
        scheduler = new BukkitScheduler();
        new WorldCreator("world").createWorld();
        Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        plugins.put(description.get("name"), (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance());
        if (multiverse) plugins.put("Multiverse-Core", new MultiverseCoreApi());
        plugins.forEach((name, plugin) -> plugin.enable(name));
    }

    // Bukkit <server folder> [multiverse]: runs console commands until "stop", ticking 20 times a second.
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        start(new File(args[0]), args.length > 1 && args[1].equals("multiverse"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = null; !"stop".equals(line); Thread.sleep(50)) {
            if (line != null && !dispatchCommand(console, line)) System.out.println("Unknown command: " + line);
            scheduler.tick();
            line = in.ready() ? in.readLine() : null;
        }
    }
}
