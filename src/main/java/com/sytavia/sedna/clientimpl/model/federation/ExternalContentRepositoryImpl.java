/*
 * Represents a content repository that belongs to an external data provider. Its meta type and its
 * type are both EXTERNAL. The DTO stores the provider and the follow-up repository only as ids.
 * Their getters check the session and resolve the id through the federation or storage service on
 * each call. The object setters read getId from their argument and pass it to the id setters,
 * which mark the DTO dirty. The information object types are resolved one id at a time through the
 * schema service.
 */
package com.sytavia.sedna.clientimpl.model.federation;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ContentRepositoryMetaType;
import com.sytavia.sedna.client.model.ContentRepositoryType;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.AbstractRepositoryImpl;
import com.sytavia.sedna.services.transfer.xf.types.ExternalContentRepositoryData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class ExternalContentRepositoryImpl extends AbstractRepositoryImpl<ExternalContentRepositoryData, EdpInformationObjectType> implements ExternalContentRepository {
	
	
	public ExternalContentRepositoryImpl(SEDNASessionBean session, ExternalContentRepositoryData contentRepositoryData) {
		super(session, contentRepositoryData);
	}


	@Override
	public ContentRepositoryMetaType getMetaType() {
		// Both classifications are fixed and do not depend on the DTO.
		return ContentRepositoryMetaType.EXTERNAL;
	}
	
	@Override
	public ContentRepositoryType getType() {
		return ContentRepositoryType.EXTERNAL;
	}
	
	/**
	 * Both hooks only perform default serialization and add no state of their own.
	 */
	private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
    }

	private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
    }


	@Override
	public ExternalDataProvider getExternalDataProvider() {
		// The session is checked before each lookup; no result is cached.
		this.checkSessionValidity();
		return this.getSEDNASession().getFederationService().findExternalDataProvider(
				getExternalDataProviderId());
	}
	
	@Override
	public void setExternalDataProvider(ExternalDataProvider externalDataProvider) {
		// The argument must not be null, because getId is called on it directly; clear the link
		// with setExternalDataProviderId(null) instead.
		this.setExternalDataProviderId(externalDataProvider.getId());
	}

	@Override
	public String getExternalDataProviderId() {
		return this.getDTO().getExternalDataProviderId();
	}
	
	@Override
	public void setExternalDataProviderId(String externalDataProviderId) {
		this.getDTO().setExternalDataProviderId(externalDataProviderId);
		this.setDirtyFlag(this.getDTO());
	}

	
	@Override
	public ContentRepository getFollowUpContentRepository() {
		this.checkSessionValidity();
		return this.getSEDNASession().getStorageService().findContentRepository(
				getFollowUpContentRepositoryId());
	}
	
	@Override
	public void setFollowUpContentRepository(ContentRepository followUpContentRepository) {
		// The same non-null rule applies: a null repository throws NullPointerException before
		// anything is stored.
		this.setFollowUpContentRepositoryId(followUpContentRepository.getId());
	}

	
	@Override
	public String getFollowUpContentRepositoryId() {
		return this.getDTO().getFollowUpContentRepositoryId();
	}
	
	@Override
	public void setFollowUpContentRepositoryId(String followUpContentRepositoryId) {
		this.getDTO().setFollowUpContentRepositoryId(followUpContentRepositoryId);
		this.setDirtyFlag(this.getDTO());
	}


	@Override
	public List<EdpInformationObjectType> getInformationObjectTypes() {
		Collection<String> ids = this.getInformationObjectTypeIds();
		// A null id collection gives null, not an empty list. Otherwise a new list is built in id
		// order, with one schema service lookup per id on every call.
		if (ids == null) {
			return null;
		}
		else {
			return ids.stream()
					.map(id -> this.getSEDNASession().getSchemaService().findEdpInformationObjectType(id))
					.collect(Collectors.toList());
		}
	}


}
