/*
 * Wraps a signature layer transfer object, exposing its certificate and signature fields and
 * keeping a list of storage locator wrappers in step with the transfer object's locator array.
 * Every change to the list is followed by copyStorageLocatorsToDTO, so the array sent to the
 * server matches the list plus any entries marked for deletion. save sends the layer to the
 * document service, takes the transfer object that comes back, and rebuilds the locator list from
 * it through updateCollections. Raw signature bytes go to the storage service of the layer's
 * content repository rather than into the transfer object.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.IncompleteDatamodelException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.factory.DocumentFactory;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.SignatureLayerData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides a data entity of type SignatureLayer.
 */
public class SignatureLayerImpl extends LayerImpl<SignatureLayerData> implements SignatureLayer, UpdatableObject {

	/**
	 * Serialization version for this layer; the document factory below is transient and is
	 * therefore absent after deserialization.
	 */
	private static final long serialVersionUID = -422238764264261034L;
	

	/**
	 * Created in initializeCollections as an UnmodifiableList; internal code changes it only
	 * through getModifiableList, while callers of getStorageLocators get the read-only view.
	 */
	private List<StorageLocator> storageLocators;
	
	/**
	 * Taken from the session at construction; it stays null when no session is given or after
	 * deserialization, and the string-based addStorageLocator then throws InvalidSessionException.
	 */
	private transient DocumentFactory documentFactory;

	/**
	 * Instantiates a new instance of the <code>SignatureLayerImpl</code> class.
	 * 
	 * @param session the current session.
	 * @param signatureLayerData The signature layer.
	 */
	SignatureLayerImpl(SEDNASessionBean session, SignatureLayerData signatureLayerData) {
		super(session, signatureLayerData);
		// The locator wrappers are built from the transfer object handed to the base constructor,
		// so this must run after super.
		initializeCollections();
		
		if(session != null) {
			documentFactory = session.getDocumentFactory();
		}
	}
	
	@Override
	public synchronized void addStorageLocator(StorageLocator locator) {
		
		// Locators marked for deletion are not counted, so a locator string whose earlier entry is
		// pending deletion may be added again.
		if (storageLocatorListContainsLocator(locator.getLocator())) {
			throw new IllegalArgumentException(ErrorMessages.getString("Model.storageLocatorAlreadyAdded"));
		} 
		// The locator must be a StorageLocatorImpl; its transfer object gets the create flag so
		// the server stores it as a new locator with the layer.
		setCreateFlag(((StorageLocatorImpl)locator).getDTO());
		((UnmodifiableList<StorageLocator>) storageLocators).getModifiableList().add(locator);
		// Keeps the transfer object's array in step with the list immediately, without waiting for
		// save.
		copyStorageLocatorsToDTO();
	}
	
	@Override
	public StorageLocator addStorageLocator(String dataStoreId, String locatorString)
			throws ObjectCreationFailedException, InvalidSessionException {
		StorageLocator storageLocator = null;
		
		// Without a document factory the locator cannot be built, so the session is reported as
		// invalid before anything else is checked.
		if(documentFactory ==  null) {
			throw new InvalidSessionException(ErrorMessages.getString("Model.sessionNotSet"));
		}
		// The duplicate check sits outside the try block so the IllegalArgumentException reaches
		// the caller unwrapped.
		if(storageLocatorListContainsLocator(locatorString)) {
			throw new IllegalArgumentException(ErrorMessages.getString("Model.storageLocatorAlreadyAdded"));
		}
		
		// Any failure while creating or adding the locator, including one thrown by the other
		// addStorageLocator, is wrapped into ObjectCreationFailedException.
		try {
			storageLocator = ((DocumentFactoryImpl) documentFactory).createStorageLocator(dataStoreId, locatorString);
			addStorageLocator(storageLocator);
			return storageLocator;
		} catch (Exception e) {
			throw new ObjectCreationFailedException(e.getMessage(), e);
		}
		
	}
	
	@Override
	public String getCertificateIssuerName() {
		return dto.getCertificateIssuerName();
	}
	
	@Override
	public String getCertificateSerialNumber() {
		return dto.getCertificateSerialNumber();
	}
	
	@Override
	public String getCertificateSubjectName() {
		return dto.getCertificateSubjectName();
	}

	@Override
	public Date getCertificateValidFromDate() {
		return dto.getCertificateValidFromDate();
	}
	
	@Override
	public Date getCertificateValidToDate() {
		return dto.getCertificateValidToDate();
	}
	
