/*
 * Equality comparison node, printed with == and typed NodeType.EQUAL; it is not inverse.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class EqualOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = -6886771805032442858L;

    public EqualOperator(Builder<I> builder) {
        // Shares the == token with IEqualOperator; only the class and node type tell them apart,
        // and equals() checks the class.
        super(builder, EqualOperator.class, NodeType.EQUAL, "==");
    }

    private EqualOperator(EqualOperator<I, A> source) throws VisitorException {
        super(source);
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Dispatches to the visitor overload for EqualOperator.
        return visitor.visit(this);
    }

    @Override
    public EqualOperator<I, A> copy() throws VisitorException {
        // Copies both operands through the base copy constructor.
        return new EqualOperator<I, A>(this);
    }
}
