package xyz.solvotor.invpro.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Base of the plugin's GUI holders. GuiFactory hands each holder the inventory created for it, and
 * GuiListener recognises the plugin's views by their holder's type.
 */
public abstract class GuiHolder implements InventoryHolder {

    private Inventory inventory;

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
