/*
 * Multiplication node printed as left * right, typed NodeType.MULTIPLY.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class MultiplicationOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = 1938846716861294381L;

    public MultiplicationOperator(Builder<I> builder) {
        // Operands are attached later; equals() compares them by position, so a * b and b * a
        // count as different trees when a and b differ.
        super(builder, MultiplicationOperator.class, NodeType.MULTIPLY, "*");
    }

    private MultiplicationOperator(MultiplicationOperator<I, A> source) throws VisitorException {
        super(source);
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Selects the visitor overload for MultiplicationOperator.
        return visitor.visit(this);
    }

    @Override
    public MultiplicationOperator<I, A> copy() throws VisitorException {
        // Copies both operands through the base constructor.
        return new MultiplicationOperator<I, A>(this);
    }
}
