/*
 * Lets implementation code set an owned object's owner id.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.OwnedObject;

public interface OwnedObjectInt extends OwnedObject {

	public void setOwnerId(String ownerId);

}
