// Stand-in for LilyPad's Connect: one server's link to an in-process network of named servers.
package lilypad.client.connect.api;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lilypad.client.connect.api.event.EventListener;
import lilypad.client.connect.api.event.MessageEvent;
import lilypad.client.connect.api.request.RequestException;
import lilypad.client.connect.api.request.impl.MessageRequest;

public class Connect {

	private static final Map<String, Connect> network = new ConcurrentHashMap<>();

	private final List<Object> listeners = new CopyOnWriteArrayList<>();

	public Connect(String name) {
		network.put(name, this);
	}

	public void registerEvents(Object listener) {
		listeners.add(listener);
	}

	public void unregisterEvents(Object listener) {
		listeners.remove(listener);
	}

	// Hands the message to the @EventListener methods registered on the target server
	public void request(MessageRequest request) throws RequestException {
		// Delivery here is synchronous on the caller's thread and returns nothing, unlike LilyPad,
		// whose request returns a future result and whose messages arrive over the network
		// connection.
		Connect target = network.get(request.getTo());
		if (target == null)
			throw new RequestException("No server named " + request.getTo());
		MessageEvent event = new MessageEvent(request.getChannel(), request.getMessage());
		for (Object listener : target.listeners) {
			for (Method method : listener.getClass().getMethods()) {
				try {
					if (method.isAnnotationPresent(EventListener.class) && method.getParameterTypes()[0].isInstance(event))
						method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
