/*
 * Inequality node with node type INOTEQUAL, printed with !=.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class INotEqualOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = -7162788056359281485L;

    public INotEqualOperator(Builder<I> builder) {
        // Uses the same != token as NotEqualOperator; the class and node type separate the two.
        super(builder, INotEqualOperator.class, NodeType.INOTEQUAL, "!=");
    }

    private INotEqualOperator(INotEqualOperator<I, A> source) throws VisitorException {
        super(source);
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Selects the visitor overload for INotEqualOperator.
        return visitor.visit(this);
    }

    @Override
    public INotEqualOperator<I, A> copy() throws VisitorException {
        // Copies both operands through the base constructor.
        return new INotEqualOperator<I, A>(this);
    }

    @Override
    public boolean isInverse() {
        // Always inverse, so the base hash adds 0 instead of 1 after scaling the token hash.
        return true;
    }
}
