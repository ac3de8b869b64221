/*
 * Exposes the positioned XML reader as a read-only Iterator. hasNext comes from the reader base
 * and subclasses supply next. moveToNextElement lets them skip ahead to the following item and
 * closes the stream once no events remain.
 */
package com.sytavia.sedna.storage.client.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public abstract class AbstractStreamIterator<T> extends AbstractStreamReader implements Iterator<T> {

    protected AbstractStreamIterator(final Locale locale, final InputStream inputStream)
        throws XMLStreamException, IOException, DatatypeConfigurationException {
        super(locale, inputStream);
    }

    /**
     * Moves the reader to the start of the next iteration element and frees the resources at the end of the stream.
     */
    protected void moveToNextElement() throws XMLStreamException, IOException {
        // Stops with the reader on the next start tag whose local name equals the iteration
        // element, which is exactly what hasNext tests; the namespace is not compared.
        while (streamReader.hasNext()) {
            final int type = streamReader.next();
            if (getLog().isDebugEnabled()) {
                logXMLStream(type);
            }
            if (type == XMLStreamReader.START_ELEMENT) {
                if (getIterationElementName().equals(streamReader.getLocalName())) {
                    break;
                }
            }
        }
        // Reader and input stream are closed only when no event remains, after which isClosed
        // makes hasNext return false.
        if (!streamReader.hasNext()) {
            // end of stream reached
            freeResources();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.util.Iterator#remove()
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException("java.util.Iterator.remove()");
    }

}
