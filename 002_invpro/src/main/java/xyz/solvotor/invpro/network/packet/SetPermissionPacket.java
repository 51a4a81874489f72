/*
 * Carries a target player's UUID and an enabled flag to the server, where handle checks that the
 * sender is an admin and stores the flag with ProfileService.setEnabled. It then tells the target
 * player if they are online and confirms the change to the sender. A non-admin sender gets only
 * the no-permission message, and nothing is stored.
 */
package xyz.solvotor.invpro.network.packet;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import xyz.solvotor.invpro.admin.AdminManager;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.util.Msg;
import xyz.solvotor.invpro.util.OfflinePlayerData;

/**
 * Client -> server. Server-side admin check + apply {@link ProfileService#setEnabled}.
 */
public class SetPermissionPacket {

    public final UUID target;
    public final boolean enabled;

    public SetPermissionPacket(UUID target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }

    public static void encode(SetPermissionPacket msg, FriendlyByteBuf buf) {
        // The UUID comes first and the boolean second; decode must read them in this order.
        buf.m_130077_(msg.target);
        buf.writeBoolean(msg.enabled);
    }

    public static SetPermissionPacket decode(FriendlyByteBuf buf) {
        UUID target = buf.m_130259_();
        boolean enabled = buf.readBoolean();
        return new SetPermissionPacket(target, enabled);
    }

    public static void handle(SetPermissionPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            if (!AdminManager.isAdmin(sp)) {
                sp.m_213846_(Msg.tr(sp, "inventorypro.msg.no_permission"));
                return;
            }
            MinecraftServer server = sp.m_20194_();
            if (server == null) return;
            // The UUID is used as sent; nothing here checks that it belongs to a known player
            // before the flag is stored.
            ProfileService.setEnabled(server, msg.target, msg.enabled);
            // Notify the target if they are online.
            ServerPlayer target = server.m_6846_().m_11259_(msg.target);
            // A null result counts as the target being offline, so only the sender gets a message.
            if (target != null) {
                target.m_213846_(Msg.tr(target,
                        msg.enabled ? "inventorypro.msg.you_enabled" : "inventorypro.msg.you_disabled"));
            }
            // The confirmation names the target through resolveName and falls back to the UUID's
            // string form when no name is found.
            sp.m_213846_(Msg.tr(sp,
                    msg.enabled ? "inventorypro.msg.granted" : "inventorypro.msg.revoked",
                    OfflinePlayerData.resolveName(server, msg.target).orElse(msg.target.toString())));
        });
        ctx.setPacketHandled(true);
    }
}
