package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Represents a selection of resources to be transported
 */
public interface TransportSelection extends SednaObject {

	/**
	 * The list of elements that make up this export selection.
	 */
	public List<TransportSelectionElement> getElements();
	
	public void setElements(List<TransportSelectionElement> elements);
	
}
