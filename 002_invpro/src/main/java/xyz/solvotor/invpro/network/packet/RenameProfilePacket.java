/*
 * Sends a profile slot number and a new name to the server, where handle trims and caps the name
 * and passes it to ProfileService.renameProfile with the sender's UUID. It then messages the
 * sender with the outcome.
 */
package xyz.solvotor.invpro.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.util.Msg;

/**
 * Client -> server. Renames the sender's profile in the given slot and reports the result.
 */
public class RenameProfilePacket {

    public final int slot;
    public final String name;

    public RenameProfilePacket(int slot, String name) {
        this.slot = slot;
        this.name = name;
    }

    public static void encode(RenameProfilePacket msg, FriendlyByteBuf buf) {
        // The slot is written first and read first in decode; the name follows with the 64 bound
        // on both sides.
        buf.m_130130_(msg.slot);
        buf.m_130072_(msg.name, 64);
    }

    public static RenameProfilePacket decode(FriendlyByteBuf buf) {
        int slot = buf.m_130242_();
        String name = buf.m_130136_(64);
        return new RenameProfilePacket(slot, name);
    }

    public static void handle(RenameProfilePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            MinecraftServer server = sp.m_20194_();
            if (server == null) return;
            // Trim whitespace and cap the name at 32 characters.
            String name = msg.name == null ? "" : msg.name.strip();
            // For example, a 40-character name left after strip keeps only its first 32
            // characters. A null or blank name becomes empty and is still passed to renameProfile.
            if (name.length() > 32) name = name.substring(0, 32);
            boolean ok = ProfileService.renameProfile(server, sp.m_20148_(), msg.slot, name);
            // A false result is reported as an invalid slot. On success the slot is shown plus
            // one, so slot 0 appears to the player as 1.
            if (!ok) sp.m_213846_(Msg.tr(sp, "inventorypro.msg.invalid_slot"));
            else sp.m_213846_(Msg.tr(sp, "inventorypro.msg.renamed", msg.slot + 1, name));
        });
        ctx.setPacketHandled(true);
    }
}
