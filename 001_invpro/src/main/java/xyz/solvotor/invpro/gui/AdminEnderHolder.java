/*
 * Holds, for one open ender-chest editor GUI, which player is being edited, their name, the item
 * array captured when the editor opened and whether they were online then; it only stores these
 * values and exposes them through getters.
 */
package xyz.solvotor.invpro.gui;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

import xyz.solvotor.invpro.InventoryProPlugin;

/**
 * Holder for the read/write admin ender-chest editor.
 */
public final class AdminEnderHolder extends GuiHolder {

    private final InventoryProPlugin plugin;
    private final UUID targetUuid;
    private final String targetName;
    /**
     * The 27-slot array built by openEnderEditor from clones of the target's ender chest;
     * getOriginal returns this same array, not a copy.
     */
    private final ItemStack[] original;
    private final boolean targetWasOnline;

    public AdminEnderHolder(InventoryProPlugin plugin, UUID targetUuid,
                            String targetName, ItemStack[] original, boolean targetWasOnline) {
        this.plugin = plugin;
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        this.original = original;
        this.targetWasOnline = targetWasOnline;
    }

    public InventoryProPlugin getPlugin() {
        return plugin;
    }

    public UUID getTargetUuid() {
        return targetUuid;
    }

    public String getTargetName() {
        return targetName;
    }

    public ItemStack[] getOriginal() {
        return original;
    }

    public boolean wasTargetOnline() {
        return targetWasOnline;
    }
}
