/*
 * Client-side annotation layer that wraps a transfer DTO and keeps a list of storage locator
 * wrappers in step with the DTO's storage locator array. Every change to the list goes through the
 * inner modifiable list of the UnmodifiableList and ends with copyStorageLocatorsToDTO, so the DTO
 * mirrors the wrappers plus any entries already flagged DELETE. save sends the layer to the
 * document service, swaps in the returned DTO and then rebuilds the wrappers against it through
 * updateCollections. attach walks the object graph with a set of identity hashes so that each
 * object is bound to the new session once per walk. The simple setters write to the DTO and mark
 * it dirty.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.factory.DocumentFactory;
import com.sytavia.sedna.client.model.AnnotationLayerOwnerType;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.AnnotationLayerData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * {@link AnnotationLayer}-Implementierung
 * 
 */
public class AnnotationLayerImpl extends LayerImpl<AnnotationLayerData> implements AnnotationLayerInt, UpdatableObject {
	
	private static final long serialVersionUID = 2525585632503701751L;
	
	/**
	 * Wrapped in an UnmodifiableList by initializeCollections; getStorageLocators hands out this
	 * view, while this class edits it through getModifiableList.
	 */
	private List<StorageLocator> storageLocators;

	// Nur vorhanden wenn Session gesetzt; wird verwendet statt in DocumentFactory allokieren bzw. erzeugen
	private transient DocumentFactory documentFactory;

	/**
	 * Konstruktor
	 * 
	 * @param sednaSession Session
	 * @param annotationLayerData DTO
	 */
	AnnotationLayerImpl(SEDNASessionBean sednaSession, AnnotationLayerData annotationLayerData) {
		super(sednaSession, annotationLayerData);
		
		// Must run after the super constructor, because it reads the storage locators from the DTO
		// set there.
		initializeCollections();
		
		// Without a session the factory stays null until attach, and addStorageLocator(String,
		// String) throws InvalidSessionException until then.
		if (sednaSession != null) {
			this.documentFactory = sednaSession.getDocumentFactory();
		}
	}

	@Override
	public synchronized void addStorageLocator(StorageLocator storageLocator) {
		// A locator string counts as present only while its entry is not in DELETE state, so a
		// locator already marked for deletion can be added again.
		if (storageLocatorListContainsLocator(storageLocator.getLocator())) {
			throw new IllegalArgumentException(ErrorMessages.getString("Model.storageLocatorAlreadyAdded"));
		} else {
			// The argument must be a StorageLocatorImpl for this cast; its DTO is flagged for
			// creation so that the next save sends it as new.
			setCreateFlag(((StorageLocatorImpl) storageLocator).getDTO());
			((UnmodifiableList<StorageLocator>) this.storageLocators).getModifiableList().add(storageLocator);
			
			// Copying after every add keeps the DTO array in step with the list before save reads
			// it.
			copyStorageLocatorsToDTO();
		}
		
	}

    /**
     * Builds the locator through the cached document factory and then delegates to the
     * one-argument add, which takes the object lock; this method itself is not synchronized.
     */
    public StorageLocator addStorageLocator(
        String dataStoreId, final String locator) throws ObjectCreationFailedException, InvalidSessionException {
    	StorageLocator theStorageLocator = null;
    	
    	if (this.documentFactory == null) {
			throw new InvalidSessionException(ErrorMessages.getString("Model.sessionNotSet"));
		}
    	
        // Checked before the try so a duplicate surfaces as IllegalArgumentException; any failure
        // inside the try, including a duplicate found by the inner add, is wrapped in
        // ObjectCreationFailedException instead.
        if (storageLocatorListContainsLocator(locator)) {
            throw new IllegalArgumentException(ErrorMessages.getString("Model.storageLocatorAlreadyAdded"));
        }	
        
        try {
            theStorageLocator = ((DocumentFactoryImpl) this.documentFactory).createStorageLocator(dataStoreId, locator);
            addStorageLocator(theStorageLocator);
        } catch (Exception exception) {
            throw new ObjectCreationFailedException(exception.getMessage(), exception);
        }
            
        return theStorageLocator;
    }


