package com.sytavia.sedna.client.model;

/**
 * Supported modes to commit attribute values (when definition of an {@link InformationObject} is updated) of an attribute in the context of an {@link IformationQuantityContainer}.
 */
public enum InformationQuantity
{
	/** Write all elements of the collection (to the value). {@link #STANDARD} mode is symmetric. */
	STANDARD,
	/** Write all elements of collection calculated as {db.items.and.new.items.of.deep.copy}. */
	NEW_VALUES,
	/** Blend in/out the difference (additions/deletions) */
	DELTA;
	
	/**
	 * 10 matches the longest constant name, NEW_VALUES (10 characters); adding a longer name would
	 * exceed it.
	 */
	public static final int MAXLENGTH = 10;
}
