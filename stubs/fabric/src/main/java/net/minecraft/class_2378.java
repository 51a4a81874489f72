// Stand-in for Minecraft's Registry (class_2378): entries by identifier; an id registers once.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.entries.putIfAbsent(id, entry) != null) throw new IllegalStateException("Already registered: " + id);
        return entry;
    }

    public Map<class_2960, T> entries() { return entries; }
    public void clear() { entries.clear(); }
}
