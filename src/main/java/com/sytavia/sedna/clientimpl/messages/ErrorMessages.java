/*
 * Looks up texts in the errormessages resource bundle for the default locale and optionally fills
 * MessageFormat placeholders. A missing key or bundle yields a placeholder text instead of an
 * exception.
 */
package com.sytavia.sedna.clientimpl.messages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Suppports access to error messages using resource name and optional format parameters
 *
 */
public class ErrorMessages {

	private static final String BUNDLE_NAME = "com.sytavia.sedna.clientimpl.messages.errormessages"; //$NON-NLS-1$

	public static String getString(final String key) {
		try {
			final Locale locale = Locale.getDefault();
			if (locale != null)
				return ResourceBundle.getBundle(BUNDLE_NAME, locale != null ? locale : Locale.getDefault()).getString(key);
			else
				return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (final MissingResourceException e) {
			// getBundle and getString both throw MissingResourceException, so a missing bundle and
			// a missing key end here alike.
			return "Resource " + key + " is missing..."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	
	/**
	 * The locale argument is ignored; the default locale is always used.
	 */
	@Deprecated
	public static String getString(final String key, Locale locale) {
		return getString(key);
	}
	
	public static String getMessage(final String key, final String... parameters) {
		String msg = getString(key);
		// Without parameters the text is returned raw, so getMessage("k") returns the bundle text
		// as is, while getMessage("k", "x") replaces {0} with x.
		if (null == parameters || parameters.length == 0) return msg;
		return MessageFormat.format(msg, (Object[])parameters);
	}

	private ErrorMessages() {
	}
}
