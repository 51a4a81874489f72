/*
 * Runs the Fabric mod through a Host that starts a server on a temporary folder and feeds it
 * console lines such as join, give, cmd, leave and stop. Each test then reads back chat lines,
 * slot contents printed as text, the open menu and files under config and world. A player joined
 * with the word mod counts as having the client mod. That decides whether menus open, and such
 * players get English-only replies while the others get a two-language line. The config is held in
 * a static, so every test ends with a restart on an empty JSON object.
 */
package xyz.solvotor.invpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xyz.solvotor.invpro.Host.inv;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xyz.solvotor.invpro.data.PlayerProfileData;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.menu.ProfileManagerMenu;
import xyz.solvotor.invpro.tracker.ClientModTracker;

/** The jobs of part 002, each through the mod as the stand-in host loads it from fabric.mod.json. */
class InventoryProModTest {
    /**
     * The refusal given when a menu command comes from a player without the client mod.
     */
    private static final String NEEDS_MOD =
            "[InventoryPro] この機能にはクライアント Mod が必要です / Requires the InventoryPro client mod.";

    @TempDir Path dir;

    /** The mod keeps its config in a static; a start on "{}" puts the defaults back for the next test. */
    @AfterEach
    void restoreDefaultConfig() throws IOException {
        // The file exists by this point because a Host start writes the config.
        Files.writeString(dir.resolve("config/inventorypro.json"), "{}");
        new Host(dir).stop();
    }

    @Test
    void initialiseWritesDefaultsThenReadsAndClampsAnEditedConfig() throws IOException {
        Host h = new Host(dir);
        String written = Files.readString(dir.resolve("config/inventorypro.json"));
        // The defaults written on first start are adminOpLevel 4 and maxProfiles 5.
        assertTrue(written.contains("\"adminOpLevel\": 4") && written.contains("\"maxProfiles\": 5"), written);
        // After initialisation, class_7923.field_41187 holds four entries and each of the five
        // client-to-server payload ids has a codec.
        assertEquals(4, class_7923.field_41187.entries().size());
        for (String id : List.of("client_hello", "switch_profile", "rename_profile", "set_permission", "open_admin")) {
            assertNotNull(PayloadTypeRegistry.playC2S().codec(class_2960.method_60655("inventorypro", id)), id);
        }
        h.stop();

        Files.writeString(dir.resolve("config/inventorypro.json"), "{\"adminOpLevel\": 9, \"maxProfiles\": 0}");
        h = new Host(dir);
        // adminOpLevel 9 is held at 4, so op level 4 is admin; maxProfiles 0 becomes 1, so slot 2 is invalid.
        h.run("join root mod op 4", "cmd root invpro admin grant root", "cmd root invpro profile switch 2");
        assertEquals("Invalid profile slot.", h.lastChat("root"));
        h.run("cmd root invpro profile menu");
        // The menu's maxProfiles field confirms the clamp: the 0 from the file became 1.
        assertEquals(1, assertInstanceOf(ProfileManagerMenu.class, h.player("root").openMenu()).maxProfiles);
        h.stop();

        // A value of the wrong type: the server still starts and the previous values stay.
        Files.writeString(dir.resolve("config/inventorypro.json"), "{\"maxProfiles\": \"five\"}");
        // The server still starts on a string where a number belongs, and the static keeps
        // maxProfiles at 1 from the previous start.
        h = new Host(dir);
        h.run("join root mod op 4", "cmd root invpro profile menu");
        assertEquals(1, assertInstanceOf(ProfileManagerMenu.class, h.player("root").openMenu()).maxProfiles);
        h.stop();
    }

