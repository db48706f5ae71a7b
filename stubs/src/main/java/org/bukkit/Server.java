// Stand-in for a Bukkit server (CraftBukkit): it loads plugin jars in a folder, holds the players,
// and takes its orders from console lines. Not a Minecraft server: there is no world and no network.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();

    public Server(File folder) {
        this.folder = folder;
    }

    /** Loads a plugin jar and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(this, jar);
        plugins.add(plugin);
        System.out.println("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            System.out.println("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
        }
        plugins.clear();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    /** What a real server finds in this folder at its start replaces the plugin jar of the same name. */
    public File getUpdateFolderFile() {
        return new File(getPluginsFolder(), "update");
    }

    /** A player exists once named. */
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name, n -> new Player(this, n));
    }

    /**
     * java -jar bukkit-server.jar PLUGIN.jar...: runs in the working directory, then reads console lines:
     * "op NAME", "NAME: TEXT" (the player chats TEXT), "NAME click SLOT" and "stop".
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (String jar : args) {
            server.load(new File(jar));
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] click = line.split(" click ");
            if (line.startsWith("op ")) {
                server.getPlayer(line.substring(3).trim()).setOp(true);
                System.out.println("Made " + line.substring(3).trim() + " a server operator");
            } else if (line.contains(": ")) {
                server.getPlayer(line.substring(0, line.indexOf(": "))).chat(line.substring(line.indexOf(": ") + 2));
            } else if (click.length == 2) {
                server.getPlayer(click[0]).click(Integer.parseInt(click[1].trim()));
            } else if (!line.trim().isEmpty()) {
                System.out.println("Unknown console line: " + line);
            }
        }
        server.stop();
    }
}
