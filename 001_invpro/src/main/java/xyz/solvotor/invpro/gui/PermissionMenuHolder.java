/*
 * Marks the permission menu and holds its slot lookup: slot i names the player slotUuids[i] with
 * display name slotNames[i]. The listener reads both arrays by the same index, and they are stored
 * as given, without copying.
 */
package xyz.solvotor.invpro.gui;

import java.util.UUID;

import xyz.solvotor.invpro.InventoryProPlugin;

public final class PermissionMenuHolder extends GuiHolder {
    private final InventoryProPlugin plugin;
    private final UUID[] slotUuids;
    private final String[] slotNames;

    public PermissionMenuHolder(InventoryProPlugin plugin, UUID[] slotUuids, String[] slotNames) {
        this.plugin = plugin;
        this.slotUuids = slotUuids;
        this.slotNames = slotNames;
    }

    public InventoryProPlugin getPlugin() { return plugin; }
    public UUID[] getSlotUuids() { return slotUuids; }
    public String[] getSlotNames() { return slotNames; }
}
