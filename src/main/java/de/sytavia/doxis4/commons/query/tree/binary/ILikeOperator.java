/*
 * ILIKE match node, typed NodeType.ILIKE; a flag turns it into NOT ILIKE.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class ILikeOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = 2685796699957175135L;
    /**
     * Set once at construction and reported by isInverse(), so the base equals() and hashCode()
     * include it.
     */
    private final boolean inverse;

    public ILikeOperator(Builder<I> builder, boolean inverse) {
        // The flag chooses the token: inverse true prints left NOT ILIKE right.
        super(builder, ILikeOperator.class, NodeType.ILIKE, inverse ? "NOT ILIKE" : "ILIKE");
        this.inverse = inverse;
    }

    private ILikeOperator(ILikeOperator<I, A> source) throws VisitorException {
        super(source);
        inverse = source.inverse;
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Selects the visitor overload for ILikeOperator; the node type is ILIKE either way, so
        // isInverse() marks the negated form.
        return visitor.visit(this);
    }

    @Override
    public boolean isInverse() {
        return inverse;
    }

    @Override
    public ILikeOperator<I, A> copy() throws VisitorException {
        // The copy carries the flag and copies of both operands.
        return new ILikeOperator<I, A>(this);
    }
}
