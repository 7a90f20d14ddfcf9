// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Method> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				listeners.add(listener);
				handlers.add(method);
			}
		}
	}

	/** Runs each handler whose parameter fits, in registration order; a handler may reload the server. */
	public void callEvent(Event event) {
		List<Listener> listeners = new ArrayList<>(this.listeners);
		List<Method> handlers = new ArrayList<>(this.handlers);
		for (int i = 0; i < handlers.size(); i++) {
			if (handlers.get(i).getParameterTypes()[0].isInstance(event)) {
				try {
					handlers.get(i).invoke(listeners.get(i), event);
				} catch (Exception e) {
					e.printStackTrace(Bukkit.getServer().out);
				}
			}
		}
	}

	public void clear() {
		listeners.clear();
		handlers.clear();
	}
}
