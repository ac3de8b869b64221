/*
 * Storage exception that stores the given HTTP status and uses the given text as its message.
 */
package com.sytavia.sedna.storage.client;

public class TicketExpiredException extends StorageSystemException {

    private static final long serialVersionUID = -2912652153686707068L;

    public TicketExpiredException(int httpStatus, String message) {
        super(httpStatus, message);
    }
}
