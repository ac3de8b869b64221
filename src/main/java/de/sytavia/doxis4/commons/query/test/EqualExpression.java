/*
 * Binary node for equality; it redeclares acceptVisitor so visitors can tell this node type apart.
 */
package de.sytavia.doxis4.commons.query.test;

import de.sytavia.doxis4.commons.query.tree.VisitorException;

public interface EqualExpression extends BinaryExpression {
	@Override
	void acceptVisitor(ExpressionVisitor v) throws VisitorException;
}
