package com.sytavia.sedna.client.retentionservice;

import com.sytavia.sedna.client.model.RetentionRule;

/**
 * API for extended management of retention rules.
 *
 */
public interface RetentionManagementService {

	/**
	 * Create a new retention rule.
	 * 
	 * @param retentionRule
	 *            the retention rule to store
	 * @return the persisted retention rule
	 * @throws RetentionServiceException
	 *             if something goes wrong.
	 */
	public abstract RetentionRule createRetentionRule(final RetentionRule retentionRule) throws RetentionServiceException;

	/**
	 * Update an existing retention rule.
	 * 
	 * @param retentionRule
	 *            the retention rule to update
	 * @return the updated retention rule
	 * @throws RetentionServiceException
	 *             if something goes wrong.
	 */
	public abstract RetentionRule updateRetentionRule(final RetentionRule retentionRule) throws RetentionServiceException;

	/**
	 * Delete a retention rule.
	 * 
	 * @param id
	 *            the ID of the retention rule to delete
	 * @return true if this item has been deleted, false if not
	 * @throws RetentionServiceException
	 *             if something goes wrong.
	 */
	public abstract boolean deleteRetentionRule(final String id) throws RetentionServiceException;

	/**
	 * Change the owning Namespace of a retention rule.
	 * 
	 * @param id
	 *            the items id
	 * @param newOwningNamespace
	 *            the ID of the new Namespace
	 * @return the changed entity as persisted
	 * @throws RetentionServiceException
	 *             if something goes wrong.
	 */
	public abstract RetentionRule changeOwnerOfRetentionRule(final String id, final String newOwningNamespace)
			throws RetentionServiceException;

}
