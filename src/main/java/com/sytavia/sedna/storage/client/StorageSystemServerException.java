/*
 * Storage exception whose message fills the SERVER_EXCEPTION resource pattern with the request URL
 * as argument {0} and the server message as {1}.
 */
package com.sytavia.sedna.storage.client;

import java.util.Locale;

public class StorageSystemServerException extends StorageSystemException {

    private static final long serialVersionUID = -7181409134416693722L;

    private static final String SERVER_EXCEPTION = "SERVER_EXCEPTION";

    public StorageSystemServerException(int httpStatus, String serverMessage, String requestURL, Locale locale) {
        super(httpStatus, SERVER_EXCEPTION, locale, requestURL, serverMessage);
    }
}
