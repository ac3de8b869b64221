package de.sytavia.doxis4.commons.query.tree.unary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

/**
 * This class is a single operator of tree with only one child node. The operator is a "NOT".
 * 
 *
 * @param <I> Item
 * @param <A> Attribute
 */
public class UnaryNotOperator<I, A> extends UnaryOperator<I, A> {

	private static final long serialVersionUID = 2687079906564788040L;

	/**
	 * Creates an instance of UnaryNotOperator.
	 *
	 * @param builder {@link Builder}
	 */
	public UnaryNotOperator(Builder<I> builder) {
		// "NOT" is a prefix. Child x prints as "NOT x ", with a trailing space from the empty
		// postOp.
		super(builder, UnaryNotOperator.class, NodeType.UNARYNOT, "NOT", "");
	}

	/**
	 * Copy constructor.
	 * 
	 * @param source
	 * @throws VisitorException
	 */
	private UnaryNotOperator(UnaryNotOperator<I, A> source) throws VisitorException {
		// The base copy constructor copies the child, so setChild() must have been called before
		// copy().
		super(source);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor)
			throws VisitorException {
		return visitor.visit(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UnaryNotOperator<I, A> copy() throws VisitorException {
		return new UnaryNotOperator<I, A>(this);
	}

}