	@Override
	public String getCertSignatureAlgorithm() {
		return dto.getCertSignatureAlgorithm();
	}

	@Override
	public String getCertSignatureAlgorithmInfo() {
		return dto.getCertSignatureAlgorithmInfo();
	}

	@Override
	public int getEndNumberOfContentObject() {
		return dto.getEndNumberOfContentObject();
	}

	@Override
	public Date getLastSignatureRenewalDate() {
		return dto.getLastSignatureRenewalDate();
	}

	@Override
	public String getSignatureDecision() {
		return dto.getSignatureDecision();
	}
	
	@Override
	public String getSignatureHashAlgorithm() {
		return dto.getSignatureHashAlgorithm();
	}

	@Override
	public int getStartNumberOfContentObject() {
		return dto.getStartNumberOfContentObject();
	}
	
	/**
	 * Gets the list of elements that represent locators for the document layer.
	 * 
	 * @return the storage locators.
	 */
	@Override
	public List<StorageLocator> getStorageLocators() {
		return storageLocators;
	}
	
	@Override
	public synchronized void removeStorageLocator(StorageLocator locator) {
		removeStorageLocator(locator, false);
	}
	
	@Override
	public synchronized void removeStorageLocator(StorageLocator locator, boolean force) {
		// A locator with a SEDNA id is already stored on the server: it is removed only when
		// forced, and then just marked for deletion so the server can delete it on the next save;
		// an unsaved locator is simply dropped from the list.
		if(locator.getSednaId() != null) {
			if(!force) {
				throw new UnsupportedOperationException(ErrorMessages.getString("Model.storageLocatorCannotBeRemoved"));
			} else {
				((StorageLocatorData)locator.getDTO()).setState(TOState.DELETE);
			}	
		} else {
			((UnmodifiableList<StorageLocator>) storageLocators).getModifiableList().remove(locator);
		}
		// Base-class cleanup of the list by delete flag runs before syncing, then the transfer
		// object's array is rebuilt from the list plus its existing deletion-marked entries.
		deleteSednaObjectsWithDeleteFlagFromList(storageLocators);
		copyStorageLocatorsToDTO();
	}

	/**
	 * Save or update the current signature layer.
	 * 
	 * <em>Note: The save or update method must be called after every action that alters the data.</em>
	 * 
	 * @throws ObjectStorageFailedException if the current instances fails to be updated.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		// Session problems surface as InvalidSessionException here, before the try block that
		// wraps everything else into ObjectStorageFailedException.
		checkSessionValidity();
		try {
			// A missing SEDNA id means the layer was never stored, so it is created; otherwise it
			// is updated, and in both cases the returned transfer object replaces the local one.
			if(this.getSednaId() == null) {
				dto = ((SignatureLayerImpl)getSEDNASession().getDocumentService().createSignatureLayer(this)).getDTO();
			} else {
				dto = ((SignatureLayerImpl)getSEDNASession().getDocumentService().updateSignatureLayer(this)).getDTO();
				
			}
			// The list wrappers still point at the old transfer entries, so the layer numbers and
			// locator collection are refreshed from the new transfer object.
			updateLayerNumbers();
			updateCollections();
		} catch (Exception e) {
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}
	
	@Override
	public void setCertificateIssuerName(String certificateIssuerName) {
		dto.setCertificateIssuerName(certificateIssuerName);
		// Each setter writes the transfer field and then marks the transfer object dirty so the
		// change is sent by the next save.
		setDirtyFlag(dto);
	}
	
	@Override
	public void setCertificateSerialNumber(String certificateSerialNumber) {
		dto.setCertificateSerialNumber(certificateSerialNumber);
		setDirtyFlag(dto);
	}

	@Override
	public void setCertificateSubjectName(String certificateSubjectName) {
		dto.setCertificateSubjectName(certificateSubjectName);
		setDirtyFlag(dto);
	}
	
	@Override
	public void setCertificateValidFromDate(Date certificateValidFromDate) {
		dto.setCertificateValidFromDate(certificateValidFromDate);
		setDirtyFlag(dto);
	}

	@Override
	public void setCertificateValidToDate(Date certificateValidToDate) {
		dto.setCertificateValidToDate(certificateValidToDate);
		setDirtyFlag(dto);
	}
	
	@Override
	public void setCertSignatureAlgorithm(String certSignatureAlgorithm) {
		dto.setCertSignatureAlgorithm(certSignatureAlgorithm);
		setDirtyFlag(dto);
	}
	
	@Override
	public void setCertSignatureAlgorithmInfo(String certSignatureAlgorithmInfo) {
		dto.setCertSignatureAlgorithmInfo(certSignatureAlgorithmInfo);
		setDirtyFlag(dto);
	}
	
	@Override
	public void setEndNumberOfContentObject(int endNumberOfContentObject) {
		dto.setEndNumberOfContentObject(endNumberOfContentObject);
		setDirtyFlag(dto);
	}
	
	@Override
	public void setLastSignatureRenewalDate(Date dateOfLastSignatureRenewal) {
		dto.setLastSignatureRenewalDate(dateOfLastSignatureRenewal);
		setDirtyFlag(dto);
	}
	
	/**
	 * Uploads the signature data to the storage system of the layer's content repository.
	 *
	 * @param inputStream  the signature data stream.
	 * @param length  the length of the stream in bytes
	 * @param mimeType  the mime type of the data within the stream
	 * @param deferredDeletionExpression  passed on to the storage service
	 * @throws InvalidSessionException if the session is not valid
	 * @throws ServiceException if the storage service fails
	 */
	@Override
	public void setRawData(InputStream inputStream, long length, String mimeType, byte[] deferredDeletionExpression)
			throws InvalidSessionException, ServiceException {
		checkSessionValidity();
		// Storage needs the layer's content repository; without one the data model is treated as
		// incomplete and nothing is uploaded.
		ContentRepository contentRepository = getContentRepository();
		if(contentRepository == null) {
			throw new IncompleteDatamodelException(ErrorMessages.getString("Model.contentRepositoryOrDataStoreNotSaved"));
		}
		// The stream, its length, MIME type and deferred deletion expression are handed unchanged
		// to the storage service together with this layer.
		getSEDNASession().getStorageService().saveInStorageSystem(contentRepository, this, inputStream, length, mimeType, deferredDeletionExpression);
	}
	
