/*
 * Opens four screens for a player whose client has the mod: an inventory editor and an ender-chest
 * editor for any target, a profile manager and a permission manager. Each opener sends a fixed
 * message and returns when the client mod is missing, and returns silently when no server is
 * available. Otherwise it builds its data and hands the player an ExtendedScreenHandlerFactory,
 * whose getScreenOpeningData passes a ModMenus record to the client. The two editors copy the
 * target's items into a container, keep a second copy as a baseline, and register an onClose
 * callback. At close time that callback writes only the changed slots, to the target if online,
 * otherwise through writeOffline.
 */
package xyz.solvotor.invpro.menu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1730;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import xyz.solvotor.invpro.config.InventoryProConfig;
import xyz.solvotor.invpro.data.PlayerProfileData;
import xyz.solvotor.invpro.data.PlayerProfileEntry;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.data.ProfileSnapshot;
import xyz.solvotor.invpro.tracker.ClientModTracker;
import xyz.solvotor.invpro.util.Msg;
import xyz.solvotor.invpro.util.OfflinePlayerData;

/**
 * Static helpers that open the mod's GUIs. The editor helpers resolve the target
 * to a live-or-offline data source, build the container and open the menu.
 */
public final class MenuOpeners {
    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private MenuOpeners() {
    }

    /**
     * Opens the admin inventory editor for the given target UUID + name.
     * Works whether the target is online or offline.
     */
    public static void openInventoryEditor(class_3222 admin, UUID targetUuid, String targetName) {
        // The feature requires the client mod.
        if (!ClientModTracker.hasMod(admin)) {
            admin.method_43496(class_2561.method_43470(
                    "[InventoryPro] この機能にはクライアント Mod が必要です / Requires the InventoryPro client mod."));
            return;
        }

        MinecraftServer server = admin.method_5682();
        if (server == null) {
            return;
        }

        // A null result means the target is not online, which sends the editor to the saved player
        // data instead.
        class_3222 online = server.method_3760().method_14602(targetUuid);
        // Each branch assigns the container exactly once, which keeps it effectively final for the
        // lambda below. A second assignment would stop that lambda compiling.
        class_1277 container;

        if (online != null) {
            // Snapshot the target's live inventory into a container.
            class_1661 inv = online.method_31548();
            // The container layout is slots 0 to 35 main, 36 to 39 armor and 40 offhand; the
            // writeback loops below rely on these offsets.
            container = EditingContext.playerInventoryContainer(inv.field_7547, inv.field_7548, inv.field_7544);
        } else {
            class_2487 data = OfflinePlayerData.read(server, targetUuid);
            // With no saved data the admin is told the name is unknown and no menu opens.
            if (data == null) {
                admin.method_43496(Msg.tr(admin, "inventorypro.msg.unknown_player", targetName));
                return;
            }
            // The registry lookup is needed to decode the stacks stored in the data.
            class_7225.class_7874 lookup = server.method_30611();
            class_2371<class_1799> main = class_2371.method_10213(ProfileSnapshot.INVENTORY_SIZE, class_1799.field_8037);
            class_2371<class_1799> armor = class_2371.method_10213(ProfileSnapshot.ARMOR_SIZE, class_1799.field_8037);
            class_2371<class_1799> offhand = class_2371.method_10213(ProfileSnapshot.OFFHAND_SIZE, class_1799.field_8037);
            OfflinePlayerData.readInventory(data, lookup, main, armor, offhand);
            container = EditingContext.playerInventoryContainer(main, armor, offhand);
        }

        // Snapshot the pre-edit contents so writeback only touches slots the
        // admin changed (including slots that were emptied).
        class_2371<class_1799> original = class_2371.method_10213(41, class_1799.field_8037);
        // 41 is 36 main plus 4 armor plus 1 offhand, matching the container built above.
        for (int i = 0; i < 41; i++) {
            original.set(i, container.method_5438(i).method_7972());
        }
        // This runs when the menu closes, not now. The target is looked up again because they
        // may have left or joined while the menu was open.
        Runnable onClose = () -> {
            class_3222 stillOnline = server.method_3760().method_14602(targetUuid);
            if (stillOnline == null) {
                // Target is offline; re-route to offline writeback so changes persist.
                writeOffline(server, targetUuid, container, original, true);
                return;
            }
            class_1661 liveInv = stillOnline.method_31548();
            // Write back any slot that differs from the snapshot, including
            // slots that the admin emptied (container has EMPTY there).
            for (int slot = 0; slot < ProfileSnapshot.INVENTORY_SIZE; slot++) {
                // Only slots that differ from the baseline are written. Example: the admin changes
                // slot 5 while the target picks up an item into slot 6. Slot 6 still equals its
                // baseline, so the target's new item stays.
                if (!class_1799.method_7973(container.method_5438(slot), original.get(slot))) {
                    liveInv.field_7547.set(slot, container.method_5438(slot).method_7972());
                }
            }
            for (int slot = 0; slot < ProfileSnapshot.ARMOR_SIZE; slot++) {
                // Container slots 36 to 39 map to armor slots 0 to 3.
                if (!class_1799.method_7973(container.method_5438(36 + slot), original.get(36 + slot))) {
                    liveInv.field_7548.set(slot, container.method_5438(36 + slot).method_7972());
                }
            }
            // Container slot 40 is the single offhand slot.
            if (!class_1799.method_7973(container.method_5438(40), original.get(40))) {
                liveInv.field_7544.set(0, container.method_5438(40).method_7972());
            }
            // Sync changes so the target sees the effect immediately.
            stillOnline.field_7498.method_37420();
        };

        // The same container and callback reach the menu through this context, so edits made in
        // the menu are what onClose compares.
        EditingContext ctx = new EditingContext(container, onClose);
        // The target's name and UUID are sent to the client when the screen opens.
        ModMenus.TargetData targetData = new ModMenus.TargetData(targetName, targetUuid);
        admin.method_17355(new ExtendedScreenHandlerFactory<ModMenus.TargetData>() {
            public class_2561 method_5476() {
                return class_2561.method_43469("inventorypro.menu.inventory_title", targetName);
            }

            public class_1703 createMenu(int id, class_1661 playerInv, class_1657 p) {
                // Each menu created by this factory shares the context built above.
                return new AdminInventoryMenu(id, playerInv, ctx, targetName, targetUuid);
            }

            @Override
            public ModMenus.TargetData getScreenOpeningData(class_3222 player) {
                return targetData;
            }
        });
    }

