// Stand-in for Fabric API's ServerPlayNetworking: receivers of client-to-server payloads. A payload's
// bytes are decoded with the codec from PayloadTypeRegistry and handed to the receiver with the
// server and the sending player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, class_3222 player) {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** A payload arriving from the player's client. Unknown types are dropped with a log line. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_2960 id, byte[] bytes) {
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playC2S().codec(id);
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
        if (codec == null || handler == null) {
            player.method_5682().log("Dropped payload " + id + " from " + player.method_7334().getName());
            return;
        }
        handler.receive(codec.decode(new class_9129(bytes)), new Context(player.method_5682(), player));
    }

    public static void clear() { RECEIVERS.clear(); }
}
