// Stand-in for the Bukkit API: the main class of a plugin, created by the server from the plugin's jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

    private Server server;
    private File file;
    private PluginDescriptionFile description;
    private File configFile;
    private Map<String, Object> defaults;
    private FileConfiguration config;

    /** Reads plugin.yml from the jar and creates its main class, with its data folder plugins/NAME/. */
    public static JavaPlugin load(Server server, File jar) throws Exception {
        try (JarFile jarFile = new JarFile(jar)) {
            PluginDescriptionFile description = new PluginDescriptionFile(read(jarFile, "plugin.yml"));
            // Each jar gets its own loader whose parent is the server's, so a plugin sees no other
            // plugin's classes, unlike Bukkit's plugin loaders.
            ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.server = server;
            plugin.file = jar;
            plugin.description = description;
            plugin.configFile = new File(new File(server.getPluginsFolder(), description.getName()), "config.yml");
            plugin.defaults = read(jarFile, "config.yml");
            return plugin;
        }
    }

    private static Map<String, Object> read(JarFile jar, String name) throws IOException {
        ZipEntry entry = jar.getEntry(name);
        // A missing entry gives an empty map, so a jar without plugin.yml is still loaded here,
        // while Bukkit refuses such a jar.
        if (entry == null) {
            return new LinkedHashMap<>();
        }
        try (InputStream in = jar.getInputStream(entry)) {
            return FileConfiguration.read(in);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    protected File getFile() {
        return file;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(defaults);
            try {
                if (configFile.exists()) {
                    config.load(configFile);
                }
            } catch (IOException e) {
                System.out.println("Cannot load " + configFile + ": " + e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            System.out.println("Could not save config to " + configFile + ": " + e);
        }
    }
}
