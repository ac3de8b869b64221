package com.sytavia.sedna.kernel.locale;

import java.util.Locale;

/**
 * Converts the text of a locale setting (session property "com.sytavia.sedna.locale") to a
 * {@link Locale}.
 */
public final class LocaleUtil {

	private LocaleUtil() {
	}

	/**
	 * Accepts a language tag ("de-DE") as well as the form of {@link Locale#toString()} ("de_DE").
	 */
	public static Locale convertToLocale(String locale) {
		return Locale.forLanguageTag(locale.trim().replace('_', '-'));
	}
}
