package com.sytavia.sedna.client.model;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * A storage system represents an external storage solution at a network address which can be used by the SEDNA
 * library to put and get content objects.
 * A {@link DataStore} must only be available at exactly one storage system.
 */
public interface StorageSystem extends NameableOwnedObject, StorableObject, Server, ClusterServer {
	
	/**
	 * Derives the protocol from the storage system URL, <code>null</code> if no URL is set.
	 */
	@Override
	default String getProtocol () {
		// A null or empty URL yields null rather than an exception. A URL made only of blanks is
		// not empty, so it is still parsed.
		final String url = this.getUrl ();
		try {
			// A URL beginning with "https:" gives "https"; the port and path do not affect the
			// result.
			return url == null || url.length () == 0 
						? null
						: new URL (this.getUrl ()).getProtocol ();
		} catch (MalformedURLException e) {
			// A non-empty URL that cannot be parsed, including one with an unknown protocol,
			// surfaces as an unchecked RuntimeException. It wraps the MalformedURLException, so
			// callers of Server.getProtocol need not declare it.
			throw new RuntimeException (e);
		}
	};

   /**
    * @return The {@link DataStore}s which are available for the {@link StorageSystem}.
    */
   public List<DataStore> getDataStores();

   /**
    * @return The storage system location.
    */
   public String getLocation();

   /**
    * Returns the current status of the storage system.
    *
    * @return the status of the storage system.
    */
   public StorageSystemStatus getStatus();

   /**
    * @return The URL that specifies the network address of the {@link StorageSystem}'s external storage
    *    solution.
    */
   public String getUrl();

   /**
    * @return The internal URL that specifies the network address of the {@link StorageSystem}'s external storage
    *    solution.
    */
   public String getInternalUrl();

   /**
    * @return The version of the {@link StorageSystem} external storage solution.
    */
   public String getVersion();

   /**
    * @param location The storage system location to set.
    */
   public void setLocation(String location);

   /**
    * @param status The storage system status to set.
    */
   public void setStatus(StorageSystemStatus status);

   /**
    * @param url The storage system URL to set.
    */
   public void setUrl(String url);

   /**
    * @param internalUrl the internal url to set.
    */
   public void setInternalUrl(String internalUrl);

   /**
    * @param version The version to set.
    */
   public void setVersion(String version);

   /**
    * Returns the mounted path of a {@link StorageSystem}.
    *
    * @return mounted path to archive data, can be <code>null</code>.
    */
   public String getCachePath();

   /**
    * Set the mounted path.
    *
    * @param cachePath of the {@link StorageSystem}, can be <code>null</code>.
    */
   public void setCachePath(String cachePath);

   /**
    * Returns whether the storage system is writable.
    *
    * @return <code>true</code> if the storage system is writable, else <code>false</code>.
    */
   public boolean isWritable();

   /**
    * @return the ID of the security object type given when this storage system was created; {@code null} for one read from the server
    */
   public String getSecurityObjectTypeId();

}
