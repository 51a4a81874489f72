/*
 * Exercises the Bukkit plugin from outside. Each test builds a Host on a fresh temporary run
 * folder, which loads the plugin, and joins an admin and a plain player. It then issues slash
 * commands, clicks, drags and server ticks, and checks chat replies, inventory and GUI contents,
 * and the files under plugins/InventoryPro. Persistence is checked by stopping the host and
 * building a new one on the same folder, which reads back what the previous run saved.
 */
package xyz.solvotor.invpro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.Host;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xyz.solvotor.invpro.data.ProfileSnapshot;

/** Drives the plugin as the stand-in server loads it from plugin.yml, the way its console does. */
class InventoryProTest {

    /**
     * JUnit supplies a new empty folder per test, so every run starts without config.yml or
     * profiles.yml.
     */
    @TempDir File run;
    Host host;
    Player admin, bob;

    @BeforeEach
    void start() {
        host = new Host(run);
        // The second argument to join sets admin rights: Bob, joined with false, is refused the
        // admin branch. Admin joins first, which puts Admin before Bob in tab completion.
        admin = host.join("Admin", true);
        bob = host.join("Bob", false);
    }

    @AfterEach
    void stop() { host.stop(); }

    File data(String name) { return new File(run, "plugins/InventoryPro/" + name); }

    /**
     * Returns null only when the player has never received a message; a command that sends no
     * reply leaves an older line as the result.
     */
    String cmd(Player p, String line) {
        host.command(p, line);
        return p.messages.isEmpty() ? null : p.messages.get(p.messages.size() - 1);
    }

    static ItemStack item(Material m, int n) { return new ItemStack(m, n); }

    @Test
    void enableWritesConfigRegistersCommandAndSavesPeriodically() throws Exception {
        // The default config written on enable sets max-profiles to 5, which is why slots 1 to 5
        // are valid below and 6 is refused.
        assertEquals("max-profiles: 5", Files.readAllLines(data("config.yml").toPath()).stream()
                .filter(l -> l.startsWith("max-profiles")).findFirst().orElseThrow());
        assertEquals("Granted profile access to Bob.", cmd(admin, "/invpro admin grant Bob"));
        // A grant alone does not write profiles.yml: it is still absent after 5999 ticks and
        // present after the 6000th, the periodic save interval.
        host.tick(5999);
        assertFalse(data("profiles.yml").exists());
        host.tick(1);
        assertTrue(data("profiles.yml").exists());

        // A save whose file cannot be replaced stays pending.
        Files.delete(data("profiles.yml").toPath());
        // A directory inside profiles.yml means the next save cannot replace it with a file. After
        // another full interval the storage still reports dirty, so the revoke is not lost.
        Files.createDirectories(data("profiles.yml/locked").toPath());
        cmd(admin, "invpro admin revoke Bob");
        host.tick(6000);
        assertTrue(InventoryProPlugin.get().getProfileStorage().isDirty());
    }

