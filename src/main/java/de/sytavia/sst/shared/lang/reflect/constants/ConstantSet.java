package de.sytavia.sst.shared.lang.reflect.constants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.ClassUtils;

/**
 * The set of constants of a type <code>T</code> declared by a class: its public static final fields whose type
 * fits <code>T</code> (primitives boxed) and which the subclass {@link #isConstant(String, Class) accepts}.
 * Subclasses call {@link #init(Class)} with the declaring class.
 */
public abstract class ConstantSet<T> {

	private final Class<T> type;

	/**
	 * The values by constant name, in the order of declaration.
	 */
	private final Map<String, T> constants = new LinkedHashMap<>();

	protected ConstantSet(final Class<T> type) {
		this.type = type;
	}

	/**
	 * Adds the constants declared by the given class.
	 */
	protected void init(final Class<?> declaringClass) {
		for (final Field f : declaringClass.getFields()) {
			final int m = f.getModifiers();
			if (!Modifier.isStatic(m) || !Modifier.isFinal(m) || !ClassUtils.isAssignable(f.getType(), type, true) ||
					!isConstant(f.getName(), f.getType())) {
				continue;
			}
			final Object value;
			try {
				value = f.get(null);
			} catch (final IllegalAccessException e) {
				throw new IllegalStateException("the constant \"" + f.getName() + "\" of \"" + declaringClass.getName() + "\" cannot be read", e);
			}
			constants.put(getConstantName(f.getName()), type.cast(value));
		}
	}

	/**
	 * Tells whether the field with the given name and type is a constant of this set.
	 */
	protected abstract boolean isConstant(String fieldName, Class<?> fieldType);

	/**
	 * Returns the name under which the constant with the given field name is kept.
	 */
	protected abstract String getConstantName(String fieldName);

	/**
	 * Returns the values of the constants, in the order of declaration.
	 */
	public Collection<T> values() {
		return Collections.unmodifiableCollection(constants.values());
	}

	/**
	 * Returns the constants by name.
	 */
	protected Map<String, T> constants() {
		return constants;
	}
}
