/*
 * Declares the remote operations for federation configuration: external data providers, their
 * views and external content repositories. These include create, update, delete, lookups by id or
 * by name and namespace, full and id-only listings, timestamp-based findNewer lookups and owner
 * changes. Every method declares SednaWSException, and all of them except isEnabled take a String
 * token first. Each delete returns a boolean, while creates and updates return the affected data
 * object.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.ExternalContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderViewData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionExternalContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionExternalDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionExternalDataProviderViewData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Date;

public abstract interface FederationServiceWS extends SednaWS
{
  public abstract ExternalContentRepositoryData addEdpInformationObjectType(String token, String externalContentRepositoryId, String informationObjectTypeId)
    throws SednaWSException;

  /**
   * This is the only method in either interface that takes no token argument.
   */
  public abstract boolean isEnabled()
    throws SednaWSException;

  /**
   * The password is passed separately from the provider data. updateExternalDataProvider takes no
   * password parameter.
   */
  public abstract ExternalDataProviderData createExternalDataProvider(String token, ExternalDataProviderData externalDataProvider, String password)
    throws SednaWSException;

  public abstract ExternalDataProviderViewData createExternalDataProviderView(String token, ExternalDataProviderViewData externalDataProviderView)
    throws SednaWSException;

  public abstract boolean deleteExternalDataProviderView(String token, String externalDataProviderViewId)
    throws SednaWSException;

  public abstract ExternalDataProviderViewData[] findAllExternalDataProviderViews(String token)
    throws SednaWSException;

  public abstract ExternalDataProviderViewData findExternalDataProviderView(String token, String externalDataProviderViewId)
    throws SednaWSException;

  public abstract ExternalDataProviderViewData findExternalDataProviderViewByNameNamespace(String token, String name, String namespace)
    throws SednaWSException;

  /**
   * Besides the id and name/namespace lookups, a view can be found by its queryIdentifier String.
   */
  public abstract ExternalDataProviderViewData findExternalDataProviderViewByQueryIdentifier(String token, String queryIdentifier)
    throws SednaWSException;

  /**
   * Mirrors addEdpInformationObjectType with the same two id arguments, and both return the
   * updated ExternalContentRepositoryData.
   */
  public abstract ExternalContentRepositoryData removeEdpInformationObjectType(String token, String externalContentRepositoryId, String informationObjectTypeId)
    throws SednaWSException;

  public abstract ExternalDataProviderData updateExternalDataProvider(String token, ExternalDataProviderData externalDataProvider)
    throws SednaWSException;

  public abstract boolean deleteExternalDataProvider(String token, String externalDataProviderId)
    throws SednaWSException;

  public abstract ExternalDataProviderData findExternalDataProvider(String token, String externalDataProviderId)
    throws SednaWSException;

  public abstract ExternalDataProviderData[] findAllExternalDataProviders(String token)
    throws SednaWSException;

  public abstract ExternalDataProviderData findExternalDataProviderByNameNamespace(String token, String name, String namespace)
    throws SednaWSException;

  /**
   * The owning provider is passed as a separate externalDataProviderId rather than inside the
   * repository data.
   */
  public abstract ExternalContentRepositoryData createExternalContentRepository(String token, ExternalContentRepositoryData externalContentRepository, String externalDataProviderId)
    throws SednaWSException;

  public abstract ExternalContentRepositoryData updateExternalContentRepository(String token, ExternalContentRepositoryData externalContentRepository)
    throws SednaWSException;

  public abstract boolean deleteExternalContentRepository(String token, String externalContentRepositoryId)
    throws SednaWSException;

  public abstract ExternalContentRepositoryData findExternalContentRepository(String token, String externalContentRepositoryId)
    throws SednaWSException;

  public abstract ExternalContentRepositoryData[] findAllExternalContentRepositories(String token)
    throws SednaWSException;

  public abstract ExternalContentRepositoryData findExternalContentRepositoryByNameNamespace(String token, String name, String namespace)
    throws SednaWSException;

  /**
   * DocumentServiceWS declares a method with the same name and parameters returning
   * ContentRepositoryData[]. One class can implement both interfaces only if this element type is
   * a subtype of ContentRepositoryData.
   */
  public abstract ExternalContentRepositoryData[] findContentRepositoriesByInformationObjectType(String token, String informationObjectTypeId)
    throws SednaWSException;

  public abstract ExternalDataProviderViewData updateExternalDataProviderView(String token, ExternalDataProviderViewData externalDataProviderView)
    throws SednaWSException;

  /**
   * Each findNewer… method takes a single Date timestamp and returns a LastDeletion… wrapper for
   * its object kind. The findAll…Ids methods below give the matching id lists.
   */
  LastDeletionExternalContentRepositoryData findNewerExternalContentRepositories(String token, Date timestamp)
      throws SednaWSException;
  
  LastDeletionExternalDataProviderData findNewerExternalDataProviders(String token, Date timestamp)
      throws SednaWSException;
  
  LastDeletionExternalDataProviderViewData findNewerExternalDataProviderViews(String token, Date timestamp)
      throws SednaWSException;
  
  String[] findAllExternalContentRepositoriesIds(String token)
      throws SednaWSException;
  
  String[] findAllExternalDataProviderIds(String token)
      throws SednaWSException;
  
  String[] findAllExternalDataProviderViewIds(String token)
      throws SednaWSException;
  
  /**
   * Both owner-change methods take the target id and an ownerId String and return the updated data
   * object.
   */
  public abstract ExternalDataProviderData changeOwnerOfExternalDataProvider(String token, String externalDataProviderId, String ownerId)
    throws SednaWSException;

  public abstract ExternalContentRepositoryData changeOwnerOfExternalContentRepository(String token, String externalContentRepositoryId, String ownerId)
    throws SednaWSException;

  /**
   * Lists the views tied to one external content repository id, as an array.
   */
  ExternalDataProviderViewData[] getExternalDataProviderViewsByExternalContentRepository(String token, String externalContentRepositoryId)
      throws SednaWSException;
}
