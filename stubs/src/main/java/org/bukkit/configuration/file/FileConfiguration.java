// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

/** Concrete here: the YAML file that it was read from, looked up by dotted paths. */
public class FileConfiguration {
    private final Map<?, ?> root;

    public FileConfiguration(File file) {
        try (FileReader reader = new FileReader(file)) {
            root = new Yaml().load(reader);
        } catch (IOException e) {
            // This throws on a read failure; Bukkit's YamlConfiguration.loadConfiguration logs it
            // and yields an empty config instead.
            throw new UncheckedIOException(e);
        }
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value;
    }

    public boolean getBoolean(String path) { return get(path) instanceof Boolean value && value; }
    public int getInt(String path) { return get(path) instanceof Number value ? value.intValue() : 0; }
    public String getString(String path) { return Objects.toString(get(path), null); }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) for (Object value : values) list.add(String.valueOf(value));
        return list;
    }
}
