/*
 * Gives a read-only view of a modification-status transfer object: its metadata type and its last
 * modification and deletion dates. Each value is read from the object on every call, and no
 * setters exist.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ModificationStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ModificationStatusData;

import java.util.Date;

public class ModificationStatusImpl extends SednaObjectImpl<ModificationStatusData> implements ModificationStatus {

	private static final long serialVersionUID = -1328507805240038162L;

	public ModificationStatusImpl (SEDNASessionBean session, ModificationStatusData dto) {
		super (session, dto);
	}

	@Override
	public String getMetaDataType () {
		return dto.getMetaDataType ();
	}

	@Override
	public Date getLastModificationDate () {
		return dto.getLastModificationDate ();
	}

	@Override
	public Date getLastDeletionDate () {
		return dto.getLastDeletionDate ();
	}

	/**
	 * All three values are read from the transfer object when this is called. A null field is
	 * printed as "null" by string concatenation and does not fail.
	 */
	@Override
	public String toString () {
		return "ModificationStatusImpl{" +
				"metaDataType='" + dto.getMetaDataType () + '\'' +
				", lastModificationDate=" + dto.getLastModificationDate () +
				", lastDeletionDate=" + dto.getLastDeletionDate () +
				'}';
	}
}
