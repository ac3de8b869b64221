package com.sytavia.sedna.client.model;

/**
 * An instance object that has a unique numeric ID.
 */
public interface NumericIdentifiable extends Identifiable {

	/**
	 * Returns the numeric ID of the object.
	 */
	public long getNumericId();
}
