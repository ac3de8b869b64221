package com.sytavia.sedna.storage.client;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sytavia.sedna.storage.beans.BlobInfo;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Parses the JSON result of getBLOBInfos over the REST API.
 * </p>
 */
class BlobInfoIterator implements Iterator<BlobInfo> {
	private static final Log LOG = LogFactory.getLog(BlobInfoIterator.class);

	/**
	 * The parser is closed once the closing END_ARRAY is read. After that readNextId does nothing.
	 */
	private JsonParser jsonParser;

	/**
	 * The element read ahead. Null means the array has ended, so hasNext returns false.
	 */
	private BlobInfo nextBlobInfo;

	/**
	 * <p>
	 * Uses the passed inputStream to parse it as JSON.
	 * </p>
	 * 
	 * @param inputStream
	 *            The passed input stream which must be in JSON format.
	 */
	public BlobInfoIterator(InputStream inputStream)
	{
		// Reads one element ahead so hasNext is correct before the first next call. IOExceptions
		// become unchecked because Iterator methods cannot throw them.
		super();
		try {
			JsonFactory jfactory = new JsonFactory();
			jsonParser = jfactory.createParser(inputStream);
		} catch (IOException ioException) {
			throw new RuntimeException(ioException);
		}
		// Open the first ID now.
		readNextId();
	}

	@Override
	public boolean hasNext()
	{
		return nextBlobInfo != null;
	}

	@Override
	public BlobInfo next()
	{
		if (nextBlobInfo != null) {
			// The current element is kept before readNextId overwrites nextBlobInfo with the
			// following one.
			final BlobInfo returnValue = nextBlobInfo;
			// Open the next
			readNextId();
			return returnValue;
		}
		throw new NoSuchElementException();
	}

	/**
	 * <p>
	 * Reads the next BLOB ID. If the Array is completely read, we do nothing anymore. Call hasNext to check if a next element
	 * is available.
	 * </p>
	 * 
	 * @throws RuntimeException
	 *             if reading the JSON fails.
	 */
	private void readNextId()
	{
		if (!jsonParser.isClosed()) {
			try {
				JsonToken token;
				while ((token = jsonParser.nextToken()) != null) {
					switch (token) {
						// Skipping START_ARRAY lets the first element be found right after the
						// array opens.
						case START_ARRAY:
							// This is the element we wait for. Do nothing
							break;
						case START_OBJECT:
							parseBlobInfo();
							// Once we have parsed the object, our BlobInfo is in nextBlobInfo.
							return;
						case END_ARRAY:
							nextBlobInfo = null;
							jsonParser.close();
							return;
						// Any other token is logged and skipped, and the loop keeps looking for an
						// object or the array end.
						default:
							LOG.warn("Unexpected token " + token);
					}
				}
			} catch (IOException ioException) {
				throw new RuntimeException(ioException);
			}
		}
	}

	/**
	 * <p>
	 * Converts a "BlobInfo" JSON object into a {@link BlobInfo} Object and sets the result as next object for the iterator.
	 * </p>
	 * 
	 * @throws IOException
	 *             if reading the JSON fails.
	 */
	private void parseBlobInfo() throws IOException
	{
		String id = null;
		LocalDateTime creationDate = null;
		LocalDateTime accessDate = null;
		long size = -1L;
		final String idValue = "id", creationTimeValue = "creationTime", lastAccessTimeValue = "lastAccessTime", sizeValue = "size";
		while (jsonParser.nextToken() == JsonToken.FIELD_NAME) {
			final String name = jsonParser.getCurrentName();
			switch (name) {
				case idValue:
					id = jsonParser.nextTextValue();
					break;
				case creationTimeValue: {
					// nextLongValue gives -1 when the value is not an integer. Zero or negative
					// times give a null date. For example, 1000 gives 1970-01-01T00:00:01 in UTC.
					long creationTimeMillis = jsonParser.nextLongValue(-1L);
					creationDate = creationTimeMillis > 0 ? Instant.ofEpochMilli(creationTimeMillis).atZone(ZoneId.of("UTC")).toLocalDateTime() : null;
				}
					break;
				case lastAccessTimeValue: {
					long accessTimeMillis = jsonParser.nextLongValue(-1L);
					accessDate = accessTimeMillis > 0 ? Instant.ofEpochMilli(accessTimeMillis).atZone(ZoneId.of("UTC")).toLocalDateTime() : null;
				}
					break;
				case sizeValue:
					// Stays -1 when the field is missing or not an integer.
					size = jsonParser.nextLongValue(-1L);
					break;
				default:
					LOG.warn(String.format("Unknown field name '%s'.", name));
					jsonParser.nextToken();
					jsonParser.skipChildren();
					break;
			}
		}

		// A BlobInfo is only built once the object has been read to its closing brace.
		if (jsonParser.currentToken() == JsonToken.END_OBJECT) {
			nextBlobInfo = new BlobInfo(id, creationDate, accessDate, size);
		}
	}
}
