// Stand-in for the Paper API (org.bukkit.event.inventory.InventoryCloseEvent).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public final class InventoryCloseEvent extends Event {
    private final HumanEntity player;
    private final Inventory inventory;

    public InventoryCloseEvent(HumanEntity player, Inventory inventory) {
        this.player = player;
        this.inventory = inventory;
    }

    public HumanEntity getPlayer() { return player; }

    /** The top inventory of the view that closed. */
    public Inventory getInventory() { return inventory; }
}
