package de.sytavia.sst.shared.lang;

import java.io.Serializable;

/**
 * Identifies a message by its category and its number within the category. The text of a code is looked up in the
 * resource bundle <code>&lt;package of the code&gt;.&lt;category in lower case&gt;_msg</code> under the key
 * <code>number()</code> (see {@link MessageImpl}).
 */
public interface MessageCode extends Serializable {

	/**
	 * The category, e.g. "SEDNA"; it names the bundle holding the texts.
	 */
	String category();

	/**
	 * The number within the category.
	 */
	int number();

	default MessageLevel level() {
		return MessageLevel.ERROR;
	}

	/**
	 * The string form of the code: category, number with at least four digits and the initial of the level, e.g.
	 * "SEDNA0011E" or "SESSN0005I".
	 */
	default String asString() {
		return String.format("%s%04d%c", category(), number(), level().name().charAt(0));
	}
}
