/*
 * Checked storage exception holding an HTTP status and a caller-supplied message, with no resource
 * lookup.
 */
package com.sytavia.sedna.storage.client;

public class StorageSystemTimeoutException extends StorageSystemException {

    private static final long serialVersionUID = 8656646115869163075L;

    public StorageSystemTimeoutException(int httpStatus, String message) {
        super(httpStatus, message);
    }
}
