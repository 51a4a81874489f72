// Stand-in for the Paper API (org.bukkit.plugin.PluginManager): finds a listener's @EventHandler
// methods by their event type and calls them when the host fires an event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager {
    private record Handler(Class<?> type, Listener listener, Method method) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                handlers.add(new Handler(m.getParameterTypes()[0], listener, m));
        }
    }

    /** A handler that throws is reported and the others still run, as on the server. */
    public void callEvent(Event event) {
        for (Handler h : List.copyOf(handlers)) {
            if (!h.type().isInstance(event)) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass " + event.getClass().getSimpleName() + " to "
                        + h.listener().getClass().getName());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
