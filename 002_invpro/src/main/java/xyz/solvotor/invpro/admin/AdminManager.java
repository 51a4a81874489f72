/*
 * Decides admin rights in two ways: passing the level check at the value from getAdminOpLevel, or
 * having a UUID listed in the config's admin UUIDs. The level check runs first, so listed UUIDs
 * matter only when it fails.
 */
package xyz.solvotor.invpro.admin;

import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

import xyz.solvotor.invpro.config.InventoryProConfig;

public final class AdminManager {
    private AdminManager() {}

    public static boolean isAdmin(class_3222 player) {
        if (player == null) return false;
        int requiredLevel = InventoryProConfig.getAdminOpLevel();
        if (player.method_5687(requiredLevel)) return true;
        return isAdminUuid(player.method_5667());
    }

    /**
     * A command source that fails the level check counts as admin only when method_9228 yields a
     * player whose UUID is listed. Any other source gets false.
     */
    public static boolean isAdmin(class_2168 src) {
        int requiredLevel = InventoryProConfig.getAdminOpLevel();
        if (src.method_9259(requiredLevel)) return true;
        if (src.method_9228() instanceof class_3222 player) {
            return isAdminUuid(player.method_5667());
        }
        return false;
    }

    /**
     * Compares each entry with uuid.toString() ignoring case, so upper-case entries still match.
     * Null entries are skipped, and an empty list gives false.
     */
    private static boolean isAdminUuid(UUID uuid) {
        String s = uuid.toString();
        for (String entry : InventoryProConfig.getAdminUuids()) {
            if (entry != null && entry.equalsIgnoreCase(s)) return true;
        }
        return false;
    }
}
