/*
 * Remainder node of the expression tree, printed as left % right.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public class ModuloOperator<I, A> extends BinaryOperator<I, A> {

    private static final long serialVersionUID = 1938846716861294381L;

    public ModuloOperator(Builder<I> builder) {
        // Only the % token and node kind are fixed here; operands are set afterwards through
        // setLeft and setRight.
        super(builder, ModuloOperator.class, NodeType.MULTIPLY, "%");
    }

    private ModuloOperator(ModuloOperator<I, A> source) throws VisitorException {
        super(source);
    }

    @Override
    public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
        // Passing this picks the visitor overload for ModuloOperator, since overloads resolve on
        // the static type.
        return visitor.visit(this);
    }

    @Override
    public ModuloOperator<I, A> copy() throws VisitorException {
        // Copies both operands through the base constructor.
        return new ModuloOperator<I, A>(this);
    }
}
