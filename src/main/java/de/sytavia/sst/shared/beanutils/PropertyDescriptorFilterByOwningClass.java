package de.sytavia.sst.shared.beanutils;

import de.sytavia.sst.shared.filter.Filter;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * In contrast to the generic property descriptor filter, this check
 * verifies if the getter and setter methods are members of a specified class.
 */
public class PropertyDescriptorFilterByOwningClass
		implements Filter<PropertyDescriptor> {

	private final Class minType;

	private final Class maxType;

	public PropertyDescriptorFilterByOwningClass(Class minType, Class maxType) {
		this.minType = minType;
		this.maxType = maxType;
	}

	/**
	 * A method passes when minType has no public method of that signature and maxType has one; a
	 * null method always passes, so a missing getter or setter never rejects.
	 */
	private boolean accepts(Method m) {
		if (m != null) {
			if (minType != null) try {
				minType.getMethod(m.getName(), m.getParameterTypes());
				return false;
			} catch (NoSuchMethodException e) {
			}
			if (maxType != null) try {
				maxType.getMethod(m.getName(), m.getParameterTypes());
			} catch (NoSuchMethodException ignored) {
				return false;
			}
		}

		return true;
	}

	public boolean accepts(PropertyDescriptor o) {
		return accepts(o.getReadMethod())
				&& accepts(o.getWriteMethod());
	}

}
