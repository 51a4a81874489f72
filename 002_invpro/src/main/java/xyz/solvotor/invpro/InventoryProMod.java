/*
 * Sets up the mod at startup in a fixed order: the config is loaded, menus and network handlers
 * are registered, the command is hooked into command registration, and a disconnect listener is
 * added. The config is loaded first so that later reads of config values see the loaded file.
 */
package xyz.solvotor.invpro;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;

import xyz.solvotor.invpro.command.InvProCommand;
import xyz.solvotor.invpro.config.InventoryProConfig;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.menu.ModMenus;
import xyz.solvotor.invpro.network.ModNetworking;
import xyz.solvotor.invpro.tracker.ClientModTracker;

public final class InventoryProMod implements ModInitializer {
    public static final String MODID = "inventorypro";
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        InventoryProConfig.load();
        ModMenus.register();
        ModNetworking.register();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) ->
                InvProCommand.register(dispatcher, registryAccess));

        // When a connection drops, the player's active profile is saved and the player's UUID is
        // removed from ClientModTracker. If field_14140 is null, both steps are skipped.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            if (handler.field_14140 != null) {
                ProfileService.saveActive(handler.field_14140);
                ClientModTracker.remove(handler.field_14140.method_5667());
            }
        });
    }
}
