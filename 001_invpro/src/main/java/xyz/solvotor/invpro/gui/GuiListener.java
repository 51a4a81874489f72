/*
 * Routes inventory events by the holder type of the open top inventory. The admin inventory and
 * ender chest views let the admin edit a copy freely, except locked filler slots from 41 up in the
 * inventory view. When the view closes, each slot is compared with the snapshot in the holder, and
 * only changed slots are written to the online target. The profile and permission menus act as
 * buttons: every click and drag in them is cancelled, and the slot index picks the profile or
 * player to act on.
 */
package xyz.solvotor.invpro.gui;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import xyz.solvotor.invpro.InventoryProPlugin;
import xyz.solvotor.invpro.data.PlayerProfileEntry;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.data.ProfileSnapshot;
import xyz.solvotor.invpro.data.ProfileStorage;

public final class GuiListener implements Listener {

    /**
     * Gives access to profile storage, the server's player lookup and the scheduler.
     */
    private final InventoryProPlugin plugin;

    public GuiListener(InventoryProPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Non-player clickers are ignored.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        InventoryHolder gui = event.getInventory().getHolder();

        // Holders of any other type fall through untouched, so ordinary inventories keep normal
        // behaviour.
        if (gui instanceof AdminInventoryHolder adminHolder) {
            handleAdminInvClick(event, adminHolder);
        } else if (gui instanceof AdminEnderHolder) {
            // All clicks in the admin ender chest view are allowed; changes are applied on close.
        } else if (gui instanceof ProfileMenuHolder profileHolder) {
            // Cancelled before handling so icons stay put even when the handler returns early.
            event.setCancelled(true);
            handleProfileMenuClick(event, profileHolder, player);
        } else if (gui instanceof PermissionMenuHolder permHolder) {
            event.setCancelled(true);
            handlePermissionMenuClick(event, permHolder, player);
        }
    }

    private void handleAdminInvClick(InventoryClickEvent event, AdminInventoryHolder holder) {
        int slot = event.getRawSlot();
        int guiSize = event.getInventory().getSize();
        // Raw slots below guiSize are the GUI; higher ones are the admin's own inventory. For
        // example, with a GUI of size 54, raw slot 45 is filler and is cancelled, while raw slot
        // 60 is the admin's inventory and is allowed.
        if (slot < 41 || slot >= guiSize) {
            // Target inventory slot (0–40) or the admin's own inventory — allow so changes are
            // visible immediately. Actual inventory mutation happens in onInventoryClose.
            return;
        }
        // Locked filler slot — freeze in place
        event.setCancelled(true);
    }

    private void handleProfileMenuClick(InventoryClickEvent event, ProfileMenuHolder holder, Player player) {
        int slot = event.getRawSlot();
        int guiSize = event.getInventory().getSize();
        // Clicks outside the window have negative raw slots, and slots past the GUI are the
        // clicker's own inventory; neither selects a profile.
        if (slot < 0 || slot >= guiSize) return;

        int maxProfiles = plugin.getProfileStorage().maxProfiles();
        // The slot index is the profile index, so with maxProfiles 3 only slots 0, 1 and 2 act as
        // profile buttons.
        if (slot >= maxProfiles) return;

        ItemStack clicked = event.getInventory().getItem(slot);
        if (clicked == null || clicked.getType() == Material.AIR) return;

        // switchTo performs the switch and returns the text to show the player.
        String msg = ProfileService.switchTo(plugin, player, slot);
        player.sendMessage(Component.text(msg, NamedTextColor.YELLOW));

        // Closing is deferred to the next server tick instead of happening inside the click event,
        // which Bukkit does not support.
        plugin.getServer().getScheduler().runTask(plugin, player::closeInventory);
    }

