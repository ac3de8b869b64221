package com.sytavia.sedna.client.model;

/**
 * Each {@link Customer} has a CustomerStatus that tells us if this customer's database can be used.
 * 
 *
 */
public enum CustomerStatus {
	/**
	 * Of the three statuses, ACTIVE is the one that marks the database as usable.
	 */
	ACTIVE,
	DATABASE_CHECK_FAILED,
	DEACTIVATED;
}
