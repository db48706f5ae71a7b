// Stand-in for the Bukkit API: only what InGameMenu calls.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {

    private Bukkit() {
    }

    public static Inventory createInventory(Object owner, int size, String title) {
        if (title.length() > 32) {
            throw new IllegalArgumentException("Title must be no longer than 32 characters: " + title);
        }
        return new Inventory(size, title);
    }
}
