// Stand-in for the Paper API (org.bukkit.inventory.PlayerInventory): index 0-35 storage, 36-39 armor
// (boots, leggings, chestplate, helmet), 40 offhand.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public final class PlayerInventory extends Inventory {

    public PlayerInventory(InventoryHolder holder) { super(holder, 41, null); }

    public ItemStack[] getStorageContents() { return Arrays.copyOfRange(items, 0, 36); }

    public void setStorageContents(ItemStack[] contents) { put(0, contents, 36); }

    public ItemStack[] getArmorContents() { return Arrays.copyOfRange(items, 36, 40); }

    public void setArmorContents(ItemStack[] contents) { put(36, contents, 4); }

    /** An AIR stack when the offhand is empty. */
    public ItemStack getItemInOffHand() {
        return items[40] == null ? new ItemStack(Material.AIR) : items[40];
    }

    public void setItemInOffHand(ItemStack item) { setItem(40, item); }

    private void put(int from, ItemStack[] contents, int count) {
        for (int i = 0; i < count; i++) setItem(from + i, i < contents.length ? contents[i] : null);
    }
}
