package de.sytavia.sst.shared.text;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats the constants of an enum type as their names and parses the names back.
 */
public class EnumFormat<E extends Enum<E>> extends Format {
	private static final long serialVersionUID = 1L;
	private final Class<E> enumType;

	public EnumFormat(Class<E> enumType) {
		this.enumType = enumType;
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return toAppendTo.append(((Enum<?>) enumType.cast(obj)).name());
	}

	/**
	 * Parses the longest constant name found at the position; on failure the position's index
	 * is left unchanged and its error index is set.
	 */
	@Override
	public E parseObject(String source, ParsePosition pos) {
		int index = pos.getIndex();
		E found = null;
		for (E e : enumType.getEnumConstants()) {
			String name = e.name();
			if (source.startsWith(name, index) && (found == null || name.length() > found.name().length())) {
				found = e;
			}
		}
		if (found == null) {
			pos.setErrorIndex(index);
			return null;
		}
		pos.setIndex(index + found.name().length());
		return found;
	}
}
