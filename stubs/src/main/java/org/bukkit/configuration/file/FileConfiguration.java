// Stand-in for the Bukkit API: a plugin's YAML configuration, with the jar's config.yml as defaults.
// Keys are flat, as InGameMenu's are; options() holds its one option on the configuration itself.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's FileConfiguration is abstract and YamlConfiguration is the YAML subclass; this stub is
 * concrete and reads and writes YAML itself, with nothing but flat keys.
 */
public class FileConfiguration {

    private final Map<String, Object> defaults;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean copyDefaults;

    public FileConfiguration(Map<String, Object> defaults) {
        this.defaults = defaults;
    }

    public static Map<String, Object> read(InputStream in) {
        Map<String, Object> map = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        return map == null ? new LinkedHashMap<>() : map;
    }

    public void load(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            values.putAll(read(in));
        }
    }

    public String getString(String path) {
        Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
        return value == null ? null : value.toString();
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public void save(File file) throws IOException {
        Map<String, Object> all = new LinkedHashMap<>(copyDefaults ? defaults : Collections.emptyMap());
        all.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(all, out);
        }
    }
}
