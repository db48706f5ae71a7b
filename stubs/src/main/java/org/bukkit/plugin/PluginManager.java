// Stand-in for the Bukkit API: registers listeners and hands each event to the handlers of its type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Consumer<Event>> handlers = new ArrayList<>();

    /** Takes every method annotated @EventHandler with one event parameter, private ones included. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1) {
                continue;
            }
            method.setAccessible(true);
            // EventHandler priority and ignoreCancelled are not read here, so handlers run in the
            // order they were registered, unlike Bukkit, which orders them by priority.
            handlers.add(event -> {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    return;
                }
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to "
                            + plugin.getDescription().getName());
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(System.out);
                }
            });
        }
    }

    public void callEvent(Event event) {
        for (Consumer<Event> handler : handlers) {
            handler.accept(event);
        }
    }
}
