package com.sytavia.sedna.client.model;

import java.util.Collection;
import java.util.Date;

/**
 * Container of objects that have been deleted from the database together with the date when this objects were deleted.
 * 
 * @param <T> Type of the objects stored in the container.
 */
public interface LastDeletionDateContainer<T> {

	/**
	 * Returns the date when objects have been most recently removed from the database, which these objects were retrieved from. If no deletion has taken place yet {@code null}.
	 * 
	 * @return The last deletion date.
	 */
	public Date getLastDeletionDate();

	/**
	 * Returns the collection of objects.
	 * 
	 * @return Collection of objects.
	 */
	public Collection<T> getObjects();

}
