// Stand-in for the Paper API (org.bukkit.inventory.Inventory): a fixed number of slots, empty ones
// holding null.
package org.bukkit.inventory;

import org.bukkit.Material;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    protected final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() { return items.length; }

    public InventoryHolder getHolder() { return holder; }

    /** Host side: the title the view shows. */
    public Component title() { return title; }

    public ItemStack getItem(int index) { return items[index]; }

    /** Null and AIR both leave the slot empty. */
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public ItemStack[] getContents() { return items.clone(); }

    public void clear() { java.util.Arrays.fill(items, null); }
}
