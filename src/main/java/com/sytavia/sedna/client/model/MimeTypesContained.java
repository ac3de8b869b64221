package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Information object that can carry a list of valid MIME types.
 */
public interface MimeTypesContained {

	/**
	 * Adds a mime type.
	 * 
	 * @param mimeType
	 */
	void addMimeType(final MimeType mimeType);

	/**
	 * Removes a MIME type.
	 * 
	 * @param mimeType
	 *            to be removed from the list of valid MIME types
	 */
	void removeMimeType(final MimeType mimeType);
	
	/**
	 * Resolves a mime type by the file extension.
	 * 
	 * @param extensionWithoutDot String with file extension name, without dot.
	 * 
	 * @return {@link MimeType} mime type for the corresponding file extension.
	 */
	MimeType getMimeTypeByExtension(String extensionWithoutDot);

	/**
	 * Retrieves mime types.
	 * 
	 * @return the list of valid MIME types
	 */
	List<MimeType> getMimeTypes();

	/**
	 * Checks, whether the given file extension is legal or not.
	 * 
	 * @param extensionWithoutDot
	 *            String with file extension name, without dot.
	 * @return
	 */
	boolean isMimeTypeAllowed(String extensionWithoutDot);

	/**
	 * Sets the list of valid MIME types.
	 * 
	 * @param mimeTypes
	 *            the list of valid MIME types
	 */
	void setMimeTypes(final List<MimeType> mimeTypes);
}
