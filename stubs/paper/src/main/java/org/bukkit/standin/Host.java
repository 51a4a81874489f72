// Stand-in for the Paper server itself: loads every plugin whose plugin.yml is on the classpath,
// enables it with its data folder under the run folder, and plays what the console asks (players
// joining and leaving, commands, clicks and drags in the open view, ticks, stop).
package org.bukkit.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Host {
    public final Server server = new Server();
    public final CommandSender console = new ConsoleSender();
    private final File runDir;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private boolean running = true;

    public Host(File runDir) {
        this.runDir = runDir;
        Bukkit.setServer(server);
        File cache = new File(runDir, "usercache.yml");
        if (cache.exists()) {
            YamlConfiguration names = YamlConfiguration.loadConfiguration(cache);
            for (String key : names.getKeys(false))
                server.known().put(UUID.fromString(key), new Player(server, UUID.fromString(key), (String) names.get(key), false));
        }
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            for (URL url : Collections.list(cl.getResources("plugin.yml"))) load(url, cl);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JavaPlugin p : List.copyOf(plugins)) {
            try {
                p.onEnable();
            } catch (RuntimeException e) {
                System.err.println("Error enabling " + p.getClass().getName() + ": " + e);
                p.onDisable();
                plugins.remove(p);
            }
        }
    }

    private void load(URL pluginYml, ClassLoader cl) {
        Map<?, ?> yml;
        try (InputStream in = pluginYml.openStream()) {
            yml = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String name = String.valueOf(yml.get("name"));
        Map<String, Command> own = new LinkedHashMap<>();
        if (yml.get("commands") instanceof Map<?, ?> cmds)
            for (Object c : cmds.keySet()) own.put(c.toString(), new Command());
        commands.putAll(own);
        if (yml.get("permissions") instanceof Map<?, ?> perms)
            perms.forEach((node, v) -> server.addPermission(node.toString(),
                    v instanceof Map<?, ?> m && m.get("default") != null ? m.get("default").toString() : "op"));
        try {
            JavaPlugin p = (JavaPlugin) Class.forName(String.valueOf(yml.get("main")), true, cl)
                    .getDeclaredConstructor().newInstance();
            p.init(server, name, new File(runDir, "plugins/" + name), pluginYml, own);
            plugins.add(p);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load plugin " + name, e);
        }
    }

    public boolean running() { return running; }

    /** Joins a player under the offline-mode UUID of their name; one who joined before comes back. */
    public Player join(String name, boolean op) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player p = server.known().computeIfAbsent(uuid, u -> new Player(server, u, name, op));
        if (p.isOnline()) throw new IllegalArgumentException(name + " is already online");
        p.setOp(op);
        p.setOnline(true);
        loadPlayer(p);
        YamlConfiguration names = new YamlConfiguration();
        server.known().values().forEach(k -> names.set(k.getUniqueId().toString(), k.getName()));
        try {
            runDir.mkdirs();
            names.save(new File(runDir, "usercache.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }

    /** An online player by exact name. */
    public Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("No online player " + name);
        return p;
    }

    public void quit(Player p) {
        p.closeInventory();
        server.getPluginManager().callEvent(new PlayerQuitEvent(p));
        p.setOnline(false);
        savePlayer(p);
    }

    private File playerFile(Player p) { return new File(runDir, "playerdata/" + p.getUniqueId() + ".yml"); }

    /** A player's inventory, ender chest and vitals, kept across starts as the server keeps them. */
    private void savePlayer(Player p) {
        YamlConfiguration y = new YamlConfiguration();
        y.set("inventory", encode(p.getInventory().getContents()));
        y.set("enderChest", encode(p.getEnderChest().getContents()));
        y.set("vitals", List.of(p.getHealth(), p.getFoodLevel(), p.getSaturation(), p.getExhaustion(),
                p.getLevel(), p.getExp(), p.getTotalExperience()));
        y.set("gameMode", p.getGameMode().name());
        try {
            playerFile(p).getParentFile().mkdirs();
            y.save(playerFile(p));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadPlayer(Player p) {
        if (!playerFile(p).exists()) return;
        YamlConfiguration y = YamlConfiguration.loadConfiguration(playerFile(p));
        decode(y.getStringList("inventory"), p.getInventory());
        decode(y.getStringList("enderChest"), p.getEnderChest());
        List<?> v = (List<?>) y.get("vitals");
        p.setHealth(((Number) v.get(0)).doubleValue());
        p.setFoodLevel(((Number) v.get(1)).intValue());
        p.setSaturation(((Number) v.get(2)).floatValue());
        p.setExhaustion(((Number) v.get(3)).floatValue());
        p.setLevel(((Number) v.get(4)).intValue());
        p.setExp(((Number) v.get(5)).floatValue());
        p.setTotalExperience(((Number) v.get(6)).intValue());
        p.setGameMode(GameMode.valueOf((String) y.get("gameMode")));
    }

    private static List<String> encode(ItemStack[] items) {
        return Arrays.stream(items).map(s -> s == null ? "" : Base64.getEncoder().encodeToString(s.serializeAsBytes())).toList();
    }

    private static void decode(List<String> items, Inventory into) {
        for (int i = 0; i < items.size(); i++)
            into.setItem(i, items.get(i).isEmpty() ? null : ItemStack.deserializeBytes(Base64.getDecoder().decode(items.get(i))));
    }

    /** Runs a command line (with or without its slash) as the sender. */
    public void command(CommandSender sender, String line) {
        String[] parts = line.strip().replaceFirst("^/", "").split("\\s+");
        Command c = commands.get(parts[0].toLowerCase());
        if (c == null) sender.sendMessage("Unknown command: " + parts[0]);
        else c.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Suggestions for the last word of a partly typed line; a trailing space starts a new word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.stripLeading().replaceFirst("^/", "").split(" ", -1);
        if (parts.length == 1) return commands.keySet().stream().filter(n -> n.startsWith(parts[0])).toList();
        Command c = commands.get(parts[0].toLowerCase());
        return c == null ? List.of() : c.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /**
     * A click on a raw slot of the open view. Unless a listener cancels it, a given stack is put in
     * the slot, or without one what the slot holds is taken. Returns what happened.
     */
    public String click(Player p, int raw, ItemStack put) {
        Inventory top = view(p);
        Inventory target = raw < top.getSize() ? top : p.getInventory();
        int index = raw < top.getSize() ? raw : raw - top.getSize();
        if (raw < 0 || index >= (target == top ? top.getSize() : 36))
            throw new IllegalArgumentException("No raw slot " + raw + " in this view");
        InventoryClickEvent event = new InventoryClickEvent(p, top, raw);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return "cancelled";
        ItemStack was = target.getItem(index);
        target.setItem(index, put);
        return put != null ? "put " + put : "took " + (was == null ? "nothing" : was);
    }

    /** A drag of the stack over raw slots of the open view; each slot gets a copy unless cancelled. */
    public String drag(Player p, ItemStack stack, Set<Integer> raws) {
        Inventory top = view(p);
        InventoryDragEvent event = new InventoryDragEvent(p, top, raws);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return "cancelled";
        for (int raw : raws) {
            // Each dragged slot gets a full copy of the stack, unlike Paper, which splits the
            // dragged cursor stack among the slots.
            if (raw < top.getSize()) top.setItem(raw, stack.clone());
            else p.getInventory().setItem(raw - top.getSize(), stack.clone());
        }
        return "dragged " + stack + " over " + raws;
    }

    private static Inventory view(Player p) {
        Inventory top = p.openTop();
        if (top == null) throw new IllegalArgumentException(p.getName() + " has no open view");
        return top;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) server.getScheduler().tick();
    }

    /** Every online player leaves, then every plugin is disabled. */
    public void stop() {
        if (!running) return;
        for (Player p : server.getOnlinePlayers()) quit(p);
        for (JavaPlugin p : plugins) p.onDisable();
        running = false;
    }
}
