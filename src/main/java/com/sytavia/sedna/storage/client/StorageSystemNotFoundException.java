/*
 * Storage exception with an HTTP status whose message is the NOT_FOUND pattern from the
 * ExceptionResources bundle, formatted with the caller's arguments.
 */
package com.sytavia.sedna.storage.client;

import java.util.Locale;

public class StorageSystemNotFoundException extends StorageSystemException {

    private static final long serialVersionUID = 5203427348460378706L;

    private static final String STORAGE_SYSTEM_NOT_FOUND_KEY = "NOT_FOUND";

    public StorageSystemNotFoundException(int httpStatus, Locale locale, Object... arguments) {
        super(httpStatus, STORAGE_SYSTEM_NOT_FOUND_KEY, locale, arguments);
    }
}
