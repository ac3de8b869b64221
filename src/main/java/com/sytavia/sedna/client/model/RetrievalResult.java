package com.sytavia.sedna.client.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * A Helper class for retrieval interface functions, used in case of no content
 * retrieval as byte array (heap memory) but as file stream etc. It's used for
 * larger data entity contents of course.
 */
public interface RetrievalResult {

	/**
	 * @return the archive date of the resulted content or current time
	 */
	public Date getArchiveDate();

	/**
	 * Returns the resulted data content as an input stream.
	 * 
	 * @return Input stream of retrieved raw data.
	 */

	public InputStream getInputStream();

	/**
	 * Returns the resulted data content as an UTF-8 String.
	 * <strong>WARNING:</strong> Do not use this method for large documents.
	 * It will kill your heap memory!
	 * @throws IOException 
	 */
	public String getContentAsUTF8String() throws IOException ;

	/**
	 * Returns the retrieved content as byte array
	 * <strong>WARNING:</strong> Do not use this method for large documents.
	 * It will kill your heap memory!
	 * @return complete content the result points to
	 * @throws IOException if the complete content could not be retrieved
	 */
	public byte[] getContent() throws IOException;

	
	/**
	 * @return retrieved length of stream, for comparison with
	 *         getContentRangeTotal
	 */
	public long getContentLength();

	/**
	 * @return the content type of the delivered data
	 */
	public String getContentType();

	/**
	 * @return the fde of the delivered record
	 */
	public byte[] getFde();

	/**
	 * @return the range start value or 0 if no ranges ar used
	 */
	public long getContentRangeStart();

	/**
	 * @return the range end value or total length if no ranges ar used
	 */
	public long getContentRangeEnd();

	/**
	 * @return if this result only represents a part of a defined whole response
	 */
	public boolean isPartitialContent();

	/**
	 * @return the total length of the requested resulted data content. May also
	 *         be -1 if unknown.
	 */
	public long getContentRangeTotal();
}