    @Test
    void switchSavesTheWholeStateIntoTheActiveSlotAndAppliesTheTarget() {
        Host h = new Host(dir);
        // Without a grant both are refused. Alice, who has the client mod, gets the English line
        // and Bob gets the two-language one.
        h.run("join alice mod", "join bob", "cmd alice invpro profile switch 2", "cmd bob invpro profile switch 2");
        assertEquals("You do not have profile access. Ask an admin to enable it.", h.lastChat("alice"));
        assertEquals("プロフィール機能が無効です。管理者に有効化を依頼してください。 / You do not have profile access. Ask an admin to enable it.",
                h.lastChat("bob"));

        // The trailing numbers after a give count pick the slot, so the helmet lands in 39 and the
        // shield in 40.
        h.run("console invpro admin grant alice", "give alice stone 10", "give alice diamond_helmet 1 39",
                "give alice shield 1 40", "health alice 7", "food alice 3", "xp alice 5", "gamemode alice creative");
        class_3222 a = h.player("alice");
        a.method_7274().method_5447(3, new class_1799("ender_pearl", 16));
        h.run("cmd alice invpro profile switch 2");
        assertEquals("Saved profile #1 and switched to profile #2 (Profile 2).", h.lastChat("alice"));
        // Switching to the never-saved profile 2 empties main slot 0, slots 39 and 40 and ender
        // slot 3. It also resets the values set above by the health, food, xp and gamemode lines
        // to 20.0, 20, 0 and survival.
        assertEquals("empty empty empty empty", inv(a, 0) + " " + inv(a, 39) + " " + inv(a, 40) + " " + a.method_7274().method_5438(3));
        assertEquals("20.0 20 0 survival", a.method_6032() + " " + a.method_7344().method_7586() + " " + a.field_7520 + " "
                + a.field_13974.method_14257().method_8381());

        // Switching back restores every item and the 7, 3, 5 and creative values saved into
        // profile 1.
        h.run("cmd alice invpro profile switch 1");
        assertEquals("10 minecraft:stone 1 minecraft:diamond_helmet 1 minecraft:shield 16 minecraft:ender_pearl",
                inv(a, 0) + " " + inv(a, 39) + " " + inv(a, 40) + " " + a.method_7274().method_5438(3));
        assertEquals("7.0 3 5 creative", a.method_6032() + " " + a.method_7344().method_7586() + " " + a.field_7520 + " "
                + a.field_13974.method_14257().method_8381());

        h.run("cmd alice invpro profile switch 1");
        assertEquals("You are already on profile #1.", h.lastChat("alice"));
        h.run("cmd alice invpro profile switch 6");
        assertEquals("Invalid profile slot.", h.lastChat("alice"));
        // Bob's success reply is also in the two-language form.
        h.run("console invpro admin grant bob", "cmd bob invpro profile switch 2");
        assertEquals("プロフィール#1を保存し、プロフィール#2(Profile 2)に切り替えました。 / Saved profile #1 and switched to profile #2 (Profile 2).",
                h.lastChat("bob"));
        h.stop();
    }

    @Test
    void renameTakesANameOfSeveralWords() {
        Host h = new Host(dir);
        // Alice is not granted yet, but the rename still succeeds, unlike a switch.
        h.run("join alice mod", "cmd alice invpro profile rename 2 My Mining Kit");
        assertEquals("Profile #2 renamed to \"My Mining Kit\".", h.lastChat("alice"));
        h.run("console invpro admin grant alice", "cmd alice invpro profile switch 2");
        assertEquals("Saved profile #1 and switched to profile #2 (My Mining Kit).", h.lastChat("alice"));
        h.run("cmd alice invpro profile rename 6 Extra");
        assertEquals("Invalid profile slot.", h.lastChat("alice"));
        h.stop();
    }

    @Test
    void grantAndRevokeByOpLevelOrAdminUuids() throws IOException {
        Host h = new Host(dir);
        // Root at op level 4 is an admin; mod3 at level 3 is not. Carol leaves later so that a
        // grant can reach an offline player.
        h.run("join root mod op 4", "join mod3 op 3", "join bob mod", "join carol");
        h.run("cmd root invpro admin grant bob");
        assertEquals("Granted profile access to bob.", h.lastChat("root"));
        assertEquals("An admin has enabled the profile system for you. Open /invpro profile menu.", h.lastChat("bob"));
        h.run("cmd root invpro admin revoke bob");
        assertEquals("Revoked profile access from bob.", h.lastChat("root"));
        assertEquals("An admin has disabled the profile system for you.", h.lastChat("bob"));
        assertFalse(ProfileService.isEnabled(h.server, h.player("bob").method_5667()));

        h.run("cmd mod3 invpro admin grant bob");
        // A non-admin gets the command tree's unknown-command error, not a permission message.
        assertTrue(h.lastChat("mod3").startsWith("Unknown or incomplete command"), h.lastChat("mod3"));
        h.run("cmd root invpro admin grant nobody");
        assertEquals("Unknown player: nobody", h.lastChat("root"));
        h.run("leave carol", "cmd root invpro admin grant carol");
        assertEquals("Granted profile access to carol.", h.lastChat("root"));
        // The UUID is upper-cased before it is written into adminUuids.
        String uuid = h.player("mod3").method_5667().toString().toUpperCase();
        h.stop();

        // The null entry in adminUuids does not stop the start, and the upper-cased UUID still
        // makes mod3 an admin despite op level 3.
        Files.writeString(dir.resolve("config/inventorypro.json"), "{\"adminUuids\": [null, \"" + uuid + "\"]}");
        h = new Host(dir);
        h.run("join mod3 op 3", "join bob");
        assertTrue(h.run("console invpro admin grant bob").contains("bob にプロフィール機能を有効化しました。 / Granted profile access to bob."));
        h.run("cmd mod3 invpro admin revoke bob");
        assertEquals("bob のプロフィール機能を無効化しました。 / Revoked profile access from bob.", h.lastChat("mod3"));
        h.stop();
    }

