/*
 * Inequality node typed NodeType.NOTEQUAL, printed with != and always reported as inverse.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class NotEqualOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = -6420451042571942887L;

    public NotEqualOperator(Builder<I> builder) {
        // Shares the != token with INotEqualOperator; class and node type separate them, and
        // equals() checks the class.
        super(builder, NotEqualOperator.class, NodeType.NOTEQUAL, "!=");
    }

    private NotEqualOperator(NotEqualOperator<I, A> source) throws VisitorException {
        super(source);
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Selects the visitor overload for NotEqualOperator.
        return visitor.visit(this);
    }

    @Override
    public NotEqualOperator<I, A> copy() throws VisitorException {
        // Copies operands via the base constructor.
        return new NotEqualOperator<I, A>(this);
    }

    @Override
    public boolean isInverse() {
        // Constant true, so hashCode() starts from "!=".hashCode()*57 + 0 rather than + 1 before
        // mixing in the operands.
        return true;
    }
}
