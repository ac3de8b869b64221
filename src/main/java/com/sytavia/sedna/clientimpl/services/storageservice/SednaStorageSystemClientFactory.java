package com.sytavia.sedna.clientimpl.services.storageservice;

import com.sytavia.sedna.storage.client.SednaStorageSystemClient;
import com.sytavia.sedna.storage.client.SednaStorageSystemClientConfiguration;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.DisposableBean;

/**
 *  The Class SednaStorageSystemClientFactory is a factory class that creates and stores instances of {@link SednaStorageSystemClient} in a map that uses the connection URL as the unique key.
 *
 */
public class SednaStorageSystemClientFactory implements DisposableBean {

	/** The map containing the client instances. */
	private Map<String, SednaStorageSystemClient> mapClients = new HashMap<>();

	/**
	 * Private constructor; no instance can be built with new from outside this class.
	 */
	private SednaStorageSystemClientFactory() {
	}
	
	/**
	 * Returns an instance of SednaStorageSystemClient.
	 *
	 * @param baseURL the base URL
	 * @param configuration the configuration parameters for the client (can be null)
	 * @return the sedna storage system client
	 * @throws MalformedURLException if invalid URL is passed as the parameter.  
	 */
	synchronized public SednaStorageSystemClient createInstance(String baseURL, SednaStorageSystemClientConfiguration configuration) throws MalformedURLException {

		SednaStorageSystemClient cl = null;

		// Returns null for a null or blank URL, and after destroy has set the map to null. The key
		// is the URL exactly as passed, so " x" and "x" get separate clients.
		if (this.mapClients != null && baseURL != null && !baseURL.trim().isEmpty()) {
			if( configuration == null)
				configuration = new SednaStorageSystemClientConfiguration();
			// The configuration is used only when a client is first built; a cached client keeps
			// the configuration it was created with.
			if (!mapClients.isEmpty() && mapClients.containsKey(baseURL)) {
				cl = mapClients.get(baseURL);
			} else {
				cl = new SednaStorageSystemClient(baseURL, configuration);
				mapClients.put(baseURL, cl);
			}
		}
		return cl;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.DisposableBean#destroy()
	 */
	synchronized public void destroy() throws Exception {

		if (this.mapClients != null) {
			if (!mapClients.isEmpty()) {
				for (SednaStorageSystemClient cl : mapClients.values()) {
					if (cl != null) {
						cl.close();
					}
				}
				mapClients.clear();
			}
			// From here on createInstance returns null instead of building new clients.
			mapClients = null;
		}
	}

}
