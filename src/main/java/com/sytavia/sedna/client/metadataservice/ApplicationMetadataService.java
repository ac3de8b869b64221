package com.sytavia.sedna.client.metadataservice;

import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * findApplicationMetaData has three overloads. The single-String one looks up one instance by its
 * id. The four- and five-String ones filter by type, content repository, object, unique content
 * repository id and swimlane. Passing one String therefore always means an id, never a type
 * filter.
 */
public interface ApplicationMetadataService {
	
	/**
	 * This method can be used by an SEDNA user to get the current state of persistent binary meta data objects stored in the SEDNA datastore. 
	 * It returns a list of ApplicationMetaData objects matching the parameters passed to the method. 
	 * All parameters are nullable and interpreted as filters if present. Metadata object which match all filters are returned. It is up to the 
	 * SEDNA client user to make sure objects matching his query can rationally be expected to exist in the system - the more narrow the query is, 
	 * the faster the method will respond.
	 * 
	 * @param typeId is the type of objects to return
	 * @param contentRepositoryId identifier of the content repository the objects authoriaze access to
	 * @param objectId is the information object id objects need to reference to be returned. Can be null, in which case all objects of the specifid type and
	 * 					contentRepository are returned e.g. of passed-in objectId parameters are ignored.
	 * @param contentRepositoryUId the content repository unique id related to the objects
	 * 
	 * @return a <code>List</code> of ApplicationMetaData matching passed-in query parameters and can be empty, but is never null
	 */
	public List<ApplicationMetaData> findApplicationMetaData(final String typeId, final String contentRepositoryId, final String objectId, String contentRepositoryUId) throws ApplicationMetadataServiceException;
	
	/**
	 * This method can be used by an SEDNA user to get the current state of persistent binary meta data objects stored in the SEDNA datastore. 
	 * It returns a list of ApplicationMetaData objects matching the parameters passed to the method. 
	 * All parameters are nullable and interpreted as filters if present. Metadata object which match all filters are returned. It is up to the 
	 * SEDNA client user to make sure objects matching his query can rationally be expected to exist in the system - the more narrow the query is, 
	 * the faster the method will respond.
	 * 
	 * @param typeId is the type of objects to return
	 * @param contentRepositoryId identifier of the content repository the objects authoriaze access to
	 * @param objectId is the information object id objects need to reference to be returned. Can be null, in which case all objects of the specifid type and
	 * 					contentRepository are returned e.g. of passed-in objectId parameters are ignored.
	 * @param contentRepositoryUId the content repository unique id related to the objects
	 * @param swimlane is the definition of an optional swimlane the object needs to be in to 
	 * 
	 * @return a <code>List</code> of ApplicationMetaData matching passed-in query parameters and can be empty, but is never null
	 */
	public List<ApplicationMetaData> findApplicationMetaData(final String typeId, final String contentRepositoryId, final String objectId, String contentRepositoryUId, String swimlane) throws ApplicationMetadataServiceException;
	
	   /**
     * This method retrieves the Ids of {@link ApplicationMetaData} for the given parameters.
     * 
     * @param typeId the type of the related {@link ApplicationMetaData}
     * @param contentRepositoryId the content repository id related to the object of this {@link ApplicationMetaData}
     * @param objectId the id of the object related to this {@link ApplicationMetaData}
     * @param swimlane the swimlane of the related process (if applicable)
     * @param contentRepositoryUId the content repository unique id related to the object of this {@link ApplicationMetaData} (for distrubuted cr only)

     * @return {@link Set} containing {@link ApplicationMetaData} ids
     */
    public Set<String> findApplicationMetaDataIds(final String typeId, final String contentRepositoryId,
            final String objectId, final String swimlane, final String contentRepositoryUId) throws ApplicationMetadataServiceException;
    
    /**
	 * This method can be used by an SEDNA user to get the current state of persistent binary meta data objects stored in the SEDNA datastore. 
	 * It returns a list of ApplicationMetaData objects matching the parameters passed to the method. 
	 * All parameters are nullable and interpreted as filters if present. Metadata object which match all filters are returned. It is up to the 
	 * SEDNA client user to make sure objects matching his query can rationally be expected to exist in the system - the more narrow the query is, 
	 * the faster the method will respond.
	 * 
	 * @param typeId is the type of objects to return
	 * @param contentRepositoryId identifier of the content repository the objects authoriaze access to
	 * @param ownerId is the id of the owner of the objects to return
	 * @param swimlane is the definition of an optional swimlane the object needs to be in
	 * @param lastModified is the date used to filter the changed objects
	 * 
	 * @return a <code>LastDeletionDateContainer</code> of ApplicationMetaData matching passed-in query parameters and can be empty, but is never null.
	 */
	
