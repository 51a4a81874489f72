/*
 * Handles server-side game events: command registration passes the dispatcher and build context to
 * the mod's command tree, and player logout saves the leaving player's active profile and removes
 * their UUID from the client-mod tracker.
 */
package xyz.solvotor.invpro.event;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import xyz.solvotor.invpro.command.InvProCommand;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.tracker.ClientModTracker;

public final class ServerEvents {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        InvProCommand.register(event.getDispatcher(), event.getBuildContext());
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout events whose entity is not a ServerPlayer are ignored.
        if (event.getEntity() instanceof ServerPlayer sp) {
            ProfileService.saveActive(sp);
            ClientModTracker.remove(sp.getUUID());
        }
    }
}
