package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Content is readable as a stream, a RetrievalResult or a byte array; every stream and
 * RetrievalResult must be closed to release server resources.
 */
public interface ContentObject extends StorableObject, AnnotatableObject, Retrievable, Indexed {

	/**
	 * Gets the date of last modification of the underlying content of the content object.
	 * 
	 * @return The date of last modification of the underlying content, or null if the content object was provided by a legacy CSB server not supporting this property.
	 */
	Date getContentModificationDate();

	/**
	 * Apart from getContentModificationDate, which is documented separately.
	 */
	Date getDocumentInstanceDate();

	/**
	 * Pairs with setExtendedFormatDescription.
	 */
	String getExtendedFormatDescription();

	/**
	 * Holds the full name; getSimpleFileName returns the base name without path or extension, or
	 * null when no file name is set.
	 */
	String getFullFileName();

	/**
	 * Overrides the content split size to the specified value.
	 * A file is split to multiple parts if this is necessary due to repository or storage system features. If set to zero, the content is not split.
	 * 
	 * @param splitSize The new content split size to be used when archiving this document version.
	 */
	void setSplitSize(long splitSize); 

	/**
	 * Getter for property {@code mimeType}.
	 * 
	 * @return mime type
	 */
	String getMimeType();

	/**
	 * Getter for {@code Representation} of this version.
	 * 
	 * @return the {@code Representation}
	 * @throws InvalidSessionException 
	 */
	Representation getRepresentation() throws InvalidSessionException;

	/**
	 * Getter for property {@code representationId}.
	 * 
	 * @return the {@code representationId} value.
	 */
	String getRepresentationId();

	/**
	 * The base name of the file without path or extension.
	 * 
	 * @return The base name of thefile without path or extension or null if no file name is set. 
	 */
	String getSimpleFileName();

	/**
	 * Gets the maximum size of a split chunk of the content.
	 * 
	 * @return The maximum size of a split chunk of the content, or zero if the content is not split
	 */
	long getSplitSize();

	/**
	 * No setter for this flag is declared in this interface.
	 */
	boolean isDefaultContentObject();

	/**
	 * @return the {@code encrypted} property value.
	 */
	boolean isEncrypted();

	/**
	 * @return the {@code noCaching} property value.
	 */
	boolean isNoCaching();

	/**
	 * Setter for the property {@code contentModificationDate}.
	 * 
	 * The field is not set if the CSB version does not support this field. A date before (or equal) to January 1, 1970 UTC will be stored as null.
	 * 
	 * @param contentModificationDate The date of last modification of the underlying content of the content object. 
	 */
	void setContentModificationDate(Date contentModificationDate);
	/**
	 * Setter for {@code encrypted} property.
	 * 
	 * @param encrypted
	 *            New value of property.
	 */
	void setEncrypted(boolean encrypted);
	/**
	 * Setter for {@code extendedFormatDescription} property.
	 * 
	 * @param extendedFormatDescription
	 *            New value of property.
	 */
	void setExtendedFormatDescription(String extendedFormatDescription);
	/**
	 * Setter for property {@code fullFileName}.
	 * 
	 * @param fullFileName
	 *            the {@code fullFileName} property value
	 */
	void setFullFileName(String fullFileName);
	/**
	 * Setter for property {@code mimeType}.
	 * 
	 * @param mimeType
	 *            The new mime type
	 */
	void setMimeType(String mimeType);
	/**
	 * Setter for {@code noCaching} property.
	 * 
	 * @param noCaching
	 *            New value of property.
	 */
	void setNoCaching(boolean noCaching);
	
	/**
	 * Indicates whether this is a linked content, i.e. whether a customer specific CSB codeplug was used to provide an alternate implementation for content streams of this type, for example accessing a remote service for getting the stream. For more information please contact the CSB product manager. 
	 * @return true if this is a linked content, false if this is a normal content stored within the normal storage system.
	 */
	boolean isLinkedContent();
	/**
	 * Indicates whether this is a linked content, i.e. whether a customer specific CSB codeplug was used to provide an alternate implementation for content streams of this type, for example accessing a remote service for getting the stream. For more information please contact the CSB product manager. 
	 * @param linkedContent Whether this is a linked content, i.e. whether a customer specific CSB codeplug was used to provide an alternate implementation for content streams of this type, for example accessing a remote service for getting the stream. For more information please contact the CSB product manager. 
	 */
	void setLinkedContent(boolean linkedContent);

	/**
	 * Gets the value of the uncovbertedHashAlgorithm field, eg: SHA-256, SHA-1, etc..
	 * <p>
	 * In order to provide the hash, several preconditions must be fulfilled:
	 * <ul>
	 * <li>indexing must be enabled (so hash is calculated in the fetch agent</li>
	 * <li>CSB codeplug "postIndexHashing" must be set to "false" (hash is calculated during indexing)
	 * <li>the property "unconvertedMimeType" must not be set (or have an empty value)</li>
	 * </ul>
	 * <p>
	 * If any of these conditions are violated this property will return null;
	 * 
	 * @return the value of the uncovbertedHashAlgorithm field
	 */
	String getUnconvertedHashAlgorithm();

