/*
 * Handles the error element that can appear inside a response item. It reads that element's
 * attributes to get a numeric status and two optional millisecond timestamps, and takes the
 * element text as the message. It then maps the status to a StorageSystemException subtype and
 * stores the result on the response. Subclasses call handleExceptionElement from their next()
 * while the reader sits on the element's start tag. The logger returned here also decides whether
 * the base reader traces each event at debug level.
 */
package com.sytavia.sedna.storage.client.stream;

import com.sytavia.sedna.storage.client.ContentBlobNotFoundException;
import com.sytavia.sedna.storage.client.ContentLengthDoesNotMatchException;
import com.sytavia.sedna.storage.client.CustomerNotFoundException;
import com.sytavia.sedna.storage.client.GenericStorageSystemErrorException;
import com.sytavia.sedna.storage.client.NoContentException;
import com.sytavia.sedna.storage.client.NoPermissionException;
import com.sytavia.sedna.storage.client.NoValidStorageSystemIdentifierException;
import com.sytavia.sedna.storage.client.NotImplementedException;
import com.sytavia.sedna.storage.client.OperationIsNotSupportedException;
import com.sytavia.sedna.storage.client.RepositoryNotFoundException;
import com.sytavia.sedna.storage.client.RequestedRangeIsNotSatisfiableException;
import com.sytavia.sedna.storage.client.RetentionPeriodTooLongExcetion;
import com.sytavia.sedna.storage.client.StorageSystemException;
import com.sytavia.sedna.storage.client.StorageSystemTimeoutException;
import com.sytavia.sedna.storage.client.TicketExpiredException;
import com.sytavia.sedna.storage.client.TicketValidationException;
import com.sytavia.sedna.storage.client.beans.AsyncResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Locale;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A response stream reader for XML response payload.
 */
abstract class AbstractResponseStreamIterator<R extends AsyncResponse> extends AbstractStreamIterator<R> {

    /**
     * The logger.
     */
    private static final Log LOG = LogFactory.getLog(AbstractResponseStreamIterator.class);

    /**
     * Marks a date attribute as absent, so "0" yields null instead of a date at the epoch; any
     * other value is parsed as milliseconds since the epoch.
     */
    private static final String ZERO = "0";

    /**
     * The base constructor already advances to the first iteration element and calls
     * getRootElement, getIterationElementName and getLog on the way. These must therefore return
     * constants that do not depend on fields of the subclass.
     */
    AbstractResponseStreamIterator(final Locale locale, final InputStream inputStream)
        throws XMLStreamException, IOException, DatatypeConfigurationException {
        super(locale, inputStream);
    }

    @Override
    protected Log getLog() {
        return LOG;
    }

    /**
     * Must be called with the reader on the exception element's start tag, because attributes are
     * only readable there. If the attribute named by exceptionXmlToken is missing, status stays 0
     * and falls to the default case. A non-numeric status or date throws NumberFormatException
     * rather than XMLStreamException.
     */
    void handleExceptionElement(final AsyncResponse replicationResponse, final String exceptionXmlToken)
            throws XMLStreamException {
        int status = 0;
        Date retentionDate = null;
        Date currentDate = null;
        for (int i = 0; i < streamReader.getAttributeCount(); i++) {
            final String attributeName = streamReader.getAttributeLocalName(i);
            final String attributeValue = streamReader.getAttributeValue(i);
            if (exceptionXmlToken.equals(attributeName)) {
                status = Integer.parseInt(attributeValue);
            } else {
                if (attributeName.equals("retentionDate")) {
                    retentionDate = (!attributeValue.equals(ZERO)) ? new Date(Long.parseLong(attributeValue)) : null;
                }
                if (attributeName.equals("currentDate")) {
                    currentDate = (!attributeValue.equals(ZERO)) ? new Date(Long.parseLong(attributeValue)) : null;
                }
            }
        }
        // Read after the attribute loop because getElementText moves the cursor to the element's
        // end tag; it fails with XMLStreamException if the element contains child elements.
        final String statusText = streamReader.getElementText();

        final StorageSystemException e = parseAndCreateStorageSystemException(status, statusText, retentionDate,
            currentDate);
        replicationResponse.setStorageSystemException(e);
    }

    /**
     * Each listed code gets its own exception type carrying status and text. Only 543 also
     * receives the two dates. Any other value, including 0, gives the generic type without dates:
     * 526 with text "x" gives ContentBlobNotFoundException(526, "x"), while 600 gives
     * GenericStorageSystemErrorException(600, "x").
     */
    StorageSystemException parseAndCreateStorageSystemException(final int status, final String statusText, final Date retentionDate, final Date currentDate) {
        final StorageSystemException e;
        switch (status) {
        case 403:
            e = new NoPermissionException(status, statusText);
            break;
        case 416:
            e = new RequestedRangeIsNotSatisfiableException(status, statusText);
            break;
        case 501:
            e = new NotImplementedException(status, statusText);
            break;
        case 521:
            e = new CustomerNotFoundException(status, statusText);
            break;
        case 522:
            e = new RepositoryNotFoundException(status, statusText);
            break;
        case 526:
            e = new ContentBlobNotFoundException(status, statusText);
            break;
        case 527:
            e = new TicketValidationException(status, statusText);
            break;
        case 528:
            e = new OperationIsNotSupportedException(status, statusText);
            break;
        case 529:
            e = new NoValidStorageSystemIdentifierException(status, statusText);
            break;
        case 531:
            e = new NoContentException(status, statusText);
            break;
        case 535:
            e = new RetentionPeriodTooLongExcetion(status, statusText);
            break;
        case 540:
            e = new ContentLengthDoesNotMatchException(status, statusText);
            break;
        case 541:
            e = new TicketExpiredException(status, statusText);
            break;
        case 542:
            e = new StorageSystemTimeoutException(status, statusText);
            break;
        case 543:
            e = new GenericStorageSystemErrorException(status, retentionDate, currentDate, statusText);
            break;
        default:
            e = new GenericStorageSystemErrorException(status, statusText);
            break;
        }
        return e;
    }

}
