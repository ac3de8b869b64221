/*
 * Adds a status, a name, and opened and closed dates to the generic compound entity, whose
 * versions are CompoundEntityVersion.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;

public interface CompoundEntity extends CompoundEntityBase<CompoundEntityVersion> {
	/** READ capable for storing records */
	Status getStatus();

	String getName();

	Date getDateOpened();

	Date getDateClosed();

	void setStatus(Status status);
	
	void setName(String name);
}
