// Stand-in for Minecraft's dedicated server (MinecraftServer), and the host of the stand-in: loads the
// mods from fabric.mod.json, runs their entry points, registers their commands, and runs one world
// (world/ under the run folder) with its overworld states, player data and user cache. Players join
// and leave, run commands and complete them; work handed to execute runs on the server's queue.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3929;
import net.minecraft.class_5218;
import net.minecraft.class_7157;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

public class MinecraftServer {
    private final Path runDir;
    private final Path worldDir;
    private final PrintStream console;
    private final class_7225.class_7874 registries = new class_7225.class_7874() {};
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final PlayerManager playerManager = new PlayerManager();
    private final UserCache userCache;
    private final class_3218 overworld;
    private Map<String, String> modLanguage = Map.of();

    public MinecraftServer(Path runDir, PrintStream console) {
        this.runDir = runDir;
        this.worldDir = runDir.resolve("world");
        this.console = console;
        this.userCache = new UserCache(runDir.resolve("usercache.json"));
        this.overworld = new class_3218(method_27050(class_5218.DATA), registries);
    }

    /** Loads the mods and runs their main and client entry points, then registers the commands. */
    public void start() throws IOException {
        // A start is a fresh game: nothing registered by an earlier start in this process is kept.
        class_7923.field_41187.clear();
        PayloadTypeRegistry.playC2S().clear();
        ServerPlayNetworking.clear();
        ClientPlayNetworking.clear();
        class_3929.clear();
        CommandRegistrationCallback.EVENT.clear();
        ServerPlayConnectionEvents.DISCONNECT.clear();
        ClientPlayConnectionEvents.JOIN.clear();

        Files.createDirectories(method_27050(class_5218.field_24182));
        FabricLoader loader = FabricLoader.start(runDir);
        log("Loading mods: " + loader.getModIds());
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        modLanguage = loader.languageTable();
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, new class_7157(), EnvType.SERVER);
        }
        log("Started dedicated server in " + worldDir);
    }

    // ── What the mod calls ───────────────────────────────────────────────────

    public class_3218 method_30002() { return overworld; }
    public PlayerManager method_3760() { return playerManager; }
    public UserCache method_3793() { return userCache; }
    /** A dedicated server has no host player. */
    public boolean method_19466(GameProfile profile) { return false; }
    public Path method_27050(class_5218 path) { return worldDir.resolve(path.getRelativePath()); }
    public class_7225.class_7874 method_30611() { return registries; }
    public void execute(Runnable task) { tasks.add(task); }

    // ── Host ─────────────────────────────────────────────────────────────────

    public void log(String line) { console.println("[Server] " + line); }

    /** Runs the work handed to execute, including work that it hands on. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /**
     * A player joins: known by name in the user cache, else with the offline UUID of their name; their
     * playerdata file is read; a client with the mod gets the mods' language and fires JOIN.
     */
    public class_3222 join(String name, boolean withMod, int opLevel) {
        if (playerManager.method_14566(name) != null) throw new IllegalArgumentException(name + " is already online");
        GameProfile profile = userCache.method_14515(name).orElseGet(() -> new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        class_3222 player = new class_3222(this, profile, opLevel, withMod ? modLanguage : null);
        Path file = playerFile(profile.getId());
        if (Files.exists(file)) {
            try {
                player.readData(class_2507.method_30613(file, class_2505.method_53898()), registries);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + file, e);
            }
        }
        userCache.add(profile);
        playerManager.players.add(player);
        log(name + " joined (" + (withMod ? "with" : "without") + " the client mod, op level " + opLevel + ")");
        if (withMod) {
            player.client.run(() -> ClientPlayConnectionEvents.JOIN.listeners()
                    .forEach(l -> l.onPlayReady(player.client, player.client, player.client)));
        }
        runTasks();
        return player;
    }

    /** A player leaves: the open menu closes, DISCONNECT fires, and their playerdata is written. */
    public void leave(class_3222 player) {
        player.closeMenu();
        for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners()) {
            listener.onPlayDisconnect(player.connection, this);
        }
        runTasks();
        savePlayer(player);
        playerManager.players.remove(player);
        log(player.method_7334().getName() + " left");
    }

    private Path playerFile(UUID id) { return method_27050(class_5218.field_24182).resolve(id + ".dat"); }

    private void savePlayer(class_3222 player) {
        Path dir = method_27050(class_5218.field_24182);
        UUID id = player.method_5667();
        try {
            Path tmp = Files.createTempFile(dir, id + "-", ".dat");
            class_2507.method_30614(player.writeData(registries), tmp);
            class_156.method_30626(playerFile(id), tmp, dir.resolve(id + ".dat_old"));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write player data of " + id, e);
        }
    }

    /** The console: level 4, no player; it shows texts in the mods' language, as the log does. */
    public class_2168 consoleSource() {
        return new class_2168(this, null, 4, "Server", text -> console.println(text.render(modLanguage)));
    }

    public class_2168 playerSource(class_3222 player) {
        return new class_2168(this, player, player.opLevel(), player.method_7334().getName(), player::method_43496);
    }

    /** Runs a command line (a leading slash is dropped); an error reaches the source as text. */
    public int runCommand(class_2168 source, String line) {
        String input = line.startsWith("/") ? line.substring(1) : line;
        int result = 0;
        try {
            result = dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
        runTasks();
        return result;
    }

    public List<String> complete(class_2168 source, String partial) {
        return dispatcher.complete(partial.startsWith("/") ? partial.substring(1) : partial, source);
    }

    /** Broadcast feedback: the other operators online (level 2 and up) see it, and so does the log. */
    public void broadcastToOps(class_2168 source, class_2561 text) {
        class_2561 shown = class_2561.format("[%s: %s]", source.getName(), text);
        for (class_3222 p : playerManager.players) {
            if (p != source.method_9228() && p.method_5687(2)) p.method_43496(shown);
        }
        if (source.method_9228() != null) log(shown.render(modLanguage));
    }

    /** Writes the dirty overworld states and the user cache. */
    public void save() throws IOException {
        overworld.method_17983().save();
        userCache.save();
    }

    /** Every player leaves (their data written), then the world is saved. */
    public void stop() throws IOException {
        for (class_3222 p : new ArrayList<>(playerManager.players)) leave(p);
        save();
        log("Stopped");
    }

    /** The online players, found by UUID or by name (ignoring case). */
    public static final class PlayerManager {
        private final List<class_3222> players = new ArrayList<>();

        public List<class_3222> method_14571() { return Collections.unmodifiableList(players); }

        public class_3222 method_14602(UUID id) {
            for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
            return null;
        }

        public class_3222 method_14566(String name) {
            for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
            return null;
        }
    }

    /** Every player who ever joined, by name (ignoring case) and UUID; kept in usercache.json. */
    public static final class UserCache {
        private static final Gson GSON = new Gson();
        private final Path file;
        private final Map<UUID, GameProfile> profiles = new LinkedHashMap<>();

        UserCache(Path file) {
            this.file = file;
            if (!Files.exists(file)) return;
            try (Reader r = Files.newBufferedReader(file)) {
                for (JsonElement e : GSON.fromJson(r, JsonArray.class)) {
                    JsonObject o = e.getAsJsonObject();
                    add(new GameProfile(UUID.fromString(o.get("uuid").getAsString()), o.get("name").getAsString()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + file, e);
            }
        }

        public Optional<GameProfile> method_14515(String name) {
            String lower = name.toLowerCase(Locale.ROOT);
            return profiles.values().stream().filter(p -> p.getName().toLowerCase(Locale.ROOT).equals(lower)).findFirst();
        }

        public Optional<GameProfile> method_14512(UUID id) { return Optional.ofNullable(profiles.get(id)); }

        public void add(GameProfile profile) { profiles.put(profile.getId(), profile); }

        void save() throws IOException {
            JsonArray out = new JsonArray();
            for (GameProfile p : profiles.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", p.getName());
                o.addProperty("uuid", p.getId().toString());
                out.add(o);
            }
            try (Writer w = Files.newBufferedWriter(file)) {
                GSON.toJson(out, w);
            }
        }
    }
}
