/*
 * Membership node typed NodeType.IN, printing IN or NOT IN between its operands depending on a
 * flag.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class InOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = 2773505646183581611L;
    private final boolean inverse;

    public InOperator(Builder<I> builder, boolean invers) {
        // The invers argument picks the token, e.g. true gives left NOT IN right, and is kept in
        // inverse.
        super(builder, InOperator.class, NodeType.IN, invers ? "NOT IN" : "IN");
        this.inverse = invers;
    }

    private InOperator(InOperator<I, A> source) throws VisitorException {
        super(source);
        inverse = source.inverse;
    }

    @Override
    public boolean isInverse() {
        // Overrides the base false so equals() and hashCode() distinguish IN from NOT IN.
        return inverse;
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Selects the visitor overload for InOperator.
        return visitor.visit(this);
    }

    @Override
    public InOperator<I, A> copy() throws VisitorException {
        // The copy keeps the flag.
        return new InOperator<I, A>(this);
    }
}
