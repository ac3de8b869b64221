/*
 * Reads a deletion response document one item at a time. Construction positions the reader on the
 * first deletionResponse start tag. Each next() builds a DeletionResponse from that tag's
 * attributes plus any nested exception element. It then leaves the reader on the following
 * deletionResponse tag, or closes the stream at the end, so the inherited hasNext stays accurate
 * between calls.
 */
package com.sytavia.sedna.storage.client.stream;

import com.sytavia.sedna.storage.client.StorageSystemRuntimeException;
import com.sytavia.sedna.storage.client.beans.DeletionResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.NoSuchElementException;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class DeletionResponseStreamIterator extends AbstractResponseStreamIterator<DeletionResponse> {

    public DeletionResponseStreamIterator(final Locale locale, final InputStream inputStream) throws XMLStreamException, IOException, DatatypeConfigurationException {
        super(locale, inputStream);
    }

    @Override
    public String getRootElement() {
        return "responses";
    }

    @Override
    public DeletionResponse next() {
        // Once freeResources has run the reader is closed, so a call past the last item fails as
        // the Iterator contract requires instead of touching the stream.
        if (isClosed) {
            // nothing to fetch.
            throw new NoSuchElementException();
        }
        // require throws XMLStreamException unless the reader is on a deletionResponse start tag
        // in this namespace; the catch below turns that into a runtime exception.
        try {
            // We arrived here with the position at the response element start
            streamReader.require(XMLStreamReader.START_ELEMENT, getNamespace(), getIterationElementName());
            // we have a deletion item
            final DeletionResponse deletionResponse = new DeletionResponse();
            for (int i = 0; i < streamReader.getAttributeCount(); i++) {
                final String attributeName = streamReader.getAttributeLocalName(i);
                final String attributeValue = streamReader.getAttributeValue(i);
                // Unknown attributes are ignored, and a missing attribute simply leaves its setter
                // uncalled.
                switch (attributeName) {
                case "success":
                    deletionResponse.setSuccess(Boolean.parseBoolean(attributeValue));
                    break;
                case "csbdr":
                    deletionResponse.setCsbDeletionRuleId(attributeValue);
                    break;
                case "csbcc":
                    deletionResponse.setCsbContentRepositoryId(attributeValue);
                    break;
                case "csbcp":
                    deletionResponse.setCsbPartitionId(attributeValue);
                    break;
                default:
                    break;
                }
            }
            // Skips text and end tags. An exception element met before the next item is attached
            // to the current response. The loop stops on the next item's start tag so the
            // following require succeeds.
            while (streamReader.hasNext()) {
                // so now move to next element
                final int event = streamReader.next();
                if (event != XMLStreamConstants.START_ELEMENT) {
                    continue;
                }
                final String elementName = streamReader.getLocalName();
                if (elementName.equals("exception")) {
                    handleExceptionElement(deletionResponse, "status");
                } else if (elementName.equals(getIterationElementName())) {
                    // found the next start.
                    break;
                }
            }

            // end of stream reached
            if (!streamReader.hasNext()) {
                freeResources();
            }
            return deletionResponse;
        } catch (final XMLStreamException e) {
            // Iterator.next cannot throw checked exceptions, so reader and close failures are
            // wrapped with a message key and the locale.
            throw new StorageSystemRuntimeException("XML_STREAM_EXCEPTION", locale, e);
        } catch (final IOException e) {
            throw new StorageSystemRuntimeException("IO_EXCEPTION", locale, e);
        }

    }

    @Override
    protected String getIterationElementName() {
        return "deletionResponse";
    }

    @Override
    protected String getNamespace() {
        return "http://www.sytavia.de/doxis4storage/deletionresponse";
    }
}