    @Test
    void switchSavesCurrentAndAppliesTarget() {
        assertEquals("You do not have profile access. Ask an admin to enable it.", cmd(bob, "invpro profile switch 2"));
        cmd(admin, "invpro admin grant Bob");
        bob.getInventory().setItem(3, item(Material.DIAMOND, 5));
        // Slot 39 is read back as getArmorContents()[3] and slot 40 as the off hand, so the round
        // trip is checked across main slots, armour, off hand, ender chest, health, level and game
        // mode.
        bob.getInventory().setItem(39, item(Material.IRON_HELMET, 1));
        bob.getInventory().setItem(40, item(Material.SHIELD, 1));
        bob.getEnderChest().setItem(2, item(Material.ENDER_PEARL, 4));
        bob.setHealth(12);
        bob.setLevel(7);
        bob.setGameMode(GameMode.CREATIVE);

        // Profile 2 has never been saved, so applying it leaves empty slots, health 20 and
        // survival mode, while Bob's previous state goes into profile 1.
        assertEquals("Saved profile #1 and switched to profile #2 (Profile 2).", cmd(bob, "invpro profile switch 2"));
        assertNull(bob.getInventory().getItem(3));
        assertNull(bob.getInventory().getItem(39));
        assertEquals(Material.AIR, bob.getInventory().getItemInOffHand().getType());
        assertNull(bob.getEnderChest().getItem(2));
        assertEquals(20, bob.getHealth());
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        // The torch shows that leaving profile 2 saves it too: it is gone on profile 1 and back
        // after returning to 2.
        bob.getInventory().setItem(0, item(Material.TORCH, 2));

        cmd(bob, "invpro profile switch 1");
        assertEquals(item(Material.DIAMOND, 5), bob.getInventory().getItem(3));
        assertEquals(item(Material.IRON_HELMET, 1), bob.getInventory().getArmorContents()[3]);
        assertEquals(item(Material.SHIELD, 1), bob.getInventory().getItemInOffHand());
        assertEquals(item(Material.ENDER_PEARL, 4), bob.getEnderChest().getItem(2));
        assertNull(bob.getInventory().getItem(0));
        assertEquals(12, bob.getHealth());
        assertEquals(7, bob.getLevel());
        assertEquals(GameMode.CREATIVE, bob.getGameMode());
        cmd(bob, "invpro profile switch 2");
        assertEquals(item(Material.TORCH, 2), bob.getInventory().getItem(0));

        // Slots run from 1 to max-profiles, so 0 and 6 both fail; asking for the active slot is
        // refused and leaves the inventory as it was.
        assertEquals("Invalid profile slot.", cmd(bob, "invpro profile switch 0"));
        assertEquals("Invalid profile slot.", cmd(bob, "invpro profile switch 6"));
        assertEquals("You are already on profile #2.", cmd(bob, "invpro profile switch 2"));
        assertEquals(item(Material.TORCH, 2), bob.getInventory().getItem(0));

        // A stored item that no longer decodes: the switch is refused and the bytes stay stored.
        var entry = InventoryProPlugin.get().getProfileStorage().get(bob.getUniqueId());
        // Keeping only the first three bytes of a serialised bread stack gives Base64 that decodes
        // to bytes but not to an item.
        String cut = Base64.getEncoder().encodeToString(Arrays.copyOf(item(Material.BREAD, 1).serializeAsBytes(), 3));
        // Index 0 of getProfiles is profile #1; its map holds only an ender chest list whose first
        // entry is empty and whose second is the cut item.
        entry.getProfiles().set(0, ProfileSnapshot.fromMap("", Map.of("enderChest", List.of("", cut))));
        assertEquals("Profile #1 holds an item that could not be loaded; you stay on profile #2.",
                cmd(bob, "invpro profile switch 1"));
        // getActiveSlot counts from zero, so 1 means profile #2 is still active. The torch in slot
        // 0 shows that nothing of profile 1 was applied.
        assertEquals(1, entry.getActiveSlot());
        assertEquals(item(Material.TORCH, 2), bob.getInventory().getItem(0));
        // The first two ender-chest entries are unchanged, so the bytes that would not load stay
        // stored.
        assertEquals(List.of("", cut), ((List<?>) entry.getProfiles().get(0).toMap().get("enderChest")).subList(0, 2));
    }

    @Test
    void renameTakesSeveralWords() {
        cmd(admin, "invpro admin grant Bob");
        // Every word after the slot number becomes the name, joined with a space.
        assertEquals("Profile #2 renamed to \"Mining Kit\".", cmd(bob, "invpro profile rename 2 Mining Kit"));
        assertEquals("Saved profile #1 and switched to profile #2 (Mining Kit).", cmd(bob, "invpro profile switch 2"));
        assertEquals("Invalid profile slot.", cmd(bob, "invpro profile rename 6 Far"));
    }

