package com.sytavia.sedna.base.storage;

/**
 * Lifecycle runs NEVER_ACTIVATED, ACTIVE, INACTIVE; at most one store is ACTIVE, and INACTIVE is
 * final.
 */
public enum SingleInstanceStorageStatus {

	/**
	 * This status is only reached if the SingleInstance store was created but never activated.
	 */
	NEVER_ACTIVATED,
	
	/**
	 * Will be set on activation. This action is only possible if there is currently NO active SingleInstance store.
	 */
	ACTIVE,
	
	/**
	 * The last active store will reach INACTIVE if (and only if) a new second store is activated - if all information be written into the new one.
	 * No reactivation of this status is possible. Deleting can only be done if all information is already paged from this store to a new one.
	 */
	INACTIVE;
}
