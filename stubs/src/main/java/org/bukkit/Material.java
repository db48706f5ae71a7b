// Stand-in for the Bukkit API (1.8 to 1.12): the materials that InGameMenu uses, and DIRT for a player's own item.
package org.bukkit;

public enum Material {
    AIR, POTION, GLASS_BOTTLE, DOUBLE_PLANT, ENDER_PEARL, DIRT
}
