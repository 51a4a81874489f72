// The stand-in host's console (no counterpart in the game): starts a dedicated MinecraftServer on a
// run folder (first argument, default "run") and reads lines from standard input; see help(). Screen
// lines act on the player's client; click and shift act on the server's open menu.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

public final class Console {
    private final MinecraftServer server;
    private final PrintStream out;

    public Console(MinecraftServer server, PrintStream out) {
        this.server = server;
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        // The game's MinecraftServer is neither built from a run folder and an output stream nor
        // started this way; this stub's server is, and its start loads the mods itself.
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        server.start();
        Console console = new Console(server, System.out);
        console.help();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!console.handle(line)) return;
        }
        server.stop();
    }

    public void help() {
        out.println("""
                Console lines:
                  join <name> [mod] [op <0-4>]      a player joins, with or without the client mod
                  leave <name>
                  give <name> <item> [count] [slot]  slot 0-35 main, 36-39 armor, 40 offhand
                  health|food|xp <name> <value>      xp sets the level
                  gamemode <name> <survival|creative|adventure|spectator>
                  cmd <name> <command>               run a command as the player
                  console <command>                  run a command as the console
                  complete <name|console> <partial>  the completions of the last word
                  inv|ender|chat <name>              as that player's client shows them
                  screen <name>                      what the open screen draws; [n] numbers its widgets
                  press <name> <n>                   press button n
                  type <name> <n> <text>             empty text field n and type the text
                  scroll <name> <amount>             the mouse wheel over the screen (negative: down)
                  click <name> <slot> [item [count]] put the stack in a slot of the open menu, or take it
                  shift <name> <slot>                shift-click a slot of the open menu
                  close <name>                       close the screen (Escape), or the open menu
                  save | stop | help""");
    }

    /** Handles one line; false once the server stopped. */
    public boolean handle(String line) throws IOException {
        String[] w = line.stripLeading().split(" +", 3);
        if (w[0].isEmpty()) return true;
        try {
            switch (w[0]) {
                case "join" -> join(line.trim().split("\\s+"));
                case "leave" -> server.leave(player(w));
                case "give" -> give(line.trim().split("\\s+"));
                case "health" -> player(w).method_6033(Float.parseFloat(arg(w)));
                case "food" -> player(w).method_7344().method_7580(Integer.parseInt(arg(w)));
                case "xp" -> player(w).field_7520 = Integer.parseInt(arg(w));
                case "gamemode" -> player(w).method_7336(gameMode(arg(w)));
                case "cmd" -> server.runCommand(server.playerSource(player(w)), arg(w));
                case "console" -> server.runCommand(server.consoleSource(), line.trim().substring(7).trim());
                case "complete" -> out.println("Completions: " + complete(w));
                case "inv" -> showInventory(player(w));
                case "ender" -> showItems("Ender chest of " + w[1], player(w).method_7274().size(), player(w).method_7274()::method_5438);
                case "chat" -> showChat(player(w));
                case "screen" -> showScreen(player(w));
                case "press" -> {
                    if (!player(w).client.press(Integer.parseInt(arg(w)))) out.println("The button is inactive");
                }
                case "type" -> {
                    String[] t = line.stripLeading().split(" ", 4);
                    player(t).client.type(Integer.parseInt(arg(t)), t.length > 3 ? t[3] : "");
                }
                case "scroll" -> player(w).client.scroll(Double.parseDouble(arg(w)));
                case "click" -> click(line.trim().split("\\s+"));
                case "shift" -> {
                    class_3222 p = player(w);
                    slot(p, arg(w));
                    // In the game a shift-click goes through onSlotClick, which calls quickMove
                    // again while the slot still holds the same item; this line calls quickMove
                    // once, so it can move less.
                    class_1799 moved = p.openMenu().method_7601(p, Integer.parseInt(arg(w)));
                    out.println(moved.method_7960() ? "Nothing moved" : "Moved " + moved);
                }
                case "close" -> {
                    class_3222 p = player(w);
                    if (p.client.screen() != null) p.client.escape();
                    else if (p.openMenu() != null) p.closeMenu();
                    else out.println(w[1] + " has nothing open");
                }
                case "save" -> server.save();
                case "stop" -> {
                    server.stop();
                    return false;
                }
                case "help" -> help();
                default -> out.println("Unknown console line; type help");
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("Error: " + e.getMessage());
        }
        // The game's server drains its task queue on its own tick loop; this stub runs queued work
        // only when runTasks is called, so each handled line drains it here, after a caught error
        // too.
        server.runTasks();
        return true;
    }

    private class_3222 player(String[] w) {
        if (w.length < 2) throw new IllegalArgumentException("a player name is needed");
        class_3222 p = server.method_3760().method_14566(w[1]);
        if (p == null) throw new IllegalArgumentException("no player named " + w[1] + " is online");
        return p;
    }

    private static String arg(String[] w) {
        if (w.length < 3) throw new IllegalArgumentException("a value is needed");
        return w[2].strip();
    }

    private static class_1934 gameMode(String name) {
        class_1934 mode = class_1934.method_8378(name.toLowerCase(), null);
        if (mode == null) throw new IllegalArgumentException("unknown game mode " + name);
        return mode;
    }

    private void join(String[] w) {
        boolean mod = false;
        int op = 0;
        for (int i = 2; i < w.length; i++) {
            if (w[i].equals("mod")) mod = true;
            else if (w[i].equals("op") && i + 1 < w.length) op = Integer.parseInt(w[++i]);
            else throw new IllegalArgumentException("expected: join <name> [mod] [op <0-4>]");
        }
        if (op < 0 || op > 4) throw new IllegalArgumentException("op level must be 0-4");
        server.join(w[1], mod, op);
    }

    private void give(String[] w) {
        class_3222 p = player(w);
        class_1799 stack = stack(w, 2);
        if (w.length > 4) {
            int slot = Integer.parseInt(w[4]);
            if (slot < 0 || slot > 40) throw new IllegalArgumentException("slot must be 0-40");
            p.method_31548().method_5447(slot, stack);
        } else if (!p.method_31548().insertStack(stack)) {
            out.println("Inventory full; " + stack.getCount() + " left over");
        }
    }

    /** The stack named by w[i] with the count in w[i + 1] (default 1). */
    private static class_1799 stack(String[] w, int i) {
        class_1799 stack = new class_1799(w[i], w.length > i + 1 ? Integer.parseInt(w[i + 1]) : 1);
        if (stack.getCount() < 1 || stack.getCount() > class_1799.MAX_COUNT) throw new IllegalArgumentException("count must be 1-64");
        return stack;
    }

    private List<String> complete(String[] w) {
        class_2168 source = w[1].equals("console") ? server.consoleSource() : server.playerSource(player(w));
        return server.complete(source, w.length > 2 ? w[2] : "");
    }

    private void showInventory(class_3222 p) {
        class_1661 inv = p.method_31548();
        showItems("Inventory of " + p.method_7334().getName() + " (36-39 armor feet..head, 40 offhand)", inv.size(), inv::method_5438);
        out.printf("  health %.1f, food %d (saturation %.1f, exhaustion %.1f), level %d (progress %.2f, total %d), %s%n",
                p.method_6032(), p.method_7344().method_7586(), p.method_7344().method_7589(), p.method_7344().method_35219(),
                p.field_7520, p.field_7510, p.field_7495, p.field_13974.method_14257().method_8381());
    }

    private void showItems(String title, int size, java.util.function.IntFunction<class_1799> slots) {
        out.println(title + ":");
        boolean any = false;
        for (int i = 0; i < size; i++) {
            if (slots.apply(i).method_7960()) continue;
            out.println("  " + i + ": " + slots.apply(i));
            any = true;
        }
        if (!any) out.println("  (empty)");
    }

    private static class_1735 slot(class_3222 p, String index) {
        class_1703 menu = p.openMenu();
        if (menu == null) throw new IllegalArgumentException(p.method_7334().getName() + " has no menu open");
        return menu.field_7761.get(Integer.parseInt(index));
    }

    /** A click on a slot of the open menu: puts the given stack there, or takes what is there. */
    private void click(String[] w) {
        class_3222 p = player(w);
        class_1735 slot = slot(p, arg(w));
        if (w.length > 3) {
            // In the game a click goes through the menu's onSlotClick and the cursor stack, with
            // the slot's insert checks; here the stack is put straight into the slot.
            slot.method_7673(stack(w, 3));
        } else {
            out.println("Took " + slot.method_7677());
            slot.method_7673(class_1799.field_8037);
        }
    }

    /** The server sends the menu's slots, then the client draws its screen. */
    private void showScreen(class_3222 p) {
        if (p.client.screen() == null) throw new IllegalArgumentException(p.method_7334().getName() + "'s client shows no screen");
        p.syncScreen();
        out.println("Screen of " + p.method_7334().getName() + ": " + p.client.render(p.client.screen().getTitle()));
        for (String drawn : p.client.draw()) out.println("  " + drawn);
    }

    private void showChat(class_3222 p) {
        out.println("Chat of " + p.method_7334().getName() + " (client " + (p.client.hasMod() ? "with" : "without") + " the mod):");
        for (String line : p.client.chat()) out.println("  " + line);
    }
}
