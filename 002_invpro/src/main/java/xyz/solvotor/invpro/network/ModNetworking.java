/*
 * Registers five client-to-server payload types with their codecs, then attaches one receiver to
 * each. Every receiver hands its work to context.server().execute, so it runs on the server thread
 * instead of the network thread that received the packet. Permission checks happen here on the
 * server: permission changes and the inventory, ender chest and permission views require
 * AdminManager.isAdmin, while profile switching, renaming, the profile view and the hello are open
 * to any sender. Results go back to the sender as translated messages built by Msg.tr.
 */
package xyz.solvotor.invpro.network;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import xyz.solvotor.invpro.admin.AdminManager;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.menu.MenuOpeners;
import xyz.solvotor.invpro.network.payload.ClientHelloPayload;
import xyz.solvotor.invpro.network.payload.OpenAdminViewPayload;
import xyz.solvotor.invpro.network.payload.RenameProfilePayload;
import xyz.solvotor.invpro.network.payload.SetPermissionPayload;
import xyz.solvotor.invpro.network.payload.SwitchProfilePayload;
import xyz.solvotor.invpro.tracker.ClientModTracker;
import xyz.solvotor.invpro.util.Msg;
import xyz.solvotor.invpro.util.OfflinePlayerData;

public final class ModNetworking {

    private ModNetworking() {}

    public static void register() {
        // Registered under playC2S, so these codecs cover only the client-to-server direction.
        PayloadTypeRegistry.playC2S().register(ClientHelloPayload.TYPE, ClientHelloPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SwitchProfilePayload.TYPE, SwitchProfilePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RenameProfilePayload.TYPE, RenameProfilePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetPermissionPayload.TYPE, SetPermissionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OpenAdminViewPayload.TYPE, OpenAdminViewPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ClientHelloPayload.TYPE, (payload, context) -> {
            // Records the sender's UUID in ClientModTracker.
            context.server().execute(() -> ClientModTracker.add(context.player().method_5667()));
        });

        ServerPlayNetworking.registerGlobalReceiver(SwitchProfilePayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 sp = context.player();
                // Whatever text switchTo returns is sent straight back to the sender.
                class_2561 result = ProfileService.switchTo(sp, payload.slot());
                sp.method_43496(result);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RenameProfilePayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 sp = context.player();
                MinecraftServer server = sp.method_5682();
                // With no server the handler returns silently, sending no message.
                if (server == null) return;
                // A null name becomes empty and surrounding whitespace is removed before the cap,
                // e.g. a 40-character name keeps only its first 32.
                String name = payload.name() == null ? "" : payload.name().strip();
                if (name.length() > 32) name = name.substring(0, 32);
                boolean ok = ProfileService.renameProfile(server, sp.method_5667(), payload.slot(), name);
                // renameProfile returning false yields the invalid-slot message; on success the
                // slot is shown 1-based, so slot 0 is reported as 1.
                if (!ok) sp.method_43496(Msg.tr(sp, "inventorypro.msg.invalid_slot"));
                else sp.method_43496(Msg.tr(sp, "inventorypro.msg.renamed", payload.slot() + 1, name));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(SetPermissionPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 sp = context.player();
                // A non-admin gets a message and nothing is changed.
                if (!AdminManager.isAdmin(sp)) {
                    sp.method_43496(Msg.tr(sp, "inventorypro.msg.no_permission"));
                    return;
                }
                MinecraftServer server = sp.method_5682();
                if (server == null) return;
                // The flag is stored for the target UUID whether or not that player is online; the
                // lookup below serves only to notify them.
                ProfileService.setEnabled(server, payload.target(), payload.enabled());
                class_3222 target = server.method_3760().method_14602(payload.target());
                // A null lookup means the target gets no notice, but the sender is still told.
                if (target != null) {
                    target.method_43496(Msg.tr(target, payload.enabled() ? "inventorypro.msg.you_enabled" : "inventorypro.msg.you_disabled"));
                }
                // Falls back to the raw UUID string when no name can be resolved for the target.
                sp.method_43496(Msg.tr(sp,
                    payload.enabled() ? "inventorypro.msg.granted" : "inventorypro.msg.revoked",
                    OfflinePlayerData.resolveName(server, payload.target()).orElse(payload.target().toString())));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(OpenAdminViewPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 sp = context.player();
                MinecraftServer server = sp.method_5682();
                if (server == null) return;
                // 0: inventory editor, 1: ender chest editor, 2: permission manager, 3: own profile manager
                switch (payload.target()) {
                    case OpenAdminViewPayload.TARGET_INVENTORY -> {
                        if (!AdminManager.isAdmin(sp)) { sp.method_43496(Msg.tr(sp, "inventorypro.msg.no_permission")); return; }
                        // The typed player name is resolved to a UUID; if that fails the sender is
                        // told, using the name exactly as given.
                        Optional<UUID> id = OfflinePlayerData.resolveUuid(server, payload.playerName());
                        if (id.isEmpty()) { sp.method_43496(Msg.tr(sp, "inventorypro.msg.unknown_player", payload.playerName())); return; }
                        MenuOpeners.openInventoryEditor(sp, id.get(), payload.playerName());
                    }
                    // Same checks as the inventory case, differing only in which editor opens.
                    case OpenAdminViewPayload.TARGET_ENDER_CHEST -> {
                        if (!AdminManager.isAdmin(sp)) { sp.method_43496(Msg.tr(sp, "inventorypro.msg.no_permission")); return; }
                        Optional<UUID> id = OfflinePlayerData.resolveUuid(server, payload.playerName());
                        if (id.isEmpty()) { sp.method_43496(Msg.tr(sp, "inventorypro.msg.unknown_player", payload.playerName())); return; }
                        MenuOpeners.openEnderChestEditor(sp, id.get(), payload.playerName());
                    }
                    case OpenAdminViewPayload.TARGET_PERMISSION_MANAGER -> {
                        if (!AdminManager.isAdmin(sp)) { sp.method_43496(Msg.tr(sp, "inventorypro.msg.no_permission")); return; }
                        MenuOpeners.openPermissionManager(sp);
                    }
                    // No admin check here, so any player can open the profile view.
                    case OpenAdminViewPayload.TARGET_PROFILE_MANAGER -> MenuOpeners.openProfileManager(sp);
                }
            });
        });
    }
}
