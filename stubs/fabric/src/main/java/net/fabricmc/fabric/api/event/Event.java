// Stand-in for Fabric API's Event: callbacks registered in order; the host calls each of them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** The registered callbacks, for the host to call. */
    public List<T> listeners() { return listeners; }

    /** Drops every callback (a new start of the host). */
    public void clear() { listeners.clear(); }
}
