/*
 * Storage exception with no HTTP status (it stays 0) whose TIMEOUT resource pattern gets the URL
 * as {0} and the socket timeout as {1}.
 */
package com.sytavia.sedna.storage.client;

import java.util.Locale;

public class TimeoutException extends StorageSystemException {

    private static final long serialVersionUID = -8550472687754989662L;
    
    private static final String KEY = "TIMEOUT";

    public TimeoutException(Locale locale, Throwable cause, String url, int socketTimeout) {
        super(KEY, locale, cause, url, socketTimeout);
    }
}
