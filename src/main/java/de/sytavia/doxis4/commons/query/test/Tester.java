/*
 * Builds a small expression tree by hand and walks it with a visitor, as a runnable exercise of
 * the expression and visitor interfaces. main creates a Tester because the implementation classes
 * are inner classes and need an enclosing instance. test() makes two value nodes, sets them as the
 * two sides of an equality node, and passes the equality node to the visitor's traverse. From
 * there, traversal runs through acceptVisitor on each node, so each node's implementation decides
 * what gets visited.
 */
package de.sytavia.doxis4.commons.query.test;

import de.sytavia.doxis4.commons.query.Location;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class Tester {

	/**
	 * Stores the location given at construction in a final field; both node classes below pass
	 * their location up through super.
	 */
	abstract class ExpressionImpl1 implements Expression {

		private final Location location;

		ExpressionImpl1(Location location) {
			this.location = location;
		}

		@Override
		public void acceptVisitor(ExpressionVisitor v) throws VisitorException {
		}

		@Override
		public Location getLocation() {
			return location;
		}

		@Override
		public void setLocation(Location l) {

		}

		public void Special() {

		}

	}

	class ValueExpressionImpl1 extends ExpressionImpl1 implements ValueExpression {

		ValueExpressionImpl1(Location location) {
			super(location);
		}

		@Override
		public void setValue(Object value) {
		}

		@Override
		public Object getValue() {
			return null;
		}

		@Override
		public void acceptVisitor(ExpressionVisitor v) throws VisitorException {

		}

		@Override
		public Location getLocation() {
			return null;
		}

		@Override
		public void setLocation(Location l) {
		}
	}

	class EqualExpressionImpl1 extends ExpressionImpl1 implements EqualExpression {

		EqualExpressionImpl1(Location location) {
			super(location);
		}

		@Override
		public void acceptVisitor(ExpressionVisitor v) throws VisitorException {
		}

		@Override
		public Location getLocation() {
			return null;
		}

		@Override
		public void setLocation(Location l) {
		}

		@Override
		public void setLHS(Expression e) {
		}

		@Override
		public void setRHS(Expression e) {
		}

		@Override
		public Expression getLHS() {
			return null;
		}

		@Override
		public Expression getRHS() {
			return null;
		}
	}

	class ExpressionVisitorImpl1 implements ExpressionVisitor {

		/**
		 * @see de.sytavia.doxis4.commons.query.test.ExpressionVisitor#traverse(de.sytavia.doxis4.commons.query.test.Expression)
		 */
		@Override
		public void traverse(Expression e) throws VisitorException {
			// A null root is reported as a VisitorException with the message "Empty expression"
			// rather than as a NullPointerException from the call below.
			if (null == e)
				throw new VisitorException(null, "Empty expression");
			 // Double dispatch: the node decides which visit overload, if any, to call back on
			 // this visitor.
			 e.acceptVisitor(this);
		}

		/**
		 * @see de.sytavia.doxis4.commons.query.test.ExpressionVisitor#visit(de.sytavia.doxis4.commons.query.test.Expression)
		 */
		@Override
		public void visit(Expression e) {
			System.out.println("Expression" +e);
		}

		@Override
		public void visit(EqualExpression e) {
		}

		@Override
		public void visit(ValueExpression e) {
		}
	}

	public void test() throws VisitorException {
		ValueExpression ve1 = new ValueExpressionImpl1(null);
		ValueExpression ve2 = new ValueExpressionImpl1(null);
		EqualExpression equ = new EqualExpressionImpl1(null);
		equ.setLHS(ve1);
		equ.setRHS(ve2);
		ExpressionVisitor ev = new ExpressionVisitorImpl1();
		ev.traverse(equ);
		// No class here overrides toString, so this prints Object's default form: the class name
		// and a hash code.
		System.out.println("OpTree "+equ);
	}

	public static void main(String[] args) throws VisitorException {
		Tester t = new Tester();
		t.test();
	}

}
