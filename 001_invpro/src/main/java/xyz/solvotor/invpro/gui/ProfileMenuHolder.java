/*
 * Marks an inventory as a profile menu so the listener can recognise it by type. It also keeps the
 * plugin and the UUID of the player whose menu it is.
 */
package xyz.solvotor.invpro.gui;

import java.util.UUID;

import xyz.solvotor.invpro.InventoryProPlugin;

public final class ProfileMenuHolder extends GuiHolder {
    private final InventoryProPlugin plugin;
    private final UUID playerUuid;

    public ProfileMenuHolder(InventoryProPlugin plugin, UUID playerUuid) {
        this.plugin = plugin;
        this.playerUuid = playerUuid;
    }

    public InventoryProPlugin getPlugin() { return plugin; }
    public UUID getPlayerUuid() { return playerUuid; }
}
