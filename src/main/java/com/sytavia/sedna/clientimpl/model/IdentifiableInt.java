/*
 * Adds an id setter to Identifiable.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Identifiable;

public interface IdentifiableInt extends Identifiable {

	public void setId(String id);

	/**
	 * Delegates to setId unless an implementation overrides it.
	 */
	public default void setSednaId(String sednaId) {
		this.setId(sednaId);
	}
	
}
