/*
 * Declares the administrative side of the audit trail: updating audit categories and operation
 * types, creating and updating lifetime configurations, controlling the global audit deletion
 * status and reading or replacing the black-white-list filter. Lifetime lookups return document
 * types, attribute definitions and content repositories. No method declares a checked exception.
 */
package com.sytavia.sedna.client.audittrailservice;

import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AuditBlackWhiteListConfig;
import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.AuditDeletionStatus;
import com.sytavia.sedna.client.model.AuditLifetimeConfiguration;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.OperationType;

import java.util.List;
import java.util.Set;

public interface AuditTrailManagementService {

	/**
	 * Batch form of updateAuditCategory; it takes and returns a Set.
	 */
	public Set<AuditCategory> updateAuditCategories(final Set<AuditCategory> auditCategories);

	/**
	 * Operation types have set-based create and update, while audit categories have set-based
	 * update only.
	 */
	public Set<OperationType> createOperationTypes(final Set<OperationType> operationTypes);

	public Set<OperationType> updateOperationTypes(final Set<OperationType> operationTypes);

	public AuditCategory updateAuditCategory(final AuditCategory auditCategory);

	public OperationType createOperationType(final OperationType operationType);

	public OperationType updateOperationType(final OperationType operationType);

	/** Auditlifetime */

	public AuditLifetimeConfiguration createAuditLifetimeConfiguration(final AuditLifetimeConfiguration configuration);

	/**
	 * Lifetime configurations get create and update here but no delete method.
	 */
	public AuditLifetimeConfiguration updateAuditLifetimeConfiguration(final AuditLifetimeConfiguration configuration);

	/**
	 * The two flags choose whether source processing, target processing, or both are reset for the
	 * given document type.
	 */
	public void resetExecutionDateForLifetimeProcessing(final String documentTypeId,
			final boolean forSourceProcessing, final boolean forTargetProcessing);

	public boolean isValidLifetimeDocumentType(final String documentTypeId);

	public List<DocumentType> findAllLifetimeDocumentTypes();

	public Set<String> findAllLifetimeDocumentTypeIds();

	public void prepareLifetimeDocumentType(final String documentTypeId);

	public List<AttributeDefinition> findAllLifetimeAttributeDefinitions();

	/**
	 * Source and target repositories are looked up by separate methods, so each side can return a
	 * different set.
	 */
	public Set<ContentRepository> findAllEligibleLifetimeSourceContentRepositories();

	public Set<ContentRepository> findAllEligibleLifetimeTargetContentRepositories();

	/** Audit purge (global table) */

	public AuditDeletionStatus getAuditDeletionStatusForGlobalTable();

	/**
	 * Setter counterpart to getAuditDeletionStatusForGlobalTable, taking the whole
	 * AuditDeletionStatus.
	 */
	public void setAuditDeletionStatusForGlobalTable(final AuditDeletionStatus status);

	/** Audit filter **/

	/**
	 * Returns the current black-white-list configuration.
	 *
	 * @return The current {@link AuditBlackWhiteListConfig}.
	 */
	public AuditBlackWhiteListConfig getBlackWhiteListConfig();

	/**
	 * Updates the audit filter data by replacing it with the supplied configuration.
	 *
	 * @param configuration
	 *            The new black-white-list configuration.
	 */

	public void setBlackWhiteListConfig(final AuditBlackWhiteListConfig configuration);

	/**
	 * Takes a key name and the list as a raw String and returns a boolean, so a candidate list can
	 * be tested before setBlackWhiteListConfig.
	 */
	public boolean isBlackWhitelistValid(final String keyName, final String list);

}
