/*
 * Reads a stream of XML replication responses and turns one iteration element into a
 * ReplicationResponse bean on each next() call. next() expects the reader to sit on a
 * replicationResponse start element and copies its attributes. It then scans forward through child
 * start elements, filling an ArchiveResult and handing exception elements to the shared handler,
 * until it reaches the next replicationResponse start or runs out of events. XML and IO errors are
 * rethrown as the unchecked StorageSystemRuntimeException with a message key and the locale.
 */
package com.sytavia.sedna.storage.client.stream;

import com.sytavia.sedna.storage.XMLDateTimeUtil;
import com.sytavia.sedna.storage.client.ArchiveResult;
import com.sytavia.sedna.storage.client.StorageSystemRuntimeException;
import com.sytavia.sedna.storage.client.beans.ReplicationResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class ReplicationResponseStreamIterator extends AbstractResponseStreamIterator<ReplicationResponse> {

	public ReplicationResponseStreamIterator(Locale locale, InputStream inputStream) throws XMLStreamException, IOException, DatatypeConfigurationException {
		super(locale, inputStream);
	}

	@Override
	public String getRootElement() {

		return "responses";
	}

	@Override
	public ReplicationResponse next() {

		// Once the iterator is closed, next() throws NoSuchElementException, as the Iterator
		// contract requires when no element remains.
		if (isClosed)
			throw new NoSuchElementException();
		try {
			// Throws unless the current event is the iteration start element in this namespace;
			// the break below leaves the reader at exactly this position for the next call.
			streamReader.require(XMLStreamReader.START_ELEMENT, getNamespace(), getIterationElementName());
			final ReplicationResponse replicationResponse = new ReplicationResponse();
			for (int i = 0; i < streamReader.getAttributeCount(); i++) {
				final String attributeName = streamReader.getAttributeLocalName(i);
				final String attributeValue = streamReader.getAttributeValue(i);
				// Unknown attributes are skipped, and a repeated attribute overwrites the earlier
				// value.
				switch (attributeName) {
				case "csbcr":
					replicationResponse.setCsbContentRepositoryId(attributeValue);
					break;
				case "csbrt":
					replicationResponse.setCsbTargetDatastoreId(attributeValue);
					break;
				case "csbrp":
					replicationResponse.setCsbReplicationPolicyId(attributeValue);
					break;
				case "csbrr":
					replicationResponse.setCsbReplicationRuleId(attributeValue);
					break;
				case "instanceDate":
					final Date csbInstanceDate = XMLDateTimeUtil.toDate(attributeValue);
					replicationResponse.setCsbInstanceDate(csbInstanceDate);
					break;
				}
			}
			// Wir iterieren solange, bis wir das Startelement der naechsten Antwort finden
			while (streamReader.hasNext()) {
				int event = streamReader.next();
				if (event != XMLStreamReader.START_ELEMENT) {
					continue;
				}
				final String elementName = streamReader.getLocalName();
				if (elementName.equals("archiveResult")) {
					final ArchiveResult archiveResult = new ArchiveResult();
					for (int i = 0; i < streamReader.getAttributeCount(); i++) {
						final String attributeName = streamReader.getAttributeLocalName(i);
						final String attributeValue = streamReader.getAttributeValue(i);
						switch (attributeName) {
						case "loc":
							archiveResult.setId(attributeValue);
							break;
						case "size":
							// size and splitSize must be decimal long text, for example "1024"
							// becomes 1024L; other text throws NumberFormatException, which the
							// catches below do not wrap.
							archiveResult.setSize(Long.parseLong(attributeValue));
							break;
						case "splitSize":
							archiveResult.setSplitSize(Long.parseLong(attributeValue));
							break;
						case "hashAlgorithmus":
							archiveResult.setHashAlgorithm(attributeValue);
							break;
						case "hashValue":
							archiveResult.setHashValueBase64(attributeValue);
							break;
						}
					}
					// If several archiveResult elements occur, only the last one stays on the
					// response.
					replicationResponse.setArchiveResult(archiveResult);
				} else if (elementName.equals("exception")) {
					handleExceptionElement(replicationResponse, "status");
				} else if (elementName.equals(getIterationElementName())) {
					// The loop stops without consuming the next response's start element, so the
					// following require call succeeds.
					break;
				}
			}
			// With no events left, this response is the last one, so resources are released before
			// it is returned.
			if (!streamReader.hasNext()) {
				freeResources();
			}
			return replicationResponse;
		} catch (XMLStreamException ex) {
			throw new StorageSystemRuntimeException("XML_STREAM_EXCEPTION", locale, ex);
		} catch (IOException ex) {
			throw new StorageSystemRuntimeException("IO_EXCEPTION", locale, ex);
		}
	}

	@Override
	protected String getIterationElementName() {
		return "replicationResponse";
	}

	@Override
	protected String getNamespace() {
		return "http://www.sytavia.de/doxis4storage/replicationresponse";
	}
}
