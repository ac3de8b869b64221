package de.sytavia.sst.shared.lang.reflect.constants;

/**
 * All public static final <code>int</code> (or <code>Integer</code>) fields of a class, named by their field names.
 */
public class AllIntegerConstants extends NumericConstantSet {

	public AllIntegerConstants(final Class<?> declaringClass) {
		init(declaringClass);
	}

	@Override
	protected boolean isConstant(final String fieldName, final Class<?> fieldType) {
		return fieldType == int.class || fieldType == Integer.class;
	}

	@Override
	protected String getConstantName(final String fieldName) {
		return fieldName;
	}
}
