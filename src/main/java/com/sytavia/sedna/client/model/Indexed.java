package com.sytavia.sedna.client.model;

/**
 * An indexed element has an index attribute that is used in lists and sets to specify a sorting order.
 */
public interface Indexed {
	/**
	 * Return the (zero-based) index of this object.
	 * 
	 * @return the index
	 */
	int getIndex();

	/**
	 * Set the (zero-based) index of this object.
	 * 
	 * @param index the new index
	 */
	void setIndex(int index);
}
