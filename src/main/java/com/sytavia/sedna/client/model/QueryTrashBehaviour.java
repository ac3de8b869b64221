package com.sytavia.sedna.client.model;

/**
 * Used to specify whether the search shall return non-deleted, deleted or any objects.
 */
public enum QueryTrashBehaviour {

	/**
	 * Only non-deleted objects.
	 */
	NON_DELETED_OBJECTS,

	/**
	 * Only deleted objects.
	 */
	ONLY_DELETED_OBJECTS,

	/**
	 * Deleted and non-deleted objects.
	 */
	ANY_OBJECTS

}
