/*
 * Client-side model of a layer: it wraps a LayerData DTO together with the session and reads and
 * writes the layer's name, ids, length and hash properties on that DTO. Raw content is never held
 * here. Saving goes through setRawData, which first resolves the content repository and then hands
 * a stream to the session's storage service. Every read goes through the ranged
 * getRawDataAsRetrievalResult. The layer number lives in its own field, copied from the DTO at
 * construction and by updateLayerNumbers, so setNumber can change it without touching the DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.IncompleteDatamodelException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Layer;
import com.sytavia.sedna.client.model.RetrievalResult;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.AnnotationLayerData;
import com.sytavia.sedna.services.transfer.xf.types.LayerData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.SignatureLayerData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

public abstract class LayerImpl<T extends LayerData> extends IdentifiableOwnedObjectImpl<T> implements Layer {

	private static final long serialVersionUID = 2509690795769107077L;
	/**
	 * The -1 only holds until the constructor copies the DTO's number in. After that it changes
	 * only through setNumber, which leaves both the DTO and the dirty flag alone, or through
	 * updateLayerNumbers, which resyncs it from the DTO.
	 */
	private int modifiableLayerNumber = -1;

	LayerImpl(SEDNASessionBean session, T layerData) {
		super(session, layerData);
		modifiableLayerNumber = layerData.getNumber();
	}

	public String getContentObjectId() {
		return dto.getContentObjectId();
	}

	public void setContentObjectId(String id) {
		dto.setContentObjectId(id);
	}

	/**
	 * Returns null when the layer has no repository id. A ServiceException from the lookup is
	 * rethrown as LazyInitializationFailedException.
	 */
	public ContentRepository getContentRepository() throws InvalidSessionException {
		ContentRepository contentRepository = null;
		// The session is validated before any storage service call. A layer whose repository id is
		// null returns null without any lookup.
		checkSessionValidity();
		try {
			if (getContentRepositoryId() != null)
				contentRepository = getSEDNASession().getStorageService().findContentRepository(getContentRepositoryId());
			return contentRepository;
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	public String getContentRepositoryId() {
		// Annotation and signature layers are read through their own types; all others use the base DTO.
		if (dto instanceof AnnotationLayerData) {
			return ((AnnotationLayerData) dto).getContentRepositoryId();
		}
		if (dto instanceof SignatureLayerData) {
			return ((SignatureLayerData) dto).getContentRepositoryId();
		}
		return dto.getContentRepositoryId();
	}

	public void setContentRepositoryId(String value) {
		// StringUtils.equals is null-safe. Setting the value already held, including null over
		// null, leaves the DTO and its dirty flag untouched.
		if (!StringUtils.equals(value, dto.getContentRepositoryId())) {
			dto.setContentRepositoryId(value);
			// Marks the DTO modified so the change is sent on the next save. Unlike
			// setContentObjectId, setRepresentationId and setLength, which write the DTO without
			// this step.
			setDirtyFlag((ModifiableData) dto);
		}
	}

	public String getName() {
		return dto.getName();
	}

	public int getNumber() {
		return modifiableLayerNumber;
	}

	public String getOwnerId() {
		return dto.getOwnerId();
	}

	public String getRepresentationId() {
		return dto.getRepresentationId();
	}

	public void setRepresentationId(String id) {
		dto.setRepresentationId(id);
	}

	public void setName(String name) {
		dto.setName(name);
		setDirtyFlag((ModifiableData) dto);
	}

	public void setRawData(InputStream inputStream, long length, String contentType, byte[] fde) throws InvalidSessionException, ServiceException {
		checkSessionValidity();
		ContentRepository contentRepository = getContentRepository();
		// Storing needs a repository id that the storage service can resolve. Without one the call
		// fails with IncompleteDatamodelException before any data is sent.
		if (contentRepository == null)
			throw new IncompleteDatamodelException(ErrorMessages.getString("Model.contentRepositoryOrDataStoreNotSaved"));
		// The layer itself is passed along, so the storage service sees this layer's DTO values
		// next to the stream, the length and the fde bytes.
		getSEDNASession().getStorageService().saveInStorageSystem(contentRepository, this, inputStream, length, contentType, fde);
	}

	public byte[] getRawData() throws InvalidSessionException, ServiceException, IOException {
		return getRawDataAsRetrievalResult().getContent();
	}

	public InputStream getRawDataAsStream() throws InvalidSessionException, ServiceException {
		return getRawDataAsRetrievalResult().getInputStream();
	}

	public RetrievalResult getRawDataAsRetrievalResult() throws InvalidSessionException, ServiceException {
		// The whole-content variants pass -1 for both range bounds to the ranged call.
		return getRawDataAsRetrievalResult(-1, -1);
	}

	public void setLength(long size) {
		this.dto.setLength(size);
	}

	public long getLength() {
		return this.dto.getLength();
	}

	@Override
	public String getHashAlgorithm() {
		// Hash algorithm and hash value are kept as additional DTO properties rather than fields.
		// An absent key yields null.
		if (this.dto.hasAdditionalProperty("layer_hashalgorithm")) {
			return this.dto.getAdditionalPropertySingleValue("layer_hashalgorithm", String.class);
		}
		return null;
	}

	@Override
	public String getHashValue() {
		if (this.dto.hasAdditionalProperty("layer_hashvalue")) {
			return this.dto.getAdditionalPropertySingleValue("layer_hashvalue", String.class);
		}
		return null;
	}

	@Override
	public void setHashAlgorithm(String hashAlgorithm) {
		// The value is written through setAdditionalProperty and the DTO is marked dirty, so a
		// later save carries the hash.
		this.setAdditionalProperty("layer_hashalgorithm", hashAlgorithm);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setHashValue(String hashValueBase64) {
		this.setAdditionalProperty("layer_hashvalue", hashValueBase64);
		setDirtyFlag((ModifiableData) dto);
	}

	public void setRawData(byte[] rawData, String contentType, byte[] fde) throws InvalidSessionException, ServiceException {
		// The array length becomes the declared length, for example 1024 for a 1024-byte array.
		// Try-with-resources closes the stream, and an IOException from closing surfaces as
		// StorageServiceException.
		try (ByteArrayInputStream bais = new ByteArrayInputStream(rawData)) {
			setRawData(bais, rawData.length, contentType, fde);
		} catch (IOException e) {
			throw new StorageServiceException("Exeption in stream close.", e);
		}
	}

	public byte[] getRawData(long rangeStart, long rangeEnd) throws InvalidSessionException, ServiceException, IOException {
		return getRawDataAsRetrievalResult(rangeStart, rangeEnd).getContent();
	}

	public InputStream getRawDataAsStream(long rangeStart, long rangeEnd) throws InvalidSessionException, ServiceException {
		return getRawDataAsRetrievalResult(rangeStart, rangeEnd).getInputStream();
	}

	public RetrievalResult getRawDataAsRetrievalResult(long rangeStart, long rangeEnd) throws InvalidSessionException, ServiceException {
		// The three ranged and three unranged read methods all end here, so the session check
		// happens once per read.
		checkSessionValidity();
		return getSEDNASession().getStorageService().loadFromStorageSystem(this, rangeStart, rangeEnd);
	}

	public void setNumber(int layerNumber) {
		this.modifiableLayerNumber = layerNumber;
	}

	protected void updateLayerNumbers() {
		// Resyncs the cached number from the DTO, discarding any value set through setNumber.
		modifiableLayerNumber = dto.getNumber();
	}
}