	@Override
	public void attach(SEDNASession sedna, SessionCacheStrategy cacher, Set<Integer> set) {
		// Identity hash rather than hashCode, so two equal but distinct objects are each still
		// visited.
		final int hashnr = System.identityHashCode(this);
		final Set<Integer> hash;
		// The outermost call has no set and creates a synchronized one that is handed on to the
		// superclass and to every locator; a nested call whose object is already in the set
		// returns at once, which stops cycles in the graph.
		if (set == null) {
			hash = Collections.synchronizedSet(new HashSet<Integer>());
		} else {
			if (set.contains(hashnr)) {
				return;
			}
			hash = set;
		}

		// set cached session
		super.attach(sedna, cacher, hash);
		// Recording the hash marks this layer as visited for any later branch of the same walk.
		if (!hash.contains(hashnr)) {
			hash.add(hashnr);
		}

		// Rebinds the cached factory to the newly attached session, or takes that session's one.
		if (this.documentFactory != null)
			((SessionDependentBean) this.documentFactory).setSession((SEDNASessionBean) sedna);
		else if (sedna != null)
			this.documentFactory = ((SEDNASessionBean) sedna).getDocumentFactory();

		// Each locator gets the same set, so the whole walk shares one record of visited objects.
		for (StorageLocator storageLocator : this.storageLocators) {

			storageLocator.attach(sedna, cacher, hash);

		}

	}

	@Override
	public Date getDocumentInstanceDate() {
		return dto.getInstanceDate();
	}

	@Override
	public AnnotationLayerOwnerType getOwnerType() {
		// Maps the DTO's owner type to the client enum through CommonUtils.safeValueOf;
		// setOwnerType maps back the other way.
		return CommonUtils.safeValueOf(AnnotationLayerOwnerType.class, this.dto.getOwnerType());
	}

	@Override
	public int getPageInContent() {
		return this.dto.getPageInContent();
	}

	@Override
	public String getRoleId() {
		return this.dto.getRoleId();
	}

	@Override
	public List<StorageLocator> getStorageLocators() {
		// Returns the same list object that this class edits, so later adds and removes on this
		// layer show up in it.
		return this.storageLocators;
	}
	
	@Override
	public String getUnitId() {
		return this.dto.getUnitId();
	}

	@Override
	public synchronized void removeStorageLocator(StorageLocator storageLocator) {
		removeStorageLocator(storageLocator, false);
	}

	@Override
	public synchronized void removeStorageLocator(StorageLocator storageLocator, boolean removeSednaObject) {
		// A locator already stored on the server (non-null Sedna id) is not just dropped: with
		// removeSednaObject it is flagged DELETE so the server removes it on save, otherwise
		// UnsupportedOperationException is thrown. A locator never saved is simply taken out of
		// the list.
		if (storageLocator.getSednaId() != null) {
			if (removeSednaObject) {
				((StorageLocatorData)storageLocator.getDTO()).setState(TOState.DELETE);
			} else {
				throw new UnsupportedOperationException(ErrorMessages.getString("Model.storageLocatorCannotBeRemoved"));
			}
		} else {
			((UnmodifiableList<StorageLocator>) this.storageLocators).getModifiableList().remove(storageLocator);
		}
		
		// Then runs the inherited cleanup for flagged entries and mirrors the list into the DTO,
		// where copyStorageLocatorsToDTO keeps entries that are in DELETE state.
		deleteSednaObjectsWithDeleteFlagFromList(this.storageLocators);
		
		copyStorageLocatorsToDTO();
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		// Throws InvalidSessionException before any service call, outside the wrapping try.
		checkSessionValidity();
		
        try {
            // No Sedna id means the layer was never stored, so it is created on its
            // representation; otherwise it is updated.
            if (getSednaId() == null) {
                this.dto = ((AnnotationLayerImpl) getSEDNASession().getDocumentService().createAnnotationLayerOnRepresentation(
                    this)).getDTO();
            } else {
                this.dto = ((AnnotationLayerImpl) getSEDNASession().getDocumentService().updateAnnotationLayer(this)).getDTO();
            }
            
            // The returned DTO carries the server's locator array; updateCollections rebinds the
            // wrappers to it before the layer numbers are refreshed. A failure in these steps also
            // surfaces as ObjectStorageFailedException.
            updateCollections();
            
            updateLayerNumbers();
        } catch (Exception exception) {
            throw new ObjectStorageFailedException(exception.getMessage(), exception);
        }

	}

