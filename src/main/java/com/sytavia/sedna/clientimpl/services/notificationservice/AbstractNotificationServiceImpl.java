package com.sytavia.sedna.clientimpl.services.notificationservice;

import com.sytavia.sedna.client.notificationservice.NotificationServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.converter.NotificationConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

/**
 * Abstract base class for the notification services implemented in this package.
 */
public abstract class AbstractNotificationServiceImpl extends SEDNAService<NotificationServiceException> {

    /** Converts between the transfer and the client models. */
    protected NotificationConverter converter;

    /** Protected constructor. */
    protected AbstractNotificationServiceImpl() {
        // Subclasses share this exception type and the converter injected below.
        super(NotificationServiceException.class);
    }

    @Override
    protected NotificationServiceException newServiceException(String message, Throwable cause) {
        return new NotificationServiceException(message, cause);
    }

    /**
     * Set conversion helper, injected by bean definition.
     * 
     * @param notificationConverter
     *            converter instance
     */
    public void setNotificationConverter(NotificationConverter notificationConverter) {
        this.converter = notificationConverter;
    }

    @Override
    public void setSession(SEDNASessionBean session) {
        super.setSession(session);
        // setNotificationConverter must be called before the session is set, otherwise this line
        // fails with a NullPointerException.
        converter.setSession(session);
    }

    /**
     * Throws if the connected server is older than version 3.0.
     */
    protected void requireServerMinimum3_00() throws NotificationServiceException {
        // A session must already be set before this check runs.
        final SEDNASessionBean session = getSession();
        if (!session.isServerVersionGreaterOrEqual_3_0()) {
            // The required minimum version is passed as the text "03.00 P0".
            super.throwServerTooOld("03.00 P0");
        }
    }
}
