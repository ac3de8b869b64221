/*
 * Storage exception with its HTTP status left at 0, whose message is the UNKNOWN_HOST resource
 * pattern with the host as {0}.
 */
package com.sytavia.sedna.storage.client;

import java.util.Locale;

public class UnknownHostException extends StorageSystemException {

    private static final long serialVersionUID = 1022805494568926257L;
    
    private static final String KEY = "UNKNOWN_HOST";

    public UnknownHostException(Locale locale, Throwable cause, String host) {
        super(KEY, locale, cause, host);
    }
}
