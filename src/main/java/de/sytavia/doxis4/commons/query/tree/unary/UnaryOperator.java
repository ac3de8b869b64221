/*
 * Base for tree nodes that wrap one child expression and render it as prefix text, child, then
 * suffix text. A subclass fixes both texts in the constructor; setChild then stores the child and
 * merges its attributes, strong attributes and functions into this node. toString, equals,
 * hashCode and the copy constructor all dereference child, so setChild must have run first.
 */
package de.sytavia.doxis4.commons.query.tree.unary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.OperatorNode;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

/**
 * This class is the base class for all operators with one child.
 *
 * @param <I> Item
 * @param <A> Attribute
 */
public abstract class UnaryOperator<I, A> extends OperatorNode<I, A> {

	private static final long serialVersionUID = 4122255512287529491L;
	/**
	 * Stays null until setChild is called.
	 */
	private Expression<I, A> child = null;
	
	private final String preOp;
	private final String postOp;
	
	public UnaryOperator(Builder<I> builder, Class<? extends Expression> nodeClass, NodeType type, String preOp, String postOp) {
		super(builder, nodeClass, type);
		this.preOp = preOp;
		this.postOp = postOp;
	}
	
	/**
	 * Copy constructor
	 * 
	 * @param source the source
	 * @throws VisitorException
	 */
	protected UnaryOperator(UnaryOperator<I, A> source) throws VisitorException {
		super(source);
		preOp = source.preOp;
		postOp = source.postOp;
		// Copies the subtree so the new node does not share children with the source.
		child = source.child.copy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor)  throws VisitorException;

	/**
	 * Sets the child and takes over its attributes, strong attributes and functions.
	 */
	public void setChild(Expression<I, A> pChild) {
		this.child = pChild;
		this.attributesAddAll(pChild.getAttributes());
		strongAttributesAddAll(pChild.getStrongAttributes());
		functionsAddAll(pChild.getFunctions());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// An empty prefix adds nothing, so "IS NULL" over child x gives "x IS NULL", while prefix
		// "-" with an empty suffix gives "- x " with a trailing space.
		if (!preOp.equals("")) {
			sb.append(preOp);
			sb.append(" ");
		}

		sb.append(child.toString());
		sb.append(" ");
		sb.append(this.postOp);

		return sb.toString();
	}

	public Expression<I, A> getChild() {
		return child;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		// Only the runtime class and the child are compared; prefix and suffix are not.
		return obj != null && getClass() == obj.getClass() && this.child.equals(((UnaryOperator) obj).child);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Prefix, suffix and child hashes are folded in that order with multiplier 57.
		int hc = 17;
		if (null != preOp) {
			hc = hc * 57 + preOp.hashCode();
		}
		if (null != postOp) {
			hc = hc * 57 + postOp.hashCode();
		}
		return hc * 57 + child.hashCode();
	}
}
