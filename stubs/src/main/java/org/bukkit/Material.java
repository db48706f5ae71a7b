// Stand-in for the Bukkit API (1.8 to 1.12): only the materials that InGameMenu uses.
package org.bukkit;

public enum Material {
    AIR, POTION, GLASS_BOTTLE, DOUBLE_PLANT, ENDER_PEARL
}