    /**
     * Writes the slots of the container that differ from original back to the offline playerdata
     * file; the file's other slots stay as they are.
     */
    private static void writeOffline(MinecraftServer server, UUID uuid, class_1277 container,
            class_2371<class_1799> original, boolean inventory) {
        // The data is read again at close time rather than reused from opening. If it is missing
        // now, nothing is written.
        class_2487 data = OfflinePlayerData.read(server, uuid);
        if (data == null) {
            return;
        }
        class_7225.class_7874 lookup = server.method_30611();
        if (inventory) {
            class_2371<class_1799> main = class_2371.method_10213(ProfileSnapshot.INVENTORY_SIZE, class_1799.field_8037);
            class_2371<class_1799> armor = class_2371.method_10213(ProfileSnapshot.ARMOR_SIZE, class_1799.field_8037);
            class_2371<class_1799> offhand = class_2371.method_10213(ProfileSnapshot.OFFHAND_SIZE, class_1799.field_8037);
            OfflinePlayerData.readInventory(data, lookup, main, armor, offhand);
            // The file's current contents form the base, and only slots the admin changed are laid
            // over it. Example: the admin empties slot 3, so merged slot 3 becomes empty while
            // slot 4 keeps whatever the file now holds.
            class_1277 merged = EditingContext.playerInventoryContainer(main, armor, offhand);
            for (int i = 0; i < 41; i++) {
                if (!class_1799.method_7973(container.method_5438(i), original.get(i))) {
                    merged.method_5447(i, container.method_5438(i).method_7972());
                }
            }
            // Splits the merged 41 slots back into the three lists with the same offsets before
            // they are encoded.
            EditingContext.writeBackPlayerInventory(merged, main, armor, offhand);
            OfflinePlayerData.writeInventory(data, lookup, main, armor, offhand);
        } else {
            class_2371<class_1799> ender = class_2371.method_10213(ProfileSnapshot.ENDER_SIZE,
                    class_1799.field_8037);
            OfflinePlayerData.readEnderChest(data, lookup, ender);
            // Here container slot i is ender-chest slot i, with no offset.
            for (int i = 0; i < ProfileSnapshot.ENDER_SIZE; i++) {
                if (!class_1799.method_7973(container.method_5438(i), original.get(i))) {
                    ender.set(i, container.method_5438(i).method_7972());
                }
            }
            OfflinePlayerData.writeEnderChest(data, lookup, ender);
        }
        // The whole compound, with the edited sections replaced, is written back under the
        // target's UUID.
        OfflinePlayerData.write(server, uuid, data);
    }

