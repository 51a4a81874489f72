/*
 * Holds one player's profile data: the enabled flag, the index of the active slot, and a list of
 * snapshots in which the list index is the slot number. Slots are created only when ensureSlot is
 * called, so the list can be shorter than the configured maximum. toMap and fromMap turn the whole
 * entry into plain maps for storage and back.
 */
package xyz.solvotor.invpro.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * All data for a single player: enabled status + N profile slots.
 */
public final class PlayerProfileEntry {

    private boolean enabled = false;
    private int activeSlot = 0;
    private final List<ProfileSnapshot> profiles = new ArrayList<>();

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean v) { enabled = v; }

    public int getActiveSlot() { return activeSlot; }
    /**
     * Clamps the slot into 0..maxProfiles-1: with a maximum of 3, slot 5 becomes 2 and -1 becomes
     * 0.
     */
    public void setActiveSlot(int slot, int maxProfiles) {
        activeSlot = Math.max(0, Math.min(maxProfiles - 1, slot));
    }

    public List<ProfileSnapshot> getProfiles() { return profiles; }

    public ProfileSnapshot getActive() { return ensureSlot(activeSlot); }

    /** Ensure a snapshot exists at the given slot, creating empty ones up to slot if needed. */
    public ProfileSnapshot ensureSlot(int slot) {
        // Pads the list with unnamed empty snapshots, so ensureSlot(2) on an empty list adds three
        // and returns the last one.
        while (profiles.size() <= slot) {
            profiles.add(new ProfileSnapshot(""));
        }
        return profiles.get(slot);
    }

    /** Capture live player data into the active slot. */
    public void captureActive(Player player) {
        getActive().captureFrom(player);
    }

    /** Serialize to a map for storage. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("enabled", enabled);
        map.put("activeSlot", activeSlot);
        List<Map<String, Object>> pList = new ArrayList<>();
        for (ProfileSnapshot p : profiles) pList.add(p.toMap());
        map.put("profiles", pList);
        return map;
    }

    public static PlayerProfileEntry fromMap(Map<?, ?> map) {
        PlayerProfileEntry e = new PlayerProfileEntry();
        Object en = map.get("enabled");
        e.enabled = en instanceof Boolean b ? b : false;
        Object as = map.get("activeSlot");
        // A missing or non-numeric value falls back to 0, and the value is not clamped here.
        e.activeSlot = as instanceof Number n ? n.intValue() : 0;
        Object pl = map.get("profiles");
        if (pl instanceof List<?> pList) {
            for (Object item : pList) {
                if (item instanceof Map<?, ?> pm) {
                    // List order restores each slot index. Items that are not maps are dropped,
                    // which moves every later snapshot down one slot.
                    e.profiles.add(ProfileSnapshot.fromMap("", pm));
                }
            }
        }
        return e;
    }
}
