/*
 * Binds each of the mod's four menu types to the screen class that draws it, during client-only
 * setup on the mod bus. Each factory casts the generic menu it receives to its concrete menu class
 * before building the screen.
 */
package xyz.solvotor.invpro.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import xyz.solvotor.invpro.client.screen.AdminEnderChestScreen;
import xyz.solvotor.invpro.client.screen.AdminInventoryScreen;
import xyz.solvotor.invpro.client.screen.PermissionManagerScreen;
import xyz.solvotor.invpro.client.screen.ProfileManagerScreen;
import xyz.solvotor.invpro.menu.AdminEnderChestMenu;
import xyz.solvotor.invpro.menu.AdminInventoryMenu;
import xyz.solvotor.invpro.menu.ModMenus;
import xyz.solvotor.invpro.menu.PermissionManagerMenu;
import xyz.solvotor.invpro.menu.ProfileManagerMenu;

@EventBusSubscriber(modid = "inventorypro", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Each cast assumes the menu type on the left creates menus of the class named in the
        // cast; pairing a type with the wrong screen would throw ClassCastException only when that
        // menu is opened, not at registration.
        event.register(ModMenus.ADMIN_INVENTORY.get(),
                (menu, inventory, title) -> new AdminInventoryScreen((AdminInventoryMenu) menu, inventory, title));
        event.register(ModMenus.ADMIN_ENDER_CHEST.get(),
                (menu, inventory, title) -> new AdminEnderChestScreen((AdminEnderChestMenu) menu, inventory, title));
        event.register(ModMenus.PROFILE_MANAGER.get(),
                (menu, inventory, title) -> new ProfileManagerScreen((ProfileManagerMenu) menu, inventory, title));
        event.register(ModMenus.PERMISSION_MANAGER.get(),
                (menu, inventory, title) -> new PermissionManagerScreen((PermissionManagerMenu) menu, inventory, title));
    }
}
