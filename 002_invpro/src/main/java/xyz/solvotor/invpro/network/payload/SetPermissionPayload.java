/*
 * Admin request to turn profile access on or off for the player with the given UUID. The codec
 * writes the UUID followed by the boolean, and decodes them in that order into the constructor.
 */
package xyz.solvotor.invpro.network.payload;

import java.util.UUID;

import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 管理者→サーバー。権限 ON/OFF の変更要求。
 */
public record SetPermissionPayload(UUID target, boolean enabled) implements class_8710 {

    public static final class_8710.class_9154<SetPermissionPayload> TYPE =
        new class_8710.class_9154<>(PacketIds.SET_PERMISSION);

    public static final class_9139<class_9129, SetPermissionPayload> CODEC =
        class_9139.method_56435(
            class_4844.field_48453,             SetPermissionPayload::target,
            class_9135.field_48547,             SetPermissionPayload::enabled,
            SetPermissionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
