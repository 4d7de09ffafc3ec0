// Stand-in for Bukkit's YamlConfiguration: the top-level keys of a YAML file, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class YamlConfiguration {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration yaml = new YamlConfiguration();
        try {
            yaml.values.putAll(new Yaml().load(Files.readString(file.toPath())));
        } catch (IOException | RuntimeException e) {
            // A missing, empty or unreadable file leaves it empty.
        }
        return yaml;
    }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }
    /**
     * A non-string value gives null here, while Bukkit returns its toString().
     */
    public String getString(String path) { return values.get(path) instanceof String text ? text : null; }
    /**
     * Dots are plain key characters here; Bukkit treats them as section separators.
     */
    public void set(String path, Object value) { values.put(path, value); }
    public void save(File file) throws IOException { Files.writeString(file.toPath(), new Yaml().dump(values)); }

    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> maps = new ArrayList<>();
        if (values.get(path) instanceof List<?> list) {
            for (Object item : list) if (item instanceof Map<?, ?> map) maps.add(map);
        }
        return maps;
    }
}
