package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;

/**
 * A common interface for SEDNA objects that are able to save them self to the session object storage.
 */
public interface StorableObject {

   /**
    * Saves the target object to the session object storage, which is pending to be persisted
    * to the server.
    */
   void save() throws ObjectStorageFailedException, InvalidSessionException;

}