    @Test
    void leavingCapturesTheActiveProfileAndDropsTheClientModMark() {
        Host h = new Host(dir);
        h.run("join alice mod", "console invpro admin grant alice", "give alice stone 10");
        class_3222 a = h.player("alice");
        // The join with mod sets the client-mod mark; leaving clears it and copies the live
        // inventory into the active profile.
        assertTrue(ClientModTracker.hasMod(a));
        h.run("leave alice");
        assertFalse(ClientModTracker.hasMod(a));
        assertEquals("10 minecraft:stone",
                PlayerProfileData.get(h.server).get(a.method_5667()).getActive().getInventory().get(0).toString());
        h.stop();
    }

    @Test
    void profilesAreSavedWithTheWorldAndReadAfterARestart() {
        Host h = new Host(dir);
        h.run("join alice mod", "console invpro admin grant alice", "give alice stone 10",
                "cmd alice invpro profile rename 2 Kit", "cmd alice invpro profile switch 2", "give alice dirt 5");
        h.stop();
        // Stopping the server writes the profiles into the world's data folder.
        assertTrue(Files.isRegularFile(dir.resolve("world/data/inventorypro_profiles.dat")));

        h = new Host(dir);
        h.run("join alice mod", "cmd alice invpro profile switch 2");
        // After the restart the active slot, the name Kit and both profiles' items are read back.
        assertEquals("You are already on profile #2.", h.lastChat("alice"));
        assertEquals("5 minecraft:dirt", inv(h.player("alice"), 0));
        h.run("cmd alice invpro profile switch 1");
        assertEquals("10 minecraft:stone", inv(h.player("alice"), 0));
        h.run("cmd alice invpro profile switch 2");
        assertEquals("Saved profile #1 and switched to profile #2 (Kit).", h.lastChat("alice"));
        assertEquals("5 minecraft:dirt", inv(h.player("alice"), 0));
        h.stop();
    }

    @Test
    void clientHelloMarksTheModAndOthersAreToldTheyNeedIt() {
        Host h = new Host(dir);
        // Bob has op level 4 but no client mod, so every menu-opening command, admin ones
        // included, answers with the needs-mod line.
        h.run("join alice mod", "join bob op 4");
        assertTrue(ClientModTracker.hasMod(h.player("alice")));
        assertFalse(ClientModTracker.hasMod(h.player("bob")));
        for (String cmd : List.of("profile menu", "admin view alice", "admin ender alice", "admin permissions")) {
            h.run("cmd bob invpro " + cmd);
            assertEquals(NEEDS_MOD, h.lastChat("bob"), cmd);
        }
        h.run("cmd alice invpro profile menu");
        assertInstanceOf(ProfileManagerMenu.class, h.player("alice").openMenu());
        h.stop();
    }

    @Test
    void playerNamesAreSuggestedFromTheOnlinePlayers() {
        Host h = new Host(dir);
        h.run("join root op 4", "join alice", "join bob", "join amy", "leave amy");
        for (String sub : List.of("view", "ender", "grant", "revoke")) {
            // Amy has left, so only online players are suggested, in join order; the typed A
            // matches alice, so case is ignored.
            assertTrue(h.run("complete root invpro admin " + sub + " ").contains("Completions: [root, alice, bob]"), sub);
        }
        assertTrue(h.run("complete root invpro admin grant A").contains("Completions: [alice]"));
        h.stop();
    }

    @Test
    void refusalsForNonAdminsTheConsoleAndSlotsOutOfRange() {
        Host h = new Host(dir);
        h.run("join bob");
        assertTrue(h.run("complete bob invpro ").contains("Completions: [profile]"));
        h.run("cmd bob invpro admin grant bob");
        assertTrue(h.lastChat("bob").startsWith("Unknown or incomplete command"), h.lastChat("bob"));
        assertFalse(ProfileService.isEnabled(h.server, h.player("bob").method_5667()));

        // Profile commands need a player, so the console is refused.
        assertTrue(h.run("console invpro profile switch 2").contains("A player is required to run this command here"));
        // The argument parser bounds slots to 1..32 whatever maxProfiles is, so 0 and 33 fail
        // there. A 6, inside that range, reaches the mod's own invalid-slot message.
        for (String cmd : List.of("switch 0", "switch 33", "rename 33 Name")) {
            h.run("cmd bob invpro profile " + cmd);
            assertTrue(h.lastChat("bob").startsWith("Integer must be between 1 and 32"), cmd);
        }
        h.stop();
    }

    @Test
    void aLoweredMaxProfilesPullsTheStoredActiveSlotBack() throws IOException {
        Host h = new Host(dir);
        // Alice's stored active slot is #5. After maxProfiles drops to 3 it is pulled back to #3,
        // the last valid slot.
        h.run("join alice mod", "console invpro admin grant alice", "cmd alice invpro profile switch 5");
        h.stop();
        Files.writeString(dir.resolve("config/inventorypro.json"), "{\"maxProfiles\": 3}");
        h = new Host(dir);
        h.run("join alice mod", "cmd alice invpro profile switch 3");
        assertEquals("You are already on profile #3.", h.lastChat("alice"));
        h.stop();
    }
}
