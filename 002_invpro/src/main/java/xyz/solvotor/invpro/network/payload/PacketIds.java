/*
 * Builds five class_2960 constants once at class load, each from the shared "inventorypro" first
 * part and its own second name, so other code can share them.
 */
package xyz.solvotor.invpro.network.payload;

import net.minecraft.class_2960;

public final class PacketIds {
    /**
     * The private constructor blocks instances from outside, so the class only holds constants.
     */
    private PacketIds() {}

    public static final class_2960 SWITCH_PROFILE = class_2960.method_60655("inventorypro", "switch_profile");
    public static final class_2960 RENAME_PROFILE = class_2960.method_60655("inventorypro", "rename_profile");
    public static final class_2960 SET_PERMISSION = class_2960.method_60655("inventorypro", "set_permission");
    public static final class_2960 OPEN_ADMIN = class_2960.method_60655("inventorypro", "open_admin");
    public static final class_2960 CLIENT_HELLO = class_2960.method_60655("inventorypro", "client_hello");
}