    @Test
    void profileMenuSwitchesOnClickAndClosesNextTick() {
        assertEquals("Profile feature is disabled for you. Ask an admin to enable it.", cmd(bob, "invpro profile menu"));
        assertNull(bob.openTop());
        cmd(admin, "invpro admin grant Bob");
        cmd(bob, "invpro profile menu");
        Inventory menu = bob.openTop();
        // With max-profiles 5 the menu is one row of nine. Lime wool marks the active profile in
        // slot 0, white wool the others up to slot 4, and slots 5 to 8 are empty.
        assertEquals(9, menu.getSize());
        assertEquals(Material.LIME_WOOL, menu.getItem(0).getType());
        assertEquals(Material.WHITE_WOOL, menu.getItem(4).getType());
        assertNull(menu.getItem(5));

        // The host returns "cancelled" when the listener cancels the event; drags into the menu
        // and clicks on empty slots are cancelled and the menu stays open.
        assertEquals("cancelled", host.drag(bob, item(Material.STONE, 1), Set.of(6)));
        assertEquals("cancelled", host.click(bob, 5, null));
        assertSame(menu, bob.openTop());
        // Clicking profile #3 switches within the click, but the view is only closed after a tick
        // has passed.
        assertEquals("cancelled", host.click(bob, 2, null));
        assertEquals("Saved profile #1 and switched to profile #3 (Profile 3).", bob.messages.get(bob.messages.size() - 1));
        assertSame(menu, bob.openTop());
        host.tick(1);
        assertNull(bob.openTop());
    }

    @Test
    void grantAndRevokeOnlineCachedAndUnknownPlayers() {
        var storage = InventoryProPlugin.get().getProfileStorage();
        cmd(admin, "invpro admin grant Bob");
        assertEquals("An admin has enabled the profile system for you. Open /invpro profile menu.", bob.messages.get(0));
        assertTrue(storage.get(bob.getUniqueId()).isEnabled());
        host.quit(bob);
        // Revoke still resolves Bob by name after he quits and updates his stored entry; his
        // message count stays at one.
        assertEquals("Revoked profile access from Bob.", cmd(admin, "invpro admin revoke Bob"));
        assertFalse(storage.get(bob.getUniqueId()).isEnabled());
        assertEquals(1, bob.messages.size());
        assertEquals("Unknown player: Ghost", cmd(admin, "invpro admin grant Ghost"));
    }

    @Test
    void permissionMenuTogglesAndRedrawsPane() {
        // Bob quits before the menu opens and Carl joins, so the online rows are Admin and Carl.
        host.quit(bob);
        Player carl = host.join("Carl", false);
        cmd(admin, "invpro admin permissions");
        Inventory menu = admin.openTop();
        // Online players first, then stored ones.
        assertEquals("Admin", name(menu.getItem(0)));
        assertEquals("Carl", name(menu.getItem(1)));
        // A red pane marks a player without access. Slot 3 holds a gray pane, which a click later
        // leaves unchanged.
        assertEquals(Material.RED_STAINED_GLASS_PANE, menu.getItem(1).getType());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, menu.getItem(3).getType());

