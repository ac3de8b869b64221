/*
 * Checked storage exception that passes an HTTP status and a literal message unchanged to its
 * parent constructor.
 */
package com.sytavia.sedna.storage.client;

public class StorageAdapterTypeIsNoLongerSupportedException extends StorageSystemException {

    private static final long serialVersionUID = -3940220107354010710L;

    public StorageAdapterTypeIsNoLongerSupportedException(int httpStatus, String message) {
        super(httpStatus, message);
    }
}
