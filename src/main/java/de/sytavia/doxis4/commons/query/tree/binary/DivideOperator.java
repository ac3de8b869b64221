/*
 * Division node of the expression tree, printed as left / right, with node type DIVIDE.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class DivideOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = -2313217126615253400L;

    public DivideOperator(Builder<I> builder) {
        super(builder, DivideOperator.class, NodeType.DIVIDE, "/");
    }

    private DivideOperator(DivideOperator<I, A> source) throws VisitorException {
        super(source);
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Overloads resolve at compile time, so passing this selects the visitor method that takes
        // a DivideOperator.
        return visitor.visit(this);
    }

    @Override
    public DivideOperator<I, A> copy() throws VisitorException {
        // Returns a new node whose operands are the results of copy() on each operand of this one.
        return new DivideOperator<I, A>(this);
    }
}
