package com.sytavia.sedna.client.federationservice;

import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Client operations on external data providers, their views and external content repositories.
 * Each kind offers create, update, lookup by UUID and by namespace and name, full listing, id
 * listing, delete, and a findNewer query by date.
 */
public interface FederationService {

	public boolean isEnabled();

	/**
	 * Provider and repository creation take a groupId alongside the entity; view creation takes
	 * the view only.
	 */
	public ExternalDataProvider createExternalDataProvider ( ExternalDataProvider externalDataProvider, String groupId );

	public ExternalDataProviderView createExternalDataProviderView ( ExternalDataProviderView externalDataProviderView );

	public ExternalDataProviderView findExternalDataProviderViewByQueryIdentifier ( String queryIdentifier );

	/**
	 * Provides an updated external data provider views
	 * 
	 * @param view
	 *            The data provider view that should be used to update an existing one (uuid must be set)
	 */
	public ExternalDataProviderView updateExternalDataProviderView ( ExternalDataProviderView view );

	/**
	 * Provides an updated external data provider views
	 * 
	 * @param provider
	 *            The data provider that should be used to update an existing one (uuid must be set)
	 */
	public ExternalDataProvider updateExternalDataProvider ( ExternalDataProvider provider );

	public Set<ExternalDataProvider> findAllExternalDataProviders ();

	/**
	 * All ByNameNamespace lookups take the namespace first and the name second; swapping them
	 * still compiles because both are strings.
	 */
	public ExternalDataProvider findExternalDataProviderByNameNamespace ( String namespace, String name );

	public ExternalDataProvider findExternalDataProvider ( String uuid );

	public ExternalContentRepository createExternalContentRepository ( ExternalContentRepository edpView, String groupId );

	/**
	 * Provides an updated external content repository
	 * 
	 * @param repository
	 *            The repository that should be used to update an existing one (uuid must be set)
	 */
	public ExternalContentRepository updateExternalContentRepository ( ExternalContentRepository repository );

	public ExternalContentRepository findExternalContentRepository ( String uuid );

	public ExternalContentRepository findExternalContentRepositoryByNameNamespace ( String namespace, String name );

	public List<ExternalContentRepository> findExternalContentRepositoriesByInformationObjectType ( String infoObjectTypeName );

	public Set<ExternalContentRepository> findAllExternalContentRepositories ();

	/**
	 * Deletes take the UUID and report the outcome as a boolean.
	 */
	public boolean deleteExternalContentRepository ( String uuid );

	public ExternalDataProviderView findExternalDataProviderView ( String uuid );

	public ExternalDataProviderView findExternalDataProviderViewByNameNamespace ( String namespace, String name );

	public Set<ExternalDataProviderView> findAllExternalDataProviderViews ();

	public boolean deleteExternalDataProviderView ( String uuid );

	public boolean deleteExternalDataProvider ( String uuid );

	/**
	 * Each findNewer method takes a cutoff date and returns its matches inside a
	 * LastDeletionDateContainer typed to the entity kind.
	 */
	public LastDeletionDateContainer<ExternalContentRepository> findNewerExternalContentRepositories ( Date date );

	public LastDeletionDateContainer<ExternalDataProvider> findNewerExternalDataProviders ( Date date );

	public LastDeletionDateContainer<ExternalDataProviderView> findNewerExternalDataProviderViews ( Date date );

	/**
	 * The Ids methods return identifiers as strings; being a Set, each identifier appears once.
	 */
	public Set<String> findAllExternalContentRepositorieIds ();

	public Set<String> findAllExternalDataProviderViewIds ();

	public Set<String> findAllExternalDataProviderIds ();

	/**
	 * Changes the owner UUID of an external data provider.
	 * 
	 * @param uuid
	 *            The UUID of the external data provider to be updated
	 * @param newOwner
	 *            The UUID of the new owner
	 * @return The external data provider with the new owner
	 */
	public ExternalDataProvider changeOwnerOfExternalDataProvider ( String uuid, String newOwner );

	/**
	 * Changes the owner UUID of an external content repository.
	 * 
	 * @param uuid
	 *            The UUID of the external content repository to be updated
	 * @param newOwner
	 *            The UUID of the new owner
	 * @return The external content repository with the new owner
	 */
	public ExternalContentRepository changeOwnerOfExternalContentRepository ( String uuid, String newOwner );

	/**
	 * Adds an information object type to be supported of ECR
	 * 
	 * @param uuid
	 *            of the external content repository
	 * @param iotName
	 *            the name of the new supported information object type
	 * @return The External Content Repository dataset
	 */
	public ExternalContentRepository addEdpInformationObjectType ( String uuid, String iotName );

	/**
	 * Removes an information object type
	 * 
	 * @param uuid
	 *            of the external content repository
	 * @param iotName
	 *            the name of the information object type to be removed
	 * @return The External Content Repository dataset
	 */
	public ExternalContentRepository removeEdpInformationObjectType ( String uuid, String iotName );

	/**
	 * Returns the views for the repository given by ecrUid; being a Set, no view appears twice.
	 */
	public Set<ExternalDataProviderView> findExternalDataProviderViewsByExternalContentRepository ( String ecrUid );

}
