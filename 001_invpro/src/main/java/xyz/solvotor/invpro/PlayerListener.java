package xyz.solvotor.invpro;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import xyz.solvotor.invpro.data.PlayerProfileEntry;
import xyz.solvotor.invpro.data.ProfileStorage;

/**
 * Capture the active profile when a player leaves.
 */
public final class PlayerListener implements Listener {

    private final InventoryProPlugin plugin;

    public PlayerListener(InventoryProPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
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
