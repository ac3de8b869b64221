package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;

import java.io.Serializable;
import java.util.Set;

/**
 * Defines a Sedna domain object.
 */
public interface SednaObject extends Serializable {

   /**
    * Attach the current object to the parameter session
    *
    * @param strategy property to use caching
    * @param property migration mode param
    */
   void attach(SEDNASession session, SessionCacheStrategy strategy, Set<Integer> property);

   /**
    * Attach the current object to the parameter session
    */
   public void attach(SEDNASession session);

   /**
    * Return the related raw data object. It is currently intended solely for internal use.
    */
   public Object getDTO();

   /**
    * Returns the value of the named property.
    *
    * @param key
    *           the name of the property
    * @return the value of the property
    */
   public Object getProperty(String key);

   /**
    * Gets the {@link SEDNASession} which currently holds the object.
    *
    * @return The according {@link SEDNASession}.
    */
   SEDNASession getSEDNASession();

   /**
    * Returns the session cache strategy used by the object.
    * @return the session cache strategy used.
    */
   SessionCacheStrategy getSessionCacheStrategy();

   /**
    * Returns whether the underlying object has been modified on this side.
    *
    * @return <code>true</code> if so, <code>false</code> if not.
    */
   public boolean isDirty();

   /**
    * Returns true if the {@link SednaObject} is persisted at the application server, otherwise
    * false
    */
   public boolean isPersisted();

   /**
    * Adds a named property to the Sedna object. The property store can be used to augment the
    * business model constructed around the Java API.
    *
    * @param key
    *           the property name
    * @param value
    *           the property value
    */
   public void setProperty(String key, Object value);

   /**
    * For internal use only
    *
    * Prepare the object for a save operation,
    * this method is called prior to the {@link InformationObject} {@link StructuredObject} or {@link IdentifiableObject}
    * is saved into the SEDNA.<br>
    * In this method the implementations can prepare their internal state for a save.
    *
    */
   void prepareSave() throws ObjectStorageFailedException;

}