	@Override
	public void setSignatureDecision(String signatureDecision) {
		dto.setSignatureDecision(signatureDecision);
		setDirtyFlag(dto);
	}	
	
	@Override
	public void setSignatureHashAlgorithm(String hashAlgorithm) {
		dto.setSignatureHashAlgorithm(hashAlgorithm);
		setDirtyFlag(dto);
	}

	@Override
	public void setStartNumberOfContentObject(int startNumberOfContentObject) {
		dto.setStartNumberOfContentObject(startNumberOfContentObject);
		setDirtyFlag(dto);
	}
	
	/**
	 * Overwrites the storage locator collection for the document layer; not possible while
	 * any current locator is persistent.
	 * 
	 * @param locators the locators.
	 * @see #save()
	 */
	@Override
	public synchronized void setStorageLocators(List<StorageLocator> locators) {
		// Replacing the whole list is refused as soon as any current locator has a SEDNA id,
		// before the list is touched.
		for(StorageLocator sl : storageLocators) {
			if(null != sl.getSednaId())
				throw new UnsupportedOperationException("storage locator is persistent, remove not possible");
		}
		// The current list is reconciled with the given one by the base-class helpers, then
		// delete-flagged entries are handled and the array in the transfer object is rebuilt.
		deleteSednaObjectsFromList(locators, storageLocators);
		addSednaObjectsToList(locators, storageLocators);
		deleteSednaObjectsWithDeleteFlagFromList(storageLocators);
		copyStorageLocatorsToDTO();
	}
	
	@Override
	public  void updateCollections() {
		// remove objects which are already deleted
		deleteSednaObjectsWithDeleteFlagFromList(storageLocators);

		// remove now collected in each collection object if it is no longer in the DataObject
		// or update the complex type object with current content
		List<StorageLocator> toRemove = new ArrayList<StorageLocator>();
		// Each wrapper is matched to the transfer entry with the same locator string; a match
		// rebinds the wrapper, no match marks it for removal. For a list holding a and b and a
		// transfer array holding b and c, a is removed, b is rebound and c is added below.
		for (StorageLocator storageLocator : storageLocators) {
			StorageLocatorData storageLocatorData = getStorageLocatorDataByLocator(storageLocator.getLocator());
			if (storageLocatorData == null) {
				toRemove.add(storageLocator);
			} else {
				((StorageLocatorImpl) storageLocator).setDTO(storageLocatorData);
			}
		}
		// Removal happens after the loop so the list is not changed while it is being iterated.
		for (StorageLocator locator : toRemove) {
			((UnmodifiableList<StorageLocator>) storageLocators).getModifiableList().remove(locator);
		}

		// add new ones
		StorageLocatorData[] storageLocatorDatas = dto.getStorageLocators();
		if (storageLocatorDatas != null) {
			for (int i = 0; i < storageLocatorDatas.length; i++) {
				// Only entries whose locator string is not already in the list, ignoring entries
				// pending deletion, get a new wrapper.
				if (!storageLocatorListContainsLocator(storageLocatorDatas[i].getLocator())) {
					((UnmodifiableList<StorageLocator>) storageLocators).getModifiableList().add(new StorageLocatorImpl(getSEDNASession(), storageLocatorDatas[i]));					
				}
			}
		}		
	}
	
