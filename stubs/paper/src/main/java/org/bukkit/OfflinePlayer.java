// Stand-in for the Paper API (org.bukkit.OfflinePlayer): a player the server has seen.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    UUID getUniqueId();

    /** The cached name, or null when the server never saw this player. */
    String getName();

    /** The online player, or null once they left. */
    Player getPlayer();
}
