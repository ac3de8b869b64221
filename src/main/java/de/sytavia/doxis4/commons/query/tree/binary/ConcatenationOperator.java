/*
 * Concatenation node of the expression tree, printed with the || token and typed
 * NodeType.CONCATENATE.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class ConcatenationOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = 2411354635072667145L;

    public ConcatenationOperator(Builder<I> builder) {
        super(builder, ConcatenationOperator.class, NodeType.CONCATENATE, "||");
    }

    private ConcatenationOperator(ConcatenationOperator<I, A> source) throws VisitorException {
        super(source);
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Java picks the visit overload from the static type of this, so the visitor's
        // concatenation case runs; that is why each subclass overrides this itself.
        return visitor.visit(this);
    }

    @Override
    public ConcatenationOperator<I, A> copy() throws VisitorException {
        // The base copy constructor copies both operands.
        return new ConcatenationOperator<I, A>(this);
    }
}
