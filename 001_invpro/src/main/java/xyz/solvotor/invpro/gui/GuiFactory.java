/*
 * Builds the plugin's chest-style menus, each backed by a holder object that is linked to its GUI
 * through setInventory. The two admin editors copy an online target's main, armor and offhand
 * slots or ender chest into a cloned array kept in the holder, then place further clones into a
 * 54- or 27-slot GUI. The profile menu shows one wool icon per allowed profile index, and the
 * permission menu lists online players followed by stored offline ones with green or red glass by
 * their enabled flag. Only static constants and methods exist, so no state is kept between calls.
 */
package xyz.solvotor.invpro.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

import xyz.solvotor.invpro.InventoryProPlugin;
import xyz.solvotor.invpro.data.PlayerProfileEntry;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.data.ProfileSnapshot;
import xyz.solvotor.invpro.data.ProfileStorage;

/**
 * Stateless factory for all InventoryPro GUIs.
 */
public final class GuiFactory {

    private GuiFactory() {}

    // Layout (54-slot inventory editor)
    // Slots 0-35: main inventory
    // Slot 36-39: armor
    // Slot 40: offhand
    // Slots 41-53: gray glass filler

    private static final Material FILLER = Material.GRAY_STAINED_GLASS_PANE;
    /**
     * Green and red panes mark a player's profile feature as enabled or disabled in the permission
     * menu.
     */
    private static final Material GREEN_GLASS = Material.GREEN_STAINED_GLASS_PANE;
    private static final Material RED_GLASS = Material.RED_STAINED_GLASS_PANE;

    /**
     * Open the full player-inventory editor for a target player.
     * The target must be online; otherwise the admin is warned.
     */
    public static void openInventoryEditor(InventoryProPlugin plugin, Player admin,
                                           UUID targetUuid, String targetName) {
        // Determine if target is online
        Player target = Bukkit.getPlayer(targetUuid);
        // Bukkit.getPlayer returns null for an offline UUID, so editing stops here with a message;
        // the holders are therefore always created with targetWasOnline set to true.
        if (target == null) {
            admin.sendMessage(Component.text("Player must be online to edit inventory.", NamedTextColor.RED));
            return;
        }

        // Snapshot the current contents
        ItemStack[] original = new ItemStack[41]; // 36 + 4 (armor) + 1 (offhand)
        // original uses the editor's layout: index 0-35 main storage, 36-39 armor, 40 offhand,
        // matching the GUI slots the items are copied into.
        PlayerInventory inv = target.getInventory();
        ItemStack[] storage = inv.getStorageContents();
        for (int i = 0; i < ProfileSnapshot.INVENTORY_SIZE; i++) {
            // Each stack is cloned so the snapshot shares no objects with the live inventory;
            // empty slots stay null.
            original[i] = storage[i] != null ? storage[i].clone() : null;
        }
        ItemStack[] armorArr = inv.getArmorContents();
        for (int i = 0; i < ProfileSnapshot.ARMOR_SIZE; i++) {
            original[36 + i] = armorArr[i] != null ? armorArr[i].clone() : null;
        }
        // The offhand is stored even when it is AIR; the placement step below skips AIR, so that
        // GUI slot stays empty.
        original[40] = inv.getItemInOffHand().clone();

        AdminInventoryHolder holder = new AdminInventoryHolder(
                plugin, targetUuid, targetName, original, true);
        // 54 slots is six rows, enough for the 41 editable slots plus 13 filler panes.
        Inventory gui = Bukkit.createInventory(holder, 54,
                Component.text("Inventory: " + targetName, NamedTextColor.DARK_AQUA));
        holder.setInventory(gui);

        // Place existing items into slots 0-40 (main=0..35, armor=36..39, offhand=40)
        for (int i = 0; i < ProfileSnapshot.INVENTORY_SIZE; i++) {
            // A second clone goes into the GUI, so items the admin moves are separate objects from
            // the stored original.
            if (original[i] != null && original[i].getType() != Material.AIR) {
                gui.setItem(i, original[i].clone());
            }
        }
        for (int i = 0; i < ProfileSnapshot.ARMOR_SIZE; i++) {
            if (original[36 + i] != null && original[36 + i].getType() != Material.AIR) {
                gui.setItem(36 + i, original[36 + i].clone());
            }
        }
        if (original[40] != null && original[40].getType() != Material.AIR) {
            gui.setItem(40, original[40].clone());
        }

        // Fill remaining slots with gray glass
        ItemStack filler = makeFiller(FILLER, " ");
        // Slots 41-53 have no player slot behind them and are covered with one shared filler
        // stack.
        for (int i = 41; i < 54; i++) {
            gui.setItem(i, filler);
        }

        admin.openInventory(gui);
    }

