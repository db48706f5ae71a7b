// Stand-in for the Bukkit API: an online player, driven from the server's console or a test.
// What the player would see on screen is printed on the console.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player {

    private final Server server;
    private final String name;
    private boolean op;
    private Inventory openInventory;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    /** No plugin declares its permissions: as on a real server, an undeclared permission defaults to op. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        System.out.println(name + " sees: " + message);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    /**
     * Unlike Bukkit, which fires InventoryOpenEvent and closes the previous window, this stub only
     * swaps the field.
     */
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        System.out.println(name + " opens \"" + inventory.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                System.out.println("  slot " + slot + ": " + inventory.getItem(slot));
            }
        }
    }

    public void closeInventory() {
        if (openInventory != null) {
            System.out.println(name + " closes \"" + openInventory.getTitle() + "\"");
        }
        openInventory = null;
    }

    /** Text that starts with '/' is a command, which other plugins see when no handler cancelled it. */
    public void chat(String text) {
        if (!text.startsWith("/")) {
            System.out.println("<" + name + "> " + text);
            return;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, text);
        server.getPluginManager().callEvent(event);
        // Only printed here. Bukkit would dispatch the command or report it as unknown.
        if (!event.isCancelled()) {
            System.out.println(name + " issued server command: " + text);
        }
    }

    /** Clicks a slot of the open inventory (-999: outside the window); an uncancelled click takes the item. */
    public void click(int slot) {
        Inventory inventory = openInventory;
        if (inventory == null) {
            System.out.println(name + " has no inventory open");
            return;
        }
        ItemStack item = slot == -999 ? null : inventory.getItem(slot);
        if (item == null && slot != -999) {
            item = new ItemStack(Material.AIR, 0);
        }
        InventoryClickEvent event = new InventoryClickEvent(this, inventory, item);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && item != null && item.getType() != Material.AIR) {
            inventory.setItem(slot, null);
            System.out.println(name + " takes " + item + " out of slot " + slot);
        }
    }

    /** Shift-clicks an item of the player's own inventory; an uncancelled click moves it to the open inventory's first empty slot. */
    public void shiftClick(ItemStack item) {
        InventoryClickEvent event = new InventoryClickEvent(this, openInventory, item);
        server.getPluginManager().callEvent(event);
        for (int slot = 0; !event.isCancelled() && slot < openInventory.getSize(); slot++) {
            if (openInventory.getItem(slot) == null) {
                openInventory.setItem(slot, item);
                System.out.println(name + " moves " + item + " into slot " + slot);
                return;
            }
        }
    }
}
