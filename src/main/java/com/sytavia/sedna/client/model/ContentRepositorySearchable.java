package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * Indicates that this object can be searched and sorted by {@link #getInstanceDate()}
 */
public interface ContentRepositorySearchable extends RepositoryContained {

	/**
	 * Getter for the instance date.
	 * 
	 * @return the instance date.
	 */
	Date getInstanceDate();
}
