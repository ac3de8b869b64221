/*
 * Holds the ordered list of elements that make up a transport selection; it has no transfer object
 * of its own.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.TransportSelection;
import com.sytavia.sedna.client.model.TransportSelectionElement;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.List;

public class TransportSelectionImpl extends SednaObjectImpl<Object> implements TransportSelection {

	/** Generated serial version UID */
	private static final long serialVersionUID = -4631855803961885648L;

	/**
	 * Null until setElements is called; the given list is stored as is.
	 */
	private List<TransportSelectionElement> elements;

	public TransportSelectionImpl(SEDNASessionBean session) {
		super(session, null);
	}

	@Override
	public List<TransportSelectionElement> getElements() {
		return elements;
	}

	@Override
	public void setElements(List<TransportSelectionElement> elements) {
		this.elements = elements;
	}

}