	private void copyStorageLocatorsToDTO() {
		
		// save the modified storage locator list to the DTO.
		List<StorageLocatorData> updatedStorageLocators =  new ArrayList<StorageLocatorData>();
		
		// Entries already marked for deletion are kept first so they still reach the server after
		// their wrappers have left the list.
		StorageLocatorData[] locators = dto.getStorageLocators();
		if(locators != null) {
			for (StorageLocatorData storageLocatorData : locators) {
				if(storageLocatorData.getState() == TOState.DELETE) {
					updatedStorageLocators.add(storageLocatorData);
				}
			}
		}
		
		// Every remaining wrapper contributes its current transfer object, whatever its state.
		for(StorageLocator storageLocator : storageLocators) {
			updatedStorageLocators.add(((StorageLocatorImpl)storageLocator).getDTO());
		}
		dto.setStorageLocators(updatedStorageLocators.toArray(new StorageLocatorData[updatedStorageLocators.size()]));
	}
	
	/**
	 * Returns the first transfer entry whose locator string equals the given one, or null when
	 * there is none or the array is null.
	 */
	private StorageLocatorData getStorageLocatorDataByLocator(String locator) {
		
		StorageLocatorData theStorageLocatorData = null;
		StorageLocatorData[] storageLocatorDatas = dto.getStorageLocators();
		
		if(storageLocatorDatas != null) {
			for (StorageLocatorData element : storageLocatorDatas) {
				if (element.getLocator().equals(locator)) {
					theStorageLocatorData = element;
					break;
				}
			}
		}
		return theStorageLocatorData;
	}

	private void initializeCollections() {
		// A null locator array in the transfer object yields an empty list.
		StorageLocatorData[] locators = dto.getStorageLocators();
		List<StorageLocator> theStorageLocators = new ArrayList<StorageLocator>();
		if(locators != null) {
			for (StorageLocatorData element : locators) {
				theStorageLocators.add(new StorageLocatorImpl(getSEDNASession(), element));
			}
		}
		storageLocators = new UnmodifiableList<StorageLocator>(theStorageLocators);
	}
	
	/**
	 * Compares by locator string only and skips wrappers whose transfer state is DELETE.
	 */
	private boolean storageLocatorListContainsLocator(String locator) {
		
		boolean isContained = false;
		for (StorageLocator storageLocator : storageLocators) {
			if (storageLocator.getLocator().equals(locator)) {
				if (((StorageLocatorImpl) storageLocator).getDTO().getState() != TOState.DELETE) {
					isContained = true;
					break;
				}
			}
		}
		return isContained;
	}

	/**
	 * Compares data store ids null-safely with StringUtils.equals; the loop does not stop at a
	 * match, so with two locators on the same data store the later one is returned, and null when
	 * none matches.
	 */
	public StorageLocator getStorageLocatorForDataStore(String dataStoreId) {
		
		StorageLocator result = null;
		
		for (StorageLocator storageLocator : this.storageLocators) {
			if(StringUtils.equals(dataStoreId, storageLocator.getDataStoreId())) {
				result = storageLocator;
			}			
		}
		
		return result;
	}

	@Override
	public String[] getRetrievalURLs(boolean initializeTickets) throws InvalidSessionException, ServiceException {
		// Delegates to the storage service; initializeTickets is passed through unchanged.
		return getSEDNASession().getStorageService().getRetrievalURLs(this, initializeTickets);
	}

	@Override
	public boolean isStorageLocatorListOrdered() {
		// Read from an additional property of the transfer object, defaulting to false when it is
		// not set.
		return dto.getAdditionalPropertyBoolean("storage_locators_sorted", false);
	}
}
