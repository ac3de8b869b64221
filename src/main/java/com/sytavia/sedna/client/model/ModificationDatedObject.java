package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * An object that knows about its modification date.
 */
public interface ModificationDatedObject extends SednaObject {
	/**
	 * Returns the date of the last modification of this object.
	 */
	public Date getModificationDate();
}
