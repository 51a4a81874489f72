// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each client-to-server payload type.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry();

    private final Map<class_2960, class_9139<? super class_9129, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {}

    /**
     * This stub has only the play client-to-server registry, unlike Fabric API, which also has
     * server-to-client and configuration registries.
     */
    public static PayloadTypeRegistry playC2S() { return PLAY_C2S; }

    public <T extends class_8710> class_8710.class_9154<T> register(class_8710.class_9154<T> type,
            class_9139<? super class_9129, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) throw new IllegalArgumentException("Payload type already registered: " + type.id());
        return type;
    }

    /** The codec registered for the id, or null. */
    @SuppressWarnings("unchecked")
    public class_9139<class_9129, class_8710> codec(class_2960 id) { return (class_9139<class_9129, class_8710>) codecs.get(id); }

    public void clear() { codecs.clear(); }
}
