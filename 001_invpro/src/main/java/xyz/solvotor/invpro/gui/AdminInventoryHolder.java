package xyz.solvotor.invpro.gui;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

import xyz.solvotor.invpro.InventoryProPlugin;

/**
 * Holder for the read/write admin inventory editor.
 * Tracks which player we're editing and the snapshot of their original contents.
 */
public final class AdminInventoryHolder extends GuiHolder {

    private final InventoryProPlugin plugin;
    private final UUID targetUuid;
    private final String targetName;
    /** Snapshot of slots this editor owns (36 main + 4 armor + 1 offhand = 41 slots). */
    private final ItemStack[] original;
    /** Was the target online when this editor was opened? */
    private final boolean targetWasOnline;

    /**
     * original is indexed like the editor GUI: 0-35 main, 36-39 armor, 40 offhand. The array is
     * stored by reference.
     */
    public AdminInventoryHolder(InventoryProPlugin plugin, UUID targetUuid, String targetName,
                                ItemStack[] original, boolean targetWasOnline) {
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

    /** Returns the snapshot of the player's original slots (36 main + 4 armor + 1 offhand). */
    public ItemStack[] getOriginal() {
        // Returns the stored array itself, so writes by callers change this snapshot.
        return original;
    }

    public boolean wasTargetOnline() {
        return targetWasOnline;
    }
}
