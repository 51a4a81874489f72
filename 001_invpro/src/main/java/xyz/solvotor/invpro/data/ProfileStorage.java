/*
 * Holds every player's profile entry in an in-memory map keyed by UUID and persists the whole map
 * to profiles.yml in the plugin data folder. load fills the map from the file, callers read or add
 * entries through get, getOrCreate and all, and save rewrites the file from the full map. The
 * dirty flag is set only by markDirty and cleared only by a successful save; save itself does not
 * check it.
 */
package xyz.solvotor.invpro.data;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import xyz.solvotor.invpro.InventoryProPlugin;

/**
 * Single-file profile persistence (profiles.yml in the plugin data folder).
 * Writes via a temp file that is then renamed over profiles.yml.
 */
public final class ProfileStorage {

    private final InventoryProPlugin plugin;
    private final File file;

    /**
     * Concurrent map, so reads and getOrCreate can run while save iterates it; load adds to it
     * without clearing, so a repeated load overwrites matching UUIDs and keeps the rest.
     */
    private final Map<UUID, PlayerProfileEntry> entries = new ConcurrentHashMap<>();
    private volatile boolean dirty = false;

    public ProfileStorage(InventoryProPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "profiles.yml");
    }

    /**
     * A new empty entry is inserted on first access without setting the dirty flag.
     */
    public PlayerProfileEntry getOrCreate(UUID uuid) {
        return entries.computeIfAbsent(uuid, u -> new PlayerProfileEntry());
    }

    public PlayerProfileEntry get(UUID uuid) {
        return entries.get(uuid);
    }

    /**
     * Read-only view backed by the live map, so entries added later show through it.
     */
    public Map<UUID, PlayerProfileEntry> all() {
        return Collections.unmodifiableMap(entries);
    }

    public void markDirty() {
        dirty = true;
    }

    /**
     * Read from the plugin config on each call; 5 when max-profiles is missing.
     */
    public int maxProfiles() {
        return plugin.getConfig().getInt("max-profiles", 5);
    }

    public void load() {
        if (!file.exists()) {
            return;
        }
        final YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        for (final String key : cfg.getKeys(false)) {
            try {
                final UUID uuid = UUID.fromString(key);
                final Object section = cfg.get(key);
                // A stored value may be a plain Map or a ConfigurationSection; the section is
                // flattened with getValues(true) before fromMap, and other value types are
                // skipped.
                if (section instanceof Map<?, ?> map) {
                    entries.put(uuid, PlayerProfileEntry.fromMap(map));
                } else if (section instanceof ConfigurationSection configSection) {
                    entries.put(uuid, PlayerProfileEntry.fromMap(configSection.getValues(true)));
                }
            } catch (final IllegalArgumentException ignored) {
                // Skip non-UUID keys.
            }
        }
    }

    public void save() {
        final YamlConfiguration cfg = new YamlConfiguration();
        for (final Map.Entry<UUID, PlayerProfileEntry> e : entries.entrySet()) {
            cfg.set(e.getKey().toString(), e.getValue().toMap());
        }
        final File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // Write to a temp file, then move it over profiles.yml.
        final File tmp = new File(parent, "profiles.yml.tmp");
        try {
            cfg.save(tmp);
            // Replaces profiles.yml in one step; a failed move throws and leaves the old file.
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            dirty = false;
        } catch (IOException ex) {
            // The failure is logged, not rethrown, so dirty stays true, and the partly written
            // temp file is removed.
            plugin.getLogger().severe("Failed to save profiles.yml: " + ex.getMessage());
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    public boolean isDirty() {
        return dirty;
    }
}
