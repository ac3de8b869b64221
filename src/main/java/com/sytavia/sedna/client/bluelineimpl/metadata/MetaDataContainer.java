package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for redesigned meta data containers. The data structure is
 * initialized on first request, caching information.
 * 
 * @param <T>
 *            Class of component
 * @param <V>
 *            Class of fed services metadata object
 */
public abstract class MetaDataContainer<T, V> {

	/**
	 * Stays null until init runs, so put(id, value) and refresh need an initialized container.
	 */
	protected HashMap<String, T> objects = null;;
	private boolean initialized = false;
	private Object syncObj = new Object();
	private boolean refreshed = false;

	/** Default constructor */
	public MetaDataContainer() {
	}

	/**
	 * Getter to retrieve all metadata objects of a certain type from this
	 * container. The container initializes the data structure on the first
	 * method call and caches the information until the cache gets refreshed.
	 * 
	 * @param session
	 *            Current session context necessary for session based requests
	 * @return List of objects of type T
	 */
	protected List<T> getElements(ISession session) {

		/*
		 * Initialize container
		 */
		init(session);

		/*
		 * Prepare result list
		 */
		List<T> elements;
		// Copies the values under the lock, so the caller's list does not change when a later
		// refresh alters the map.
		synchronized (syncObj) {
			elements = new ArrayList<T>();
			Collection<T> collection = objects.values();
			elements.addAll(collection);
		}

		return elements;
	}

	/**
	 * Initializing meta data container based on according meta data.
	 * 
	 * @param session
	 *            Current session context
	 */
	protected void init(ISession session) {
		// initialized is set only after initWorker returns. If initWorker throws, the next call
		// starts again with a new empty map.
		if (!initialized) {
			synchronized (syncObj) {
				if (!initialized) {
					objects = new HashMap<String, T>();
					initWorker(session);
					initialized = true;
				}
			}
		}
	}

	/**
	 * Refresh meta data container content with updated meta data retrieved from
	 * fed services. This call detects obsolete objects, objects that were
	 * deleted on the server and removes them from the client side meta data
	 * cache. The cache must have been initialized before calling this method.
	 * 
	 * @param session
	 *            Current session context
	 * @param list
	 *            Meta data objects from fed services
	 * @param ids
	 *            IDs in fed services list
	 */
	protected void refresh(ISession session, List<V> list, Set<String> ids) {

		if (initialized) {
			synchronized (syncObj) {
				// Set before refreshWorker runs, so it stays true even if the worker throws.
				refreshed = true;
				refreshWorker(session, list);
				/*
				 * Remove deleted objects from original container
				 */
				if (ids != null && !ids.isEmpty()) {
					Map<String, String> idMap = getIDMap();
					List<String> toBeDeleted = new ArrayList<String>();
					for (String key : objects.keySet()) {
						if (!ids.contains(key)) {
							if (idMap != null) {
								/*
								 * Remove linked IDs
								 */
								String mappedKey = idMap.get(key);
								// A key missing from ids is kept when idMap links it to another
								// key that is still in ids. Example: ids {B} and idMap A to B
								// keeps A, while C with no mapping is removed.
								if (mappedKey == null || mappedKey.equals(key) || !ids.contains(mappedKey)) {
									toBeDeleted.add(key);
								}
							} else {
								toBeDeleted.add(key);
							}
						}
					}
					// Refuses to empty the container. With 3 cached entries and 3 marked for
					// removal, all are kept and an error is logged.
					if (toBeDeleted.size() < objects.size()) {
						for (String id : toBeDeleted) {
							log.info("Removed ApplicationMetaData with ID \"" + id + "\" from cache");
							objects.remove(id);
						}
					} else {
						log.error("Internal error: Did not remove container of type " + this.getClass().getName()
								+ " of size " + objects.size());
					}
				}
			}
		}
	}

	/**
	 * Flag marking refreshed container to enable cascading updates of containers
	 * 
	 * @return Boolean that the container was refreshed
	 */
	protected boolean isRefreshed() {
		// Read and cleared together, so only the first caller after a refresh sees true.
		synchronized (syncObj) {
			boolean rc = refreshed;
			/*
			 * Reset flag
			 */
			refreshed = false;
			return rc;
		}
	}

	/**
	 * Put element without initializing the whole container. The element is put
	 * into the metadata container without creating a consistent container and
	 * should therefore only be used by elements themselves.
	 * 
	 * @param id
	 *            Id of according element
	 * @param value
	 *            Element of type T
	 */
	protected void put(String id, T value) {
		objects.put(id, value);
	}

	/**
	 * Getter to retrieve the metadata component of type T for shortcut components
	 * throughout the container. The container initializes the data structure on
	 * the first method call. Return value can be null, if the search yields no
	 * results.
	 * 
	 * @param componentID
	 *            Unique ID of the component to be searched for
	 * @return Found component or null
	 */
	protected T get(ISession session, String componentID) {

		/*
		 * Handle uninitialized container
		 */
		if (!initialized) {
			// Without a session, an uninitialized container cannot load itself, so this fails
			// instead of returning null.
			if (session == null) {
				throw new SEDNAMetaDataException("Data structure is not initialized.");
			}
			init(session);
		}

		/*
		 * Retrieve from initialized container
		 */
		Object o;
		synchronized (syncObj) {
			o = objects.get(componentID);
		}
		return (T) o;
	}

	protected abstract Map<String, String> getIDMap();

	protected abstract void put(T element);

	protected abstract void initWorker(ISession session);

	protected abstract void refreshWorker(ISession session, List<V> list);

	private static final Log log = LogFactory.getLog(MetaDataContainer.class);

	/**
	 * Passing false makes the next init build a fresh map through initWorker, which drops every
	 * cached entry.
	 */
	public void setInitialized(boolean init) {
		this.initialized = init;
	}

	public boolean isInitialized() {
		return this.initialized;
	}

}
