/*
 * Each test captures System.out, starts a local ServerMods HTTP server and points the updater.host
 * property at its port, then loads a plugin jar into a Server rooted in a temporary folder. Steve
 * is made op, and a listener records each command still uncancelled when it reaches it. Players
 * are driven by chat and clicks, and the tests check open inventories, item names, recorded
 * commands and console text. The Updater runs on its own thread, so the update tests wait on
 * console lines.
 */
package fr.LorreLor.InGameMenu;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.sun.net.httpserver.HttpServer;

import servermods.ServerMods;

/** Runs the packaged plugin, target/InGameMenu.jar, in the Bukkit server stand-in. */
class InGameMenuTest {

    /**
     * Relative to the working directory; readFromPlugin reads config.yml and plugin.yml from this
     * jar, so expected values follow whatever the build packaged.
     */
    private static final File PLUGIN = new File("target/InGameMenu.jar");

    /**
     * A fresh folder per test holds the server root, its plugins folder and the published
     * servermods files, so configs and update folders never carry over between tests.
     */
    @TempDir
    File folder;

    private final PrintStream systemOut = System.out;
    /**
     * Player prints what it sees and Updater reports through System.out, so all console assertions
     * read this buffer.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final List<String> issued = new ArrayList<>();
    private HttpServer serverMods;
    private Server server;
    private Player steve;

    @BeforeEach
    void startServerMods() throws Exception {
        // Redirected before ServerMods and the plugin start, so all their output lands in the
        // buffer; UTF-8 keeps the § signs intact.
        System.setOut(new PrintStream(console, true, "UTF-8"));
        serverMods = ServerMods.start(0, new File(folder, "servermods"));
        // The Updater reads updater.host when its check runs, and this happens before enable, so
        // the check goes to the local server.
        System.setProperty("updater.host", "http://localhost:" + serverMods.getAddress().getPort());
    }

    @AfterEach
    void stop() {
        server.stop();
        serverMods.stop(0);
        System.setOut(systemOut);
    }

    private void enable() throws Exception {
        enable(PLUGIN);
    }

    /**
     * A new Server per call, so a second enable after server.stop() reloads the plugin from the
     * same folder and re-reads its files.
     */
    private void enable(File plugin) throws Exception {
        server = new Server(folder);
        // server.load(plugin) is evaluated before registerEvents runs, so the plugin is enabled
        // before this listener is added.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onCommand(PlayerCommandPreprocessEvent e) {
                if (!e.isCancelled()) {
                    issued.add(e.getMessage());
                }
            }
        }, server.load(plugin));
        steve = server.getPlayer("Steve");
        steve.setOp(true);
    }

    private static Map<String, Object> readFromPlugin(String name) throws Exception {
        return FileConfiguration.read(new URL("jar:" + PLUGIN.toURI() + "!/" + name).openStream());
    }

    /**
     * Polls up to 100 times, 100 ms apart (about 10 seconds), then asserts the text appeared, with
     * the whole console as the failure message.
     */
    private String awaitConsole(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !console.toString().contains(text); i++) {
            Thread.sleep(100);
        }
        assertTrue(console.toString().contains(text), console::toString);
        return console.toString();
    }

    @Test
    void enableWritesTheDefaultConfigAndAnEditedValueShowsAfterRestart() throws Exception {
        enable();
        File config = new File(folder, "plugins/InGameMenu/config.yml");
        // Both sides are parsed, so the written file must match the packaged one in content, not
        // in layout.
        assertEquals(readFromPlugin("config.yml"),
                FileConfiguration.read(Files.newInputStream(config.toPath())));
        server.stop();

        String yaml = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // The edit is made on the raw text, so the rest of the file stays as written; '&a' must
        // come back as '§a' in the title.
        Files.write(config.toPath(), yaml.replaceAll("WeatherMenu_GUIName: .*", "WeatherMenu_GUIName: '&aSky'")
                .getBytes(StandardCharsets.UTF_8));
        enable();
        steve.chat("/weather");
        assertEquals("§aSky", steve.getOpenInventory().getTitle());
    }

    @Test
    void weatherMenuOpensTheStormMenuWhoseItemsIssueStormAndSun() throws Exception {
        enable();
        steve.chat("/weather");
        Inventory menu = steve.getOpenInventory();
        assertEquals("§9Weather Menu", menu.getTitle());
        assertEquals(Material.GLASS_BOTTLE, menu.getItem(3).getType());
        assertEquals("§eChange §7> §cWeather", menu.getItem(3).getItemMeta().getDisplayName());
        assertEquals(Material.DOUBLE_PLANT, menu.getItem(5).getType());
        assertEquals("§eChange §7> §cDay", menu.getItem(5).getItemMeta().getDisplayName());

        // Slot 3 opens the Storm Menu, and slot 3 there issues /storm and closes it.
        // /ingamemenustorm reopens the menu, and slot 5 issues /sun. Because issued holds only
        // these two, /weather and /ingamemenustorm must have been cancelled.
        steve.click(3);
        assertEquals("§9Storm Menu", steve.getOpenInventory().getTitle());
        steve.click(3);
        assertNull(steve.getOpenInventory());
        steve.chat("/ingamemenustorm");
        steve.click(5);
        assertNull(steve.getOpenInventory());
        assertEquals(asList("/storm", "/sun"), issued);
    }

    @Test
    void weatherMenuOpensTheDayMenuWhoseItemsIssueDayAndNight() throws Exception {
        enable();
        steve.chat("/weather");
        steve.click(5);
        assertEquals("§9Day Menu", steve.getOpenInventory().getTitle());
        steve.click(3);
        assertNull(steve.getOpenInventory());
        steve.chat("/ingamemenuday");
        steve.click(5);
        assertNull(steve.getOpenInventory());
        assertEquals(asList("/day", "/night"), issued);
    }

    @Test
    void aPlayerWhoIsNotOpGetsNoPermissionAndNoMenu() throws Exception {
        enable();
        Player alex = server.getPlayer("Alex");
        for (String command : asList("/weather", "/ingamemenustorm", "/ingamemenuday")) {
            // Cleared per command, so each check sees only that command's output.
            console.reset();
            alex.chat(command);
            assertTrue(console.toString("UTF-8").contains("Alex sees: §cYou don't have permission to do that."));
            assertNull(alex.getOpenInventory());
        }
        // Commands from a non-op must be cancelled too, not passed on to other plugins.
        assertEquals(asList(), issued);
    }

    /** The first menus, in core's own jar, are held to the same rules. */
    @ParameterizedTest
    @ValueSource(strings = {"target/InGameMenu.jar", "../core/target/InGameMenu-core-1.0.jar"})
    void clicksOnNothingDoNothingAndNoClickMovesAnItemInOrOutOfAMenu(String plugin) throws Exception {
        enable(new File(plugin));
        for (String command : asList("/weather", "/ingamemenustorm", "/ingamemenuday")) {
            steve.chat(command);
            Inventory menu = steve.getOpenInventory();
            // Slot 0 is empty and gives an AIR click, and -999 gives a null item. An uncancelled
            // shift-click would put the DIRT in slot 0, so slot 0 staying null proves it was
            // cancelled.
            steve.click(0);
            steve.click(-999);
            steve.shiftClick(new ItemStack(Material.DIRT, 1));
            assertNull(menu.getItem(0));
            assertEquals(menu, steve.getOpenInventory());
            // In the /weather menu this opens the Storm Menu, and in the other two it issues
            // /storm and /day. The item stays, because the click is cancelled.
            steve.click(3);
            assertNotNull(menu.getItem(3));
            assertNotNull(menu.getItem(5));
        }
        assertEquals(asList("/storm", "/day"), issued);
    }

    @Test
    void updaterDownloadsANewerVersionIntoTheUpdateFolder() throws Exception {
        // The Updater takes the version from the last file's name after " v", so it sees 9.0 here.
        // The bytes are just content to compare after download.
        byte[] newer = "InGameMenu v9.0".getBytes(StandardCharsets.UTF_8);
        File published = new File(folder, "servermods/294063/InGameMenu v9.0.jar");
        published.getParentFile().mkdirs();
        Files.write(published.toPath(), newer);
        enable();
        awaitConsole("9.0 downloaded");
        // The download is saved under the installed plugin's file name, not the published one.
        assertArrayEquals(newer, Files.readAllBytes(new File(folder, "plugins/update/InGameMenu.jar").toPath()));
    }

    @Test
    void updaterDownloadsNothingWhenThePluginIsTheLatest() throws Exception {
        // Naming the file after the jar's own plugin.yml version makes the Updater find no newer
        // version.
        File published = new File(folder, "servermods/294063/InGameMenu v" + readFromPlugin("plugin.yml").get("version") + ".jar");
        published.getParentFile().mkdirs();
        Files.write(published.toPath(), new byte[] {1});
        enable();
        assertFalse(awaitConsole("InGame-Menu > Version").contains("download"));
        // The Updater returns before it creates the update folder, so no folder exists.
        assertFalse(new File(folder, "plugins/update").exists());
    }
}
