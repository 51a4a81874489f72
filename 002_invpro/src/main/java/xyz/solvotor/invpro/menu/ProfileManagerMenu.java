/*
 * Menu with no slots that holds a snapshot of profile state: whether it is enabled, the active
 * slot, the maximum count and the profile names. One constructor takes the values directly, the
 * other takes the ProfileData decoded from the opening codec. After construction only the contents
 * of names could change, because the other fields are final.
 */
package xyz.solvotor.invpro.menu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;

public class ProfileManagerMenu extends class_1703 {

    public final boolean enabled;
    public final int activeSlot;
    public final int maxProfiles;
    /**
     * Filled by copying, so the caller's list and this one are separate.
     */
    public final List<String> names = new ArrayList<>();

    public ProfileManagerMenu(int containerId, class_1661 inventory, boolean enabled, int activeSlot, int maxProfiles, List<String> names) {
        // Needs ModMenus.PROFILE_MANAGER set by register() beforehand.
        super(ModMenus.PROFILE_MANAGER, containerId);
        this.enabled = enabled;
        this.activeSlot = activeSlot;
        this.maxProfiles = maxProfiles;
        this.names.addAll(names);
    }

    public ProfileManagerMenu(int containerId, class_1661 inventory, ModMenus.ProfileData data) {
        super(ModMenus.PROFILE_MANAGER, containerId);
        this.enabled = data.enabled();
        this.activeSlot = data.activeSlot();
        this.maxProfiles = data.maxProfiles();
        this.names.addAll(data.names());
    }

    /**
     * Ignores its arguments and always returns the same constant.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int index) { return class_1799.field_8037; }

    @Override
    public boolean method_7597(class_1657 player) { return true; }
}
