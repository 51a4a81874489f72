/*
 * On client login, sends the server a hello payload as soon as the logging-in event fires on the
 * client-only game bus, so the server hears from this client once per connection.
 */
package xyz.solvotor.invpro.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import xyz.solvotor.invpro.network.payload.ClientHelloPayload;

@EventBusSubscriber(modid = "inventorypro", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientNetworkEvents {

    private ClientNetworkEvents() {
    }

    @SubscribeEvent
    public static void onLoggedIn(ClientPlayerNetworkEvent.LoggingIn event) {
        PacketDistributor.sendToServer(new ClientHelloPayload());
    }
}
