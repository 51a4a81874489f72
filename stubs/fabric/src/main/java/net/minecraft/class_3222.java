// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a joined player with an op level, a game
// mode, a client (with or without the mod) that shows their chat, an open menu whose slots it sends to
// the client's screen, and their save data in the game's layout (Inventory: Slot 0-35 main, 100-103
// armor, 150 offhand; EnderItems).
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Map;
import java.util.OptionalInt;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final int opLevel;
    public final class_310 client;
    public final Connection connection = new Connection(this);
    public final GameModeManager field_13974 = new GameModeManager();
    private class_1703 openMenu;
    private int syncCounter;

    public class_3222(MinecraftServer server, GameProfile profile, int opLevel, Map<String, String> clientLang) {
        super(profile, server.method_30002());
        this.server = server;
        this.opLevel = opLevel;
        this.client = new class_310(this, clientLang);
    }

    public MinecraftServer method_5682() { return server; }
    public int opLevel() { return opLevel; }
    public boolean method_5687(int level) { return opLevel >= level; }
    public void method_43496(class_2561 message) { client.receive(message); }

    public boolean method_7336(class_1934 mode) {
        if (field_13974.mode == mode) return false;
        field_13974.mode = mode;
        return true;
    }

    /** Resends the player's state to the client; syncing does nothing in the stand-in. */
    public void method_14217() {}

    public class_1703 openMenu() { return openMenu; }

    /**
     * Opens a menu: the server side from createMenu; a client with the mod gets the opening data as
     * bytes through the menu type's codec and builds its own menu and screen from them.
     */
    public OptionalInt method_17355(ExtendedScreenHandlerFactory<?> factory) {
        closeMenu();
        syncCounter = syncCounter % 100 + 1;
        class_1703 menu = factory.createMenu(syncCounter, method_31548(), this);
        if (menu == null) return OptionalInt.empty();
        openMenu = menu;
        if (client.hasMod() && menu.getType() instanceof ExtendedScreenHandlerType<?, ?> type) {
            client.openScreen(type, syncCounter, type.encode(factory.getScreenOpeningData(this)), factory.method_5476());
        }
        return OptionalInt.of(syncCounter);
    }

    /** The server sends the open menu's slots to the client's menu of the same sync id. */
    public void syncScreen() {
        class_465<?> screen = client.screen();
        if (openMenu == null || screen == null || screen.menu().syncId != openMenu.syncId) return;
        List<class_1735> from = openMenu.field_7761;
        List<class_1735> to = screen.menu().field_7761;
        for (int i = 0; i < Math.min(from.size(), to.size()); i++) to.get(i).method_7673(from.get(i).method_7677().method_7972());
    }

    /** The server closes the open menu (its onClosed runs) and the client's screen. */
    public void closeMenu() {
        if (openMenu == null) return;
        class_1703 menu = openMenu;
        openMenu = null;
        client.dropScreen();
        menu.method_7595(this);
    }

    /** The client closed the screen of menu syncId. */
    public void closeMenuFromClient(int syncId) {
        if (openMenu == null || openMenu.syncId != syncId) return;
        class_1703 menu = openMenu;
        openMenu = null;
        menu.method_7595(this);
    }

    public class_2487 writeData(class_7225.class_7874 lookup) {
        class_2487 tag = new class_2487();
        class_2499 items = new class_2499();
        class_1661 inv = method_31548();
        for (int i = 0; i < inv.size(); i++) {
            int slot = i < 36 ? i : i < 40 ? 100 + i - 36 : 150;
            addItem(items, slot, inv.method_5438(i), lookup);
        }
        tag.method_10566("Inventory", items);
        class_2499 ender = new class_2499();
        for (int i = 0; i < method_7274().size(); i++) addItem(ender, i, method_7274().method_5438(i), lookup);
        tag.method_10566("EnderItems", ender);
        tag.method_10548("Health", method_6032());
        tag.method_10569("FoodLevel", method_7344().method_7586());
        tag.method_10548("Saturation", method_7344().method_7589());
        tag.method_10548("Exhaustion", method_7344().method_35219());
        tag.method_10569("XpLevel", field_7520);
        tag.method_10548("XpProgress", field_7510);
        tag.method_10569("XpTotal", field_7495);
        tag.method_10582("GameMode", field_13974.mode.method_8381());
        return tag;
    }

    private static void addItem(class_2499 list, int slot, class_1799 stack, class_7225.class_7874 lookup) {
        if (stack.method_7960()) return;
        class_2487 entry = new class_2487();
        entry.method_10567("Slot", (byte) slot);
        stack.method_57376(lookup, entry);
        list.add(entry);
    }

    public void readData(class_2487 tag, class_7225.class_7874 lookup) {
        class_1661 inv = method_31548();
        class_2499 items = tag.method_10554("Inventory", class_2520.TYPE_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            int slot = items.method_10602(i).method_10571("Slot") & 0xFF;
            int index = slot < 36 ? slot : slot >= 100 && slot < 104 ? slot - 64 : slot == 150 ? 40 : -1;
            if (index >= 0) inv.method_5447(index, class_1799.method_57359(lookup, items.method_10602(i)));
        }
        class_2499 ender = tag.method_10554("EnderItems", class_2520.TYPE_COMPOUND);
        for (int i = 0; i < ender.size(); i++) {
            int slot = ender.method_10602(i).method_10571("Slot") & 0xFF;
            if (slot < method_7274().size()) method_7274().method_5447(slot, class_1799.method_57359(lookup, ender.method_10602(i)));
        }
        if (tag.method_10545("Health")) method_6033(tag.method_10583("Health"));
        if (tag.method_10545("FoodLevel")) method_7344().method_7580(tag.method_10550("FoodLevel"));
        if (tag.method_10545("Saturation")) method_7344().method_7581(tag.method_10583("Saturation"));
        method_7344().method_7583(tag.method_10583("Exhaustion") - method_7344().method_35219());
        field_7520 = tag.method_10550("XpLevel");
        field_7510 = tag.method_10583("XpProgress");
        field_7495 = tag.method_10550("XpTotal");
        field_13974.mode = class_1934.method_8378(tag.method_10558("GameMode"), class_1934.field_9215);
    }

    /** The player's connection as the server's play handler; field_14140 is the player. */
    public static final class Connection {
        public final class_3222 field_14140;

        Connection(class_3222 player) { this.field_14140 = player; }
    }

    /** The player's game mode. */
    public static final class GameModeManager {
        private class_1934 mode = class_1934.field_9215;

        public class_1934 method_14257() { return mode; }
    }
}
