/*
 * Four attribute-definition inheritance modes, from none to synchronized inheritance.
 */
package com.sytavia.sedna.base.schema;

public enum InheritAttributeDefinitionBehaviour {
	NONE,
	INITIAL_WITHOUT_OVERWRITING,
	INITIAL_WITH_OVERWRITING,
	SYNCHRONIZED_INHERITANCE;

	/**
	 * Equals the length of INITIAL_WITHOUT_OVERWRITING, the longest constant name.
	 */
	public static final int MAXLENGTH = 27;
}
