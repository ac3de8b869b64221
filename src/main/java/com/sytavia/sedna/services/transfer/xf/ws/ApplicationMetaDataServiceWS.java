package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.ApplicationMetadataData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionApplicationMetadataData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Date;

/**
 * Create, update, delete and search for the application meta data of one customer. Searches always
 * filter by data type name and namespace, which must not be null. Special type and keywords are
 * optional filters and may be null.
 */
public interface ApplicationMetaDataServiceWS
	extends SednaWS {

	/**
	 * Associates the application meta data with a new owner. The owner user might be <code>null</code> in order to delete
	 * the current owner reference.
	 * @param theCustomerId the customer ID
	 * @param theApplicationMetaDataId the ID of the application meta data to update. Must not be <code>null</code>.
	 * @param theOwnerId the owner user ID, could be <code>null</code>
	 * @return the updated application meta data
	 * @throws SednaWSException if the operation failed
	 */
	ApplicationMetadataData changeOwner(String theCustomerId, String theApplicationMetaDataId, String theOwnerId)
	throws SednaWSException;

	/**
	 * Creates new application meta data with the given attributes.
	 * @param theCustomerId the customer ID
	 * @param theApplicationMetaData the application meta data. Must not be <code>null</code>.
	 * @return the created application meta data
	 * @throws SednaWSException if the application meta data could not be created
	 */
	ApplicationMetadataData createApplicationMetaData(String theCustomerId, ApplicationMetadataData theApplicationMetaData)
	throws SednaWSException;
	
	/**
	 * Creates new application meta data with the given attributes during a migration.
	 * @param theCustomerId the customer ID
	 * @param theApplicationMetaData the application meta data. Must not be <code>null</code>.
	 * @return the created application meta data
	 * @throws SednaWSException if the application meta data could not be created
	 * @deprecated only for migration
	 */
	@Deprecated
	ApplicationMetadataData createApplicationMetaDataDuringMigration(String theCustomerId, ApplicationMetadataData theApplicationMetaData)
	throws SednaWSException;
	
	/**
	 * Deletes application meta data with the given ID.
	 * @param theCustomerId the customer ID
	 * @param theApplicationMetaDataId the ID of the application meta data. Must not be <code>null</code>.
	 * @return <code>true</code> if the application meta data was deleted, <code>false</code> if no application meta data with
	 * the given ID exists anymore
	 * @throws SednaWSException if the application meta data could not be deleted
	 */
	boolean deleteApplicationMetaData(String theCustomerId, String theApplicationMetaDataId)
	throws SednaWSException;

	/**
	 * Finds all application meta data.
	 * @param theCustomerId the customer ID
	 * @return the application meta data
	 * @throws SednaWSException if the application meta data could not be found
	 */
	ApplicationMetadataData[] findAllApplicationMetaData(String theCustomerId)
	throws SednaWSException;

	/**
	 * Finds the IDs of all application meta data.
	 * @param theCustomerId the customer ID
	 * @return the IDs of all application meta data
	 * @throws SednaWSException if the IDs could not be found
	 */
	String[] findAllApplicationMetaDataIds(String theCustomerId)
	throws SednaWSException;

	/**
	 * Finds the IDs of all application meta data with the given data type name, namespace, special type and
	 * keywords.
	 * @param theDataTypeName name of the data type to look up. Must not be <code>null</code>.
	 * @param theDataTypeNamespace name space of the data type to look up. Must not be <code>null</code>.
	 * @return all IDs of application meta data with the given data type name and namespace.
	 * @throws SednaWSException if the search operations fails for any reasons
	 */
	String[] findApplicationMetaDataIds(String theCustomerId, String theDataTypeName, String theDataTypeNamespace, String theDataTypeSpecialType, String theKeywords)
	throws SednaWSException;
	
	/**
	 * Finds the IDs of all application meta data with the given data type name, namespace, special type and
	 * keywords and with the given owner.
	 * @param theDataTypeName name of the data type to look up. Must not be <code>null</code>.
	 * @param theDataTypeNamespace name space of the data type to look up. Must not be <code>null</code>.
	 * @return all IDs of application meta data with the given data type name, namespace and owner.
	 * @throws SednaWSException if the search operations fails for any reasons
	 */
	String[] findApplicationMetaDataIdsWithOwner(String theCustomerId, String theDataTypeName, String theDataTypeNamespace, String theDataTypeSpecialType, String theKeywords, String theOwnerId)
	throws SednaWSException;

	/**
	 * Finds all application meta data newer than the given system time.
	 * @param theCustomerId customer ID
	 * @param theMaxTime the maximum system time which the results shall have
	 * @return the application meta data
	 * @throws SednaWSException if the application meta data could not be found
	 */
	LastDeletionApplicationMetadataData findAllNewerApplicationMetaData(String theCustomerId, Date theMaxTime)
	throws SednaWSException;
	
	/**
	 * Finds all application meta data newer than the given system time with the given data type name, namespace,
	 * special type and keywords.
	 * @param theDataTypeName name of the data type to look up. Must not be <code>null</code>.
	 * @param theDataTypeNamespace name space of the data type to look up. Must not be <code>null</code>.
	 * @param theDataTypeSpecialType special type of the data type to look up. Could be <code>null</code>.
	 * @param theKeywords allowed keywords for the data type to look up. Could be <code>null</code>.
	 * @param theMaxTime the maximum system time which the results shall have
	 * @return all application meta data that is newer than the given system time.
	 * @throws SednaWSException if the search operations fails for any reasons
	 */
	LastDeletionApplicationMetadataData findNewerApplicationMetaData(String theCustomerId, String theDataTypeName, String theDataTypeNamespace, String theDataTypeSpecialType, String theKeywords, Date theMaxTime)
	throws SednaWSException;
	
	/**
	 * Finds all application meta data newer than the given system time with the given data type name, namespace,
	 * special type and keywords and with the given owner.
	 * @param theDataTypeName name of the data type to look up. Must not be <code>null</code>.
	 * @param theDataTypeNamespace name space of the data type to look up. Must not be <code>null</code>.
	 * @param theDataTypeSpecialType special type of the data type to look up. Could be <code>null</code>.
	 * @param theKeywords allowed keywords for the data type to look up. Could be <code>null</code>.
	 * @param theOwnerId the owner for which to look up. Could be <code>null</code>.
	 * @param theMaxTime the maximum system time which the results shall have
	 * @return all application meta data that is newer than the given system time.
	 * @throws SednaWSException if the search operations fails for any reasons
	 */
	LastDeletionApplicationMetadataData findNewerApplicationMetaDataWithOwner(String theCustomerId, String theDataTypeName, String theDataTypeNamespace, String theDataTypeSpecialType, String theKeywords, Date theMaxTime, String theOwnerId)
	throws SednaWSException;
	
	/**
	 * Returns the application meta data with the given ID.
	 * @param theCustomerId the customer ID
	 * @param theApplicationMetaDataId the ID of the application meta data to retrieve. Must not be <code>null</code>.
	 * @return the application meta data or <code>null</code> if no meta data exists with the given <code>theApplicationMetaDataId</code> anymore.
	 * @throws SednaWSException if the application meta data could not be retrieved
	 */
	ApplicationMetadataData findApplicationMetaDataById(String theCustomerId, String theApplicationMetaDataId)
	throws SednaWSException;
	
	/**
	 * Returns all application meta data with the given data type name, name space, special type and keywords.
	 * @param theDataTypeName name of the data type to look up. Must not be <code>null</code>.
	 * @param theDataTypeNamespace name space of the data type to look up. Must not be <code>null</code>.
	 * @param theDataTypeSpecialType special type of the data type to look up. Could be <code>null</code>.
	 * @param theKeywords allowed keywords for the data type to look up. Could be <code>null</code>.
	 * @return all application meta data with the given data type name, namespace and special type.
	 * @throws SednaWSException if the search operations fails for any reasons
	 */
	ApplicationMetadataData[] findApplicationMetaData(String theCustomerId, String theDataTypeName, String theDataTypeNamespace, String theDataTypeSpecialType, String theKeywords)
	throws SednaWSException;
	
	/**
	 * Returns all application meta data with the given data type name, namespace, special type and keywords
	 * and with the given owner.
	 * @param theDataTypeName name of the data type to look up. Must not be <code>null</code>.
	 * @param theDataTypeNamespace name space of the data type to look up. Must not be <code>null</code>.
	 * @param theDataTypeSpecialType special type of the data type to look up. Could be <code>null</code>.
	 * @param theKeywords allowed keywords for the data type to look up. Could be <code>null</code>.
	 * @param theOwnerId the owner for which to look up. Could be <code>null</code>.
	 * @return all application meta data with the given data type name, namespace and owner. 
	 * @throws SednaWSException if the search operations fails for any reasons
	 */
	ApplicationMetadataData[] findApplicationMetaDataWithOwner(String theCustomerId, String theDataTypeName, String theDataTypeNamespace, String theDataTypeSpecialType, String theKeywords, String theOwnerId)
	throws SednaWSException;

	/**
	 * Updates application meta data with the given attributes. The meta data must already exist.
	 * @param theCustomerId the customer ID
	 * @param theApplicationMetaData the application meta data. Must not be <code>null</code>.
	 * @return the updated application meta data
	 * @throws SednaWSException if the application meta data could not be updated
	 */
	ApplicationMetadataData updateApplicationMetaData(String theCustomerId, ApplicationMetadataData theApplicationMetaData)
	throws SednaWSException;
}
