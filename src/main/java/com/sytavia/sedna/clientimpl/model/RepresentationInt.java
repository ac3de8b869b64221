package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Representation;

/**
 * Marks or unmarks this as the default representation and sets the content repository it belongs to.
 */
public interface RepresentationInt extends Representation {

	public void setDefaultRepresentation(boolean defRep);

	/**
	 * Sets the ID of the content repository this representation belongs to.
	 */
	public void setContentRepositoryId(String contentRepositoryId);

}
