// Stand-in for Minecraft's HandledScreens (class_3929): the screen provider registered for each menu type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, Provider<?, ?>> PROVIDERS = new HashMap<>();

    private class_3929() {}

    @FunctionalInterface
    public interface Provider<M extends class_1703, U extends class_465<M>> {
        U create(M handler, class_1661 inventory, class_2561 title);
    }

    public static <M extends class_1703, U extends class_465<M>> void method_17542(class_3917<? extends M> type, Provider<M, U> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The screen for a client menu of this type, or null when no provider was registered. */
    @SuppressWarnings("unchecked")
    public static <M extends class_1703> class_465<M> create(class_3917<?> type, M handler, class_1661 inventory, class_2561 title) {
        Provider<M, ?> provider = (Provider<M, ?>) PROVIDERS.get(type);
        return provider == null ? null : provider.create(handler, inventory, title);
    }

    public static void clear() { PROVIDERS.clear(); }
}
