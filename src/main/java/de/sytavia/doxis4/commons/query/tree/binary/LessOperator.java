/*
 * Less-than comparison node; the node type is LESS for both < and <=, and a flag chooses between
 * them.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class LessOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = -3822301978026468994L;

    /**
     * True for <=; visitors read it through isOrEqual().
     */
    private final boolean orEqual;

    public LessOperator(Builder<I> builder) {
        // Defaults to a strict <.
        this(builder, false);
    }

    public LessOperator(Builder<I> builder, boolean orEqual) {
        // The token follows the flag, e.g. false gives "<", so printing and equality reflect it.
        super(builder, LessOperator.class, NodeType.LESS, orEqual ? "<=" : "<");
        this.orEqual = orEqual;
    }

    private LessOperator(LessOperator<I, A> source) throws VisitorException {
        super(source);
        orEqual = source.orEqual;
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Selects the visitor overload for LessOperator.
        return visitor.visit(this);
    }

    public boolean isOrEqual() {
        return orEqual;
    }

    @Override
    public LessOperator<I, A> copy() throws VisitorException {
        // The copy keeps the flag and copies both operands.
        return new LessOperator<I, A>(this);
    }
}
