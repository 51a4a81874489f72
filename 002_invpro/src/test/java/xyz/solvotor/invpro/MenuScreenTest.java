/*
 * Drives the mod's menus and their client screens through console lines. Players join, cmd opens a
 * menu, then fields are typed into, widgets pressed by index, lists scrolled and slots clicked or
 * shift-clicked. The screen line prints the client's widgets, labels and slots, with their
 * positions, for the asserts. send runs a payload on a player's client and then the server's
 * queued tasks, reaching server handlers with no screen open. Editors are checked on online
 * targets and on offline ones read from and written to world/playerdata.
 */
package xyz.solvotor.invpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xyz.solvotor.invpro.Host.inv;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xyz.solvotor.invpro.client.screen.AdminEnderChestScreen;
import xyz.solvotor.invpro.client.screen.AdminInventoryScreen;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.network.payload.OpenAdminViewPayload;
import xyz.solvotor.invpro.network.payload.RenameProfilePayload;
import xyz.solvotor.invpro.network.payload.SetPermissionPayload;

/** The menus, their client screens and the payloads behind their buttons, through the console's lines. */
class MenuScreenTest {
    @TempDir Path dir;

    private static String ender(class_3222 p, int slot) { return p.method_7274().method_5438(slot).toString(); }
    private static UUID offlineId(String name) {
        // Builds the name-based UUID of "OfflinePlayer:" plus the name, which locates a player's
        // playerdata file and the short id shown for a player whose name is lost.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** The player's client sends a payload, as a screen's button does. */
    private static void send(Host h, String name, class_8710 payload) {
        h.player(name).client.run(() -> ClientPlayNetworking.send(payload));
        // Sending only queues the handler on the server; runTasks drains the queue so its reply is
        // in chat before the next assertion.
        h.server.runTasks();
    }

    @Test
    void profileMenuSavesNamesSwitchesAndShowsWhichSwitchesWork() {
        Host h = new Host(dir);
        h.run("join alice mod", "console invpro admin grant alice", "cmd alice invpro profile menu");
        String screen = h.run("screen alice");
        // Each profile row holds three widgets: a name field, a save button and a switch button.
        // Row n therefore starts at index 3(n-1), and the active row's switch reads Active and is
        // inactive.
        assertTrue(screen.contains("[0] text field \"Profile 1\"\n") && screen.contains("[2] button Active (inactive)\n")
                && screen.contains("[5] button Switch\n") && screen.contains("[12] text field \"Profile 5\"\n")
                && screen.contains("Active profile: #1"), screen);

        // The padding spaces typed around the name are trimmed from the stored name.
        h.run("type alice 3   Mining Kit  ", "press alice 4");
        assertEquals("Profile #2 renamed to \"Mining Kit\".", h.lastChat("alice"));
        // Payload slot 2 is profile #3, so the payload counts from zero, and the 40-character name
        // is cut to 32.
        send(h, "alice", new RenameProfilePayload(2, "x".repeat(40)));
        assertEquals("Profile #3 renamed to \"" + "x".repeat(32) + "\".", h.lastChat("alice"));

        h.run("press alice 5");
        assertEquals("Saved profile #1 and switched to profile #2 (Mining Kit).", h.lastChat("alice"));
        // A successful switch closes both the client screen and the server menu.
        assertNull(h.player("alice").client.screen());
        assertNull(h.player("alice").openMenu());

        h.run("console invpro admin revoke alice", "cmd alice invpro profile menu");
        screen = h.run("screen alice");
        // After the revoke the menu still opens and keeps the names, but the four Switch buttons
        // and the Active button are all inactive.
        assertEquals(4, screen.split("button Switch \\(inactive\\)", -1).length - 1, screen);
        assertTrue(screen.contains("[3] text field \"Mining Kit\"") && screen.contains("[5] button Active (inactive)")
                && screen.contains("Profiles are disabled for you."), screen);
        h.stop();
    }

    /**
     * Root and p01-p10 online; offline and stored: carol (in the user cache) and gone (whose name the
     * user cache lost). Thirteen rows.
     */
    private Host permissionsOpen() throws IOException {
        Host h = new Host(dir);
        // Gone is granted and the server stopped; deleting usercache.json then leaves its entry
        // stored with no known name.
        h.run("join gone", "console invpro admin grant gone", "stop");
        Files.delete(dir.resolve("usercache.json"));
        h = new Host(dir);
        h.run("join carol", "console invpro admin grant carol", "leave carol", "join root mod op 4");
        for (int i = 1; i <= 10; i++) h.run("join p" + String.format("%02d", i));
        h.run("cmd root invpro admin permissions");
        return h;
    }

    @Test
    void permissionManagerListsTogglesAndScrolls() throws IOException {
        Host h = permissionsOpen();
        String screen = h.run("screen root");
        // Name labels are 22 pixels apart from y 56, so ten rows fit: root through p09, with p10
        // below them.
        assertTrue(screen.contains("(72,56) root ●\n") && screen.contains("(72,254) p09 ●\n")
                && screen.contains("[4] button Disabled\n") && !screen.contains("p10"), screen);

        h.run("press root 4");
        assertEquals("Granted profile access to p01.", h.lastChat("root"));
        // p01 has no client mod, so the grant notice reaches it in both languages.
        assertEquals("管理者がプロフィール機能を有効化しました。/invpro profile menu で開けます。 / An admin has enabled the profile system for you."
                + " Open /invpro profile menu.", h.lastChat("p01"));
        assertTrue(ProfileService.isEnabled(h.server, h.player("p01").method_5667()));
        assertTrue(h.run("screen root").contains("[4] button Enabled\n"));

        h.run("join bob mod");
        // A non-admin with the client mod sends the permission payload directly; it is refused and
        // p01 keeps access.
        send(h, "bob", new SetPermissionPayload(h.player("p01").method_5667(), false));
        assertEquals("You do not have permission to use this.", h.lastChat("bob"));
        assertTrue(ProfileService.isEnabled(h.server, h.player("p01").method_5667()));

        // Four presses of widget 7 leave p03 on top: thirteen rows minus ten visible gives at most
        // three rows of scroll, so the later presses change nothing.
        h.run("press root 7", "press root 7", "press root 7", "press root 7");
        screen = h.run("screen root");
        // Gone's row shows the first eight characters of its UUID in place of a name.
        String gone = offlineId("gone").toString().substring(0, 8);
        assertTrue(screen.contains("(72,56) p03 ●\n") && screen.contains("carol\n") && screen.contains(gone + "\n")
                && !screen.contains("p02"), screen);
        // A scroll of 2 moves two rows back toward the top (p01 first), widget 3 returns to root,
        // and -1 moves one row down.
        h.run("scroll root 2");
        assertTrue(h.run("screen root").contains("(72,56) p01 ●\n"));
        h.run("press root 3");
        assertTrue(h.run("screen root").contains("(72,56) root ●\n"));
        h.run("scroll root -1");
        assertTrue(h.run("screen root").contains("(72,56) p01 ●\n"));
        h.stop();
    }

    @Test
    void permissionManagerViewButtonsOpenTheEditors() throws IOException {
        Host h = permissionsOpen();
        // In the list, widget 5 opens p01's inventory editor and widget 10 p02's ender editor.
        h.run("press root 5");
        assertInstanceOf(AdminInventoryScreen.class, h.player("root").client.screen());
        assertTrue(h.run("screen root").contains("Screen of root: Inventory of p01"));
        h.run("cmd root invpro admin permissions", "press root 10");
        assertTrue(h.run("screen root").contains("Screen of root: Ender chest of p02"));

        h.run("cmd root invpro admin permissions", "press root 7", "press root 7", "press root 7");
        // The last two rows (Inventory buttons [27] and [30]) are the offline ones, in either order.
        boolean carolFirst = h.run("screen root").contains("(72,232) carol\n");
        // Gone's row sends its short id as the player name, which resolves to no one. Carol's
        // opens from her playerdata.
        h.run("press root " + (carolFirst ? 30 : 27));
        assertEquals("Unknown player: " + offlineId("gone").toString().substring(0, 8), h.lastChat("root"));
        h.run("press root " + (carolFirst ? 27 : 30));
        assertTrue(h.run("screen root").contains("Screen of root: Inventory of carol"));

        h.run("join bob mod");
        // Both view requests are refused for a non-admin, and no menu opens.
        send(h, "bob", new OpenAdminViewPayload((byte) 0, "p01"));
        assertEquals("You do not have permission to use this.", h.lastChat("bob"));
        send(h, "bob", new OpenAdminViewPayload((byte) 1, "p01"));
        assertEquals("You do not have permission to use this.", h.lastChat("bob"));
        assertNull(h.player("bob").openMenu());
        h.stop();
    }

    @Test
    void onlineInventoryEditorWritesOnlyTheSlotsTheAdminChanged() {
        Host h = new Host(dir);
        h.run("join root mod op 4", "join alice", "give alice stone 10", "give alice dirt 4", "give alice apple 2",
                "give alice diamond_helmet 1 39", "give alice shield 1 40", "cmd root invpro admin view alice");
        // The menu has 77 slots. Slots 0-26 show the target's slots 9-35 and 27-35 its hotbar 0-8,
        // while 36-40 keep their numbers. Slots 41-76 hold the admin's own inventory in the same
        // order, so 41 + 27 = 68 is the admin's slot 0.
        assertEquals(77, h.player("root").openMenu().field_7761.size());
        // A click with an item places it and one without takes the slot: 27 becomes alice's slot
        // 0, 40 empties the off hand and 39 replaces the helmet.
        h.run("click root 27 diamond 3", "click root 40", "click root 39 gold_ingot 5");
        // Alice then changes slots 1-3 herself; the close writes only the three slots the admin
        // touched, so her changes stay.
        h.run("give alice bread 1 1", "give alice apple 1 2", "give alice coal 6 3");
        h.run("close root");
        class_3222 a = h.player("alice");
        assertEquals("3 minecraft:diamond 1 minecraft:bread 1 minecraft:apple 6 minecraft:coal 5 minecraft:gold_ingot empty",
                inv(a, 0) + " " + inv(a, 1) + " " + inv(a, 2) + " " + inv(a, 3) + " " + inv(a, 39) + " " + inv(a, 40));

        // The target changes a slot and leaves before the editor closes: the file keeps that change.
        h.run("cmd root invpro admin view alice", "click root 31 torch 2", "give alice coal 1 5", "leave alice",
                "close root", "join alice");
        // Menu slot 31 is alice's slot 4, and the coal she took in slot 5 while the editor was
        // open is kept too.
        assertEquals("2 minecraft:torch 1 minecraft:coal", inv(h.player("alice"), 4) + " " + inv(h.player("alice"), 5));
        h.stop();
    }

    @Test
    void offlineInventoryEditorWritesPlayerdataThatTheTargetFindsOnJoining() throws IOException {
        Host h = new Host(dir);
        // Alice has left, so the editor reads her playerdata; slot 27 shows her slot 0.
        h.run("join root mod op 4", "join alice", "give alice stone 10", "give alice shield 1 40", "leave alice",
                "cmd root invpro admin view alice");
        assertTrue(h.run("screen root").contains("slot 27: 10 minecraft:stone\n"));
        // The change to her slot 1 and the emptied off hand are written on close and found when
        // she joins.
        h.run("click root 28 diamond 3", "click root 40", "close root", "join alice");
        class_3222 a = h.player("alice");
        assertEquals("10 minecraft:stone 3 minecraft:diamond empty", inv(a, 0) + " " + inv(a, 1) + " " + inv(a, 40));

        // The target joins before the editor closes: the change reaches them and outlasts their leaving.
        h.run("leave alice", "cmd root invpro admin view alice", "click root 29 torch 2", "join alice",
                "give alice coal 1 3", "close root");
        assertEquals("2 minecraft:torch 1 minecraft:coal", inv(h.player("alice"), 2) + " " + inv(h.player("alice"), 3));
        h.run("leave alice", "join alice");
        assertEquals("2 minecraft:torch", inv(h.player("alice"), 2));

        h.run("join carol", "leave carol");
        // Without the playerdata file an offline player cannot be found, so no editor opens.
        Files.delete(dir.resolve("world/playerdata/" + offlineId("carol") + ".dat"));
        h.run("cmd root invpro admin view carol");
        assertEquals("Unknown player: carol", h.lastChat("root"));
        assertNull(h.player("root").openMenu());
        h.stop();
    }

    @Test
    void enderChestEditorOnlineAndOffline() throws IOException {
        Host h = new Host(dir);
        // Ender editor slots 0-26 map one to one onto the target's ender chest.
        h.run("join root mod op 4", "join alice", "cmd root invpro admin ender alice", "click root 0 ender_pearl 16");
        h.player("alice").method_7274().method_5447(5, new class_1799("obsidian", 8));
        h.run("close root");
        class_3222 a = h.player("alice");
        assertEquals("16 minecraft:ender_pearl 8 minecraft:obsidian", ender(a, 0) + " " + ender(a, 5));

        // The target changes a slot and leaves before the editor closes: the file keeps that change.
        h.run("cmd root invpro admin ender alice", "click root 1 torch 2");
        a.method_7274().method_5447(7, new class_1799("coal", 3));
        h.run("leave alice", "close root", "join alice");
        assertEquals("2 minecraft:torch 3 minecraft:coal", ender(h.player("alice"), 1) + " " + ender(h.player("alice"), 7));

        h.run("leave alice", "cmd root invpro admin ender alice");
        assertTrue(h.run("screen root").contains("slot 0: 16 minecraft:ender_pearl\n"));
        // Offline, taking slot 0 and placing gold in 26 are written to the file, while her
        // obsidian in 5 is kept.
        h.run("click root 0", "click root 26 gold_ingot 2", "close root", "join alice");
        a = h.player("alice");
        assertEquals("empty 8 minecraft:obsidian 2 minecraft:gold_ingot", ender(a, 0) + " " + ender(a, 5) + " " + ender(a, 26));

        h.run("leave alice");
        Files.delete(dir.resolve("world/playerdata/" + offlineId("alice") + ".dat"));
        h.run("cmd root invpro admin ender alice");
        assertEquals("Unknown player: alice", h.lastChat("root"));
        h.stop();
    }

    @Test
    void shiftClickMovesStacksBetweenTheTargetAndTheAdmin() {
        Host h = new Host(dir);
        h.run("join root mod op 4", "join alice", "give alice stone 10", "give root apple 7",
                "cmd root invpro admin view alice");
        // Shift-clicking a target slot moves the stack into the admin's inventory and back, and
        // the host prints what moved.
        assertEquals("Moved 10 minecraft:stone", h.run("shift root 27").trim());
        assertEquals("Moved 7 minecraft:apple", h.run("shift root 68").trim());
        h.run("close root");
        class_3222 a = h.player("alice");
        class_3222 r = h.player("root");
        // The stone lands in root's slot 8 and the apple in alice's slot 9; root's slot 0 and
        // alice's slot 0 end empty.
        assertEquals("empty 7 minecraft:apple 10 minecraft:stone empty", inv(a, 0) + " " + inv(a, 9) + " " + inv(r, 8) + " " + inv(r, 0));

        a.method_7274().method_5447(0, new class_1799("obsidian", 8));
        // In the ender editor, the admin's own slots start at 27, so 62 is index 35, root's hotbar
        // slot 8. The obsidian goes to root's slot 7 because 8 holds stone, and the stone then
        // fills ender slot 0.
        h.run("cmd root invpro admin ender alice", "shift root 0", "shift root 62", "close root");
        assertEquals("10 minecraft:stone 8 minecraft:obsidian empty", ender(a, 0) + " " + inv(r, 7) + " " + inv(r, 8));
        h.stop();
    }

    @Test
    void editorScreensDrawTheirTitlesTheOwnInventoryLabelAndSlots() {
        Host h = new Host(dir);
        h.run("join root mod op 4", "join alice", "give alice stone 10", "give alice shield 1 40", "give root apple 7",
                "cmd root invpro admin view alice");
        String screen = h.run("screen root");
        assertInstanceOf(AdminInventoryScreen.class, h.player("root").client.screen());
        // Positions pin the layout: title at y 54, own-inventory label at 176, slot 27 at
        // (160,126), and the off hand set apart at x 232.
        assertTrue(screen.startsWith("Screen of root: Inventory of alice\n") && screen.contains("(160,54) Inventory of alice\n")
                && screen.contains("(160,176) Your inventory\n") && screen.contains("(160,126) slot 27: 10 minecraft:stone\n")
                && screen.contains("(232,144) slot 40: 1 minecraft:shield\n") && screen.contains("(160,238) slot 68: 7 minecraft:apple\n"), screen);
        h.player("alice").method_7274().method_5447(4, new class_1799("obsidian", 8));
        h.run("cmd root invpro admin ender alice");
        screen = h.run("screen root");
        assertInstanceOf(AdminEnderChestScreen.class, h.player("root").client.screen());
        // On the ender screen the title sits 22 pixels lower and the own-inventory label and slots
        // 22 pixels higher than on the inventory screen.
        assertTrue(screen.contains("(160,76) Ender chest of alice\n") && screen.contains("(160,154) Your inventory\n")
                && screen.contains("(232,90) slot 4: 8 minecraft:obsidian\n") && screen.contains("(160,216) slot 54: 7 minecraft:apple\n"), screen);
        h.stop();
    }
}
