/*
 * Checked storage exception that passes an HTTP status and a plain message straight to the parent.
 */
package com.sytavia.sedna.storage.client;

public class TicketValidationException extends StorageSystemException {

    private static final long serialVersionUID = 1746459434886512069L;

    public TicketValidationException(int httpStatus, String message) {
        super(httpStatus, message);
    }
}
