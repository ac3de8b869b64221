/*
 * Read-only reference that locates an information object by its ID, content repository ID, date
 * and index.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * Reference to an {@link InformationObject}.
 */
public interface InformationObjectReference extends SednaObject, Cloneable {
	String getContentRepositoryId();

	Date getDate();

	int getIndex();

	String getInformationObjectId();
}
