/*
 * Visits expression nodes with one visit overload per node type; traverse starts a walk at a root
 * node.
 */
package de.sytavia.doxis4.commons.query.test;

import de.sytavia.doxis4.commons.query.tree.VisitorException;

public interface ExpressionVisitor {
	void visit(Expression e);

	void visit(ValueExpression e);

	void visit(EqualExpression e);
	
	void traverse(Expression e) throws VisitorException;
}
