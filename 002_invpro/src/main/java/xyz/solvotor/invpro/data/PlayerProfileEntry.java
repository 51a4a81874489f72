/*
 * Stores one player's profile state: whether the feature is on, which slot is active, and the
 * snapshots listed by slot index. Slots are created on demand by ensureSlot, and the active slot
 * is clamped against the configured limit when set or loaded, so callers can pass any index up to
 * that limit without growing the list first.
 */
package xyz.solvotor.invpro.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;

import xyz.solvotor.invpro.config.InventoryProConfig;

public final class PlayerProfileEntry {

    private boolean enabled = false;
    private int activeSlot  = 0;
    private final List<ProfileSnapshot> profiles = new ArrayList<>();

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean v) { enabled = v; }

    public int getActiveSlot() { return activeSlot; }
    public void setActiveSlot(int slot) {
        int max = InventoryProConfig.getMaxProfiles();
        // Example: with a limit of 5, slot 7 becomes 4 and -1 becomes 0.
        activeSlot = Math.max(0, Math.min(max - 1, slot));
    }

    public List<ProfileSnapshot> getProfiles() { return profiles; }

    /** Returns (and lazily creates) the profile at slot index. */
    public ProfileSnapshot ensureSlot(int slot) {
        // Fills every gap up to the slot with default names counted from one; with three stored
        // profiles and slot 5 it adds Profile 4, Profile 5 and Profile 6. A negative slot skips
        // the loop and fails in get.
        while (profiles.size() <= slot) {
            ProfileSnapshot s = new ProfileSnapshot();
            s.setName("Profile " + (profiles.size() + 1));
            profiles.add(s);
        }
        return profiles.get(slot);
    }

    public ProfileSnapshot getActive() {
        return ensureSlot(activeSlot);
    }

    public class_2487 save(class_7225.class_7874 lookup) {
        class_2487 tag = new class_2487();
        tag.method_10556("Enabled", enabled);
        tag.method_10569("Active", activeSlot);
        class_2499 list = new class_2499();
        for (ProfileSnapshot p : profiles) list.add(p.save(lookup));
        tag.method_10566("Profiles", list);
        return tag;
    }

    public static PlayerProfileEntry load(class_2487 tag, class_7225.class_7874 lookup) {
        PlayerProfileEntry e = new PlayerProfileEntry();
        e.enabled  = tag.method_10577("Enabled");
        int rawActive = tag.method_10550("Active");
        // Use the clamped setter so the active slot is always within [0, maxProfiles-1]
        try { e.setActiveSlot(rawActive); } catch (Exception ignored) { e.activeSlot = Math.max(0, rawActive); }
        // Profiles past a lowered limit are still loaded and kept; the active slot can point past
        // the list until ensureSlot fills it.
        class_2499 list = tag.method_10554("Profiles", 10);
        for (int i = 0; i < list.size(); i++)
            e.profiles.add(ProfileSnapshot.load(list.method_10602(i), lookup));
        return e;
    }
}
