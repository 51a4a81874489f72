// Stand-in for the Paper API (org.bukkit.event.inventory.InventoryDragEvent).
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public final class InventoryDragEvent extends InventoryInteractEvent {
    private final Set<Integer> rawSlots;

    /**
     * Unlike Paper, this takes only the raw slots, with no view, cursors or items.
     */
    public InventoryDragEvent(HumanEntity who, Inventory inventory, Set<Integer> rawSlots) {
        super(who, inventory);
        this.rawSlots = rawSlots;
    }

    public Set<Integer> getRawSlots() { return rawSlots; }
}
