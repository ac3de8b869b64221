package de.sytavia.sst.shared.lang;

/**
 * String helpers: those of commons-lang (<code>isEmpty</code>, <code>isBlank</code>, <code>equals</code>, ...)
 * plus building a string through a {@link StringBuilder}.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

	/**
	 * Returns the text that <code>writer</code> appends to a new, empty {@link StringBuilder}.
	 */
	public static <E extends Throwable> String newString(final Consumer1<StringBuilder, E> writer) throws E {
		final StringBuilder sb = new StringBuilder();
		writer.accept(sb);
		return sb.toString();
	}
}
