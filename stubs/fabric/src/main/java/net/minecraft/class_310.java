// Stand-in for Minecraft's client (class_310), one for each joined player: its own player and world,
// the chat as it shows it (with the mod's language table when the client has the mod, else keys),
// and the open screen. Client code runs through run(), so send() knows which client sends.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;

public class class_310 {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 320;
    private static class_310 active;

    /** The server-side player this client plays as: where its payloads arrive. */
    public final class_3222 connection;
    public final class_1657 player;
    public final class_332.TextRenderer textRenderer = new class_332.TextRenderer();
    private final Map<String, String> lang;
    private final List<String> chat = new ArrayList<>();
    private class_465<?> screen;

    public class_310(class_3222 connection, Map<String, String> lang) {
        this.connection = connection;
        this.lang = lang;
        this.player = new class_1657(connection.method_7334(), new World(true));
    }

    /** The client whose code is running now. */
    public static class_310 active() { return active; }

    public void run(Runnable task) {
        class_310 previous = active;
        active = this;
        try {
            task.run();
        } finally {
            active = previous;
        }
    }

    public boolean hasMod() { return lang != null; }
    public String render(class_2561 text) { return text.render(lang); }
    public void receive(class_2561 text) { chat.add(render(text)); }
    public List<String> chat() { return chat; }
    public class_465<?> screen() { return screen; }

    /** Opening data from the server: the client menu from the type's codec and factory, then its screen. */
    public void openScreen(class_3917<?> type, int syncId, byte[] data, class_2561 title) {
        if (!(type instanceof ExtendedScreenHandlerType<?, ?> extended)) return;
        run(() -> {
            class_1703 menu = extended.create(syncId, player.method_31548(), data);
            screen = class_3929.create(type, menu, player.method_31548(), title);
            if (screen != null) screen.init(this, WIDTH, HEIGHT);
        });
    }

    /** The screen closes itself: its menu closes here and the server is told. */
    public void closeScreen() {
        class_465<?> closing = screen;
        screen = null;
        if (closing == null) return;
        closing.menu().method_7595(player);
        connection.closeMenuFromClient(closing.menu().syncId);
    }

    /** The server closed the menu. */
    public void dropScreen() { screen = null; }
}
