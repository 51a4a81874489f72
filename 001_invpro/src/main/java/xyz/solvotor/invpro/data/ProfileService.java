/*
 * Static operations on player profiles; each one finds the entry through the plugin's
 * ProfileStorage and marks storage dirty after any change, so a later save persists it. Readers
 * use get and return defaults when no entry exists, while writers use getOrCreate. Slot arguments
 * are zero-based indices, checked against the configured maximum.
 */
package xyz.solvotor.invpro.data;

import java.util.UUID;

import org.bukkit.entity.Player;

import xyz.solvotor.invpro.InventoryProPlugin;

/**
 * Core service for profile management. Handles switch/save logic.
 */
public final class ProfileService {

    private ProfileService() {}

    // ── Accessors ─────────────────────────────────────────────────────────

    public static int maxProfiles(InventoryProPlugin plugin) {
        return plugin.getProfileStorage().maxProfiles();
    }

    /**
     * A player with no stored entry counts as disabled.
     */
    public static boolean isEnabled(InventoryProPlugin plugin, UUID uuid) {
        PlayerProfileEntry e = plugin.getProfileStorage().get(uuid);
        return e != null && e.isEnabled();
    }

    public static void setEnabled(InventoryProPlugin plugin, UUID uuid, boolean enabled) {
        PlayerProfileEntry e = plugin.getProfileStorage().getOrCreate(uuid);
        e.setEnabled(enabled);
        plugin.getProfileStorage().markDirty();
    }

    public static int getActiveSlot(InventoryProPlugin plugin, UUID uuid) {
        PlayerProfileEntry e = plugin.getProfileStorage().get(uuid);
        return e == null ? 0 : e.getActiveSlot();
    }

    public static String getProfileName(InventoryProPlugin plugin, UUID uuid, int slot) {
        PlayerProfileEntry e = plugin.getProfileStorage().get(uuid);
        // A slot that is not yet created or is out of range gets a default one-based label, so
        // index 1 gives "Profile 2".
        if (e == null || slot < 0 || slot >= e.getProfiles().size()) {
            return "Profile " + (slot + 1);
        }
        String n = e.getProfiles().get(slot).getName();
        return (n == null || n.isBlank()) ? "Profile " + (slot + 1) : n;
    }

    public static boolean renameProfile(InventoryProPlugin plugin, UUID uuid, int slot, String name) {
        int max = maxProfiles(plugin);
        // The index is checked against the configured maximum, not the list size, so renaming a
        // slot that does not exist yet creates it through ensureSlot.
        if (slot < 0 || slot >= max) return false;
        PlayerProfileEntry e = plugin.getProfileStorage().getOrCreate(uuid);
        e.ensureSlot(slot).setName(name == null ? "" : name);
        plugin.getProfileStorage().markDirty();
        return true;
    }

    // ── Switch ────────────────────────────────────────────────────────────

    /**
     * Switch player to the given profile slot.
     * 1. Capture current inventory → save to current slot.
     * 2. Load target slot's snapshot into player inventory.
     * 3. Update activeSlot.
     */
    public static String switchTo(InventoryProPlugin plugin, Player player, int targetSlot) {
        int max = maxProfiles(plugin);
        if (targetSlot < 0 || targetSlot >= max) return "Invalid profile slot.";

        ProfileStorage storage = plugin.getProfileStorage();
        PlayerProfileEntry entry = storage.getOrCreate(player.getUniqueId());

        // A newly created entry starts with enabled false, so a player who was never granted
        // access is refused here.
        if (!entry.isEnabled()) {
            return "You do not have profile access. Ask an admin to enable it.";
        }

        int oldSlot = entry.getActiveSlot();
        // For the same slot nothing is captured or applied and storage is not marked dirty.
        if (oldSlot == targetSlot) {
            return "You are already on profile #" + (targetSlot + 1) + ".";
        }

        // 1. Save current inventory
        entry.ensureSlot(oldSlot).captureFrom(player);

        // 2. Load target
        ProfileSnapshot target = entry.ensureSlot(targetSlot);
        try {
            // applyTo reports a load failure as an IllegalStateException, and its cause is what
            // gets logged.
            target.applyTo(player);
        } catch (IllegalStateException ex) {
            // The current slot was captured just above, so applying it again undoes a partial load,
            // and the target slot keeps its stored bytes.
            entry.ensureSlot(oldSlot).applyTo(player);
            plugin.getLogger().warning("Profile #" + (targetSlot + 1) + " of " + player.getName()
                + " holds an item that could not be loaded: " + ex.getCause());
            return "Profile #" + (targetSlot + 1) + " holds an item that could not be loaded; you stay on profile #"
                + (oldSlot + 1) + ".";
        }

        // 3. Update active slot
        entry.setActiveSlot(targetSlot, max);
        // Storage is marked dirty only after a successful load; the failure path returns first and
        // leaves the active slot as it was.
        storage.markDirty();

        String targetName = target.getName();
        // Uses the same one-based default label as getProfileName.
        if (targetName == null || targetName.isBlank()) targetName = "Profile " + (targetSlot + 1);
        // Switching from index 0 to an unnamed index 2 gives "Saved profile #1 and switched to
        // profile #3 (Profile 3)."
        return String.format("Saved profile #%d and switched to profile #%d (%s).",
            oldSlot + 1, targetSlot + 1, targetName);
    }
}
