package de.sytavia.sst.shared.lang;

import java.io.Serializable;
import java.util.Locale;

/**
 * A message: a {@link MessageCode} with the parameters of its text.
 */
public interface Message<C extends MessageCode> extends Serializable {

	C getCode();

	Object[] getParameters();

	/**
	 * Returns the text of the message in the given locale, optionally preceded by the code, e.g.
	 * "SEDNA0011E: There is no element with the ID '4711'.".
	 */
	String toString(Locale locale, boolean withCode);

	/**
	 * Returns the text of the message in the given locale, preceded by the code.
	 */
	default String toString(final Locale locale) {
		return toString(locale, true);
	}

	/**
	 * Returns the text of the message in the given locale, without the code.
	 */
	default String getMessage(final Locale locale) {
		return toString(locale, false);
	}
}
