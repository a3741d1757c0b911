// Stand-in for Bukkit's YAML configuration.
package org.bukkit.plugin.java;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FileConfiguration {
    final Map<String, Object> root;

    FileConfiguration(Map<String, Object> root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = this.root;
        for (String key : path.split("\\.")) {
            // A missing or non-map step before the last key throws here; Bukkit returns null or
            // the default.
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public String getString(String path) {
        return Objects.toString(this.get(path), null);
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(this.get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (this.get(path) instanceof List<?> values) {
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    // The plug-in sets only top-level keys.
    public void set(String path, Object value) {
        this.root.put(path, value);
    }
}
