// Stand-in for the Paper API (org.bukkit.event.inventory.InventoryInteractEvent): a cancellable
// action by a player in an open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public abstract class InventoryInteractEvent extends Event {
    private final HumanEntity who;
    private final Inventory inventory;
    private boolean cancelled;

    protected InventoryInteractEvent(HumanEntity who, Inventory inventory) {
        this.who = who;
        this.inventory = inventory;
    }

    public HumanEntity getWhoClicked() { return who; }

    /** The top inventory of the view. */
    public Inventory getInventory() { return inventory; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
