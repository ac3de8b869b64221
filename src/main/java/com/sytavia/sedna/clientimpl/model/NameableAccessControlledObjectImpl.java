/*
 * Adds an owner id to a nameable object and keeps it on the transfer object; the getter reads the
 * id directly, and the setter marks the object dirty.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.NameableAccessControlledObject;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.NameableAccessControlledData;

/**
 * <b>public</b> Access-model.
 */
public class NameableAccessControlledObjectImpl<T extends NameableAccessControlledData> extends NameableOwnedObjectImpl<T>
		implements NameableAccessControlledObject {

	private static final long serialVersionUID = 6435945588831351997L;

	protected NameableAccessControlledObjectImpl (SEDNASessionBean session, T data) {
		super (session, data);
	}

	@Override
	public String getOwnerId () {
		return dto.getOwnerId ();
	}

	/**
	 * Marks the transfer object dirty before the new id is written, the reverse of the order used
	 * by the setters in NameableObjectImpl.
	 */
	public void setOwnerId (String id) {
		setDirtyFlag (dto);
		dto.setOwnerId (id);
	}
}
