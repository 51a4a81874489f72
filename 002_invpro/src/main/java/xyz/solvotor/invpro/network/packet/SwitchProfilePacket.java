/*
 * Sends only a slot number to the server, where handle passes it with the sender to
 * ProfileService.switchTo and forwards the returned message to that sender.
 */
package xyz.solvotor.invpro.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import xyz.solvotor.invpro.data.ProfileService;

/**
 * Client -> server. Delegates to {@link ProfileService#switchTo} and sends its result message
 * to the player.
 */
public class SwitchProfilePacket {

    public final int slot;

    public SwitchProfilePacket(int slot) {
        this.slot = slot;
    }

    public static void encode(SwitchProfilePacket msg, FriendlyByteBuf buf) {
        // The slot is the only field, so decode reads back just this one value.
        buf.m_130130_(msg.slot);
    }

    public static SwitchProfilePacket decode(FriendlyByteBuf buf) {
        return new SwitchProfilePacket(buf.m_130242_());
    }

    public static void handle(SwitchProfilePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // The slot's range is not checked here; switchTo gets it unchanged, and whatever
            // Component it returns is shown to the player as is.
            Component result = ProfileService.switchTo(sp, msg.slot);
            sp.m_213846_(result);
        });
        ctx.setPacketHandled(true);
    }
}
