package com.sytavia.context;

import com.sytavia.blueline.BluelineContext;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The API context: the IDs of server sessions known to be invalid (closed or reported invalid by
 * the server), and the consumers told when the API context shuts down, which is when the JVM ends.
 */
public class ApiContextImpl extends BluelineContext {

	private final Set<String> invalidSessions = ConcurrentHashMap.newKeySet();

	private final Set<ApiContextConsumer> consumers = new LinkedHashSet<>();

	private Thread shutdownHook;

	public boolean isSessionInvalid(String id) {
		return id != null && invalidSessions.contains(id);
	}

	public void registerInvalidSession(String id) {
		if (id != null) {
			invalidSessions.add(id);
		}
	}

	/** Registers the consumer once, however often it is passed. */
	public synchronized void registerObject(ApiContextConsumer consumer) {
		consumers.add(consumer);
		if (shutdownHook == null) {
			shutdownHook = new Thread(this::shutdown, "Blueline API context shutdown");
			Runtime.getRuntime().addShutdownHook(shutdownHook);
		}
	}

	public void unregisterInvalidSession(String sessionID) {
		if (sessionID != null) {
			invalidSessions.remove(sessionID);
		}
	}

	private void shutdown() {
		ApiContextConsumer[] toTell;
		synchronized (this) {
			toTell = consumers.toArray(new ApiContextConsumer[0]);
		}
		for (ApiContextConsumer consumer : toTell) {
			consumer.shutdownApiContext();
		}
	}
}
