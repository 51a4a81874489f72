// Stand-in for the Paper API (org.bukkit.event.inventory.InventoryClickEvent).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public final class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, int rawSlot) {
        super(who, inventory);
        this.rawSlot = rawSlot;
    }

    /** Below the top inventory's size: the top inventory; at or past it: the player's own. */
    public int getRawSlot() { return rawSlot; }
}
