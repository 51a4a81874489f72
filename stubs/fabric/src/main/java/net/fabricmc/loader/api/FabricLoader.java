// Stand-in for Fabric's loader (FabricLoader): finds each fabric.mod.json on the classpath, makes the
// entry points it names (main, client) and gives the config folder (config/ under the run folder).
package net.fabricmc.loader.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mods come only from fabric.mod.json resources on the class path, without Fabric's dependency
 * resolution or nested jars.
 */
public final class FabricLoader {
    private static final Gson GSON = new Gson();
    private static FabricLoader instance;

    private final Path configDir;
    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoader(Path configDir) { this.configDir = configDir; }

    /**
     * Null until start has run, unlike in the game, where the loader exists before mods load.
     */
    public static FabricLoader getInstance() { return instance; }

    public Path getConfigDir() { return configDir; }

    /** Reads every fabric.mod.json on the classpath; the loader then answers getInstance. */
    public static FabricLoader start(Path runDir) throws IOException {
        FabricLoader loader = new FabricLoader(runDir.resolve("config"));
        Files.createDirectories(loader.configDir);
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(cl.getResources("fabric.mod.json"))) {
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                loader.mods.add(GSON.fromJson(r, JsonObject.class));
            }
        }
        instance = loader;
        return loader;
    }

    public List<String> getModIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : mods) ids.add(mod.get("id").getAsString());
        return ids;
    }

    /** New instances of the classes every mod names under entrypoints.<key> (a string or {"value": ...}). */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement e : entrypoints.getAsJsonArray(key)) {
                // The adapter field is ignored: the class is always built by its no-argument
                // constructor, where Fabric hands the value to the named language adapter.
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    out.add(type.cast(Class.forName(name, true, Thread.currentThread().getContextClassLoader())
                            .getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot create entry point " + name, ex);
                }
            }
        }
        return out;
    }

    /** Every mod's assets/<id>/lang/en_us.json merged: what a client with the mods translates with. */
    public Map<String, String> languageTable() {
        Map<String, String> table = new HashMap<>();
        for (String id : getModIds()) {
            URL url = Thread.currentThread().getContextClassLoader().getResource("assets/" + id + "/lang/en_us.json");
            if (url == null) continue;
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                table.putAll(GSON.fromJson(r, new TypeToken<Map<String, String>>() {}.getType()));
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return table;
    }
}
