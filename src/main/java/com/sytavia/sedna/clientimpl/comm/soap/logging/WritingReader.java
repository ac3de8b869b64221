/*
 * Wraps a StAX reader so that every event the caller advances to is copied to a second, logging
 * writer before it is handed back. newInstance writes the event the reader stands on at wrap time,
 * next writes each later one, and nextTag and getElementText are rebuilt on top of next so that no
 * event escapes the log. writeCurrentEvent is the single place that turns the reader's current
 * event into writer calls.
 */
package com.sytavia.sedna.clientimpl.comm.soap.logging;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.util.StreamReaderDelegate;

/**
 * Reader passing everything through from the wrapped reader and writing each event it reaches to
 * a logging writer as well, so that the wire log shows the incoming message as it is read.
 * Closing the reader closes the logging writer, which flushes the log.
 */
class WritingReader extends StreamReaderDelegate {

    private final XMLStreamWriter loggingWriter;

    /**
     * Private so every instance comes from newInstance, which logs the current event before any
     * next call.
     */
    private WritingReader(XMLStreamReader reader, XMLStreamWriter loggingWriter) {
        super(reader);
        this.loggingWriter = loggingWriter;
    }

    /**
     * @return a reader over <code>reader</code> that writes each event to <code>loggingWriter</code>,
     *         beginning with the current one
     */
    static XMLStreamReader newInstance(XMLStreamReader reader, XMLStreamWriter loggingWriter) {
        WritingReader r = new WritingReader(reader, loggingWriter);
        try {
            r.writeCurrentEvent();
        } catch (XMLStreamException e) {
            // newInstance declares no checked exception, so a failing first write is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        return r;
    }

    @Override
    public int next() throws XMLStreamException {
        // Writing after advancing logs each event once, at the moment the caller reaches it.
        int event = super.next();
        writeCurrentEvent();
        return event;
    }

    /**
     * Goes through next(), so the skipped whitespace and comments are logged as well.
     */
    @Override
    public int nextTag() throws XMLStreamException {
        int event = next();
        // Whitespace text, ignorable space, processing instructions and comments are skipped as
        // StAX nextTag does, but each one still passes through next and so reaches the log.
        while ((event == XMLStreamConstants.CHARACTERS && isWhiteSpace()) || (event == XMLStreamConstants.CDATA && isWhiteSpace())
                || event == XMLStreamConstants.SPACE || event == XMLStreamConstants.PROCESSING_INSTRUCTION || event == XMLStreamConstants.COMMENT) {
            event = next();
        }
        if (event != XMLStreamConstants.START_ELEMENT && event != XMLStreamConstants.END_ELEMENT) {
            throw new XMLStreamException("expected start or end tag", getLocation());
        }
        return event;
    }

    /**
     * Reads the text through getElementText of the wrapped reader would bypass next(), so the text
     * is collected here event by event.
     */
    @Override
    public String getElementText() throws XMLStreamException {
        if (getEventType() != XMLStreamConstants.START_ELEMENT) {
            throw new XMLStreamException("parser must be on START_ELEMENT to read next text", getLocation());
        }
        StringBuilder sb = new StringBuilder();
        // Each next call logs its event, including the closing END_ELEMENT that ends the loop;
        // comments and processing instructions are logged but add no text.
        for (int event = next(); event != XMLStreamConstants.END_ELEMENT; event = next()) {
            if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA || event == XMLStreamConstants.SPACE
                    || event == XMLStreamConstants.ENTITY_REFERENCE) {
                sb.append(getText());
            } else if (event == XMLStreamConstants.START_ELEMENT) {
                throw new XMLStreamException("element text content may not contain START_ELEMENT", getLocation());
            } else if (event == XMLStreamConstants.END_DOCUMENT) {
                throw new XMLStreamException("unexpected end of document when reading element text content", getLocation());
            }
        }
        return sb.toString();
    }

    @Override
    public void close() throws XMLStreamException {
        try {
            // The logging writer is closed in finally, so it is closed even when closing the
            // wrapped reader fails.
            super.close();
        } finally {
            loggingWriter.close();
        }
    }

    private void writeCurrentEvent() throws XMLStreamException {
        switch (getEventType()) {
            case XMLStreamConstants.START_ELEMENT:
                // A null prefix or namespace becomes the empty string for the three-argument
                // writeStartElement, so an element in no namespace is written with an empty prefix
                // and namespace.
                String prefix = getPrefix(), namespace = getNamespaceURI();
                loggingWriter.writeStartElement(prefix == null ? "" : prefix, getLocalName(), namespace == null ? "" : namespace);
                // Namespace declarations and attributes must follow the start element before any
                // other write, so they are emitted in the same step.
                for (int i = 0; i < getNamespaceCount(); i++) {
                    String p = getNamespacePrefix(i);
                    if (p == null || p.isEmpty()) {
                        loggingWriter.writeDefaultNamespace(getNamespaceURI(i));
                    } else {
                        loggingWriter.writeNamespace(p, getNamespaceURI(i));
                    }
                }
                for (int i = 0; i < getAttributeCount(); i++) {
                    String p = getAttributePrefix(i), ns = getAttributeNamespace(i);
                    // Attributes in no namespace use the two-argument form, so no prefix is
                    // written for them.
                    if (ns == null || ns.isEmpty()) {
                        loggingWriter.writeAttribute(getAttributeLocalName(i), getAttributeValue(i));
                    } else {
                        loggingWriter.writeAttribute(p == null ? "" : p, ns, getAttributeLocalName(i), getAttributeValue(i));
                    }
                }
                break;
            case XMLStreamConstants.END_ELEMENT:
                loggingWriter.writeEndElement();
                break;
            case XMLStreamConstants.CHARACTERS:
            case XMLStreamConstants.SPACE:
                // The character buffer is only valid for the current event, so it is written at
                // once from its start and length without building a String.
                loggingWriter.writeCharacters(getTextCharacters(), getTextStart(), getTextLength());
                break;
            case XMLStreamConstants.CDATA:
                loggingWriter.writeCData(getText());
                break;
            case XMLStreamConstants.COMMENT:
                loggingWriter.writeComment(getText());
                break;
            case XMLStreamConstants.PROCESSING_INSTRUCTION:
                loggingWriter.writeProcessingInstruction(getPITarget(), getPIData());
                break;
            case XMLStreamConstants.END_DOCUMENT:
                // writeEndDocument lets the writer close any elements still open.
                loggingWriter.writeEndDocument();
                break;
            default:
                // the start of the document and anything else carry nothing to log
                break;
        }
    }
}
