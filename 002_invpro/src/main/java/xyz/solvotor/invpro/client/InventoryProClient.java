/*
 * Sets up the client side: each time the client joins a server it sends a ClientHelloPayload, and
 * a global receiver is registered for SwitchProfilePayload. Each of the four menu types in
 * ModMenus is paired with the screen class built for it.
 */
package xyz.solvotor.invpro.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3929;

import xyz.solvotor.invpro.client.screen.AdminEnderChestScreen;
import xyz.solvotor.invpro.client.screen.AdminInventoryScreen;
import xyz.solvotor.invpro.client.screen.PermissionManagerScreen;
import xyz.solvotor.invpro.client.screen.ProfileManagerScreen;
import xyz.solvotor.invpro.menu.ModMenus;
import xyz.solvotor.invpro.network.payload.ClientHelloPayload;
import xyz.solvotor.invpro.network.payload.SwitchProfilePayload;

@Environment(EnvType.CLIENT)
public final class InventoryProClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // This runs on every join, not only the first, so the server receives a fresh hello after
        // each reconnect.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                ClientPlayNetworking.send(new ClientHelloPayload()));

        ClientPlayNetworking.registerGlobalReceiver(SwitchProfilePayload.TYPE, (payload, context) -> {
        });

        // Each constructor reference takes the menu, the player inventory and a title, which
        // matches the constructors of the four screens.
        class_3929.method_17542(ModMenus.ADMIN_INVENTORY, AdminInventoryScreen::new);
        class_3929.method_17542(ModMenus.ADMIN_ENDER_CHEST, AdminEnderChestScreen::new);
        class_3929.method_17542(ModMenus.PROFILE_MANAGER, ProfileManagerScreen::new);
        class_3929.method_17542(ModMenus.PERMISSION_MANAGER, PermissionManagerScreen::new);
    }
}