    /**
     * Open the ender-chest editor for a target player.
     */
    public static void openEnderEditor(InventoryProPlugin plugin, Player admin,
                                       UUID targetUuid, String targetName) {
        Player target = Bukkit.getPlayer(targetUuid);
        if (target == null) {
            admin.sendMessage(Component.text("Player must be online to edit ender chest.", NamedTextColor.RED));
            return;
        }

        ItemStack[] ecContents = target.getEnderChest().getContents();
        // Copies only the first 27 slots; if the chest reports fewer, the rest stay null.
        ItemStack[] original = new ItemStack[ProfileSnapshot.ENDER_SIZE];
        for (int i = 0; i < ProfileSnapshot.ENDER_SIZE; i++) {
            original[i] = i < ecContents.length && ecContents[i] != null ? ecContents[i].clone() : null;
        }

        AdminEnderHolder holder = new AdminEnderHolder(
                plugin, targetUuid, targetName, original, true);
        // The editor is exactly 27 slots, so GUI index i is ender-chest index i with no filler.
        Inventory gui = Bukkit.createInventory(holder, ProfileSnapshot.ENDER_SIZE,
                Component.text("Ender Chest: " + targetName, NamedTextColor.DARK_PURPLE));
        holder.setInventory(gui);

        for (int i = 0; i < ProfileSnapshot.ENDER_SIZE; i++) {
            if (original[i] != null && original[i].getType() != Material.AIR) {
                gui.setItem(i, original[i].clone());
            }
        }

        admin.openInventory(gui);
    }

    /**
     * Open the profile selection menu for the player themselves.
     */
    public static void openProfileMenu(InventoryProPlugin plugin, Player player) {
        ProfileStorage storage = plugin.getProfileStorage();
        // getOrCreate adds an entry for a player who has none before its enabled flag is checked.
        PlayerProfileEntry entry = storage.getOrCreate(player.getUniqueId());
        int max = storage.maxProfiles();

        if (!entry.isEnabled()) {
            player.sendMessage(Component.text(
                    "Profile feature is disabled for you. Ask an admin to enable it.", NamedTextColor.RED));
            return;
        }

        // Ensure slots exist for display
        for (int i = 0; i < max; i++) {
            // ensureSlot is called for indexes 0 to max-1 before any profile name is looked up for
            // them.
            entry.ensureSlot(i);
        }

        // Calc size: round up to 9s, min 9, max 54
        int rows = Math.max(1, (int) Math.ceil(max / 9.0));
        // Example: max 5 gives 1 row and 9 slots, max 10 gives 2 rows and 18, max 60 gives 7 rows,
        // 63 capped to 54; max 0 still gives one row.
        int size = Math.min(54, rows * 9);

        ProfileMenuHolder holder = new ProfileMenuHolder(plugin, player.getUniqueId());
        Inventory gui = Bukkit.createInventory(holder, size,
                Component.text("Profiles", NamedTextColor.GOLD));
        holder.setInventory(gui);

        int activeSlot = entry.getActiveSlot();
        // Only min(max, size) icons are placed, so with max above 54 the extra profiles get no
        // icon; icon i stands for profile index i.
        for (int i = 0; i < Math.min(max, size); i++) {
            String name = ProfileService.getProfileName(plugin, player.getUniqueId(), i);
            boolean isActive = i == activeSlot;
            // The label is 1-based, so index 0 shows as Profile #1.
            ItemStack icon = makeProfileIcon(i + 1, name, isActive);
            gui.setItem(i, icon);
        }

        player.openInventory(gui);
    }

