// Stand-in for Minecraft's client (class_310), one for each joined player: its own player and world,
// the chat as it shows it (with the mod's language table when the client has the mod, else keys),
// and the open screen, which it draws, and where it presses buttons, types, scrolls the mouse wheel
// and presses Escape. Client code runs through run(), so send() knows which client sends.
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

    private class_465<?> open() {
        if (screen == null) throw new IllegalArgumentException("no screen is open");
        return screen;
    }

    private <W extends Widget> W widget(int n, Class<W> kind) {
        List<Widget> widgets = open().widgets();
        if (n < 0 || n >= widgets.size() || !kind.isInstance(widgets.get(n))) {
            throw new IllegalArgumentException("widget " + n + " is not a " + (kind == class_4185.class ? "button" : "text field"));
        }
        return kind.cast(widgets.get(n));
    }

    /** What the open screen draws in the window, with the mouse outside it. */
    public List<String> draw() {
        class_332 g = new class_332(this::render);
        class_465<?> s = open();
        run(() -> s.method_25394(g, -1, -1, 0));
        return g.lines();
    }

    /** Presses button n; false when it is inactive. */
    public boolean press(int n) {
        class_4185 button = widget(n, class_4185.class);
        boolean[] pressed = new boolean[1];
        run(() -> pressed[0] = button.press());
        return pressed[0];
    }

    /** Focuses text field n, empties it with backspace and types the text, all through the screen. */
    public void type(int n, String text) {
        class_342 field = widget(n, class_342.class);
        class_465<?> s = open();
        run(() -> {
            s.focus(field);
            for (int k = field.method_1882().length(); k > 0; k--) s.method_25404(class_342.KEY_BACKSPACE, 0, 0);
            for (char c : text.toCharArray()) s.charTyped(c);
        });
    }

    /** Turns the mouse wheel over the window's centre (positive: up). */
    public void scroll(double amount) {
        class_465<?> s = open();
        run(() -> s.method_25401(WIDTH / 2.0, HEIGHT / 2.0, 0, amount));
    }

    public void escape() {
        class_465<?> s = open();
        run(() -> s.method_25404(class_465.KEY_ESCAPE, 0, 0));
    }

    /** The server closed the menu. */
    public void dropScreen() { screen = null; }
}
