// Stand-in for the Paper API (org.bukkit.Server): the players it knows, the plugin manager, the
// scheduler, permission defaults from plugin.yml, and new inventories.
package org.bukkit;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    /** Every player who ever joined, online or not, by UUID. */
    private final Map<UUID, Player> known = new LinkedHashMap<>();
    /** Permission node to its plugin.yml default: true, op or false. */
    private final Map<String, String> permissionDefaults = new HashMap<>();

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public Player getPlayer(UUID uuid) {
        Player p = known.get(uuid);
        return p != null && p.isOnline() ? p : null;
    }

    public Player getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return known.values().stream().filter(Player::isOnline).toList();
    }

    public OfflinePlayer getOfflinePlayerIfCached(String name) {
        return known.values().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    /** A player never seen has no name. */
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player p = known.get(uuid);
        if (p != null) return p;
        return new OfflinePlayer() {
            public UUID getUniqueId() { return uuid; }
            public String getName() { return null; }
            public Player getPlayer() { return null; }
        };
    }

    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }

    /** Host side: the players the server knows, by UUID. */
    public Map<UUID, Player> known() { return known; }

    /** Host side: declares a permission node with its plugin.yml default. */
    public void addPermission(String node, String def) { permissionDefaults.put(node, def); }

    /** Host side: whether a player who is not op has the node by its plugin.yml default. */
    public boolean defaultPermission(String node) {
        return permissionDefaults.getOrDefault(node, "op").equals("true");
    }

    /** Host side: a component as plain text, the text of it and its children in order. */
    public static String plain(Component c) {
        StringBuilder out = new StringBuilder();
        if (c instanceof TextComponent t) out.append(t.content());
        for (Component child : c.children()) out.append(plain(child));
        return out.toString();
    }
}