    /** Opens the admin ender-chest editor for the given target. */
    public static void openEnderChestEditor(class_3222 admin, UUID targetUuid, String targetName) {
        if (!ClientModTracker.hasMod(admin)) {
            admin.method_43496(class_2561.method_43470(
                    "[InventoryPro] この機能にはクライアント Mod が必要です / Requires the InventoryPro client mod."));
            return;
        }

        MinecraftServer server = admin.method_5682();
        if (server == null) {
            return;
        }

        class_3222 online = server.method_3760().method_14602(targetUuid);
        // One container slot per ender-chest slot, so indexes line up one to one.
        class_1277 container = new class_1277(ProfileSnapshot.ENDER_SIZE);

        if (online != null) {
            class_1730 ec = online.method_7274();
            for (int i = 0; i < ProfileSnapshot.ENDER_SIZE; i++) {
                container.method_5447(i, ec.method_5438(i).method_7972());
            }
        } else {
            class_2487 data = OfflinePlayerData.read(server, targetUuid);
            if (data == null) {
                admin.method_43496(Msg.tr(admin, "inventorypro.msg.unknown_player", targetName));
                return;
            }
            class_7225.class_7874 lookup = server.method_30611();
            class_2371<class_1799> tmp = class_2371.method_10213(ProfileSnapshot.ENDER_SIZE,
                    class_1799.field_8037);
            OfflinePlayerData.readEnderChest(data, lookup, tmp);
            for (int i = 0; i < ProfileSnapshot.ENDER_SIZE; i++) {
                container.method_5447(i, tmp.get(i).method_7972());
            }
        }
        // This baseline plays the same role as in the inventory editor: onClose writes only slots
        // that differ from it.
        class_2371<class_1799> original = class_2371.method_10213(ProfileSnapshot.ENDER_SIZE,
                class_1799.field_8037);
        for (int i = 0; i < ProfileSnapshot.ENDER_SIZE; i++) {
            original.set(i, container.method_5438(i).method_7972());
        }
        Runnable onClose = () -> {
            class_3222 stillOnline = server.method_3760().method_14602(targetUuid);
            if (stillOnline == null) {
                // false picks the ender-chest branch of writeOffline.
                writeOffline(server, targetUuid, container, original, false);
                return;
            }
            class_1730 liveEc = stillOnline.method_7274();
            for (int slot = 0; slot < ProfileSnapshot.ENDER_SIZE; slot++) {
                // A slot the target changed during the edit is overwritten only if the admin also
                // changed it.
                if (!class_1799.method_7973(container.method_5438(slot), original.get(slot))) {
                    liveEc.method_5447(slot, container.method_5438(slot).method_7972());
                }
            }
        };

        EditingContext ctx = new EditingContext(container, onClose);
        ModMenus.TargetData targetData = new ModMenus.TargetData(targetName, targetUuid);
        admin.method_17355(new ExtendedScreenHandlerFactory<ModMenus.TargetData>() {
            public class_2561 method_5476() {
                return class_2561.method_43469("inventorypro.menu.ender_title", targetName);
            }

            public class_1703 createMenu(int id, class_1661 playerInv, class_1657 p) {
                return new AdminEnderChestMenu(id, playerInv, ctx, targetName, targetUuid);
            }

            @Override
            public ModMenus.TargetData getScreenOpeningData(class_3222 player) {
                return targetData;
            }
        });
    }

