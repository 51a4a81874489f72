/*
 * Starts the plugin: it writes the default config if absent, builds and loads the profile storage,
 * wires the /invpro command and the two listeners, and schedules a save that runs only when
 * storage reports changes. Shutdown saves without checking the dirty flag. A static instance field
 * gives the plugin to code that holds no reference to it.
 */
package xyz.solvotor.invpro;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import xyz.solvotor.invpro.command.InvProCommand;
import xyz.solvotor.invpro.data.ProfileStorage;
import xyz.solvotor.invpro.gui.GuiListener;

public final class InventoryProPlugin extends JavaPlugin {

    private static InventoryProPlugin instance;
    private ProfileStorage profileStorage;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        profileStorage = new ProfileStorage(this);
        profileStorage.load();

        InvProCommand cmd = new InvProCommand(this);
        getCommand("invpro").setExecutor(cmd);
        getCommand("invpro").setTabCompleter(cmd);

        getServer().getPluginManager().registerEvents(new GuiListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);

        // Periodic save of changed profile data
        getServer().getScheduler().runTaskTimer(this, () -> {
            // The first run and each repeat come 6000 ticks apart, which is five minutes at the
            // standard 20 ticks per second; the timer runs on the main server thread.
            if (profileStorage.isDirty()) profileStorage.save();
        }, 6000L, 6000L);

        getLogger().info("InventoryPro enabled.");
    }

    @Override
    public void onDisable() {
        // profileStorage is still null if onEnable stopped before creating it, and this guard
        // skips the save in that case.
        if (profileStorage != null) profileStorage.save();
        getLogger().info("InventoryPro disabled.");
    }

    public static InventoryProPlugin get() { return instance; }

    public ProfileStorage getProfileStorage() { return profileStorage; }

    /**
     * A player is an admin if they hold invpro.admin, or if their UUID string appears in the
     * admin-uuids config list; UUID.toString gives lowercase hyphenated text and contains matches
     * exactly, so entries in uppercase never match.
     */
    public boolean isAdmin(Player player) {
        if (player.hasPermission("invpro.admin")) return true;
        List<String> uuids = getConfig().getStringList("admin-uuids");
        return uuids.contains(player.getUniqueId().toString());
    }
}
