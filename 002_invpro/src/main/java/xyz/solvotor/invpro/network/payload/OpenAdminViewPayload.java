/*
 * Admin request to open a view, carrying a one-byte target selector and a player name. The codec
 * writes target first and the name second, and passes them to the constructor in that same order,
 * so the field order must match on both ends.
 */
package xyz.solvotor.invpro.network.payload;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 管理者の閲覧要求。閲覧したい対象とプレイヤーを指定。
 */
public record OpenAdminViewPayload(byte target, String playerName) implements class_8710 {

    /**
     * Values 0 to 3 name the four views; the byte codec itself accepts any byte, not just these.
     */
    public static final byte TARGET_INVENTORY         = 0;
    public static final byte TARGET_ENDER_CHEST       = 1;
    public static final byte TARGET_PERMISSION_MANAGER = 2;
    public static final byte TARGET_PROFILE_MANAGER   = 3;

    public static final class_8710.class_9154<OpenAdminViewPayload> TYPE =
        new class_8710.class_9154<>(PacketIds.OPEN_ADMIN);

    public static final class_9139<class_9129, OpenAdminViewPayload> CODEC =
        class_9139.method_56435(
            class_9135.field_48548,          OpenAdminViewPayload::target,
            class_9135.method_56364(64),     OpenAdminViewPayload::playerName,
            OpenAdminViewPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
