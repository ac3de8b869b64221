package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.MimeTypeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mime type backed by a MimeTypeData DTO. The file extensions are kept in a list that mirrors the
 * DTO's array.
 */
public class MimeTypeImpl extends IdentifiableOwnedObjectImpl<MimeTypeData> implements MimeType {

	private static final long serialVersionUID = -3337965657997855689L;
	private String securityObjectTypeId;
	/**
	 * Callers receive a read-only UnmodifiableList. This class changes it through
	 * getModifiableList and copies it to the DTO after every change. The casts depend on
	 * initializeCollections having built the list.
	 */
	private List<String> fileExtensions;

	MimeTypeImpl(SEDNASessionBean session, MimeTypeData data) {
		super(session, data);
		initializeCollections();
	}

	/**
	 * Adds a new file extension to this mime type. The new extension will be
	 * appended to any existing extensions
	 * 
	 * @param fileExtension
	 *            The new file extension for this mime type
	 */
	public synchronized void addFileExtension(String fileExtension) {
		((UnmodifiableList<String>) fileExtensions).getModifiableList().add(fileExtension);
		// Keeps the DTO array in step with the list, so the DTO always holds the current
		// extensions.
		copyFileExtensionsToDTO();
		setDirtyFlag(dto);
	}

	@Override
	public List<String> getFileExtensions() {
		return fileExtensions;
	}

	@Override
	public String getMimeName() {
		return dto.getMimeName();
	}

	/**
	 * @return the ownerId
	 */
	@Override
	public String getOwnerId() {
		return dto.getOwnerId();
	}

	/**
	 * @return the securityObjectTypeId
	 */
	@Override
	public String getSecurityObjectTypeId() {
		return securityObjectTypeId;
	}

	/**
	 * @param securityObjectTypeId
	 *            the securityObjectTypeId to set
	 */
	public void setSecurityObjectTypeId(String securityObjectTypeId) {
		// Kept only on this object and not on the DTO; setting it does not mark anything dirty.
		this.securityObjectTypeId = securityObjectTypeId;
	}

	/**
	 * Removes a file extension from this mime type
	 * 
	 * @param fileExtension
	 *            The file extension which shall be removed
	 */
	public synchronized void removeFileExtension(String fileExtension) {
		((UnmodifiableList<String>) fileExtensions).getModifiableList().remove(fileExtension);
		// Removes the first equal entry. An extension that is not in the list leaves the list
		// unchanged, but the DTO is still marked dirty.
		copyFileExtensionsToDTO();
		setDirtyFlag(dto);
	}

	/**
	 * Store this object into the data store
	 * 
	 * @throws ObjectStorageFailedException
	 *             is thrown if an error occured while saving this object
	 */
	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		checkSessionValidity();
		try {
			// A null id means the object has never been stored, so it is created; otherwise it is
			// updated. The DTO returned by the service replaces the current one, and the list is
			// rebuilt from it. Lists obtained earlier from getFileExtensions no longer reflect
			// this object. Any failure is rethrown as ObjectStorageFailedException.
			if (this.getSednaId() == null)
				dto = ((MimeTypeImpl) getSEDNASession().getSchemaManagementService().createMimeType(this, null)).getDTO();
			else
				dto = ((MimeTypeImpl) getSEDNASession().getSchemaManagementService().updateMimeType(this)).getDTO();
			initializeCollections();
		} catch (Exception e) {
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}

	}

	/**
	 * Replaces the file extensions of this mime type with the given list
	 * 
	 * @param fileExtensions
	 *            The new list of extensions for this mime type
	 */
	public synchronized void setFileExtensions(List<String> fileExtensions) {
		((UnmodifiableList<String>) this.fileExtensions).getModifiableList().clear();
		// Passing null clears all extensions.
		if (null != fileExtensions) {
			((UnmodifiableList<String>) this.fileExtensions).getModifiableList().addAll(fileExtensions);
		}
		copyFileExtensionsToDTO();
		setDirtyFlag(dto);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getMimeName();
	}

	/**
	 * Transfers the list of file extensions monitored by {@link #fileExtensions}
	 * to the DTO
	 */
	private void copyFileExtensionsToDTO() {
		String[] extensionsArray = new String[fileExtensions.size()];
		extensionsArray = fileExtensions.toArray(extensionsArray);
		dto.setFileExtensions(extensionsArray);
	}

	/**
	 * Initializes all fields based a modifiable copy of their field on their
	 * DTO
	 */
	private void initializeCollections() {
		// A null array on the DTO gives an empty list.
		List<String> extensions = new ArrayList<String>();
		String[] fileExt = dto.getFileExtensions();
		if (fileExt != null)
			Collections.addAll(extensions, fileExt);
		fileExtensions = new UnmodifiableList<String>(extensions);
	}
	
	@Override
	public MimeType clone() {
		try {
			// The copy wraps a clone of the DTO and shares the session. securityObjectTypeId is
			// not carried over. CloneNotSupportedException is rethrown unchecked.
			return new MimeTypeImpl(getSEDNASession(), getDTO().clone());
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

}
