/*
 * Player request to switch to the profile in a given slot. With a single field it uses the
 * one-field codec builder: slot is written, read back and passed straight to the constructor.
 */
package xyz.solvotor.invpro.network.payload;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** プレイヤー→サーバー。指定スロットへの切り替え要求 */
public record SwitchProfilePayload(int slot) implements class_8710 {

    public static final class_8710.class_9154<SwitchProfilePayload> TYPE =
        new class_8710.class_9154<>(PacketIds.SWITCH_PROFILE);

    public static final class_9139<class_9129, SwitchProfilePayload> CODEC =
        class_9139.method_56434(
            class_9135.field_48550,                 SwitchProfilePayload::slot,
            SwitchProfilePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
