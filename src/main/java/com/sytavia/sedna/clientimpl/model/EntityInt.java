/*
 * Adds owner and entity type id setters to Entity.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Entity;

public interface EntityInt extends Entity, OwnedObjectInt {

	public void setEntityTypeId(String id);

}
