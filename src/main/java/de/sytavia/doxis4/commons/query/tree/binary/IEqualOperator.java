/*
 * Comparison node with node type IEQUAL that prints with the same == token as EqualOperator.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class IEqualOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = -4857578167986277272L;

    public IEqualOperator(Builder<I> builder) {
        // Visitors must tell it from EqualOperator by class or node type, since toString() output
        // is identical.
        super(builder, IEqualOperator.class, NodeType.IEQUAL, "==");
    }

    private IEqualOperator(IEqualOperator<I, A> source) throws VisitorException {
        super(source);
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Selects the visitor overload for IEqualOperator.
        return visitor.visit(this);
    }

    @Override
    public IEqualOperator<I, A> copy() throws VisitorException {
        // Operands are copied through the base constructor.
        return new IEqualOperator<I, A>(this);
    }
}
