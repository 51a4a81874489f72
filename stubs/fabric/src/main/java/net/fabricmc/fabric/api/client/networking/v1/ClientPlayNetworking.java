// Stand-in for Fabric API's ClientPlayNetworking: send encodes a payload with its registered codec and
// delivers the bytes to the server as coming from the client whose code is running; receivers of
// server-to-client payloads are kept.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playC2S().codec(id);
        if (codec == null) throw new IllegalArgumentException("Payload type not registered client-to-server: " + id);
        class_310 client = class_310.active();
        if (client == null) throw new IllegalStateException("No client is running");
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        ServerPlayNetworking.receive(client.connection, id, buf.toByteArray());
    }

    public static void clear() { RECEIVERS.clear(); }
}
