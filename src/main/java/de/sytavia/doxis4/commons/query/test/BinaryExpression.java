/*
 * Node with a left and a right operand, each set and read separately.
 */
package de.sytavia.doxis4.commons.query.test;

public interface BinaryExpression extends Expression {
	void setLHS(Expression lhs);

	void setRHS(Expression rhs);
	
	Expression getLHS();
	
	Expression getRHS();
}
