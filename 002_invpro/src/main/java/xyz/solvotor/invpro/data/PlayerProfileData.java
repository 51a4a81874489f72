/*
 * Holds every player's profile entry in a UUID map that is stored as one saved data record on the
 * overworld under NAME. get fetches or creates that record through factory, whose load rebuilds
 * the map from the Players list; callers change entries and then call markChanged so the record is
 * written again.
 */
package xyz.solvotor.invpro.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public final class PlayerProfileData extends class_18 {

    public static final String NAME = "inventorypro_profiles";

    private final Map<UUID, PlayerProfileEntry> entries = new HashMap<>();

    public static PlayerProfileData get(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        return overworld.method_17983().method_17924(factory(), NAME);
    }

    public static class_18.class_8645<PlayerProfileData> factory() {
        return new class_18.class_8645<>(PlayerProfileData::new, PlayerProfileData::load, null);
    }

    public PlayerProfileEntry getOrCreate(UUID uuid) {
        // A newly created entry marks the record changed at once, so even an untouched default
        // entry gets saved; an existing entry is returned without marking.
        return entries.computeIfAbsent(uuid, k -> {
            PlayerProfileEntry e = new PlayerProfileEntry();
            method_80();
            return e;
        });
    }

    /**
     * Returns null for an unknown player and adds nothing, unlike getOrCreate.
     */
    public PlayerProfileEntry get(UUID uuid) { return entries.get(uuid); }

    /**
     * This is the live map; changes made through it are saved only after markChanged.
     */
    public Map<UUID, PlayerProfileEntry> all() { return entries; }

    public void markChanged() { method_80(); }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, PlayerProfileEntry> e : entries.entrySet()) {
            class_2487 t = new class_2487();
            t.method_25927("UUID", e.getKey());
            t.method_10566("Entry", e.getValue().save(lookup));
            list.add(t);
        }
        tag.method_10566("Players", list);
        return tag;
    }

    public static PlayerProfileData load(class_2487 tag, class_7225.class_7874 lookup) {
        PlayerProfileData data = new PlayerProfileData();
        // Each element holds a UUID and an Entry compound; if one UUID appears twice, the later
        // element replaces the earlier one.
        class_2499 list = tag.method_10554("Players", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 t = list.method_10602(i);
            UUID uuid = t.method_25926("UUID");
            data.entries.put(uuid, PlayerProfileEntry.load(t.method_10562("Entry"), lookup));
        }
        return data;
    }
}
