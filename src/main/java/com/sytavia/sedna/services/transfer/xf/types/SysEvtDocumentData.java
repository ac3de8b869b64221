package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * Base for the documents of the system event store (events and configurations); it adds the
 * creation date to the identifiable data.
 */
public abstract class SysEvtDocumentData extends IdentifiableData {

	private static final long serialVersionUID = 1L;

	private Date creationDate;

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(final Date creationDate) {
		this.creationDate = creationDate;
	}
}
