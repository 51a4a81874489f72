/*
 * Mod entry point: when NeoForge constructs it, it attaches menu registration and the networking
 * listener to the mod bus, registers a server config and subscribes the server event handlers to
 * the game bus.
 */
package xyz.solvotor.invpro;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

import xyz.solvotor.invpro.config.InventoryProConfig;
import xyz.solvotor.invpro.event.ServerEvents;
import xyz.solvotor.invpro.menu.ModMenus;
import xyz.solvotor.invpro.network.ModNetworking;

@Mod(InventoryPro.MODID)
public final class InventoryPro {

    public static final String MODID = "inventorypro";
    public static final Logger LOGGER = LogUtils.getLogger();

    public InventoryPro(IEventBus modBus, ModContainer container) {
        ModMenus.MENUS.register(modBus);
        modBus.addListener(ModNetworking::register);
        container.registerConfig(ModConfig.Type.SERVER, InventoryProConfig.SPEC);
        // Registering the class object means only static event handler methods in ServerEvents
        // receive events.
        NeoForge.EVENT_BUS.register(ServerEvents.class);
    }
}
