package com.sytavia.sedna.storage.client;

/**
 * <p>
 * Identifies a type of list to return from a getBlobIdList or getBlobInfo request.
 * </p>
 */
public enum IDListType {
	/**
	 * The IDs in the list exactly match (=) the list of passed IDs.
	 */
	EXACT,
	/**
	 * The IDs in the list start with one of the passed IDs (String comparison).
	 */
	PREFIX,
	/**
	 * <p>
	 * Special value.
	 * </p>
	 * <p>
	 * Indicates for retention functions that PREFIX and EXACT are not supported.
	 * </p>
	 */
	NOT_IMPLEMENTED
}
