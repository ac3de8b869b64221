package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.repository.AuditDeletionStatus;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AuditCategoryData;
import com.sytavia.sedna.services.transfer.xf.types.AuditLifetimeConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.BlackWhiteListConfigData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.OperationTypeData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Write side of the audit trail configuration: categories, operation types, lifetime
 * configurations, the deletion status of the global table and the black/white list filter. The
 * matching finders for categories, operation types and lifetime configurations are in
 * AuditTrailServiceWS.
 */
public interface AuditTrailServiceManagementWS
	extends SednaWS {
	
	/**
	 * Updates an audit category.
	 * @param theCustomerId the customer ID
	 * @param theAuditCategory the audit category to update. Must not be <code>null</code>.
	 * @return the updated audit category.
	 * @throws SednaWSException if the audit category could not be updated.
	 */
	AuditCategoryData updateAuditCategory(String theCustomerId, AuditCategoryData theAuditCategory)
	throws SednaWSException;

	/**
	 * Updates a set of audit categories.
	 * @param theCustomerId the customer ID
	 * @param theAuditCategories the audit categories to update. Must not be <code>null</code>.
	 * @return the updated audit categories.
	 * @throws SednaWSException if the audit categories could not be updated.
	 */
	public Set<AuditCategoryData> updateAuditCategories(String theCustomerId, Set<AuditCategoryData> theAuditCategories)
	throws SednaWSException;

	/**
	 * Creates a new operation type with the given values and returns the new operation type.
	 * @param theCustomerId the customer ID
	 * @param theOperationType the operation type to create. Must not be <code>null</code>.
	 * @return the created operation type.
	 * @throws SednaWSException if the operation type could not be created.
	 */
	OperationTypeData createOperationType(String theCustomerId, OperationTypeData theOperationType)
	throws SednaWSException;

	/**
	 * Creates a set of new operation types with the given values and returns the created operation types.
	 * @param theCustomerId the customer ID
	 * @param theOperationTypes the operation types to create. Must not be <code>null</code>.
	 * @return the created operation types.
	 * @throws SednaWSException if the operation types could not be created.
	 */
	Set<OperationTypeData> createOperationTypes(String theCustomerId, Set<OperationTypeData> theOperationTypes)
	throws SednaWSException;
	
	/**
	 * Updates an operation type with the given value and returns the updated operation type.
	 * @param theCustomerId the customer ID
	 * @param theOperationType the operation type to update. Must not be <code>null</code>.
	 * @return the updated operation type.
	 * @throws SednaWSException if the operation type could not be updated.
	 */
	OperationTypeData updateOperationType(String theCustomerId, OperationTypeData theOperationType)
	throws SednaWSException;
	
	/**
	 * Updates a set of operation types with the given values and returns the updated operation types.
	 * @param theCustomerId the customer ID
	 * @param theOperationTypes the operation types to update. Must not be <code>null</code>.
	 * @return the updated operation types.
	 * @throws SednaWSException if the operation types could not be updated.
	 */
	Set<OperationTypeData> updateOperationTypes(String theCustomerId, Set<OperationTypeData> theOperationTypes)
	throws SednaWSException;
	
	/**
	 * Creates a new audit lifetime configuration with the given values.
	 * @param theCustomerId the customer ID
	 * @param theAuditLifetimeConfiguration the audit lifetime configuration. Must not be <code>null</code>
	 * and must not have an ID.
	 * @return the created audit lifetime configuration.
	 * @throws SednaWSException if the audit lifetime configuration could not be created.
	 */
	AuditLifetimeConfigurationData createAuditLifetimeConfiguration(String theCustomerId, AuditLifetimeConfigurationData theAuditLifetimeConfiguration)
	throws SednaWSException;

	/**
	 * Updates an audit lifetime configuration with the given values.
	 * @param theCustomerId the customer ID
	 * @param theAuditLifetimeConfiguration the audit lifetime configuration. Must not be <code>null</code>
	 * and must have an ID.
	 * @return the updated audit lifetime configuration.
	 * @throws SednaWSException if the audit lifetime configuration could not be updated.
	 */
	AuditLifetimeConfigurationData updateAuditLifetimeConfiguration(String theCustomerId, AuditLifetimeConfigurationData theAuditLifetimeConfiguration)
	throws SednaWSException;
	
	/**
	 * Deletes an audit lifetime configuration with the given ID.
	 * @param theCustomerId the customer ID
	 * @param theAuditLifetimeConfigurationId the ID of the audit lifetime configuration to delete. Must not be <code>null</code>.
	 * @return <code>true</code> if the audit lifetime configuration was deleted, <code>false</code> if no audit lifetime configuration with
	 * the given ID exists anymore.
	 * @throws SednaWSException if the audit lifetime configuration could not be deleted.
	 */
	boolean deleteAuditLifetimeConfiguration(String theCustomerId, String theAuditLifetimeConfigurationId)
	throws SednaWSException;

	/**
	 * Resets the next execution date for the audit lifetime configuration with the given ID.
	 * @param theCustomerId the customer ID
	 * @param theAuditLifetimeConfigurationId the ID of the audit lifetime configuration to reset.
	 * @param updateNextExecutionDate whether the next execution date shall be updated
	 * @param theEnableFlag the enable flag
	 * @throws SednaWSException if the execution date could not be reset.
	 */
	void resetExecutionDateForLifetimeProcessing(String theCustomerId, String theAuditLifetimeConfigurationId, boolean updateNextExecutionDate, boolean theEnableFlag)
	throws SednaWSException;
	
	/**
	 * Checks whether the document type is valid for lifetime definition.
	 * @param theCustomerId the customer/session ID
	 * @param theNumericId the numeric ID of the document type to check.
	 * @return if the document type is valid for lifetime definition.
	 * @throws SednaWSException if the check could not be performed.
	 */
	boolean isValidLifetimeDocumentType(String theCustomerId, String theNumericId)
	throws SednaWSException;

	/**
	 * Finds all lifetime document types.
	 * @param theCustomerId the customer/session ID
	 * @return the lifetime document types.
	 * @throws SednaWSException if the document types could not be found.
	 */
	DocumentTypeData[] findAllLifetimeDocumentTypes(String theCustomerId)
	throws SednaWSException;
	
	/**
	 * Find the Ids of all lifetime document types
	 * @param theCustomerId the customer/session ID
	 */
	String[] findAllLifetimeDocumentTypeIds(String theCustomerId)
	throws SednaWSException;

	/**
	 * Prepares a lifetime document type.
	 *
	 * @param theCustomerId the customer/session ID
	 * @param theNumericId the numeric ID of the document type
	 * @throws SednaWSException if the document type could not be prepared.
	 */
	void prepareLifetimeDocumentType(String theCustomerId, String theNumericId)
	throws SednaWSException;						

	/**
	 * Finds all lifetime attribute definitions.
	 * @param theCustomerId the customer/session ID
	 * @return the lifetime attribute definitions.
	 * @throws SednaWSException if the attribute definitions could not be found.
	 */
	AttributeDefinitionData[] findAllLifetimeAttributeDefinitions(String theCustomerId)
	throws SednaWSException;

	/**
	 * Find all eligible lifetime source content repositories 
	 * @param theCustomerId the customer/session ID
	 */
	ContentRepositoryData[] findAllEligibleLifetimeSourceContentRepositories(String theCustomerId)
	throws SednaWSException;
	
	/**
	 * Find all eligible lifetime target content repositories
	 * @param theCustomerId the customer/session ID
	 */
	ContentRepositoryData[] findAllEligibleLifetimeTargetContentRepositories(String theCustomerId)
	throws SednaWSException;

	/**
	 * Gets the Audit Deletion Status for the global table.
	 * @param theCustomerId. Must not be <code>null</code>.
	 * @return The current status for the audit deletion.
	 * @throws SednaWSException if any error occurs.
	 */
	@Nonnull
	AuditDeletionStatus getAuditDeletionStatusForGlobalTable(@Nonnull String theCustomerId)
			throws SednaWSException;
	
	/**
	 * Sets the Audit Deletion Status for the global table.
	 * @param theCustomerId. Must not be <code>null</code>.
	 * @param theAuditDeletionStatus the audit deletion status to set. Must not be <code>null</code>.
	 * @throws SednaWSException if any error occurs.
	 */
	void setAuditDeletionStatusForGlobalTable(@Nonnull String theCustomerId, @Nonnull AuditDeletionStatus theAuditDeletionStatus)
	throws SednaWSException;

	
	/**
	 * Gets the BlackWhiteList Filter from persistence 
	 * @param theCustomerId. Must not be <code>null</code>.
	 * @return The current filter.
	 * @throws SednaWSException if any error occurs.
	 */
	@Nonnull
	BlackWhiteListConfigData getBlackWhiteListConfig(@Nonnull String theCustomerId)
	throws SednaWSException;
	
	/**
	 * Sets the BlackWhiteList Filter into persistence
	 * @param theCustomerId. Must not be <code>null</code>.
	 * @param theBlackWhiteListConfigData the filter to set. Must not be <code>null</code>.
	 * @throws SednaWSException if any error occurs.
	 */
	void setBlackWhiteListConfig(@Nonnull String theCustomerId, @Nonnull BlackWhiteListConfigData theBlackWhiteListConfigData)
	throws SednaWSException;
	
	/**
	 * Check if the new Black White Filter is valid and might be taken over.
	 * @param theCustomerId. Must not be <code>null</code>.
	 * @param theBlackList the black list. Could be <code>null</code>.
	 * @param theWhiteList the white list. Could be <code>null</code>.
	 * @return whether the filter is valid
	 * @throws SednaWSException if any error occurs.
	 */
	boolean isBlackWhitelistValid(@Nonnull String theCustomerId, @Nullable String theBlackList, @Nullable String theWhiteList)
	throws SednaWSException;

}
