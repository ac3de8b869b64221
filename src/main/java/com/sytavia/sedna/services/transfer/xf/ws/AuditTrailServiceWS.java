package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.AuditCategoryData;
import com.sytavia.sedna.services.transfer.xf.types.AuditLifetimeConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.AuditLifetimeStatusData;
import com.sytavia.sedna.services.transfer.xf.types.AuditQuery2Data;
import com.sytavia.sedna.services.transfer.xf.types.AuditQueryData;
import com.sytavia.sedna.services.transfer.xf.types.AuditRecordData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAuditCategoryData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionOperationTypeData;
import com.sytavia.sedna.services.transfer.xf.types.OperationTypeData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Writes audit records and reads audit configuration and records for one customer.
 */
public interface AuditTrailServiceWS
	extends SednaWS {
	
	/**
	 * Writes an audit record to the audit trail storage.
	 * @param theCustomerId the customer ID.
	 * @param theAuditRecordData the audit record to write.
	 * @return <code>true</code> if the log operation succeeded, otherwise <code>false</code>.
	 * @throws SednaWSException if the record could not be written.
	 */
	boolean log(String theCustomerId, AuditRecordData theAuditRecordData)
	throws SednaWSException;

	/**
	 * Finds the audit category for the given ID.
	 * @param theCustomerId the customer ID
	 * @param theAuditCategoryId the audit category ID. Must not be <code>null</code>.
	 * @return the audit category referenced by the ID or <code>null</code> if no audit category with
	 * the given <code>theAuditCategoryId</code> exists.
	 * @throws SednaWSException if the audit category could not be found.
	 */
	AuditCategoryData findAuditCategory(String theCustomerId, String theAuditCategoryId)
	throws SednaWSException;

	/**
	 * Finds all audit categories.
	 * @param theCustomerId the customer ID
	 * @return the audit categories.
	 * @throws SednaWSException if the audit categories could not be found.
	 */
	Set<AuditCategoryData> findAllAuditCategories(String theCustomerId)
	throws SednaWSException;
	
	/**
	 * Returns the IDs of all audit categories.
	 * @param theCustomerId the customer ID
	 * @return the IDs of all audit categories.
	 * @throws SednaWSException if the IDs could not be obtained.
	 */
	String[] findAllAuditCategoryIds(String theCustomerId)
	throws SednaWSException;

	/**
	 * Returns all audit categories newer than the given system time.
	 * @param theCustomerId the customer ID
	 * @param theMaxUpdate the maximum system time which the results shall have
	 * @return The audit categories having a modification after the given max time.
	 * @throws SednaWSException if the audit categories could not be retrieved
	 */
	LastDeletionAuditCategoryData findNewerAuditCategories(String theCustomerId, Date theMaxUpdate)
	throws SednaWSException;

	/**
	 * Returns the operation type for the given ID.
	 * @param theCustomerId the customer ID
	 * @param theOperationTypeId the operation type ID. Must not be <code>null</code>.
	 * @return the operation type referenced by the ID or <code>null</code> if no operation type has been found
	 * @throws SednaWSException if the operation type could not be retrieved
	 */
	OperationTypeData findOperationType(String theCustomerId, String theOperationTypeId)
	throws SednaWSException;

	/**
	 * Returns the operation type by a number.
	 * @param theCustomerId the customer ID
	 * @param theOperationTypeNr the operation type number.
	 * @return the operation type referenced by the number or <code>null</code> if no operation type with the given
	 * number exists
	 * @throws SednaWSException if the operation type could not be retrieved
	 */
	OperationTypeData findOperationTypeByNr(String theCustomerId, int theOperationTypeNr)
	throws SednaWSException;

	/**
	 * Returns all operation types.
	 * @param theCustomerId the customer ID
	 * @param theAuditCategoryId the audit category ID. Could be <code>null</code>.
	 * @return all operation types belonging to the audit category.
	 * @throws SednaWSException if the operation types could not be retrieved 
	 */
	Set<OperationTypeData> findAllOperationTypes(String theCustomerId, String theAuditCategoryId)
	throws SednaWSException;
	
	/**
	 * Returns the IDs of the operation types.
	 * @param theCustomerId the customer ID
	 * @return the IDs of all operation types.
	 * @throws SednaWSException if the IDs of all operation types could not be retrieved.
	 */
	String[] findAllOperationTypeIds(String theCustomerId)
	throws SednaWSException;
	
	/**
	 * Returns all operation types newer than the given system time.
	 * @param theCustomerId the customer ID
	 * @param theMaxUpdate the maximum system time which the results shall have
	 * @return all operation types newer than the given system time
	 * @throws SednaWSException if the search could not be performed.
	 */
	LastDeletionOperationTypeData findNewerOperationTypes(String theCustomerId, Date theMaxUpdate)
	throws SednaWSException;

	/**
	 * Returns audit entries that match the query criteria defined in theSearchContainer.
	 * @param theCustomerId the customer ID
	 * @param theSearchContainer the search container containing the values with the search criteria.
	 * @param theFoundEntities the found entities
	 * @param theFilterFlag If <code>true</code>, the result will be filtered against the current filter settings.
	 * @return the found audit records
	 * @throws SednaWSException if the search could not be performed.
	 */
	@Deprecated
	List<AuditRecordData> searchAuditRecords(String theCustomerId, AuditQueryData theSearchContainer, Set<String> theFoundEntities, boolean theFilterFlag)
	throws SednaWSException;

	/**
	 * Returns audit entries that match the query criteria defined in theQueryData.
	 * @param theCustomerId the customer ID
	 * @param theQueryData the search container containing the values with the search criteria.
	 * @param theFoundEntries the found entries
	 * @param theFilterFlag If <code>true</code>, the result will be filtered against the current filter settings.
	 * @return the found audit records
	 * @throws SednaWSException if the search could not be performed.
	 */
	List<AuditRecordData> searchAuditRecords2(String theCustomerId, AuditQuery2Data theQueryData, Set<String> theFoundEntries, boolean theFilterFlag)
	throws SednaWSException;

	/**
	 * Finds an audit lifetime configuration with the given ID.
	 * @param theCustomerId the customer ID
	 * @param theAuditLifetimeConfigurationId the audit lifetime configuration ID. Must not be <code>null</code>.
	 * @return the audit lifetime configuration or <code>null</code> if it doesn't exist.
	 * @throws SednaWSException if the audit lifetime configuration couldn't be found.
	 */
	AuditLifetimeConfigurationData findAuditLifetimeConfiguration(String theCustomerId, String theAuditLifetimeConfigurationId)
	throws SednaWSException;

	/**
	 * Finds an audit lifetime configuration for a given content repository
	 * @param theCustomerId the customer ID
	 * @param theContentRepositoryId the content repository ID. Must not be <code>null</code>.
	 * @return the audit lifetime configuration or <code>null</code> if it doesn't exist.
	 * @throws SednaWSException if the audit lifetime configuration couldn't be found.
	 */
	AuditLifetimeConfigurationData findAuditLifetimeConfigurationForContentRepository(String theCustomerId, String theContentRepositoryId)
	throws SednaWSException;

	/**
	 * Finds all audit lifetime configurations
	 * @param theCustomerId the customer ID
	 * @return the audit lifetime configurations.
	 * @throws SednaWSException if the audit lifetime configurations couldn't be found.
	 */
	Set<AuditLifetimeConfigurationData> findAllAuditLifetimeConfigurations(String theCustomerId)
	throws SednaWSException;

	/**
	 * Finds an audit lifetime status.
	 * @param theCustomerId the customer ID
	 * @param theAuditLifetimeStatusId the audit lifetime status ID. Must not be <code>null</code>.
	 * @return the audit lifetime status or <code>null</code> if it doesn't exist.
	 * @throws SednaWSException if the audit lifetime status couldn't be found.
	 */
	AuditLifetimeStatusData findAuditLifetimeStatus(String theCustomerId, String theAuditLifetimeStatusId)
	throws SednaWSException;

	/**
	 * Finds all audit lifetime statuses.
	 * @param theCustomerId the customer ID
	 * @return the audit lifetime statuses.
	 * @throws SednaWSException if the audit lifetime statuses couldn't be found.
	 */
	Set<AuditLifetimeStatusData> findAllAuditLifetimeStatuses(String theCustomerId)
	throws SednaWSException;
}
