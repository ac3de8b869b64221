package de.sytavia.sst.shared.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers for building and parsing texts.
 */
public class TextUtils {
	/**
	 * Escapes a value for a single-quoted SQL string literal by doubling each single quote.
	 * @return the escaped value, <code>null</code> for <code>null</code>
	 */
	public static String escapeSql(String s) {
		return StringUtils.replace(s, "'", "''");
	}

	/**
	 * Appends the text separated by a blank from what the buffer already holds; an empty or
	 * <code>null</code> text is not appended.
	 * @return the buffer
	 */
	public static StringBuilder appendWithSeparator(StringBuilder sb, String s) {
		if (StringUtils.isNotEmpty(s)) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(s);
		}
		return sb;
	}

	/**
	 * Joins the elements with the delimiter; a <code>null</code> element becomes an empty one.
	 * @see #parseEnumeration(String, char, boolean)
	 */
	public static String createEnumeration(String[] elements, char delimiter) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < elements.length; i++) {
			if (i > 0) {
				sb.append(delimiter);
			}
			if (elements[i] != null) {
				sb.append(elements[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Splits a text created by {@link #createEnumeration(String[], char)} at the delimiter.
	 * @param includeEmptyElements <code>false</code> drops the empty elements (and with that
	 *            the <code>null</code> elements of the enumeration)
	 * @return the elements in their order
	 */
	public static Iterator<String> parseEnumeration(String enumeration, char delimiter, boolean includeEmptyElements) {
		List<String> elements = new ArrayList<>();
		for (String s : StringUtils.splitPreserveAllTokens(enumeration, delimiter)) {
			if (includeEmptyElements || !s.isEmpty()) {
				elements.add(s);
			}
		}
		return elements.iterator();
	}
}
