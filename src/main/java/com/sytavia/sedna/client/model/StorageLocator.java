package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.Date;
import java.util.List;

/**
 * A storage locator specifies the storage/retrieval URL for an object stored to a {@link ContentRepository}.
 *
 * @see ContentRepository
 */
public interface StorageLocator extends IdentifiableObject
{

  /**
   * Returns the identifier of the annotation the StorageLocator belongs to.
   *
   * @return The identifier of the annotation.
   */
  public String getAnnotationId();

  /**
   * Returns the identifier of the {@link AnnotationLayer} the storage locator belongs to.
   *
   * @return The identifier of the {@link AnnotationLayer}, to which this storage locator belongs to.
   */
  public String getAnnotationLayerId();

  /**
   * Returns the identifier of the content object located by this storage locator.
   *
   * @return The identifier of the content object located by this storage locator.
   */
  public String getContentObjectId();

  /**
   *
   * Returns the {@link ContentRepository}.
   *
   * @return The {@link ContentRepository}.
   */
  public ContentRepository getContentRepository() throws InvalidSessionException;

  /**
   * Returns the {@link ContentRepository} identifier of the contentObject.<br>
   * @return the {@link ContentRepository} identifier of the contentObject.
   */
  public String getContentRepositoryId();

  /**
   * Returns the owner id of the user who created the {@link StorageLocator}
   *
   * @return the owner id of the user who created the {@link StorageLocator}
   */
  public String getCreatedBy();

  /**
   * Returns the creation date of the {@link StorageLocator}
   *
   * @return the creation date of the {@link StorageLocator}
   */
  public Date getCreationDate();

  /**
   *
   * Returns the {@link DataStore}.
   *
   * @return The {@link DataStore}.
   */
  public DataStore getDataStore() throws InvalidSessionException;

  /**
   * Returns the {@link DataStore} identifier of the contentObject.<br>
   * @return the {@link DataStore} identifier of the contentObject.
   */
  public String getDataStoreId();

  /**
   * Returns the documentInstanceDate of the {@link ContentObject}, which is determined by its instance date.
   *
   * @return the documentInstanceDate of the {@link ContentObject}, which is determined by its instance date
   */
  public Date getDocumentInstanceDate();

  /**
   * Returns the locator String of the target content object. This may be a protocol specific URL or a proprietary
   * string.
   *
   * @return the locator string.
   */
  public String getLocator();

  /**
   * Returns the hostname of the storage system server instance to which the content object is stored.<br>
   * @return the hostname of the storage system server instance to which the content object is stored.
   */
  public String getStorageSystemHostname() throws InvalidSessionException;

  /**
   * Returns the port of the storage system server instance to which the content object is stored.<br>
   * @return the port of the storage system server instance to which the content object is stored.
   */
  public int getStorageSystemPort() throws InvalidSessionException;

  /**
   * Returns the validity of the {@link StorageLocator}
   *
   * @return Gets the validity of the {@link StorageLocator}.
   */
  public Date getValidTo();

  /**
   * Sets the locator String of the target content object. This may be a protocol specific URL or a proprietary
   * string.
   *
   * @param locator The locator to set.
   */
  public void setLocator(String locator);

  /**
   * Returns the retrieval URL for transient content objects written to or read from an archive via the streaming service.
   *
   * @return The retrieval URL for transient content objects written to or read from an archive.
   */
  public String getRetrievalURL();

  /**
   * Returns the VUUID of the affected {@link Document}, or <code>null</code> if this is not a document locator.
   *
   * @return the VUUID of the affected {@link Document}, or <code>null</code> if this is not a document locator.
   */
  public String getDocumentVUUID();

  /**
   * Returns whether the storage locator was created by the failover service.
   *
   * @return <code>true</code> if the storage locator is created by the failover service and therefore synchronized asynchronously.
   */
  public boolean isCreatedByFailoverHandling();

  /**
   * Sets whether the storage locator was created by the failover service. This means it becomes synchronized asynchronously.
   *
   * @param failoverHandling is <code>true</code> if the storage locator was created by the failover service.
   */
  public void setCreatedByFailoverHandling(boolean failoverHandling);

  /**
   * Returns the alternative retrieval URLs of the storage locator.
   *
   * @return the alternative retrieval URLs of the storage locator.
   */
  public List<String> getAlternativeRetrievalURLs();

  /**
   * Returns the status of the assigned storage systems.<br>
   * @return the status of the assigned storage systems.
   */
  public StorageSystemStatus getStorageSystemStatus();

  /**
   * Returns whether the storage locator is the only one for its content object or it has other storage locators for its content object.
   *
   * @return <code>true</code> if this is the only storage locator in the system for its content object, <code>false</code> if it has other storage locators.
   */
  public boolean isSingleInstanceLocator();

  /**
   * Returns the unconverted retrieval URLs of the storage locator.
   *
   * @return the unconverted retrieval URLs of the storage locator.
   */
  public List<String> getUnconvertedRetrievalURLs();
}