    private void handlePermissionMenuClick(InventoryClickEvent event, PermissionMenuHolder holder, Player admin) {
        int slot = event.getRawSlot();
        int guiSize = event.getInventory().getSize();
        if (slot < 0 || slot >= guiSize) return;

        UUID[] uuids = holder.getSlotUuids();
        String[] names = holder.getSlotNames();
        // The holder's arrays may be shorter than the GUI or hold null gaps; such slots are not
        // player buttons.
        if (slot >= uuids.length || uuids[slot] == null) return;

        UUID targetUuid = uuids[slot];
        String targetName = names[slot];

        ProfileStorage storage = plugin.getProfileStorage();
        // getOrCreate lets the first toggle work for a player with no stored entry; the new state
        // is the opposite of the stored one.
        PlayerProfileEntry entry = storage.getOrCreate(targetUuid);
        boolean nowEnabled = !entry.isEnabled();
        ProfileService.setEnabled(plugin, targetUuid, nowEnabled);

        // The target is told only if online, since getPlayer returns null otherwise.
        Player target = plugin.getServer().getPlayer(targetUuid);
        if (target != null) {
            String msg = nowEnabled
                ? "An admin has enabled the profile system for you. Open /invpro profile menu."
                : "An admin has disabled the profile system for you.";
            target.sendMessage(Component.text(msg, NamedTextColor.YELLOW));
        }
        admin.sendMessage(Component.text(
            (nowEnabled ? "Granted" : "Revoked") + " profile access for " + targetName + ".",
            NamedTextColor.GREEN
        ));

        // The icon is replaced in place, so the still-open menu shows the new state.
        event.getInventory().setItem(slot, GuiFactory.makePermissionIcon(targetName, nowEnabled));
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        InventoryHolder gui = event.getInventory().getHolder();

        if (gui instanceof ProfileMenuHolder || gui instanceof PermissionMenuHolder) {
            event.setCancelled(true);
            return;
        }
        if (gui instanceof AdminInventoryHolder) {
            int guiSize = event.getInventory().getSize();
            // Block any drag touching a locked filler slot (41 and up within the GUI)
            for (int rawSlot : event.getRawSlots()) {
                // If any touched raw slot is filler (41 or more and inside the GUI), the whole
                // drag is cancelled. Slots at or above guiSize belong to the admin's own
                // inventory.
                if (rawSlot >= 41 && rawSlot < guiSize) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
        // AdminEnderHolder: drags within the 27-slot ender chest are allowed so changes
        // are visible immediately; writing to the real ender chest happens on close.
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player admin)) return;
        InventoryHolder gui = event.getInventory().getHolder();

        // Edits made in the view reach the target only here; other holder types have nothing to
        // write back.
        if (gui instanceof AdminInventoryHolder adminHolder) {
            applyAdminInventoryChanges(event.getInventory(), adminHolder, admin);
        } else if (gui instanceof AdminEnderHolder enderHolder) {
            applyAdminEnderChanges(event.getInventory(), enderHolder, admin);
        }
    }

    private void applyAdminInventoryChanges(Inventory gui, AdminInventoryHolder holder, Player admin) {
        UUID targetUuid = holder.getTargetUuid();
        // The target is looked up at close time, since the player may have left while the view was
        // open.
        Player target = plugin.getServer().getPlayer(targetUuid);
        ItemStack[] original = holder.getOriginal();

        // The edited copy is simply discarded when the target is offline.
        if (target == null) {
            admin.sendMessage(Component.text(
                "Target player went offline; inventory changes were not saved.",
                NamedTextColor.RED));
            return;
        }

        PlayerInventory inv = target.getInventory();
        // Indexes 0 to 40 inclusive follow the PlayerInventory layout: storage 0–35, armour 36–39,
        // off hand 40.
        for (int i = 0; i <= 40; i++) {
            ItemStack edited = gui.getItem(i);
            // Only slots that differ from the snapshot are written. Slots the admin left alone
            // keep whatever the target holds now, even if it changed after the view opened.
            if (!stacksEqual(edited, original[i])) {
                inv.setItem(i, edited);
            }
        }
        // Resends the inventory to the target's client so the changes show.
        target.updateInventory();
    }

    /**
     * Null and AIR both count as empty, so a null GUI slot against an AIR snapshot is equal and
     * causes no write. Otherwise ItemStack.equals compares type, amount and meta.
     */
    private static boolean stacksEqual(ItemStack a, ItemStack b) {
        boolean aEmpty = a == null || a.getType() == Material.AIR;
        boolean bEmpty = b == null || b.getType() == Material.AIR;
        if (aEmpty && bEmpty) return true;
        if (aEmpty || bEmpty) return false;
        return a.equals(b);
    }

    private void applyAdminEnderChanges(Inventory gui, AdminEnderHolder holder, Player admin) {
        UUID targetUuid = holder.getTargetUuid();
        Player target = plugin.getServer().getPlayer(targetUuid);
        if (target == null) {
            admin.sendMessage(Component.text(
                "Target player went offline; ender chest changes were not saved.",
                NamedTextColor.RED));
            return;
        }

        ItemStack[] original = holder.getOriginal();
        Inventory enderChest = target.getEnderChest();
        // Covers ENDER_SIZE slots, so the snapshot must hold at least that many entries.
        for (int i = 0; i < ProfileSnapshot.ENDER_SIZE; i++) {
            ItemStack edited = gui.getItem(i);
            if (!stacksEqual(edited, original[i])) {
                enderChest.setItem(i, edited);
            }
        }
        target.updateInventory();
    }
}