    /** Opens the per-player profile manager. */
    public static void openProfileManager(class_3222 player) {
        if (!ClientModTracker.hasMod(player)) {
            player.method_43496(class_2561.method_43470(
                    "[InventoryPro] この機能にはクライアント Mod が必要です / Requires the InventoryPro client mod."));
            return;
        }
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        PlayerProfileData data =
                PlayerProfileData.get(server);
        // Creates the entry on first use, so a player with no record still gets a manager.
        PlayerProfileEntry entry = data.getOrCreate(player.method_5667());
        int max = InventoryProConfig.getMaxProfiles();
        List<String> names = new ArrayList<>();
        boolean changed = false;
        // Example: an entry with 2 profiles and a max of 5 sets changed at i = 2, 3 and 4, and
        // ensureSlot fills those indexes. With 5 or more profiles, changed stays false and nothing
        // is marked.
        for (int i = 0; i < max; i++) {
            if (i >= entry.getProfiles().size()) {
                changed = true;
            }
            entry.ensureSlot(i);
            // One name per slot index, so names always has max elements.
            names.add(ProfileService.getProfileName(
                    server, player.method_5667(), i));
        }
        if (changed) {
            data.markChanged();
        }
        boolean enabled = entry.isEnabled();
        int active = entry.getActiveSlot();
        // The client receives the same enabled flag, active slot, max and names that the server
        // menu is built with.
        ModMenus.ProfileData profileData = new ModMenus.ProfileData(enabled, active, max, names);
        player.method_17355(new ExtendedScreenHandlerFactory<ModMenus.ProfileData>() {
            public class_2561 method_5476() {
                return class_2561.method_43471("inventorypro.menu.profile_title");
            }

            public class_1703 createMenu(int id, class_1661 inv, class_1657 p) {
                return new ProfileManagerMenu(id, inv, enabled, active, max, names);
            }

            @Override
            public ModMenus.ProfileData getScreenOpeningData(class_3222 player) {
                return profileData;
            }
        });
    }

    /** Opens the permission manager: toggle each player's profile-system usage. */
    public static void openPermissionManager(class_3222 admin) {
        if (!ClientModTracker.hasMod(admin)) {
            admin.method_43496(class_2561.method_43470(
                    "[InventoryPro] この機能にはクライアント Mod が必要です / Requires the InventoryPro client mod."));
            return;
        }
        MinecraftServer server = admin.method_5682();
        if (server == null) {
            return;
        }
        PlayerProfileData data =
                PlayerProfileData.get(server);
        List<PermissionManagerMenu.Row> rows = new ArrayList<>();
        Set<UUID> seen = new HashSet<>();
        // Online players first, showing their current display name.
        for (class_3222 p : server.method_3760().method_14571()) {
            UUID id = p.method_5667();
            PlayerProfileEntry e = data.get(id);
            // A player with no entry is shown as disabled; the last argument marks the row as
            // online.
            rows.add(new PermissionManagerMenu.Row(id, p.method_7334().getName(),
                    e != null && e.isEnabled(), true));
            seen.add(id);
        }
        // Known players who aren't online right now: resolve their name, falling
        // back to the start of their UUID.
        for (Map.Entry<UUID, PlayerProfileEntry> e : data.all().entrySet()) {
            // Players already listed as online are skipped, so each UUID appears in one row.
            if (seen.contains(e.getKey())) {
                continue;
            }
            String name = OfflinePlayerData.resolveName(server, e.getKey())
                    .orElse(e.getKey().toString().substring(0, 8));
            rows.add(new PermissionManagerMenu.Row(e.getKey(), name,
                    e.getValue().isEnabled(), false));
        }
        ModMenus.PermissionData permData = new ModMenus.PermissionData(rows);
        admin.method_17355(new ExtendedScreenHandlerFactory<ModMenus.PermissionData>() {
            public class_2561 method_5476() {
                return class_2561.method_43471("inventorypro.menu.permission_title");
            }

            public class_1703 createMenu(int id, class_1661 inv, class_1657 p) {
                // The server menu and the client record share this same row list.
                return new PermissionManagerMenu(id, inv, rows);
            }

            @Override
            public ModMenus.PermissionData getScreenOpeningData(class_3222 player) {
                return permData;
            }
        });
    }
}
