/*
 * Menu with no slots that holds one Row per player for the permission view; the list is filled
 * from either a plain list or the PermissionData decoded by its opening codec. Both constructors
 * copy the entries into the menu's own list, so later changes to the source list do not reach it.
 */
package xyz.solvotor.invpro.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;

public class PermissionManagerMenu extends class_1703 {

    /**
     * Only enabled can change after construction; uuid, name and online are fixed.
     */
    public static final class Row {
        public final UUID uuid;
        public final String name;
        public boolean enabled;
        public final boolean online;
        public Row(UUID uuid, String name, boolean enabled, boolean online) {
            this.uuid = uuid; this.name = name; this.enabled = enabled; this.online = online;
        }
    }

    public final List<Row> rows = new ArrayList<>();

    public PermissionManagerMenu(int containerId, class_1661 inventory, List<Row> rows) {
        // ModMenus.register() must have run first, or a null type reaches the superclass.
        super(ModMenus.PERMISSION_MANAGER, containerId);
        this.rows.addAll(rows);
    }

    public PermissionManagerMenu(int containerId, class_1661 inventory, ModMenus.PermissionData data) {
        super(ModMenus.PERMISSION_MANAGER, containerId);
        this.rows.addAll(data.rows());
    }

    /**
     * Returns the same constant for every player and index; the index is never looked at.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int index) { return class_1799.field_8037; }

    /**
     * Always true: nothing about the player or distance is checked.
     */
    @Override
    public boolean method_7597(class_1657 player) { return true; }
}
