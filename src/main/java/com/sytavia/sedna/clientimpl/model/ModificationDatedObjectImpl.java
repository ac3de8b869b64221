/*
 * Wraps a transfer object that carries a modification date; the getter reads the date directly
 * from it, and the setter changes it only after the transportOnly call.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ModificationDatedExpandableData;

import java.util.Date;

public class ModificationDatedObjectImpl<T extends ModificationDatedExpandableData> extends SednaObjectImpl<T> implements ModificationDatedObjectInt {

	public ModificationDatedObjectImpl (SEDNASessionBean session, T dto) {
		super (session, dto);
	}

	public ModificationDatedObjectImpl (ModificationDatedObjectImpl<T> modificationDated) {
		super (modificationDated);
	}

	@Override
	public Date getModificationDate () {
		return dto.getModificationDate ();
	}

	/**
	 * transportOnly runs before the date is written, so whatever it enforces takes effect before
	 * the transfer object changes.
	 */
	public void setModificationDate (Date modificationDate) {
		transportOnly ();
		dto.setModificationDate (modificationDate);
	}
}
