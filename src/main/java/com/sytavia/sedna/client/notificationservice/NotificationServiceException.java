/*
 * Failure type thrown by both notification service interfaces; each constructor passes the message
 * and cause to ServiceException.
 */
package com.sytavia.sedna.client.notificationservice;

import com.sytavia.sedna.client.exception.ServiceException;

public class NotificationServiceException extends ServiceException {
    public NotificationServiceException(String message, Exception cause) {
        super(message, cause);
    }

    /**
     * Accepts any Throwable as cause; with an Exception argument Java picks the more specific
     * constructor above, which does the same.
     */
    public NotificationServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
