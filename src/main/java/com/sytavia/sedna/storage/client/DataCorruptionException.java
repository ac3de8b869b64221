package com.sytavia.sedna.storage.client;

import java.util.Locale;

/**
 * <p>
 * Thrown in client if the data read from the server is corrupted.
 * </p>
 */
public class DataCorruptionException extends StorageSystemException {
	private static final long serialVersionUID = 4296762604132494389L;
	private static final String KEY = "DATA_CORRUPTION";

	public DataCorruptionException(Locale locale)
	{
		// Only the key and locale are passed. This exception adds no message arguments.
		super(KEY, locale);
	}
}
