/*
 * Client-side storage system built on a StorageSystemData transfer object, exposing its URL,
 * status, location and version and the data stores linked to it. The constructor and save both
 * rebuild the dataStores list from the DTO, so the list follows the DTO currently held. Host name
 * and port are not stored separately but parsed from the URL on every call. attach passes a
 * session and cache strategy to this object and then to each of its data stores, using a shared
 * set of identity hashes to skip objects already visited.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.StorageSystemStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.StorageSystemData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class StorageSystemImpl extends ClusterServerImpl<StorageSystemData> implements
		StorageSystem {

	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = 3132786861579339773L;

	/**
	 * List of linked datastores
	 */
	private List<DataStore> dataStores ;
	
	/**
	 * Held only in this field, not in the DTO, so its setter marks nothing dirty and a save that
	 * replaces the DTO keeps the value.
	 */
	private String securityObjectTypeId;

	StorageSystemImpl(SEDNASessionBean session, StorageSystemData storageSystemData) {
		super(session, storageSystemData);
		// Must run here so that dataStores is non-null before attach or getDataStores use it.
		initializeCollections();
	}

    @Override
    public void attach(SEDNASession sednaSession, SessionCacheStrategy cacheStrategy, Set<Integer> attachedHash) {
        // Identity hashes, not equals, mark the objects already visited in this attach pass.
        int hashnr = System.identityHashCode(this);
        if (attachedHash == null) {
            attachedHash = Collections.synchronizedSet(new HashSet<Integer>());
        } else if (attachedHash.contains(hashnr)) {
            // An object already in the set returns at once, which ends the walk when the same
            // object is reached again through another path.
            return;
        }
        super.attach(sednaSession, cacheStrategy, attachedHash);
        if (!attachedHash.contains(hashnr)) {
            attachedHash.add(hashnr);
        }          
        // Each data store gets the same set, so it can skip objects this pass has already
        // attached.
        for (DataStore ds : this.dataStores) {
        	ds.attach(sednaSession, cacheStrategy, attachedHash);
        }
    }
    
	@Override
	public List<DataStore> getDataStores() {
		return this.dataStores;
	}

	@Override
	public String getHostName() {
		return this.parseHostnameFromUrl();
	}

	@Override
	public String getLocation() {
		return getDTO().getLocation();
	}

	@Override
	public int getPort() {
		return this.parsePortFromUrl();
	}

	@Override
	public String getSecurityObjectTypeId() {
		return this.securityObjectTypeId;
	}

	@Override
	public StorageSystemStatus getStatus() {
		return CommonUtils.safeValueOf(StorageSystemStatus.class, getDTO().getStorageSystemStatus());
	}

	@Override
	public String getUrl() {
		return getDTO().getUrl();
	}

	public String getInternalUrl() {
		return dto.getAdditionalPropertySingleValue("internal.url", String.class);
	}
	
	public String getVersion() {
		return getDTO().getVersionString();
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		checkSessionValidity();
		try {
			if (getSednaId() == null) {
				dto= ((StorageSystemImpl) getSEDNASession().getStorageManagementService()
						.createStorageSystem(this)).getDTO();
			} else {
				dto = ((StorageSystemImpl) getSEDNASession().getStorageManagementService()
						.updateStorageSystem(this)).getDTO();
			}
			// Rebuilt after dto is replaced; without this step dataStores would still hold
			// wrappers of the old DTO's data stores.
			initializeCollections();
		} catch (Exception e) {
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	public void setLocation(String location) {
		getDTO().setLocation(location);
		setDirtyFlag(getDTO());
	}

	public void setSecurityObjectTypeId(String securityObjectType) {
		this.securityObjectTypeId = securityObjectType;
	}

	public void setStatus(StorageSystemStatus status) {
		// The DTO stores the base StorageSystemStatus, so the client enum is converted through
		// CommonUtils.safeValueOf.
		getDTO().setStorageSystemStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.storage.StorageSystemStatus.class,status));
		setDirtyFlag(getDTO());
	}

	public void setUrl(String url) {
		getDTO().setUrl(url);
		setDirtyFlag(getDTO());
	}

	public void setInternalUrl(String internalUrl) {
		// The property state is CREATE while getId() is null and UPDATE otherwise.
		dto.setAdditionalPropertyWithNullValues("internal.url", internalUrl,
		        getId() == null ? TOState.CREATE : TOState.UPDATE);

		setDirtyFlag(getDTO());
	}

	public void setVersion(String version) {
		getDTO().setVersionString(version);
		setDirtyFlag(getDTO());
	}

	@Override
	public String toString() {
		return getName();
	}

	
	private void initializeCollections() {
		List<DataStore> theDataStores = new ArrayList<DataStore>();
		DataStoreData[] temp = getDTO().getDataStores();
		// A null array from the DTO yields an empty list, not null.
		if (temp != null) {
			for (DataStoreData element : temp) {
				theDataStores.add(new DataStoreImpl(getSEDNASession(), element));
			}
		}
		this.dataStores = new UnmodifiableList<DataStore>(theDataStores);
	}

	private String parseHostnameFromUrl() {
		String hostname;
		String errorMessage = ErrorMessages.getString("Model.urlInvalid");
		try {
			URL url = new URL(getDTO().getUrl());
			hostname = url.getHost();
			// A URL such as file:/tmp/x parses but has an empty host, which is rejected with the
			// same message as a malformed URL.
			if(StringUtils.isEmpty(hostname)) {
				throw new IllegalArgumentException(errorMessage);
			}
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(errorMessage, e);
		}
		return hostname;
	}

	private int parsePortFromUrl() {
		int port;
		String errorMessage = ErrorMessages.getString("Model.urlInvalid");
		try {
			URL url = new URL(getDTO().getUrl());
			port = url.getPort();
			if (port == -1) {
				throw new IllegalArgumentException(errorMessage);
			}
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(errorMessage, e);
		}
		return port;
	}

	/**
	 * Always null; setCachePath discards its argument.
	 */
	public String getCachePath() {
		return null;
	}

	public void setCachePath(String cachePath) {
		// the cache path is not used, the value is ignored
	}

	@Override
	public boolean isWritable() {
		StorageSystemStatus status = getStatus();
		// ACTIVE and FAILED count as writable; the read-only, broken and deactivated states do
		// not.
		switch (status) {
		case ACTIVE:
		case FAILED:
			return true;
		case DEACTIVATED:
		case READ_ONLY_FAILED:
		case READ_ONLY:
		case READ_ONLY_BROKEN:
		case BROKEN:
			return false;
		}
		// Reached only if StorageSystemStatus has a constant not listed in the switch.
		throw new AssertionError("this should be a fully covered enum switch statement but non-covered value '"
		        + getStatus() + "' was provided");
	}

}
