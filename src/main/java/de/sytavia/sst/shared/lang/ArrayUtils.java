package de.sytavia.sst.shared.lang;

import java.util.Arrays;
import java.util.List;

/**
 * Array helpers: those of commons-lang (<code>EMPTY_STRING_ARRAY</code>, <code>isEmpty</code>,
 * <code>isNotEmpty</code>, <code>newInstance</code>, ...) plus list views of primitive arrays.
 */
public class ArrayUtils extends org.apache.commons.lang3.ArrayUtils {

	/**
	 * Returns the elements of <code>array</code> as a fixed-size list, or <code>null</code> for <code>null</code>.
	 */
	public static List<Boolean> asList(final boolean[] array) {
		return array == null ? null : Arrays.asList(toObject(array));
	}
}
