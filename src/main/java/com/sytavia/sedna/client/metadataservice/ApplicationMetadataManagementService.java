package com.sytavia.sedna.client.metadataservice;

import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Manages the InformationObjectType definitions, while ApplicationMetadataService handles the
 * ApplicationMetaData instances.
 */
public interface ApplicationMetadataManagementService {
	
	/**
	 * Create a new ApplicationMetaDataType by using the given id and a localized name.
	 * Furthermore the method accepts an additional description which can be empty
	 * 
	 * @param id the id of the new type
	 * @param locale the name localized for a specific locale.
	 * @param description the description, can be empty
	 * @param label Label for this datatype. This must be unique within the given category
	 * 
	 * @return a new persisted instance of ApplicationMetaDataType
	 * @throws ApplicationMetadataServiceException
	 */
	public InformationObjectType createApplicationMetaDataType(String id, String locale, String description, String label) throws ApplicationMetadataServiceException;
	
	/**
	 * Create a new ApplicationMetaDataType by using the given id and a localized name.
	 * Furthermore the method accepts an additional description which can be empty
	 * 
	 * @param id the id of the new type
	 * @param locale the name localized for a specific locale.
	 * @param description the description, can be empty
	 * @param label Label for this datatype. This must be unique within the given category
	 * @param mainCategory is the category this datattype belongs to (one or more are possible)
	 * 
	 * @return a new persisted instance of ApplicationMetaDataType
	 * @throws ApplicationMetadataServiceException
	 */
	public InformationObjectType createApplicationMetaDataType(String id, String locale, String description, String label, String mainCategory) throws ApplicationMetadataServiceException;
	
	/**
	 * find all InformationObjectTypes
	 *  
	 * @return lisf of InformationObjectType
	 * @throws ApplicationMetadataServiceException
	 */
    public List<InformationObjectType> findAllApplicationMetaDataTypes() throws ApplicationMetadataServiceException;
    
	/**
	 * delete InformationObjectTypes
	 *  
	 * @return true if InformationObjectType is deleted
	 * @throws ApplicationMetadataServiceException
	 */
    public boolean deleteApplicationMetaDataType(String instanceId) throws ApplicationMetadataServiceException;
    
    /**
     * Method to query all ids of the existing ApplicationMetaDataTypes in the system.
     * 
     *  @return {@link Set} containing instance ids
     */
    public Set<String> findAllApplicationMetaDataTypeIds() throws ApplicationMetadataServiceException;
    
    /**
     * Method to return the collection of ApplicationMetaDataType instances in this system which have been changed after a specific time stamp.
     * 
     * This method is expected to return the status of ApplicationMetaDataType updated after/at the given timestamp
     * and execute faster than an invocation of getAllObjects because there should be a good performance index available on the data store
	 * which contains all objects related to the content repository and can, possibly pre-qualified by the given time stamp.
     * 
     * @param updatesAfter Date which indicates the date to filter results.
     * @return New version of LastDeletionDateContainer for objects of InformationObjectType instances which have been updated at or known to exist in the system at the given time stamp.
     * @throws ApplicationMetadataServiceException
     */
    LastDeletionDateContainer<InformationObjectType> findNewerApplicationMetaDataTypes(Date updatesAfter) throws ApplicationMetadataServiceException;
    
}
