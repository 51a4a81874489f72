// Stand-in for the Paper API (org.bukkit.inventory.InventoryView): a player's open view, by its top
// inventory.
package org.bukkit.inventory;

public final class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) { this.top = top; }

    public Inventory getTopInventory() { return top; }
}
