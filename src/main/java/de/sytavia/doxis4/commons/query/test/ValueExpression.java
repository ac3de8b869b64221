/*
 * Leaf node holding one value of any type, set and read directly.
 */
package de.sytavia.doxis4.commons.query.test;

public interface ValueExpression extends Expression {
	void setValue(Object o);

	Object getValue();
}
