/*
 * Adds creating and returning a storage locator on a content object for a given user and auth
 * token, failing on object creation or an invalid session.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.StorageLocator;

public interface ContentObjectInt extends ContentObject {

	public StorageLocator addStorageLocator(String user, String authToken)
			throws ObjectCreationFailedException, InvalidSessionException;

}
