package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.CustomerStatus;
import com.sytavia.sedna.services.transfer.xf.types.DeletionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceData;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This service allows users to create or delete archived objects.
 */
public interface FipsServiceWS extends SednaWS {

	/**
	 * Returns the archive status of an archived object.
	 *
	 * @param fipsTicket The ticket permitting the call.
	 * @param sessionId The session.
	 * @param objectId The objects or customer's identifier.
	 */
	public CustomerStatus getCustomerStatus(String fipsTicket, String sessionId, String objectId) throws SednaWSException;

	/**
	 * Imports a DMIF archive file.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param document The DMIF archive file to be imported.
	 */
	public DocumentWithAdditionalItemsData createMigratedThirdPartyDocument(String sessionId, String partitionId,
			DocumentWithAdditionalItemsData document) throws SednaWSException;

	/**
	 * Creates a new logical table.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param slice The logical table to be created.
	 */
	public TimeSliceData createTimeSlice(String sessionId, String partitionId, TimeSliceData slice)
			throws SednaWSException;

	/**
	 * Creates a new deletion rule.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param rootId The root object identifier.
	 * @param responsibleDepartment The responsible department's identifier.
	 * @param deletableFrom The date from which the objects may be deleted.
	 * @param cunsumerIds The consumers' identifiers.
	 */
	public void createDeletionRules(String sessionId, String partitionId, String rootId,
			String responsibleDepartment, Date deletableFrom, List<String> cunsumerIds) throws SednaWSException;

	/**
	 * Validates the expression of a rule.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param query The formula to be validated.
	 */
	public void validateQuery(String sessionId, String partitionId, String query) throws SednaWSException;

	/**
	 * Returns all deletion rules for a root object of a deletion rule.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param rootId The root object identifier.
	 * @deprecated
	 */
	@Deprecated
	public Set<DeletionRuleData> findDeletionRules(String sessionId, String partitionId, String rootId)
			throws SednaWSException;

	/**
	 * Creates a document migrated from another archive, keeping the instance date of its first
	 * version.
	 *
	 * @param fipsTicket The ticket permitting the migration.
	 * @param sessionId The session.
	 * @param document The document to be created.
	 * @param instanceDateOfFirstVersion The instance date of the document's first version.
	 */
	public DocumentData createMigratedDocument(String fipsTicket, String sessionId, DocumentData document,
			Date instanceDateOfFirstVersion) throws SednaWSException;

	/**
	 * Creates a migrated document from its versions.
	 *
	 * @param fipsTicket The ticket permitting the migration.
	 * @param sessionId The session.
	 * @param documentVersions The versions of the document.
	 */
	public DocumentData createMigratedDocumentVersions(String fipsTicket, String sessionId,
			DocumentVersionData[] documentVersions) throws SednaWSException;

	/**
	 * Adds migrated versions to a document, optionally assigning a retention rule and a disposal
	 * hold.
	 *
	 * @param fipsTicket The ticket permitting the migration.
	 * @param sessionId The session.
	 * @param documentVersions The versions to be added.
	 * @param assignRetention Whether the retention rule is assigned.
	 * @param retentionRuleId The retention rule's identifier.
	 * @param baseRetentionDate The date the retention period is computed from.
	 * @param instanceDateOfBase The instance date of the version the retention is based on.
	 * @param assignDisposalHold Whether a disposal hold is assigned.
	 */
	public void addMigratedDocumentVersions(String fipsTicket, String sessionId, DocumentVersionData[] documentVersions,
			boolean assignRetention, String retentionRuleId, Date baseRetentionDate, Date instanceDateOfBase,
			boolean assignDisposalHold) throws SednaWSException;

	/**
	 * Assigns a retention rule to a migrated document.
	 *
	 * @param fipsTicket The ticket permitting the migration.
	 * @param sessionId The session.
	 * @param documentId The document's identifier.
	 * @param archiveId The identifier of the archive holding the document.
	 * @param retentionRuleId The retention rule's identifier.
	 * @param baseRetentionDate The date the retention period is computed from.
	 * @param instanceDateOfBase The instance date of the version the retention is based on.
	 */
	public DocumentData assignMigratedRetentionRule(String fipsTicket, String sessionId, String documentId,
			String archiveId, String retentionRuleId, Date baseRetentionDate, Date instanceDateOfBase)
			throws SednaWSException;

	/**
	 * Puts a migrated document on disposal hold.
	 *
	 * @param fipsTicket The ticket permitting the migration.
	 * @param sessionId The session.
	 * @param documentId The document's identifier.
	 * @param archiveId The identifier of the archive holding the document.
	 */
	public DocumentData addDisposalHold(String fipsTicket, String sessionId, String documentId, String archiveId)
			throws SednaWSException;

	/**
	 * Adds storage locators to a migrated object and returns the locators created.
	 *
	 * @param fipsTicket The ticket permitting the migration.
	 * @param sessionId The session.
	 * @param contentRepositoryId The content repository's identifier.
	 * @param instanceDate The object's instance date.
	 * @param persistentLocator The persistent locator of the object.
	 * @param storageLocators The locators to be added.
	 */
	public Set<StorageLocatorData> addStorageLocators(String fipsTicket, String sessionId, String contentRepositoryId,
			Date instanceDate, String persistentLocator, Set<StorageLocatorData> storageLocators)
			throws SednaWSException;

	/**
	 * Changes the document type of a migrated document and sets the given values.
	 *
	 * @param fipsTicket The ticket permitting the migration.
	 * @param sessionId The session.
	 * @param documentId The document's identifier.
	 * @param archiveId The identifier of the archive holding the document.
	 * @param newDocumentTypeId The new document type's identifier.
	 * @param valuesToSet The values to be set, keyed by attribute.
	 */
	public DocumentData migrationChangeDocumentType(String fipsTicket, String sessionId, String documentId,
			String archiveId, String newDocumentTypeId, @IgnoreWSCheck Map<String, Object> valuesToSet)
			throws SednaWSException;
}
