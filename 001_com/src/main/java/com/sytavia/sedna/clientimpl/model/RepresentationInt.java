package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Representation;

/**
 * Marks or unmarks this as the default representation.
 */
public interface RepresentationInt extends Representation {

	public void setDefaultRepresentation(boolean defRep);

}
