/*
 * Exception built from the fixed key NO_CONNECTION together with a locale, a cause and optional
 * arguments, all forwarded in that order to the parent constructor.
 */
package com.sytavia.sedna.storage.client;

import java.util.Locale;

/**
 * <p>
 * Represents a lost connection.
 * </p>
 */
public class NoConnectionException extends StorageSystemException {
	private static final long serialVersionUID = 7846683608868285217L;
	private static final String NO_CONNECTION_KEY = "NO_CONNECTION";

	public NoConnectionException(Locale locale, Throwable cause, Object... arguments)
	{
		super(NO_CONNECTION_KEY, locale, cause, arguments);
	}
}
