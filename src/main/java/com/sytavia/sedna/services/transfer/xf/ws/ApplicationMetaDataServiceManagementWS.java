package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionApplicationMetaDataTypeData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Date;

/**
 * Manages application meta data types for one customer. createApplicationMetaDataType2 matches
 * createApplicationMetaDataType but also takes theKeywordsAllowed, passed as a String. Both return
 * the created type. deleteApplicationMetaDataType returns false, without throwing, when no type
 * with that ID exists. findNewerApplicationMetaDataTypes returns only types modified after the
 * given timestamp.
 */
public interface ApplicationMetaDataServiceManagementWS
	extends SednaWS {
	
	/**
	 * Creates a new application meta data type with the given name, name space, special type and
	 * data type namespaces.
	 * @param theCustomerId the customer ID.
	 * @param theName the name of the new type
	 * @param theNameSpace the name space of the new type
	 * @param theSpecialType the special type of the new type
	 * @param theDataTypeNamespaces the data type namespaces of the new type
	 * @return the created application meta data type
	 * @throws SednaWSException if the application meta data type could not be created
	 */
	InformationObjectTypeData createApplicationMetaDataType(String theCustomerId, String theName, String theNameSpace, String theSpecialType, String theDataTypeNamespaces)
	throws SednaWSException;

	/**
	 * Creates a new application meta data type with the given name, name space, special type data type
	 * namespaces and allowed keywords.
	 * @param theCustomerId the customer ID
	 * @param theName the name of the new type
	 * @param theNameSpace the name space of the new type
	 * @param theSpecialType the special type of the new type
	 * @param theDataTypeNamespaces the data type namespaces of the new type
	 * @param theKeywordsAllowed whether the new type allows the use of keywords
	 * @return the created application meta data type
	 * @throws SednaWSException if the application meta data type could not be created
	 */
	InformationObjectTypeData createApplicationMetaDataType2(String theCustomerId, String theName, String theNameSpace, String theSpecialType, String theDataTypeNamespaces, String theKeywordsAllowed)
	throws SednaWSException;

	/**
	 * Deletes an application meta data type with the given ID.
	 * @param theCustomerId the customer ID
	 * @param theApplicationMetaDataTypeId the ID of the application meta data type to delete. Must not be <code>null</code>.
	 * @return <code>true</code> if the meta data type was deleted, <code>false</code> if an application meta data type
	 * 	       with the given ID does not exist. 
	 * @throws SednaWSException if the application meta data type could not be deleted
	 */
	boolean deleteApplicationMetaDataType(String theCustomerId, String theApplicationMetaDataTypeId)
	throws SednaWSException;

	/**
	 * Finds all application meta data types.
	 * @param theCustomerId The customer ID
	 * @return the application meta data types
	 * @throws SednaWSException if the application meta data types could not be found
	 */
	InformationObjectTypeData[] findAllApplicationMetaDataTypes(String theCustomerId)
	throws SednaWSException;

	/**
	 * Finds the IDs of all application meta data types.
	 * @param theCustomerId The customer ID
	 * @return the IDs of the application meta data types
	 * @throws SednaWSException if the application meta data types could not be found
	 */
	String[] findAllApplicationMetaDataTypeIds(String theCustomerId)
	throws SednaWSException;
	
	/**
	 * Finds all application meta data types newer than the given timestamp.
	 * @param theCustomerId The customer ID
	 * @param theMaxUpdateTimestamp the timestamp after which the results shall have been modified
	 * @return the newer application meta data types
	 * @throws SednaWSException if the application meta data types could not be found
	 */
	LastDeletionApplicationMetaDataTypeData findNewerApplicationMetaDataTypes(String theCustomerId, Date theMaxUpdateTimestamp)
	throws SednaWSException;
}
