// Stand-in for the Paper server's console: reads lines on standard input, acts them out on the
// stand-in Host, prints what the players would see, and advances one tick after each line.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Reads console lines from standard input until end of input or a stop. Each line goes to handle,
 * which splits it on whitespace, dispatches on the first word to the Host and prints the replies.
 * A line that throws prints only its message, and one tick passes after every line, so "tick n"
 * advances n plus one. The inv, ender and msgs lines look the player up among every known player,
 * online or not, while the other player lines need an online one.
 */
public final class Console {
    static final String HELP = """
            join <player> [op]                      a player joins (op or not)
            quit <player>                           a player leaves
            give <player> <item> [amount] [index]   into the first free slot, or index 0-35, 36-39 armor, 40 offhand
            cmd <player> <command line>             run a command as the player
            console <command line>                  run a command as the console
            tab <player> <partial line>             tab-complete (a trailing space starts a new word)
            click <player> <raw> [item [amount]]    click a raw slot of the open view: put the item, or take
            drag <player> <item> <amount> <raw>...  drag the item over raw slots of the open view
            close <player>                          close the open view
            inv|ender|view|msgs <player>            show inventory and vitals, ender chest, open view, messages
            set <player> health|food|level|gamemode <value>
            perm <player> <node> true|false         grant or take a permission node
            tick [n]                                advance n ticks (one passes after every line)
            stop                                    stop the server (also at end of input)""";

    public static void main(String[] args) throws IOException {
        File run = new File(System.getProperty("paper.run", "run/paper"));
        Host host = new Host(run);
        System.out.println("Stand-in Paper server running in " + run + ". Type help for the console lines.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (host.running() && (line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            try {
                handle(host, line.stripLeading());
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
            host.tick(1);
        }
        host.stop();
    }

    static void handle(Host host, String line) {
        String[] w = line.strip().split("\\s+");
        String rest = w.length > 2 ? line.split("\\s+", 3)[2] : "";
        switch (w[0]) {
            case "help" -> System.out.println(HELP);
            case "join" -> host.join(w[1], w.length > 2 && w[2].equals("op"));
            case "quit" -> host.quit(host.player(w[1]));
            case "give" -> {
                Player p = host.player(w[1]);
                ItemStack stack = new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                int index = w.length > 4 ? Integer.parseInt(w[4]) : Arrays.asList(p.getInventory().getStorageContents()).indexOf(null);
                if (index < 0) throw new IllegalArgumentException("inventory full");
                p.getInventory().setItem(index, stack);
            }
            case "cmd" -> host.command(host.player(w[1]), rest);
            case "console" -> host.command(host.console, line.split("\\s+", 2)[1]);
            case "tab" -> System.out.println(host.tabComplete(host.player(w[1]), rest));
            case "click" -> System.out.println(host.click(host.player(w[1]), Integer.parseInt(w[2]),
                    w.length > 3 ? new ItemStack(Material.valueOf(w[3].toUpperCase()), w.length > 4 ? Integer.parseInt(w[4]) : 1) : null));
            case "drag" -> {
                TreeSet<Integer> raws = new TreeSet<>();
                for (int i = 4; i < w.length; i++) raws.add(Integer.parseInt(w[i]));
                System.out.println(host.drag(host.player(w[1]), new ItemStack(Material.valueOf(w[2].toUpperCase()), Integer.parseInt(w[3])), raws));
            }
            case "close" -> host.player(w[1]).closeInventory();
            case "inv" -> {
                Player p = known(host, w[1]);
                System.out.printf("%s: health %.1f, food %d, saturation %.1f, exhaustion %.1f, level %d, exp %.2f, total %d, %s%n",
                        p.getName(), p.getHealth(), p.getFoodLevel(), p.getSaturation(), p.getExhaustion(),
                        p.getLevel(), p.getExp(), p.getTotalExperience(), p.getGameMode());
                show(p.getInventory());
            }
            case "ender" -> show(known(host, w[1]).getEnderChest());
            case "view" -> {
                Inventory top = host.player(w[1]).openTop();
                if (top == null) System.out.println("no open view");
                else {
                    System.out.println("\"" + Server.plain(top.title()) + "\", " + top.getSize() + " slots");
                    show(top);
                }
            }
            case "msgs" -> known(host, w[1]).messages.forEach(System.out::println);
            case "set" -> {
                Player p = host.player(w[1]);
                switch (w[2]) {
                    case "health" -> p.setHealth(Double.parseDouble(w[3]));
                    case "food" -> p.setFoodLevel(Integer.parseInt(w[3]));
                    case "level" -> p.setLevel(Integer.parseInt(w[3]));
                    case "gamemode" -> p.setGameMode(GameMode.valueOf(w[3].toUpperCase()));
                    default -> throw new IllegalArgumentException("unknown value " + w[2]);
                }
            }
            case "perm" -> host.player(w[1]).permissions.put(w[2], Boolean.parseBoolean(w[3]));
            case "tick" -> host.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "stop" -> host.stop();
            default -> System.out.println("unknown line; type help");
        }
    }

    private static Player known(Host host, String name) {
        Player p = (Player) host.server.getOfflinePlayerIfCached(name);
        if (p == null) throw new IllegalArgumentException("No player " + name);
        return p;
    }

    /** The non-empty slots, with name and lore as plain text. */
    private static void show(Inventory inv) {
        boolean any = false;
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s == null) continue;
            any = true;
            StringBuilder out = new StringBuilder(String.format("%4d: %s", i, s));
            Component name = s.getItemMeta().displayName();
            if (name != null && !Server.plain(name).isBlank()) out.append(" \"").append(Server.plain(name)).append('"');
            List<Component> lore = s.getItemMeta().lore();
            if (lore != null) lore.forEach(l -> out.append(" | ").append(Server.plain(l)));
            System.out.println(out);
        }
        if (!any) System.out.println("  (empty)");
    }
}
