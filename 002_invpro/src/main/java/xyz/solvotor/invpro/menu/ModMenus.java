/*
 * Defines the records a server sends to a client when one of these menus opens, the codecs that
 * write and read them, and the registration of the four menu types, each pairing a menu factory
 * with a codec. The two admin views share TargetData and its codec, the profile view uses
 * ProfileData and the permission view uses PermissionData. Each codec's reader must consume fields
 * in exactly the order its writer emits them, or every later field is misread. The static type
 * fields stay null until register() runs, and the menu constructors pass them to their superclass,
 * so register() must run before any of these menus is built.
 */
package xyz.solvotor.invpro.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ModMenus {

    private ModMenus() {}

    /**
     * Carries a display name plus UUID; both the admin inventory and admin ender chest types
     * decode their opening data into this one record.
     */
    public record TargetData(String name, UUID uuid) {}
    /**
     * Mirrors the four fields ProfileManagerMenu keeps, so the client-side constructor can copy
     * them across one to one.
     */
    public record ProfileData(boolean enabled, int activeSlot, int maxProfiles, List<String> names) {}
    public record PermissionData(List<PermissionManagerMenu.Row> rows) {}

    /**
     * The name goes first, then the UUID as two 64-bit halves, high then low; the reader's new
     * UUID(readLong(), readLong()) gets them back in that order only because Java evaluates
     * arguments left to right.
     */
    private static final class_9139<class_9129, TargetData> TARGET_DATA_CODEC =
        class_9139.method_56437(
            (buf, d) -> {
                buf.method_10814(d.name());
                buf.method_52974(d.uuid().getMostSignificantBits());
                buf.method_52974(d.uuid().getLeastSignificantBits());
            },
            buf -> new TargetData(buf.method_19772(), new UUID(buf.readLong(), buf.readLong()))
        );

    private static final class_9139<class_9129, ProfileData> PROFILE_DATA_CODEC =
        class_9139.method_56437(
            (buf, d) -> {
                buf.method_52964(d.enabled());
                buf.method_10804(d.activeSlot());
                buf.method_10804(d.maxProfiles());
                // The count is written before the names so the reader knows how many strings
                // follow; an empty list writes a count of 0 and no strings, and decodes back to an
                // empty list.
                buf.method_10804(d.names().size());
                for (String n : d.names()) buf.method_10814(n);
            },
            buf -> {
                boolean enabled = buf.readBoolean();
                int active = buf.method_10816();
                int max = buf.method_10816();
                int n = buf.method_10816();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < n; i++) names.add(buf.method_19772());
                return new ProfileData(enabled, active, max, names);
            }
        );

    private static final class_9139<class_9129, PermissionData> PERMISSION_DATA_CODEC =
        class_9139.method_56437(
            (buf, d) -> {
                // Row count first, then for each row its UUID halves, name, enabled and online
                // flags; the reader below takes them in the same sequence, so adding a field means
                // changing both sides together.
                buf.method_10804(d.rows().size());
                for (PermissionManagerMenu.Row r : d.rows()) {
                    buf.method_52974(r.uuid.getMostSignificantBits());
                    buf.method_52974(r.uuid.getLeastSignificantBits());
                    buf.method_10814(r.name);
                    buf.method_52964(r.enabled);
                    buf.method_52964(r.online);
                }
            },
            buf -> {
                int n = buf.method_10816();
                List<PermissionManagerMenu.Row> rows = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    UUID id = new UUID(buf.readLong(), buf.readLong());
                    String name = buf.method_19772();
                    boolean enabled = buf.readBoolean();
                    boolean online = buf.readBoolean();
                    rows.add(new PermissionManagerMenu.Row(id, name, enabled, online));
                }
                return new PermissionData(rows);
            }
        );

    /**
     * Null until register() assigns it.
     */
    public static class_3917<AdminInventoryMenu> ADMIN_INVENTORY;
    public static class_3917<AdminEnderChestMenu> ADMIN_ENDER_CHEST;
    public static class_3917<ProfileManagerMenu> PROFILE_MANAGER;
    public static class_3917<PermissionManagerMenu> PERMISSION_MANAGER;

    /**
     * Registers each type under the "inventorypro" namespace with the shown path; the factory
     * lambdas receive the decoded record as data.
     */
    public static void register() {
        ADMIN_INVENTORY = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("inventorypro", "admin_inventory"),
            new ExtendedScreenHandlerType<>(
                (syncId, inv, data) -> new AdminInventoryMenu(syncId, inv, data),
                TARGET_DATA_CODEC
            )
        );
        ADMIN_ENDER_CHEST = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("inventorypro", "admin_ender_chest"),
            new ExtendedScreenHandlerType<>(
                (syncId, inv, data) -> new AdminEnderChestMenu(syncId, inv, data),
                TARGET_DATA_CODEC
            )
        );
        PROFILE_MANAGER = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("inventorypro", "profile_manager"),
            new ExtendedScreenHandlerType<>(
                (syncId, inv, data) -> new ProfileManagerMenu(syncId, inv, data),
                PROFILE_DATA_CODEC
            )
        );
        PERMISSION_MANAGER = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("inventorypro", "permission_manager"),
            new ExtendedScreenHandlerType<>(
                (syncId, inv, data) -> new PermissionManagerMenu(syncId, inv, data),
                PERMISSION_DATA_CODEC
            )
        );
    }
}
