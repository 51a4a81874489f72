/*
 * Carries a one-byte target code and a player name from client to server, where handle runs queued
 * work that looks up the sender and dispatches on the code. The inventory and ender chest targets
 * need AdminManager.isAdmin and a name that OfflinePlayerData.resolveUuid can turn into a UUID,
 * then call the matching MenuOpeners editor. The permission manager needs only the admin check,
 * and the profile manager opens for any sender. encode and decode must handle the byte and then
 * the name in the same order.
 */
package xyz.solvotor.invpro.network.packet;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import xyz.solvotor.invpro.admin.AdminManager;
import xyz.solvotor.invpro.menu.MenuOpeners;
import xyz.solvotor.invpro.util.Msg;
import xyz.solvotor.invpro.util.OfflinePlayerData;

/**
 * Client -> server. Opens the named player's inventory/ender chest or the permission manager
 * (admin only, checked server-side), or the sender's profile manager.
 */
public class OpenAdminViewPacket {

    /**
     * These are the wire codes for target; handle's switch matches these values, and any other
     * byte reaches the default case and does nothing.
     */
    public static final byte TARGET_INVENTORY = 0;
    public static final byte TARGET_ENDER_CHEST = 1;
    public static final byte TARGET_PERMISSION_MANAGER = 2;
    public static final byte TARGET_PROFILE_MANAGER = 3;

    public final byte target;
    public final String playerName;

    public OpenAdminViewPacket(byte target, String playerName) {
        this.target = target;
        this.playerName = playerName;
    }

    public static void encode(OpenAdminViewPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.target);
        // The name follows the target byte, and decode reads them back in this order with the same
        // bound of 64.
        buf.m_130072_(msg.playerName, 64);
    }

    public static OpenAdminViewPacket decode(FriendlyByteBuf buf) {
        byte target = buf.readByte();
        String playerName = buf.m_130136_(64);
        return new OpenAdminViewPacket(target, playerName);
    }

    public static void handle(OpenAdminViewPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork runs this block on the server's main thread rather than the network thread,
        // so the menu and player calls below happen there.
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            // A null sender means no server player is attached to this packet, so the request is
            // dropped silently.
            if (sp == null) return;
            MinecraftServer server = sp.m_20194_();
            if (server == null) return;

            switch (msg.target) {
                case TARGET_INVENTORY -> {
                    if (!AdminManager.isAdmin(sp)) {
                        sp.m_213846_(Msg.tr(sp, "inventorypro.msg.no_permission"));
                        return;
                    }
                    // An empty Optional means the name did not resolve; the sender is told, with
                    // the name echoed as typed.
                    Optional<UUID> id = OfflinePlayerData.resolveUuid(server, msg.playerName);
                    if (id.isEmpty()) {
                        sp.m_213846_(Msg.tr(sp, "inventorypro.msg.unknown_player", msg.playerName));
                        return;
                    }
                    MenuOpeners.openInventoryEditor(sp, id.get(), msg.playerName);
                }
                case TARGET_ENDER_CHEST -> {
                    if (!AdminManager.isAdmin(sp)) {
                        sp.m_213846_(Msg.tr(sp, "inventorypro.msg.no_permission"));
                        return;
                    }
                    Optional<UUID> id = OfflinePlayerData.resolveUuid(server, msg.playerName);
                    if (id.isEmpty()) {
                        sp.m_213846_(Msg.tr(sp, "inventorypro.msg.unknown_player", msg.playerName));
                        return;
                    }
                    MenuOpeners.openEnderChestEditor(sp, id.get(), msg.playerName);
                }
                case TARGET_PERMISSION_MANAGER -> {
                    if (AdminManager.isAdmin(sp)) MenuOpeners.openPermissionManager(sp);
                    else sp.m_213846_(Msg.tr(sp, "inventorypro.msg.no_permission"));
                }
                // There is no admin check here: any sender may open the profile manager.
                case TARGET_PROFILE_MANAGER -> MenuOpeners.openProfileManager(sp);
                default -> { }
            }
        });
        // The packet is marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
