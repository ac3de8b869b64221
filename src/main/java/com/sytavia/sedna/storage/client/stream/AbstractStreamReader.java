package com.sytavia.sedna.storage.client.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;

/**
 * The Class AbstractStreamReader. Handles the xml response header and location
 * of the cursor.
 */
public abstract class AbstractStreamReader {

    /**
     * The current locale.
     */
    final Locale locale;

    /**
     * The XML stream reader.
     */
    protected final XMLStreamReader streamReader;

    /**
     * The input stream.
     */
    private final InputStream inputStream;

    /** if closed then it will return no more elements. **/
    protected boolean isClosed = false;

    /**
     * Creates a {@link AbstractStreamReader} instance.
     *
     * @param locale
     *            The locale to use
     * @param inputStream
     *            The input stream to read
     * @throws DatatypeConfigurationException
     * @throws IOException
     */
    AbstractStreamReader(final Locale locale, final InputStream inputStream)
        throws XMLStreamException, IOException, DatatypeConfigurationException {
        final XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        // External entities and DTD processing are switched off, so the parser resolves no outside
        // resources named in the response.
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        this.inputStream = inputStream;
        streamReader = inputFactory.createXMLStreamReader(this.inputStream, StandardCharsets.UTF_8.name());
        // A null locale falls back to the JVM default. It is used for messages of wrapped
        // exceptions.
        this.locale = locale != null ? locale : Locale.getDefault();

        // Runs in the constructor, so the subclass overrides of hasNext, getLog,
        // getIterationElementName and getRootElement execute before any subclass constructor body.
        // They must not rely on subclass instance fields. The loop advances until the first
        // iteration element and reads root attributes when it passes the root start tag.
        while (streamReader.hasNext() && !hasNext()) {
            final int localEvent = streamReader.next();
            if (localEvent == XMLStreamReader.START_ELEMENT) {
                String localName = streamReader.getLocalName();
                if (StringUtils.equals(getRootElement(), localName)) {
                    // found
                    readRootAttributes();
                }
            }
        }
        // With zero items the stream is closed at once, so the iterator is empty from the start.
        if (!hasNext()) {
            // for 0 element sequence
            freeResources();
        }
    }

    /**
     * Returns the root element tag of this stream reader.
     *
     * @return the name of the root element - like `requests` etc.
     */
    protected abstract String getRootElement();

    /**
     * Check for existence.
     *
     * @return true if the reader is positioned at the start of an iteration element
     */
    public boolean hasNext() {
        // Only inspects the current event and never advances the cursor, so repeated calls give
        // the same answer.
        if (isClosed) {
            return false;
        }

        final int type = streamReader.getEventType();
        if (getLog().isDebugEnabled()) {
            logXMLStream(type);
        }

        // we got a start of element with the next structure key;
        return type == XMLStreamReader.START_ELEMENT
                && getIterationElementName().equals(streamReader.getLocalName());
    }

    /**
     * Called with the cursor on the root start element. Subclasses override it to read root
     * attributes.
     */
    protected void readRootAttributes() {
        // do nothing.
    }

    /**
     * Return the log.
     *
     * @return the log.
     */
    protected abstract Log getLog();

    /**
     * Return the name of the iteration element of the current parsed XML.
     *
     * @return name of the iteration element
     */
    protected abstract String getIterationElementName();

    /**
     * Return the namespace of the current parsed XML.
     *
     * @return the namespace
     */
    protected abstract String getNamespace();

    private void logAttributes() {
        for (int i = 0; i < streamReader.getAttributeCount(); i++) {
            final String attributeName = streamReader.getAttributeLocalName(i);
            final String attributeValue = streamReader.getAttributeValue(i);
            getLog().debug("Attribute name: " + attributeName + " value: " + attributeValue);
        }
    }

    /**
     * The logging of the stream input. Should be just logged with level debug.
     *
     * @param type the desired type
     * @see XMLStreamReader constants
     */
    protected void logXMLStream(final int type) {
        // Used only when debug logging is enabled. It reads the current event without moving the
        // cursor.
        switch (type) {
        case XMLStreamReader.START_ELEMENT: {
            final String typeStr = "START_ELEMENT";
            logElement(typeStr);
            logAttributes();
        }
            break;
        case XMLStreamReader.END_ELEMENT: {
            final String typeStr = "END_ELEMENT";
            logElement(typeStr);
        }
            break;
        case XMLStreamReader.SPACE: {
            final String typeStr = "SPACE";
            getLog().debug(typeStr);
            logText(typeStr);
        }
            break;
        case XMLStreamReader.ATTRIBUTE: {
            final String typeStr = "ATTRIBUTE";
            getLog().debug(typeStr);
            logAttributes();
        }
            break;
        case XMLStreamReader.CDATA: {
            final String typeStr = "CDATA";
            getLog().debug(typeStr);
            logText(typeStr);
        }
            break;
        case XMLStreamReader.CHARACTERS: {
            final String typeStr = "CHARACTERS";
            getLog().debug(typeStr);
            logText(typeStr);
        }
            break;
        case XMLStreamReader.COMMENT: {
            final String typeStr = "COMMENT";
            getLog().debug(typeStr);
            logText(typeStr);
        }
            break;
        case XMLStreamReader.DTD: {
            final String typeStr = "DTD";
            getLog().debug(typeStr);
            logText(typeStr);
        }
            break;
        case XMLStreamReader.END_DOCUMENT: {
            final String typeStr = "END_DOCUMENT";
            getLog().debug(typeStr);
        }
            break;
        case XMLStreamReader.ENTITY_DECLARATION: {
            final String typeStr = "ENTITY_DECLARATION";
            getLog().debug(typeStr);
        }
            break;
        case XMLStreamReader.ENTITY_REFERENCE: {
            final String typeStr = "ENTITY_REFERENCE";
            getLog().debug(typeStr);
            logText(typeStr);
        }
            break;
        case XMLStreamReader.NAMESPACE: {
            final String typeStr = "NAMESPACE";
            getLog().debug(typeStr);
        }
            break;
        case XMLStreamReader.NOTATION_DECLARATION: {
            final String typeStr = "NOTATION_DECLARATION";
            getLog().debug(typeStr);
        }
            break;
        case XMLStreamReader.PROCESSING_INSTRUCTION: {
            final String typeStr = "PROCESSING_INSTRUCTION";
            getLog().debug(typeStr);
        }
            break;
        case XMLStreamReader.START_DOCUMENT: {
            final String typeStr = "START_DOCUMENT";
            getLog().debug(typeStr);
        }
            break;

        default:
            break;
        }
    }

    private void logElement(final String typeStr) {
        getLog().debug(typeStr +
                " Qname: " +
                streamReader.getName() +
                " local name: " +
                streamReader.getLocalName());
    }

    private void logText(final String typeStr) {
        if (streamReader.hasText()) {
            getLog().debug(typeStr + " Text: " + streamReader.getText());
        }
    }

    /**
     * Free the allocated stream resources.
     *
     * @throws XMLStreamException the exception
     * @throws IOException the exception
     */
    void freeResources() throws XMLStreamException, IOException {
        // The stream reader is closed first; per the StAX contract that does not close the source,
        // so the input stream is closed explicitly. isClosed is set only after both closes
        // succeed.
        if (streamReader != null) {
            streamReader.close();
        }
        if (inputStream != null) {
            inputStream.close();
        }
        isClosed = true;
    }
}
