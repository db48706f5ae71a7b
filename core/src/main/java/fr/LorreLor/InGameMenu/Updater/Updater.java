package fr.LorreLor.InGameMenu.Updater;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

//Vérifie sur BukkitDev (API ServerMods) si une nouvelle version du plugin existe, et la télécharge dans plugins/update/.
//Le serveur l'installe à son prochain démarrage. L'adresse de l'API se change avec la propriété système updater.host.
public class Updater {

    public enum UpdateType {
        //Vérifie la version, et télécharge la nouvelle si le plugin n'est plus à jour.
        DEFAULT
    }

    private final JavaPlugin plugin;
    private final int id;
    private final File file;
    private final boolean announce;

    public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
        this.plugin = plugin;
        this.id = id;
        this.file = file;
        this.announce = announce;
        //Hors du thread du serveur : un réseau lent ou absent ne retient pas son démarrage.
        new Thread(this::check, "InGameMenu-Updater").start();
    }

    /**
     * Runs on the updater thread. Every failure, whether network, JSON or a missing field, ends in
     * the catch and is only printed.
     */
    private void check() {
        // Tests point updater.host at a local server.
        String host = System.getProperty("updater.host", "https://servermods.forgesvc.net");
        try (InputStream in = new URL(host + "/servermods/files?projectIds=" + id).openStream()) {
            JSONArray files = (JSONArray) JSONValue.parseWithException(new InputStreamReader(in, StandardCharsets.UTF_8));
            if (files.isEmpty()) {
                System.out.println("InGame-Menu > Update check: no files found for project " + id);
                return;
            }
            //Le dernier fichier de la liste est le plus récent, son nom finit par " v<version>".
            JSONObject latest = (JSONObject) files.get(files.size() - 1);
            String name = (String) latest.get("name");
            // "InGameMenu v9.0" gives "9.0": " v" is at index 10, plus 2 is 12. Without " v", -1 +
            // 2 = 1 drops only the first character.
            String version = name.substring(name.lastIndexOf(" v") + 2);
            // Only exact text equality counts as current. Any other version, lower included, is
            // downloaded.
            if (version.equals(plugin.getDescription().getVersion())) {
                if (announce) {
                    System.out.println("InGame-Menu > Version " + version + " is the latest, no update.");
                }
                return;
            }
            if (announce) {
                System.out.println("InGame-Menu > Version " + version + " found, downloading...");
            }
            // Saved under the plugin's own jar name, so the server replaces that jar on its next
            // start.
            File update = new File(plugin.getServer().getUpdateFolderFile(), file.getName());
            // Files.copy does not create parent folders. The result of mkdirs is ignored when the
            // folder already exists.
            update.getParentFile().mkdirs();
            try (InputStream download = new URL((String) latest.get("downloadUrl")).openStream()) {
                // REPLACE_EXISTING lets a later check overwrite an earlier download that is not
                // yet installed.
                Files.copy(download, update.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (announce) {
                System.out.println("InGame-Menu > Version " + version + " downloaded to " + update.getPath() + ", installed at the next start.");
            }
        } catch (Exception e) {
            System.out.println("InGame-Menu > Update check failed: " + e);
        }
    }
}
