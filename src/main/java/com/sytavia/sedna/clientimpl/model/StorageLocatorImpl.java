package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.IncompleteDatamodelException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.StorageSystemStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;

import java.util.Date;
import java.util.List;

/**
 * Implementation of the StorageLocator for the extern interface.
 * 
 */
public class StorageLocatorImpl extends IdentifiableObjectImpl<StorageLocatorData> implements StorageLocatorInt {

	/**
	 * Default serial version uid
	 */
	private static final long serialVersionUID = 7412504148845092013L;
	
	/**
	 * Kept on this object rather than in the transfer data, so it is not part of what getDTO
	 * returns.
	 */
	private boolean createdByFailoverHandling = false;

	/**
	 * Like createdByFailoverHandling, this flag lives only on this object and is not stored in the
	 * transfer data.
	 */
	private boolean singleInstanceLocator = false;

	/**
	 * constructor
	 */
	StorageLocatorImpl(SEDNASessionBean session, StorageLocatorData data) {
		super(session, data);
	}

	/** 
	 * <p> 
	 * This method gets the annotation's identifier
	 * </p>
	 * 
	 * @return String, representing the annotation's identifier
	 */
	public String getAnnotationId() {
		return dto.getAnnotationId();
	}

	/** 
	 * <p> 
	 * This method gets the annotations layer identifier
	 * </p>
	 * 
	 * @return String, representing the annotation's layer identifier
	 */
	public String getAnnotationLayerId() {
		return dto.getAnnotationLayerId();
	}

	@Override
	public String getContentObjectId() {
		return dto.getContentObjectId();
	}

	@Override
	public ContentRepository getContentRepository() throws InvalidSessionException {
		ContentRepository contentRepository = null;
		// The session is checked before any service call. A null repository id returns null
		// without a lookup.
		checkSessionValidity();
		try {
			if (getContentRepositoryId() != null) {
				contentRepository = getSEDNASession().getStorageService().findContentRepository(getContentRepositoryId());
			}
			return contentRepository;
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public String getContentRepositoryId() {
		return dto.getContentRepositoryId();
	}

	/** 
	 * <p> 
	 * This method gets the user's name which created the storage locator
	 * </p>
	 * @see com.sytavia.sedna.client.model.StorageLocator#getCreatedBy()
	 */
	public String getCreatedBy() {
		return getDTO().getCreatedBy();
	}

	/** 
	 * <p> 
	 * This method gets the creation date from the storage locator 
	 * </p>
	 * 
	 * @return Date, representing the creation date
	 */
	public Date getCreationDate() {
		return dto.getCreationDate();
	}

	@Override
	public DataStore getDataStore() throws InvalidSessionException {
		DataStore dataStore = null;
		checkSessionValidity();
		try {
			if (getDataStoreId() != null) {
				dataStore = getSEDNASession().getStorageService().findDataStore(getDataStoreId());
			}
			return dataStore;
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public String getDataStoreId() {
		return dto.getDataStoreId();
	}

	/**
	 * <p> 
	 * This method gets the document instance date of the content.
	 * </p>
	 * @return the document instance date of the content
	 */
	public Date getDocumentInstanceDate() {
		return dto.getInstanceDate();
	}

	@Override
	public String getLocator() {
		return dto.getLocator();
	}

	/**
	 * <p> 
	 * This method returns the host name of the storage system that the underlying storage locator
	 * points to.
	 * </p>
	 * @throws InvalidSessionException 
	 */
	public String getStorageSystemHostname() throws InvalidSessionException {
		// Each call resolves the storage system again. It fails with IncompleteDatamodelException
		// if no data store id is set, and with IllegalArgumentException if the URL has no host.
		return this.getStorageSystem().getHostName();
	}

	/**
	 * <p> 
	 * This method returns the port of the storage system that the underlying storagelocator
	 * points to.
	 * </p>
	 * @throws InvalidSessionException 
	 */
	public int getStorageSystemPort() throws InvalidSessionException {
		// Fails with IllegalArgumentException when the storage system URL has no explicit port.
		return this.getStorageSystem().getPort();
	}

	/**
	 * <p> 
	 * This method gets the valid-to date
	 * </p>
	 * @return valid-to date
	 */
	public Date getValidTo() {
		return getDTO().getValidTo();
	}

	/** 
	 * <p> 
	 * This method sets the storage locator
	 * </p>
	 * @param locator the storage locator 
	 */
	public void setLocator(String locator) {
		dto.setLocator(locator);
		// The change is flagged on the transfer data after the value is set.
		setDirtyFlag(dto);
	}

	@Override
	public String toString() {
		// Returns the raw locator, so it is null when no locator is set.
		return getLocator();
	}

	/**
	 * Resolves locator to data store to storage system with two service lookups on every call.
	 * Nothing is cached.
	 */
	private StorageSystem getStorageSystem() throws InvalidSessionException {
		// The session is tested for null here, rather than through checkSessionValidity.
		if (getSEDNASession() == null) {
			throw new InvalidSessionException();
		}
		if (dto.getDataStoreId() != null) {
			try {
				DataStore dataStore = getSEDNASession().getStorageService().findDataStore(dto.getDataStoreId());
				// A missing data store, or one without a storage system id, counts as an
				// incomplete data model.
				if (dataStore == null || dataStore.getStorageSystemId() == null) {
					throw (new IncompleteDatamodelException(ErrorMessages
							.getString("Model.storagesystemIdNotSet")));
				}
				if (dataStore.getStorageSystemId() == null) {
					return null;
				}
				return getSEDNASession().getStorageService().findStorageSystem(
						dataStore.getStorageSystemId());
			} catch (ServiceException e) {
				throw new LazyInitializationFailedException(e);
			}
		}
		// Reached only when the transfer data carries no data store id.
		throw (new IncompleteDatamodelException(ErrorMessages.getString("Model.datastoreIdNotSet")));
	}

	/** 
	 * <p> 
	 * This method returns the retrieval url
	 * </p>
	 * @see com.sytavia.sedna.client.model.StorageLocator#getRetrievalURL()
	 */
	@Override
	public String getRetrievalURL() {
		return dto.getDoRetrieveUrl();
	}
	
	public String getDocumentVUUID() {
		// Read from the additional properties under this exact key.
		return dto.getAdditionalPropertySingleValue("storagelocator_doc_vuuid", String.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCreatedByFailoverHandling() {
		return createdByFailoverHandling;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCreatedByFailoverHandling(boolean createdByFailoverHandling) {
		this.createdByFailoverHandling = createdByFailoverHandling;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getAlternativeRetrievalURLs() {
		return dto.getAdditionalPropertyList("storagelocator_alternative_retrieval_urls", String.class);
	}

	public StorageSystemStatus getStorageSystemStatus() {
		return dto.getAdditionalPropertySingleValue("storagesystem_status", StorageSystemStatus.class);
	}

	public boolean isSingleInstanceLocator() {
		return this.singleInstanceLocator;
	}

	@Override
	public void setSingleInstanceLocator(boolean singleInstanceLocator) {
		this.singleInstanceLocator = singleInstanceLocator;
	}

	private boolean storedByFips = false;

	public boolean isStoredByFips() {
		return storedByFips;
	}

	public void setStoredByFips(boolean storedByFips) {
		this.storedByFips = storedByFips;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getUnconvertedRetrievalURLs() {
		// The key is matched literally against the additional properties.
		return dto.getAdditionalPropertyList("unvonvertred.retrieval.urls", String.class);
	}
}