	@Override
	public void setOwnerType(AnnotationLayerOwnerType ownerType) {
		this.dto.setOwnerType(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.document.AnnotationLayerOwnerType.class, ownerType));
		setDirtyFlag(this.dto);
	}

	@Override
	public void setPageInContent(int pageInContent) {
		this.dto.setPageInContent(pageInContent);
		setDirtyFlag(this.dto);
	}

	@Override
	public void setRoleId(String roleId) {
		this.dto.setRoleId(roleId);
		setDirtyFlag(this.dto);
	}

	@Override
	public synchronized void setStorageLocators(List<StorageLocator> storageLocators) {
		// Runs the inherited list helpers against the given list, then drops flagged entries and
		// mirrors the result into the DTO, the same closing steps as removeStorageLocator.
		deleteSednaObjectsFromList(storageLocators, this.storageLocators);
		
		addSednaObjectsToList(storageLocators, this.storageLocators);
		
		deleteSednaObjectsWithDeleteFlagFromList(this.storageLocators);
		
		copyStorageLocatorsToDTO();
	}

	@Override
	public void setUnitId(String unitId) {
		this.dto.setUnitId(unitId);
		setDirtyFlag(this.dto);
	}
	
	@Override
	public String toString() {
		// Shows only the layer number.
		return String.valueOf(getNumber());
	}

	@Override
	public void updateCollections() {
    	updateStorageLocators();
	}

	/**
	 * Fügt die Liste <code>storageLocators</code> in das DTO ein.
	 */
	private void copyStorageLocatorsToDTO() {
	    // Example: the DTO holds x in DELETE state and y, and the list holds y and z; the new
	    // array is x, y, z, with the kept DELETE entries first and the list entries after them.
	    List<StorageLocatorData> storageLocatorList = new ArrayList<StorageLocatorData>();

		// Bereits als DELETE markierte Einträge bleiben im DTO erhalten
		final StorageLocatorData[] storageLocatorDatas = this.dto.getStorageLocators();
		if (storageLocatorDatas != null) {
			for (StorageLocatorData storageLocatorData : storageLocatorDatas) {
				if (storageLocatorData.getState() == TOState.DELETE) {
					storageLocatorList.add(storageLocatorData);
				}
			}
		}

		for (StorageLocator storageLocator : this.storageLocators) {
			storageLocatorList.add(((StorageLocatorImpl) storageLocator).getDTO());
		}
		
		this.dto.setStorageLocators(storageLocatorList.toArray(new StorageLocatorData[storageLocatorList.size()]));
	}

	/**
	 * Holt das DTO zum angegebenen Speicherort.
	 * 
	 * @param locator Speicherort
	 * @return DTO oder <code>null</code>, wenn nicht vorhanden
	 */
	private StorageLocatorData getStorageLocatorDataByLocator(String locator) {
		StorageLocatorData theStorageLocatorData = null;
	
		final StorageLocatorData[] storageLocatorDatas = this.dto.getStorageLocators();
		
		if (storageLocatorDatas != null) {
			for (StorageLocatorData storageLocatorData : storageLocatorDatas) {
				// Returns the first entry with an equal locator, whatever its state.
				if (storageLocatorData.getLocator().equals(locator)) {
					theStorageLocatorData = storageLocatorData;
					break;
				}
			}
		}
		
		return theStorageLocatorData;
	}

	/**
	 * Initialisierung der Collections
	 */
	private void initializeCollections() {
		final StorageLocatorData[] storageLocatorDatas = this.dto.getStorageLocators();
		final List<StorageLocator> theStorageLocators = new ArrayList<StorageLocator>();
		if (storageLocatorDatas != null) {
			for (StorageLocatorData storageLocatorData : storageLocatorDatas) {
				theStorageLocators.add(new StorageLocatorImpl(getSEDNASession(), storageLocatorData));
			}
		}
		// The list starts empty when the DTO has no array.
		this.storageLocators = new UnmodifiableList<StorageLocator>(theStorageLocators);
	}

	/**
	 * Prüft, ob der Speicherort bereits in der Liste enthalten ist
	 * 
	 * @param locator Speicherort
	 * @return <code>true</code>, wenn Speicherort bereits enthalten ist, <code>false</code> sonst
	 */
	private boolean storageLocatorListContainsLocator(String locator) {
	    boolean isContained = false;
	    
	    // Linear scan; the first equal match that is not in DELETE state ends it.
	    for (StorageLocator storageLocator : this.storageLocators) {
	        if (storageLocator.getLocator().equals(locator) &&
	        		((StorageLocatorImpl) storageLocator).getDTO().getState() != TOState.DELETE) {
	            isContained = true;
	            break;
	        }
	    }
	    
	    return isContained;
	}

    /**
     * Aktualisiert die Collection.
     */
    private void updateStorageLocators() {

		// Example: wrappers exist for a and b, and the server DTO now lists a and c; b has no
		// entry and is removed, a is rebound to the new entry for a, and a new wrapper is created
		// for c.
		deleteSednaObjectsWithDeleteFlagFromList(this.storageLocators);
		
		List<StorageLocator> modifiableStorageLocators = this.storageLocators;
		
		// Removals are collected first and done after the loop, so the list is not changed while
		// it is being iterated.
		List<StorageLocator> toRemove = new ArrayList<StorageLocator>();
		
		for (StorageLocator storageLocator : modifiableStorageLocators) {
			StorageLocatorData storageLocatorData = getStorageLocatorDataByLocator(storageLocator.getLocator());
			if (storageLocatorData == null) {
				toRemove.add(storageLocator);
			} else {
				((StorageLocatorImpl)storageLocator).setDTO(storageLocatorData);
			}
		}
		
		for (StorageLocator locator : toRemove) {
			((UnmodifiableList<StorageLocator>) this.storageLocators).getModifiableList().remove(locator);
		}
	
		final StorageLocatorData[] storageLocatorDatas = this.dto.getStorageLocators();
		
		if (storageLocatorDatas != null) {
			for (int i = 0; i < storageLocatorDatas.length; i++) {
				// Uses the same test as the add path, so a DTO entry whose locator matches only a
				// DELETE-state wrapper gets a new wrapper.
				if (!storageLocatorListContainsLocator(storageLocatorDatas[i].getLocator())) {
					((UnmodifiableList<StorageLocator>) this.storageLocators).getModifiableList().add(new StorageLocatorImpl(getSEDNASession(), storageLocatorDatas[i]));
				}
			}
		}
	}
	
	@Override
	public StorageLocator getStorageLocatorForDataStore(String dataStoreId) {

		StorageLocator result = null;
		// The loop does not stop at a match, so with several locators for one data store the last
		// one wins; StringUtils.equals also lets a null id match a locator with a null data store.
		for (StorageLocator storageLocator : this.storageLocators) {
			if (StringUtils.equals(dataStoreId, storageLocator.getDataStoreId())) {
				result = storageLocator;
			}
		}
		return result;

	}

	@Override
	public String[] getRetrievalURLs(boolean initializeTickets) throws InvalidSessionException, ServiceException {
		// Delegates to the storage service of the current session.
		return getSEDNASession().getStorageService().getRetrievalURLs(this, initializeTickets);
	}

	@Override
	public boolean isStorageLocatorListOrdered() {
		// Reads the additional property storage_locators_sorted, false when it is absent.
		return this.dto.getAdditionalPropertyBoolean("storage_locators_sorted", Boolean.FALSE);
	}
}
