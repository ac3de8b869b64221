package com.sytavia.sedna.storage.client.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.entity.AbstractHttpEntity;

/**
 * Base for request entity handling.
 */
abstract class AbstractAsyncRequestEntity<T> extends AbstractHttpEntity {

    /**
     * The logger.
     */
    private static final Log LOG = LogFactory.getLog(AbstractAsyncRequestEntity.class);

    private final T requestItem;

    /**
     * Creates a new instance of {@link AbstractAsyncRequestEntity}
     *
     * @param requestItem request item to embed in the entity
     */
    AbstractAsyncRequestEntity(final T requestItem) {
        // The body is streamed with an unknown size, so chunked transfer is used and
        // getContentLength reports -1.
        super();
        // XML body
        setChunked(true);
        setContentEncoding(StandardCharsets.UTF_8.name());
        setContentType("text/xml");
        this.requestItem = requestItem;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.apache.http.HttpEntity#getContentLength()
     */
    @Override
    public final long getContentLength() {
        return -1;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.apache.http.HttpEntity#isRepeatable()
     */
    @Override
    public final boolean isRepeatable() {
        // The payload is produced while writing, and an iterator payload is used up after one
        // pass, so the entity cannot be sent a second time.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.apache.http.HttpEntity#isStreaming()
     */
    @Override
    public final boolean isStreaming() {
        return true;
    }

    /**
     * Write the payload to the stream writer.
     *
     * @param streamWriter the stream writer
     * @param requestItem the request item to write
     * @throws XMLStreamException the exception
     */
    protected abstract void writePayload(XMLStreamWriter streamWriter, T requestItem) throws XMLStreamException;

    /**
     * Return the name of the root element of the payload.
     *
     * @return the name
     */
    protected abstract String getRootElement();

    /**
     * Write the root element attributes.
     *
     * @param streamWriter the stream writer
     * @throws XMLStreamException the exception
     */
    void writeRootAttributes(final XMLStreamWriter streamWriter) throws XMLStreamException {
        // do nothing.
    }

    /**
     * Return the namespace of the payload.
     *
     * @return namespace
     */
    protected abstract String getNamespace();

    /*
     * (non-Javadoc)
     *
     * @see org.apache.http.HttpEntity#getContent()
     */
    @Override
    public InputStream getContent() {
        // not supported
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.apache.http.HttpEntity#writeTo(java.io.OutputStream)
     */
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // The writer is kept outside the try so the finally block can flush and close it even when
        // building the document fails partway through.
        XMLStreamWriter streamWriter = null;
        try {
            final XMLOutputFactory xof = XMLOutputFactory.newInstance();
            // XML Stream Element requests
            streamWriter = xof.createXMLStreamWriter(out, StandardCharsets.UTF_8.name());
            // Order matters: start document, open the root, add root attributes, then declare the
            // default namespace. Attributes and namespace declarations are only allowed while the
            // root start tag is still open, so both must come before any payload element.
            streamWriter.writeStartDocument();
            streamWriter.writeStartElement(getRootElement());
            writeRootAttributes(streamWriter);
            streamWriter.writeDefaultNamespace(getNamespace());

            // write payload.
            writePayload(streamWriter, requestItem);

            streamWriter.writeEndElement(); // requests
            streamWriter.writeEndDocument();
            streamWriter.flush();
        } catch (final XMLStreamException e) {
            // Checked StAX errors are rethrown as IOException because the HttpEntity writeTo
            // contract only allows IOException.
            throw new IOException(e.getMessage(), e);
        } finally {
            if (streamWriter != null) {
                try {
                    // Flush runs before close so buffered output reaches the output stream. Flush
                    // and close failures are only logged, so they never replace an exception
                    // already thrown from the try block.
                    streamWriter.flush();
                } catch (final XMLStreamException e) {
                    LOG.error("Exception in XML Stream flush.", e);
                } finally {
                    try {
                        // Per the StAX contract, closing the writer does not close the underlying
                        // output stream, which stays owned by the caller.
                        streamWriter.close();
                    } catch (final XMLStreamException e) {
                        LOG.error("Exception in XML Stream close.", e);
                    }
                }
            }
        }
    }

    T getRequestItem() {
        return requestItem;
    }

}
