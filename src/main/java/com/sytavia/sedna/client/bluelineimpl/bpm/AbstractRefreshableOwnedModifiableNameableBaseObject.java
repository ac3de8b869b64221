/*
 * Exposes the name, label and namespace of the wrapped backend object, which must be a
 * NameableObject, for owned modifiable process objects. The setters write straight into the
 * backend object without calling checkModifiable().
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.INameableBpm;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.NameableObject;

/**
 * AbstractRefreshableOwnedModifiableNameableBaseObject
 * 
 *
 * 
 */
public abstract class AbstractRefreshableOwnedModifiableNameableBaseObject extends
        AbstractRefreshableOwnedModifiableBpmBaseObject implements INameableBpm {

	AbstractRefreshableOwnedModifiableNameableBaseObject(ISession session) {
		super(session);
	}

	@Override
	public String getFullyQualifiedName() {
		try {
			return ((NameableObject) getSednaObject()).getFullyQualifiedName();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	public String getLabel() {
		return ((NameableObject) getSednaObject()).getLabel();
	}

	public void setLabel(String label) {
		((NameableObject) getSednaObject()).setLabel(label);
	}

	@Override
	public String getName() {
		return ((NameableObject) getSednaObject()).getName();
	}

	public void setName(String name) {
		((NameableObject) getSednaObject()).setName(name);
	}

	/**
	 * Unlike the other getters, this one tolerates a missing backend object and returns null.
	 */
	public String getNameWithNamespace() {
		NameableObject n = (NameableObject) getSednaObject();
		return n != null ? n.getNameWithNamespace() : null;

	}

	/**
	 * Resolves the namespace through the document server by the backend namespace's getSednaId()
	 * value. An invalid session is rethrown as SEDNABlueLineException.
	 */
	public INamespace getNamespace() {
		try {
			return session.getDocumentServer().getNamespace(session,
			        ((NameableObject) getSednaObject()).getNamespace().getSednaId());
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * Stores only the ID of the passed namespace, so a null namespace fails here.
	 */
	public void setNamespace(INamespace namespace) {
		((NameableObject) getSednaObject()).setNamespaceId(namespace.getID());
	}

}
