/*
 * LIKE match node typed NodeType.LIKE, negated to NOT LIKE by a flag fixed at construction.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class LikeOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = -3719164025819196815L;

    private final boolean inverse;

    public LikeOperator(Builder<I> builder, boolean inverse) {
        // inverse true prints left NOT LIKE right; otherwise it prints left LIKE right.
        super(builder, LikeOperator.class, NodeType.LIKE, inverse ? "NOT LIKE" : "LIKE");
        this.inverse = inverse;
    }

    private LikeOperator(LikeOperator<I, A> source) throws VisitorException {
        super(source);
        inverse = source.inverse;
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // The node type is LIKE in both forms, so visitors tell the negated form by isInverse().
        return visitor.visit(this);
    }

    @Override
    public boolean isInverse() {
        // Feeds the base equals() and hashCode() as well as visitors.
        return inverse;
    }

    @Override
    public LikeOperator<I, A> copy() throws VisitorException {
        // The copy keeps the flag and copies both operands.
        return new LikeOperator<I, A>(this);
    }
}
