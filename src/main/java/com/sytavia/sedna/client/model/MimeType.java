package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Settable MIME types (e.g., for a folder node).
 */
public interface MimeType extends IdentifiableOwnedObject, StorableObject {

	/**
	 * Adds a file extension.
	 * 
	 * @param extension
	 *            to be added
	 */
	public void addFileExtension(final String extension);

	/**
	 * Retrieves the file extensions of a MIME type.
	 * 
	 * @return the file extensions of a MIME type
	 */
	public List<String> getFileExtensions();

	/**
	 * Retrieves the name of a MIME type.
	 * 
	 * @return the name of a MIME type
	 */
	public String getMimeName();

	/**
	 * Removes a file extension.
	 * 
	 * @param extension
	 *            to be removed
	 */
	public void removeFileExtension(final String extension);

	/**
	 * Sets file extensions of a MIME type.
	 * 
	 * @param extensions
	 *            to be set for the MIME type
	 */
	public void setFileExtensions(final List<String> extensions);

	/**
	 * Returns a copy of this MIME type.
	 */
	public MimeType clone();

	/**
	 * @return the ID of the security object type given when this MIME type was created; {@code null} for one read from the server
	 */
	public String getSecurityObjectTypeId();
	
}
