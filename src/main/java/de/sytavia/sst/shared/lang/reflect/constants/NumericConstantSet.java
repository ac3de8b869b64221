package de.sytavia.sst.shared.lang.reflect.constants;

import java.util.Map;

/**
 * A {@link ConstantSet} of numbers, e.g. the error codes declared by an exception class; it names a number.
 */
public abstract class NumericConstantSet extends ConstantSet<Number> {

	protected NumericConstantSet() {
		super(Number.class);
	}

	/**
	 * Returns the name of the first constant with the given value, or <code>null</code> if there is none.
	 */
	public String getName(final long value) {
		for (final Map.Entry<String, Number> e : constants().entrySet()) {
			if (e.getValue().longValue() == value) {
				return e.getKey();
			}
		}
		return null;
	}
}