	/**
	 * Gets the value of the uncovbertedHashValue field
	 * <p>
	 * In order to provide the hash, several preconditions must be fulfilled:
	 * <ul>
	 * <li>indexing must be enabled (so hash is calculated in the fetch agent</li>
	 * <li>CSB codeplug "postIndexHashing" must be set to "false" (hash is calculated during indexing)
	 * <li>the property "unconvertedMimeType" must not be set (or have an empty value)</li>
	 * </ul>
	 * <p>
	 * If any of these conditions are violated this property will return null;
	 * 
	 * @return the value of the uncovbertedHashValue field
	 */
	String getUnconvertedHashValue();

	/**
	 * Gets the size of the original content.
	 * <p>
	 * In order to provide the size, several preconditions must be fulfilled:
	 * <ul>
	 * <li>indexing must be enabled (so size is calculated in the fetch agent, and not during the raw data retrieval).</li>
	 * <li>CSB codeplug "postIndexHashing" must be set to "false" (hash is calculated during indexing)
	 * <li>the property "unconvertedMimeType" must not be set (or have an empty value)</li>
	 * </ul>
	 * <p>
	 * If not all conditions are met, the method will return zero.
	 * 
	 * @return the size of the original content
	 */
	long getUnconvertedLength();

	/**
	 * Gets a boolean value indicating whether this version has been converted at the storage system level.
	 * <p>
	 * When {@code convertedAtStorageSystem} is true, {@link InformationObject#getEasyDisplayableText(boolean convertReadableTextContentOnly)} return this version content
	 * converted, otherwise, the original content is returned.
	 * 
	 * @return {@code true} if content converted at CSB level.
	 */
	boolean isConvertedAtStorageSystem();

	/**
	 * Returns an input stream for reading the original content of this version.
	 * <p>
	 * If this is the representation for a vdo, the input stream of the first recursive vdo proposal that contains content is returned
	 * <p>
	 * If no original content exists, a null value is returned.
	 * 
	 * @param offset Offset to start.
	 * @param length The number of bytes to read. If negative, all bytes afterwards will be read.
	 * @return The content.
	 */
	InputStream getUnconvertedRawDataAsStream(long offset, long length);

	/**
	 * Returns an {@link RetrievalResult} that gives access to the raw data retrieved from the storage system reading the original content of this version.
	 * <p>
	 * If this is the representation for a vdo, first recursive vdo proposal that contains content
	 * <p>
	 * If no original content exists, a null value is returned
	 * 
	 * <p>
	 * <b>WARNING: this interface gives access to the underlying input stream from CSB to the client application layer.
	 * The raw stream must be closed as soon as possible to minimize the number of locked resources in the CSB.
	 * You must close the {@link OutputStream} or the {@link RetrievalResult} to release the resources associated with this stream.</b>
	 * 
	 * @param offset The document content range offset. 
	 * @param length The document content range length. This will be adjusted to the available bytes, thus giving less bytes than requested.
	 * @return The retrieval result.
	 */
	RetrievalResult getUnconvertedRawDataAsRetrievalResult(long offset, long length);

	/**
	 * Returns an {@link RetrievalResult} that gives access to the raw data retrieved from the storage system reading the original content of this version.
	 * <p>
	 * If this is the representation for a vdo, first recursive vdo proposal that contains content
	 * <p>
	 * If no original content exists, a null value is returned
	 * 
	 * <p>
	 * <b>WARNING: this interface gives access to the underlying input stream from CSB to the client application layer.
	 * The raw stream must be closed as soon as possible to minimize the number of locked resources in the CSB.
	 * You must close the {@link OutputStream} or the {@link RetrievalResult} to release the resources associated with this stream.</b>
	 * 
	 * @return The retrieval result.
	 */
	RetrievalResult getUnconvertedRawDataAsRetrievalResult();

	/**
	 * Gets an input stream to read the raw original content of this version.
	 * <p>
	 * One may also call {@link #getUnconvertedRawData(long, long)} for reading the byte array contents. However
	 * this is memory consuming, thus <b>the call to this method is strongly encouraged for reading large content</b>.
	 * <p>
	 * Note that information providers internally call {@link #getRawData(long, long)}. When using information providers the data is present as byte array anyways. By directly using the
	 * raw data or the raw data stream there is no need to wrap the difference ranges in a {@link RawDataInputStream} in most scenarios.
	 * <p>
	 * If no original content exists, an empty input stream ist returned.
	 * <p>
	 * <b>WARNING: You must close the {@link InputStream} to release the resources associated with this stream.</b>
	 * 
	 * @return The content as an input stream.
	 */
	InputStream getUnconvertedRawDataAsStream();
	

	/**
	 * Method to get raw content data. The raw data is presented in its binary form without transforming them e.g. to Base64.
	 * @param offset Offset to start with reading. By setting offset 0 the complete data may be retrieved.
	 * @param size Defines amount of data to be retrieved. -1 means from offset to the end of file.
	 * @return A byte array containing the data read.
	 * @throws IOException
	 */
	byte[] getUnconvertedRawData(long offset, long size) throws IOException;
	
	/**
	 * Method to get raw content data. The raw data is presented in its binary form without transforming them e.g. to Base64.
	 * <p>
	 * <b>Strongly discouraged. Using this method should only be done in cases where it is guaranteed that the file size will always be small. To e.g. get the full content, call
	 * {@link #getRepresentation(true).getRawData()}) instead for large contents.</b>
	 * @return A byte array containing the data.
	 * @throws IOException
	 */
	byte[] getUnconvertedRawData() throws IOException;
}
