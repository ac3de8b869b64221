/*
 * Base for expression-tree nodes that hold two operand expressions and an operator token. Setting
 * either operand merges that child's attributes, strong attributes and functions into this node.
 * Subclasses fix the token, dispatch to the visitor and may report themselves inverse, and
 * equality and hashing combine all of these.
 */
package de.sytavia.doxis4.commons.query.tree.binary;

import java.util.Objects;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.OperatorNode;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

public abstract class BinaryOperator<I, A> extends OperatorNode<I, A> {

    private static final long serialVersionUID = -7833415954223364749L;
    /**
     * Stays null until setLeft is called, and toString() then prints "null"; equals() and
     * hashCode() need both operands set.
     */
    private Expression<I, A> left = null;
    private Expression<I, A> right = null;
    private String op = null;

    public BinaryOperator(Builder<I> builder, Class<? extends Expression> nodeClass, NodeType nodeType, String op) {
        super(builder, nodeClass, nodeType);
        this.op = op;
    }

    /**
     * Deep copy: both operands of source must already be set, because copy() is called on each.
     */
    protected BinaryOperator(BinaryOperator<I, A> source) throws VisitorException {
        super(source);
        this.op = source.op;
        left = source.left.copy();
        right = source.right.copy();
    }

    public Expression<I, A> getLeft() {
        return left;
    }

    private void addChild(Expression<I, A> child) {
        attributesAddAll(child.getAttributes());
        strongAttributesAddAll(child.getStrongAttributes());
        functionsAddAll(child.getFunctions());
    }

    /**
     * Returns this so calls chain, e.g. op.setLeft(a).setRight(b).
     */
    public BinaryOperator<I, A> setLeft(Expression<I, A> left) {
        this.left = left;
        addChild(left);
        return this;
    }

    public Expression<I, A> getRight() {
        return right;
    }

    public BinaryOperator<I, A> setRight(Expression<I, A> right) {
        this.right = right;
        addChild(right);
        return this;
    }

    @Override
    abstract public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException;

    @Override
    public String toString() {
        return left + " " + op + " " + right;
    }

    public boolean isInverse() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // The runtime class must match, so an EqualOperator never equals an IEqualOperator
        // although both print ==; GreaterOperator's orEqual flag is covered by its distinct token.
        return obj != null
                && getClass() == obj.getClass()
                && Objects.equals(op, ((BinaryOperator) obj).op)
                && isInverse() == ((BinaryOperator) obj).isInverse()
                && left.equals(((BinaryOperator) obj).left)
                && right.equals(((BinaryOperator) obj).right);
    }

    @Override
    public int hashCode() {
        // Multiplies by 57 at each step and wraps on int overflow; the trailing +1 marks
        // non-inverse nodes.
        int hash = op.hashCode() * 57 + (isInverse() ? 0 : 1);
        hash = hash * 57 + left.hashCode();
        hash = hash * 57 + right.hashCode();
        return hash;
    }

}
