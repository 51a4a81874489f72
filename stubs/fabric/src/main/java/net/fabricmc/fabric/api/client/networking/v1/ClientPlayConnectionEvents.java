// Stand-in for Fabric API's ClientPlayConnectionEvents: JOIN fires on a client once it has joined.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}

    /** The handler and sender are the client's connection; the stand-in's client is both. */
    @FunctionalInterface
    public interface Join {
        void onPlayReady(class_310 handler, class_310 sender, class_310 client);
    }

    public static final Event<Join> JOIN = new Event<>();
}
