package xyz.solvotor.invpro;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryHolder;

import xyz.solvotor.invpro.data.PlayerProfileEntry;
import xyz.solvotor.invpro.data.ProfileStorage;
import xyz.solvotor.invpro.gui.AdminEnderHolder;
import xyz.solvotor.invpro.gui.AdminInventoryHolder;

/**
 * Capture the active profile when a player leaves, after closing the admin editors open on them.
 */
public final class PlayerListener implements Listener {

    private final InventoryProPlugin plugin;

    public PlayerListener(InventoryProPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Admin editors open on this player close now, while the player is still online, so the
        // admin's changes are written to them before they leave and before the capture below.
        for (Player viewer : plugin.getServer().getOnlinePlayers()) {
            InventoryHolder open = viewer.getOpenInventory().getTopInventory().getHolder();
            UUID edited = open instanceof AdminInventoryHolder inv ? inv.getTargetUuid()
                : open instanceof AdminEnderHolder ender ? ender.getTargetUuid() : null;
            if (player.getUniqueId().equals(edited)) viewer.closeInventory();
        }
        ProfileStorage storage = plugin.getProfileStorage();
        PlayerProfileEntry entry = storage.get(player.getUniqueId());
        // Players with no entry, or with access disabled, keep their live inventory untouched, and
        // no entry is created for them.
        if (entry == null || !entry.isEnabled()) return;
        // Writes the logout inventory into the active slot so the next switch or save has current
        // data. markDirty makes the periodic task or onDisable persist it.
        entry.captureActive(player);
        storage.markDirty();
    }
}