        // A click toggles the row's access, redraws its pane green and messages both sides; a
        // second click revokes it and turns the pane red again.
        assertEquals("cancelled", host.click(admin, 1, null));
        assertEquals(Material.GREEN_STAINED_GLASS_PANE, menu.getItem(1).getType());
        assertEquals("Granted profile access for Carl.", admin.messages.get(admin.messages.size() - 1));
        assertEquals(1, carl.messages.size());
        host.click(admin, 1, null);
        assertEquals(Material.RED_STAINED_GLASS_PANE, menu.getItem(1).getType());
        assertFalse(InventoryProPlugin.get().getProfileStorage().get(carl.getUniqueId()).isEnabled());
        host.click(admin, 3, null);
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, menu.getItem(3).getType());
    }

    static String name(ItemStack s) {
        return org.bukkit.Server.plain(s.getItemMeta().displayName());
    }

    @Test
    void inventoryEditorWritesOnlyAdminChanges() {
        bob.getInventory().setItem(0, item(Material.DIAMOND, 5));
        bob.getInventory().setItem(5, item(Material.BREAD, 3));
        // Slot 36 keeps its number in the 54-slot editor, and index 41 is a gray filler pane that
        // cannot be taken.
        bob.getInventory().setItem(36, item(Material.IRON_BOOTS, 1));
        cmd(admin, "invpro admin view Bob");
        Inventory gui = admin.openTop();
        assertEquals(54, gui.getSize());
        assertEquals(item(Material.IRON_BOOTS, 1), gui.getItem(36));
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, gui.getItem(41).getType());

        assertEquals("took DIAMOND x5", host.click(admin, 0, null));
        host.click(admin, 40, item(Material.SHIELD, 1));
        assertEquals("cancelled", host.click(admin, 41, null));
        // A drag touching slot 45 is cancelled as a whole. The same drag over 2 and 60 goes
        // through, and 60 is the admin's own slot 60 - 54 = 6.
        assertEquals("cancelled", host.drag(admin, item(Material.STONE, 1), Set.of(2, 45)));
        host.drag(admin, item(Material.STONE, 1), Set.of(2, 60));
        // Bob changes slot 5 while the editor is open; on close only the slots the admin changed
        // are written, so his torch is kept.
        bob.getInventory().setItem(5, item(Material.TORCH, 2));
        admin.closeInventory();

        assertNull(bob.getInventory().getItem(0));
        assertEquals(item(Material.STONE, 1), bob.getInventory().getItem(2));
        assertEquals(item(Material.TORCH, 2), bob.getInventory().getItem(5));
        assertEquals(item(Material.IRON_BOOTS, 1), bob.getInventory().getItem(36));
        assertEquals(item(Material.SHIELD, 1), bob.getInventory().getItemInOffHand());
        assertEquals(item(Material.STONE, 1), admin.getInventory().getItem(60 - 54));
    }

    @Test
    void enderEditorWritesOnlyAdminChanges() {
        bob.getEnderChest().setItem(3, item(Material.ENDER_PEARL, 4));
        bob.getEnderChest().setItem(4, item(Material.DIRT, 1));
        cmd(admin, "invpro admin ender Bob");
        assertEquals(27, admin.openTop().getSize());
        host.click(admin, 3, item(Material.DIAMOND, 1));
        host.click(admin, 26, item(Material.STONE, 9));
        // Bob's own change to slot 4, which the admin never touched, survives the close, as in the
        // inventory editor.
        bob.getEnderChest().setItem(4, item(Material.BREAD, 2));
        admin.closeInventory();
        assertEquals(item(Material.DIAMOND, 1), bob.getEnderChest().getItem(3));
        assertEquals(item(Material.BREAD, 2), bob.getEnderChest().getItem(4));
        assertEquals(item(Material.STONE, 9), bob.getEnderChest().getItem(26));
    }

    @Test
    void editorsWriteChangesBeforeTargetLeaves() {
        // The grant makes Bob's quit capture his state into the active profile, where the admin's
        // edit has to land.
        cmd(admin, "invpro admin grant Bob");
        bob.getInventory().setItem(0, item(Material.DIAMOND, 5));
        cmd(admin, "invpro admin view Bob");
        host.click(admin, 0, null);
        host.click(admin, 2, item(Material.STONE, 3));
        // Quitting with the editor open closes the admin's view after the edits are written, so
        // both the stored profile and the rejoined Bob have the stone.
        host.quit(bob);
        assertNull(admin.openTop());
        assertEquals(item(Material.STONE, 3), InventoryProPlugin.get().getProfileStorage()
                .get(bob.getUniqueId()).getActive().getInventorySlot(2));
        bob = host.join("Bob", false);
        assertNull(bob.getInventory().getItem(0));
        assertEquals(item(Material.STONE, 3), bob.getInventory().getItem(2));

        cmd(admin, "invpro admin ender Bob");
        host.click(admin, 0, item(Material.DIAMOND, 1));
        host.quit(bob);
        // The admin has received only the grant reply; closing the editors when Bob quits sends no
        // message.
        assertEquals(List.of("Granted profile access to Bob."), admin.messages);
        assertEquals(item(Material.DIAMOND, 1), host.join("Bob", false).getEnderChest().getItem(0));
    }

    @Test
    void tabCompletionFollowsPermissions() {
        // Completion offers only the branches the sender may use, and matching ignores case (M
        // gives menu).
        assertEquals(List.of("profile"), host.tabComplete(bob, "invpro "));
        assertEquals(List.of(), host.tabComplete(bob, "invpro admin "));
        assertEquals(List.of("profile", "admin"), host.tabComplete(admin, "invpro "));
        assertEquals(List.of("menu"), host.tabComplete(bob, "invpro profile M"));
        assertEquals(List.of("1", "2", "3", "4", "5"), host.tabComplete(bob, "invpro profile rename "));
        assertEquals(List.of("permissions"), host.tabComplete(admin, "invpro admin pe"));
        assertEquals(List.of("Admin", "Bob"), host.tabComplete(admin, "invpro admin view "));
        assertEquals(List.of(), host.tabComplete(admin, "invpro admin permissions "));
        bob.permissions.put("invpro.use", false);
        // Without invpro.use nothing completes, and the console gets no suggestions either.
        assertEquals(List.of(), host.tabComplete(bob, "invpro "));
        assertEquals(List.of(), host.tabComplete(host.console, "invpro "));
    }

    @Test
    void quitCapturesActiveProfileAndRestartReadsItBack() {
        cmd(admin, "invpro admin grant Bob");
        bob.getInventory().setItem(0, item(Material.DIAMOND, 5));
        cmd(bob, "invpro profile switch 2");
        bob.getInventory().setItem(1, item(Material.TORCH, 2));
        // The quit stores the live state into the active profile and stop saves it, so the new
        // host reads back the enabled flag, active slot 1 and both profiles.
        host.quit(bob);
        host.stop();

        host = new Host(run);
        var entry = InventoryProPlugin.get().getProfileStorage().get(bob.getUniqueId());
        assertTrue(entry.isEnabled());
        assertEquals(1, entry.getActiveSlot());
        assertEquals(item(Material.DIAMOND, 5), entry.getProfiles().get(0).getInventorySlot(0));
        assertEquals(item(Material.TORCH, 2), entry.getProfiles().get(1).getInventorySlot(1));
    }

    @Test
    void refusalsAndUsageLines() {
        // Nothing is asserted here; the console line only has to run without throwing.
        host.command(host.console, "invpro profile menu");
        assertEquals("You do not have permission to use this.", cmd(bob, "invpro admin grant Bob"));
        assertEquals("/invpro profile menu|switch|rename", cmd(bob, "invpro"));
        assertEquals("/invpro profile menu|switch|rename", cmd(bob, "invpro profile"));
        assertEquals("Usage: /invpro profile switch <slot>", cmd(bob, "invpro profile switch"));
        assertEquals("Invalid slot number.", cmd(bob, "invpro profile switch two"));
        assertEquals("Usage: /invpro profile rename <slot> <name>", cmd(bob, "invpro profile rename 2"));
        assertEquals("/invpro admin view|ender|permissions|grant|revoke", cmd(admin, "invpro admin"));
        assertEquals("Usage: /invpro admin view <player>", cmd(admin, "invpro admin view"));
        // Taking invpro.use away refuses even the profile branch and opens no menu.
        bob.permissions.put("invpro.use", false);
        assertEquals("You do not have permission to use this.", cmd(bob, "invpro profile menu"));
        assertNull(bob.openTop());
    }

    @Test
    void configSetsAdminUuidsAndMaxProfiles() throws Exception {
        host.stop();
        // The config is rewritten while the server is stopped. Bob's UUID under admin-uuids makes
        // him admin despite joining with false, and max-profiles 12 grows the menu to two rows of
        // nine.
        Files.writeString(data("config.yml").toPath(),
                "max-profiles: 12\nadmin-uuids:\n  - " + bob.getUniqueId() + "\n");
        host = new Host(run);
        bob = host.join("Bob", false);
        assertEquals("Granted profile access to Bob.", cmd(bob, "invpro admin grant Bob"));
        cmd(bob, "invpro profile menu");
        assertEquals(18, bob.openTop().getSize());
        // Slot 11 is profile #12, the last white wool.
        assertEquals(Material.WHITE_WOOL, bob.openTop().getItem(11).getType());
        assertNull(bob.openTop().getItem(12));
        assertEquals("Saved profile #1 and switched to profile #12 (Profile 12).", cmd(bob, "invpro profile switch 12"));
        Player carl = host.join("Carl", false);
        // Carl is neither flagged at join nor listed, so he is refused.
        assertEquals("You do not have permission to use this.", cmd(carl, "invpro admin grant Carl"));
    }
}
