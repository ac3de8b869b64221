/*
 * Base for named objects whose name, namespace id and label are stored on a transfer object; each
 * setter writes the value and then marks the object dirty. The namespace itself is looked up
 * through the session's schema service on each call, after a session check, and is used for the
 * fully qualified and display names.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.NameableObject;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.NameableData;

import java.text.MessageFormat;

public abstract class NameableObjectImpl<T extends NameableData> extends IdentifiableObjectImpl<T> implements NameableObject {

	private static final long serialVersionUID = -2117525591962244552L;

	protected NameableObjectImpl (SEDNASessionBean session, T nameableData) {
		super (session, nameableData);
	}

	@Override
	public String getFullyQualifiedName () throws InvalidSessionException {
		// Joins the namespace URI, a slash and the name; without a namespace id, getNamespace
		// returns null, so this throws NullPointerException.
		return getNamespace ().getUri () + "/" + getName ();
	}

	public String getNameWithNamespace () {
		String namespace;
		// Any failure here falls back to "...", including an invalid session, a null namespace or
		// a null shortcut; for example, name "Order" with shortcut "ord" gives "Order [ord]".
		try {
			namespace = getNamespace ().getShortCut ().toString ();
		} catch (Exception e) {
			namespace = "...";
		}
		return MessageFormat.format ("{0} [{1}]", getName (), namespace);
	}

	@Override
	public String getName () {
		return dto.getName ();
	}

	public Namespace getNamespace () throws InvalidSessionException {
		Namespace namespace = null;
		this.checkSessionValidity ();
		try {
			// With no namespace id, no lookup is made and null is returned; a ServiceException is
			// rethrown as the unchecked LazyInitializationFailedException.
			if (getNamespaceId () != null) {
				namespace = getSEDNASession ().getSchemaService ().findNamespace (getNamespaceId ());
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException (e.getMessage (), e);
		}
		return namespace;
	}

	@Override
	public String getNamespaceId () {
		return dto.getNamespaceId ();
	}

	@Override
	public void setName (String name) {
		dto.setName (name);
		setDirtyFlag (dto);
	}

	public void setNamespaceId (String namespaceId) {
		dto.setNamespaceId (namespaceId);
		setDirtyFlag (dto);
	}

	/**
	 * The label is stored as the additional property "nameable_label" and read back as a single
	 * String.
	 */
	public String getLabel () {
		return dto.getAdditionalPropertySingleValue ("nameable_label", String.class);
	}

	@Override
	public void setLabel (String label) {
		setAdditionalProperty("nameable_label", label);
	}

	@Override
	public String toString () {
		return getName ();
	}
}
