package de.sytavia.sst.shared.net.taf;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A server node of a failover group, reached at a URL, with its availability: once for the
 * server as a whole and once per tenant (a tenant-specific check may fail while the server is
 * up). The availability is determined by {@link #checkAvailability(String)}, which subclasses
 * implement.
 */
public abstract class Node {
	private static final Log log = LogFactory.getLog(Node.class);
	/**
	 * An unavailable status older than this (in milliseconds) counts as unknown, so the node is
	 * checked again when it is next considered.
	 */
	static final long UNAVAILABILITY_RECHECK_PERIOD = 10_000;
	private static final String SERVER_LEVEL = "";

	private final URL url;
	protected final Configuration configuration;
	/**
	 * By tenant; the server-level status is kept under {@link #SERVER_LEVEL}. Guarded by this.
	 */
	private final Map<String, Status> statuses = new HashMap<>();

	protected Node(URL url, Configuration configuration) {
		this.url = url;
		this.configuration = configuration;
	}

	/**
	 * A node with the URL and configuration of the other one; its availability is determined
	 * anew.
	 */
	protected Node(Node node) {
		this(node.url, node.configuration);
	}

	public URL getUrl() {
		return url;
	}

	/**
	 * Checks whether the node is available (for the tenant).
	 * @param tenant <code>null</code> or empty for the server as a whole
	 * @throws Exception the error that shows the node unavailable
	 */
	protected abstract void checkAvailability(String tenant) throws Exception;

	private static String key(String tenant) {
		return tenant == null ? SERVER_LEVEL : tenant;
	}

	/**
	 * Returns the known status: the server-level one if the server is unavailable or no tenant is
	 * given, otherwise the tenant's.
	 * @return <code>null</code> if the status is unknown (never determined, or an unavailability
	 *         determined longer than {@link #UNAVAILABILITY_RECHECK_PERIOD} ago)
	 */
	public synchronized Status getStatus(String tenant) {
		Status server = current(statuses.get(SERVER_LEVEL));
		if (key(tenant).equals(SERVER_LEVEL) || (server != null && !server.available)) {
			return server;
		}
		return current(statuses.get(tenant));
	}

	private static Status current(Status status) {
		if (status != null && !status.available && System.nanoTime() - status.time > UNAVAILABILITY_RECHECK_PERIOD * 1000_000L) {
			return null;
		}
		return status;
	}

	/**
	 * Returns the status, checking the availability actively if it is not known to be available
	 * or if an error was observed on the node.
	 * @param error an error observed while using the node, or <code>null</code>
	 */
	public Status getAndMaintainStatus(String tenant, Throwable error) {
		Status status = getStatus(tenant);
		if (status != null && status.available && error == null) {
			return status;
		}
		try {
			checkAvailability(tenant);
		} catch (Exception e) {
			return setAvailable(tenant, false, e);
		}
		return setAvailable(tenant, true, null);
	}

	/**
	 * Records the availability. When the server becomes available again, the tenant-specific
	 * statuses are forgotten, so they are determined anew.
	 * @param tenant <code>null</code> or empty for the server as a whole
	 * @param lastError the error that shows the node unavailable
	 * @return the new status
	 */
	protected Status setAvailable(String tenant, boolean available, Throwable lastError) {
		Status status = new Status(available, lastError);
		Status previous;
		synchronized (this) {
			String key = key(tenant);
			previous = statuses.put(key, status);
			if (key.equals(SERVER_LEVEL) && available && (previous == null || !previous.available)) {
				for (Iterator<String> i = statuses.keySet().iterator(); i.hasNext();) {
					if (!i.next().equals(SERVER_LEVEL)) {
						i.remove();
					}
				}
			}
		}
		if (previous != null && previous.available != available && log.isInfoEnabled()) {
			log.info("the node \"" + this + "\" is " + (available ? "available again" : "unavailable") + (key(tenant).equals(SERVER_LEVEL) ? "" : " for the tenant \"" + tenant + '"')
					+ (lastError == null ? "" : " (" + lastError + ")"));
		}
		return status;
	}
}
