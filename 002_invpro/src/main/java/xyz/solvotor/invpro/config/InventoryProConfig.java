/*
 * Keeps the mod's settings in a single static ConfigData that load fills from inventorypro.json in
 * the loader's config directory, writing the defaults to that file when it is absent. Loaded
 * values are clamped before use, and the getters read the current instance directly, so a call
 * made before load sees the defaults of op level 4, no admin UUIDs and 5 profiles.
 */
package xyz.solvotor.invpro.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import xyz.solvotor.invpro.InventoryProMod;

public final class InventoryProConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ConfigData data = new ConfigData();

    private InventoryProConfig() {}

    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("inventorypro.json");
        if (Files.exists(path)) {
            try (Reader r = Files.newBufferedReader(path)) {
                ConfigData loaded = GSON.fromJson(r, ConfigData.class);
                // An empty file makes Gson return null and leaves the current settings in place;
                // clamped values stay in memory and are not written back.
                if (loaded != null) { data = loaded; clampValues(); }
            } catch (IOException | JsonParseException e) {
                // On a read or parse error the previous settings stay active, which are the
                // defaults on a first load.
                InventoryProMod.LOGGER.error("Failed to load inventorypro config", e);
            }
        } else {
            save(path);
        }
    }

    private static void clampValues() {
        data.adminOpLevel  = Math.max(0, Math.min(4, data.adminOpLevel));
        // Example: maxProfiles 50 becomes 32 and 0 becomes 1, the same 1 to 32 range the slot
        // argument allows; a missing adminUuids key arrives as null and is replaced.
        data.maxProfiles   = Math.max(1, Math.min(32, data.maxProfiles));
        if (data.adminUuids == null) data.adminUuids = new ArrayList<>();
    }

    private static void save(Path path) {
        try (Writer w = Files.newBufferedWriter(path)) {
            GSON.toJson(data, w);
        } catch (IOException e) {
            InventoryProMod.LOGGER.error("Failed to save inventorypro config", e);
        }
    }

    public static int     getAdminOpLevel() { return data.adminOpLevel; }
    /**
     * The stored list itself is returned, so edits by callers change the active settings.
     */
    public static List<String> getAdminUuids() { return data.adminUuids; }
    public static int     getMaxProfiles()  { return data.maxProfiles; }

    private static final class ConfigData {
        @SerializedName("adminOpLevel")  int adminOpLevel       = 4;
        @SerializedName("adminUuids")    List<String> adminUuids = new ArrayList<>();
        @SerializedName("maxProfiles")   int maxProfiles        = 5;
    }
}
