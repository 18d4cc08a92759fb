// Stand-in for Bukkit's PluginManager: calling an event runs the @EventHandler methods that take it, lowest priority first.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private final List<Entry<Listener, Method>> handlers = new ArrayList<>();

	/**
	 * The plugin argument is ignored; Bukkit refuses plug-ins that are not enabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found; Bukkit also registers private handler methods.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.add(new SimpleEntry<>(listener, method));
		handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
	}

	public void callEvent(Object event) {
		for (Entry<Listener, Method> handler : handlers) {
			try {
				if (handler.getValue().getParameterTypes()[0].isInstance(event))
					handler.getValue().invoke(handler.getKey(), event);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}

}
