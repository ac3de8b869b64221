/*
 * Declares read-only lookups of retention rules by ID, by name within a namespace, in bulk, as IDs
 * only, or newer than a date, each reporting failure through RetentionServiceException.
 */
package com.sytavia.sedna.client.retentionservice;

import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.RetentionRule;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface RetentionService {

	public abstract RetentionRule findRetentionRule(final String id) throws RetentionServiceException;

	public abstract RetentionRule findRetentionRuleByNameAndNamespaceId(final String name, final String namespace)
			throws RetentionServiceException;

	public abstract List<RetentionRule> findAllRetentionRules() throws RetentionServiceException;

	public abstract Set<String> findAllRetentionRuleIds() throws RetentionServiceException;

	/**
	 * Returns a LastDeletionDateContainer rather than a plain list.
	 */
	public abstract LastDeletionDateContainer<RetentionRule> findNewerRetentionRules(final Date compareDate)
			throws RetentionServiceException;

}