	public LastDeletionDateContainer<ApplicationMetaData> findNewerApplicationMetaData(final String typeId, final String contentRepositoryId, final String ownerId, final String swimlane, final Date lastModified) throws ApplicationMetadataServiceException;

	/**
	 * This method can be used by an SEDNA user to get the current state of persistent binary meta data objects stored in the SEDNA datastore. 
	 * It returns a list of ApplicationMetaData objects matching the parameters passed to the method. 
	 * All parameters are nullable and interpreted as filters if present. Metadata object which match all filters are returned. It is up to the 
	 * SEDNA client user to make sure objects matching his query can rationally be expected to exist in the system - the more narrow the query is, 
	 * the faster the method will respond.
	 * 
	 * @param typeId is the type of objects to return
	 * @param contentRepositoryId identifier of the content repository the objects authoriaze access to
	 * @param ownerId is the id of the owner of the objects to return
	 * @param swimlane is the definition of an optional swimlane the object needs to be in
	 * @param lastModified is the date used to filter the changed objects
	 * @param cruid the content repository unique id related to the objects
	 * 
	 * @return a <code>LastDeletionDateContainer</code> of ApplicationMetaData matching passed-in query parameters and can be empty, but is never null.
	 */
	
	public LastDeletionDateContainer<ApplicationMetaData> findNewerApplicationMetaData(final String typeId, final String contentRepositoryId, final String ownerId, final String swimlane, final Date lastModified, final String cruid) throws ApplicationMetadataServiceException;

	
    /**
     * This method retrieves all ApplicationMetaData instances even those
     * without any reference to an object in the repository.
     * 
     * @return list containing all ApplicationMetaData instances
     */
    public List<ApplicationMetaData> findAllApplicationMetaData() throws ApplicationMetadataServiceException;

    /**
     * Method to return the collection of new ApplicationMetaData instances in this system which have been changed after a specific time stamp.
     * 
     * This method is expected to return the status of ApplicationMetaData updated after/at the given timestamp
     * and execute faster than an invocation of getAllObjects because there should be a good performance index available on the data store
	 * which contains all objects related to the content repository and can, possibly pre-qualified by the given time stamp.
     * 
     * @param updatesAfter Date which indicates the date to filter results.
     * @return New version of LastDeletionDateContainer for objects of ApplicationMetaData instances which have been updated at or known to exist in the system at the given time stamp.
     * @throws ApplicationMetadataServiceException
     */
    LastDeletionDateContainer<ApplicationMetaData> findNewerApplicationMetaData(Date updatesAfter) throws ApplicationMetadataServiceException;

    /**
     * This method can be used to retrieve the complete object 
     * 
     * @return {@link ApplicationMetaData} instance.
     */
    public ApplicationMetaData findApplicationMetaData(String idOfApplicationMetaData) throws ApplicationMetadataServiceException;

    /**
     * This method can be used to create an application meta data instance.
     * 
     * @return The new {@link ApplicationMetaData} instance.
     */
    public ApplicationMetaData createApplicationMetaData(ApplicationMetaData applicationMetaData) throws ApplicationMetadataServiceException;

    /**
     * This method need to be used to update binary application meta data in the documentbase.
     * 
     * @param applicationMetaData The instance to be updated.
     * @return The updated {@link ApplicationMetaData} instance.
     */
    public ApplicationMetaData updateApplicationMetaData(ApplicationMetaData applicationMetaData)
        throws ApplicationMetadataServiceException;

    /**
     * This method can be used to delete {@link ApplicationMetaData} instances from the system.
     * 
     * 
     * @param idOfApplicationMetaData The id of the instance to be deleted.
     * @return <code>true</code> if object was succesfully deleted, <code>false</code> otherwise.
     */
    public boolean deleteApplicationMetaData(String idOfApplicationMetaData) throws ApplicationMetadataServiceException;

    /**
     * This method retrieves all ApplicationMetaData ids even those
     * without any reference to an object in the repository.
     * 
     * @return list containing all ApplicationMetaData ids
     */
    public Set<String> findAllApplicationMetaDataIds() throws ApplicationMetadataServiceException;

    /**
     * This method sets a new owner of the existing {@link ApplicationMetaData}
     *
     * @param idOfApplicationMetaData The id of the meta data entry to be changed
     * @param idOfAccessControlList The id of the acl of the new owner
     * @return The {@link ApplicationMetaData} with the new owner
     */
    public ApplicationMetaData changeOwner(String idOfApplicationMetaData, String idOfAccessControlList)
        throws ApplicationMetadataServiceException;


}
