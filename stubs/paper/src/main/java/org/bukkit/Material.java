// Stand-in for the Paper API (org.bukkit.Material): the items the plugin names, plus a few to give.
package org.bukkit;

public enum Material {
    AIR, GRAY_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, LIME_WOOL, WHITE_WOOL,
    STONE, DIRT, BREAD, TORCH, DIAMOND, DIAMOND_SWORD, SHIELD,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, ENDER_PEARL
}