    private static ItemStack makeProfileIcon(int slot, String name, boolean active) {
        // Lime wool marks the active profile, white wool the others.
        Material mat = active ? Material.LIME_WOOL : Material.WHITE_WOOL;
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        // Italic is switched off because the client otherwise renders custom item names and lore
        // in italics.
        Component displayName = Component.text(
                (active ? "[Active] " : "") + "Profile #" + slot + ": " + name,
                active ? NamedTextColor.GREEN : NamedTextColor.WHITE)
                .decoration(TextDecoration.ITALIC, false);
        meta.displayName(displayName);

        List<Component> lore = new ArrayList<>();
        if (active) {
            lore.add(Component.text("Current profile", NamedTextColor.YELLOW)
                    .decoration(TextDecoration.ITALIC, false));
        } else {
            lore.add(Component.text("Click to switch", NamedTextColor.GRAY)
                    .decoration(TextDecoration.ITALIC, false));
        }
        meta.lore(lore);
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Open the admin permission GUI listing all known players (online + offline).
     */
    public static void openPermissionMenu(InventoryProPlugin plugin, Player admin) {
        ProfileStorage storage = plugin.getProfileStorage();

        // Collect players: online players + players in profiles.yml not currently online
        List<UUID> uuids = new ArrayList<>();
        // uuids and names are parallel lists; seen stops a stored player who is also online from
        // being listed twice.
        List<String> names = new ArrayList<>();
        Set<UUID> seen = new HashSet<>();

        // Online players come first, so when the menu overflows it is offline entries that are
        // dropped.
        for (Player p : Bukkit.getOnlinePlayers()) {
            uuids.add(p.getUniqueId());
            names.add(p.getName());
            seen.add(p.getUniqueId());
        }

        for (Map.Entry<UUID, PlayerProfileEntry> e : storage.all().entrySet()) {
            if (seen.contains(e.getKey())) {
                continue;
            }
            // Best-effort offline name resolution
            String name = e.getKey().toString().substring(0, 8);
            // The fallback label is the first 8 characters of the UUID string, replaced by the
            // server's last known name when getOfflinePlayer has one.
            OfflinePlayer op = Bukkit.getOfflinePlayer(e.getKey());
            if (op.getName() != null) {
                name = op.getName();
            }
            uuids.add(e.getKey());
            names.add(name);
        }

        // Size = (count / 9 rounded up) * 9, min 9, max 54
        int count = uuids.size();
        // Example: 0 players gives 9 slots, 10 gives 18, 60 gives 63 capped to 54, so only the
        // first 54 players are shown.
        int size = Math.max(9, (int) Math.ceil(count / 9.0) * 9);
        if (size > 54) {
            size = 54;
        }

        // Arrays indexed by GUI slot and handed to the holder so a slot can be matched to its
        // player; slots past count stay null.
        UUID[] slotUuids = new UUID[size];
        String[] slotNames = new String[size];
        for (int i = 0; i < Math.min(count, size); i++) {
            slotUuids[i] = uuids.get(i);
            slotNames[i] = names.get(i);
        }

        PermissionMenuHolder holder = new PermissionMenuHolder(plugin, slotUuids, slotNames);
        Inventory gui = Bukkit.createInventory(holder, size,
                Component.text("Profile Permissions", NamedTextColor.DARK_RED));
        holder.setInventory(gui);

        // Null slots get filler panes; for the rest, getOrCreate adds an empty entry for an online
        // player with none stored.
        for (int i = 0; i < size; i++) {
            if (slotUuids[i] == null) {
                gui.setItem(i, makeFiller(FILLER, " "));
            } else {
                boolean enabled = storage.getOrCreate(slotUuids[i]).isEnabled();
                gui.setItem(i, makePermissionIcon(slotNames[i], enabled));
            }
        }

        admin.openInventory(gui);
    }

    /**
     * Display name is the player name in green or red; the first lore line repeats the state in
     * words.
     */
    public static ItemStack makePermissionIcon(String playerName, boolean enabled) {
        Material mat = enabled ? GREEN_GLASS : RED_GLASS;
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        Component displayName = Component.text(playerName,
                enabled ? NamedTextColor.GREEN : NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false);
        meta.displayName(displayName);

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("Profiles: " + (enabled ? "Enabled" : "Disabled"),
                enabled ? NamedTextColor.GREEN : NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false));
        lore.add(Component.text("Click to toggle",
                NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(lore);
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Gives a pane a name, here a single space, in non-italic text; used for both editor padding
     * and empty permission slots.
     */
    public static ItemStack makeFiller(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name).decoration(TextDecoration.ITALIC, false));
        item.setItemMeta(meta);
        return item;
    }
}
