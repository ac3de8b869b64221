package com.sytavia.blueline.metaDataComponents;

import java.util.Locale;

/**
 * The values enum constants of the metadata are written as in XML: the words of the constant's
 * name in camel case ({@code USE_DEFAULT} is {@code "UseDefault"}).
 */
final class EnumValues {

	private EnumValues() {
	}

	static String toValue(Enum<?> constant) {
		StringBuilder sb = new StringBuilder();
		for (String word : constant.name().split("_")) {
			if (!word.isEmpty()) {
				sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
			}
		}
		return sb.toString();
	}

	/**
	 * The constant written as the text (case and surrounding blanks ignored), or the default.
	 */
	static <E extends Enum<E>> E fromValue(Class<E> type, String text, E defaultValue) {
		if (text != null) {
			for (E constant : type.getEnumConstants()) {
				if (toValue(constant).equalsIgnoreCase(text.trim())) {
					return constant;
				}
			}
		}
		return defaultValue;
	}
}
