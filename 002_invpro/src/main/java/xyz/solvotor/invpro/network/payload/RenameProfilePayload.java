/*
 * Player request to rename the profile in a given slot. The codec encodes slot and then a name
 * string limited to 64, and rebuilds the record from those two values in the same order. The slot
 * range is not checked here.
 */
package xyz.solvotor.invpro.network.payload;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** プレイヤー→サーバー。指定スロットのプロファイル名を変更する */
public record RenameProfilePayload(int slot, String name) implements class_8710 {

    public static final class_8710.class_9154<RenameProfilePayload> TYPE =
        new class_8710.class_9154<>(PacketIds.RENAME_PROFILE);

    public static final class_9139<class_9129, RenameProfilePayload> CODEC =
        class_9139.method_56435(
            class_9135.field_48550,             RenameProfilePayload::slot,
            class_9135.method_56364(64),        RenameProfilePayload::name,
            RenameProfilePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
