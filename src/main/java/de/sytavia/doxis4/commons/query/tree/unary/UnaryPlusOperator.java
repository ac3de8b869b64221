package de.sytavia.doxis4.commons.query.tree.unary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

/**
 * This class is a single operator of tree with only one child node. The operator is a "+",
 * it will be added before the child.
 * 
 * For example:
 * <code>
 *   +$}NUMBER$
 * </code>
 *
 * @param <I> Item
 * @param <A> Attribute
 */
public class UnaryPlusOperator<I, A> extends UnaryOperator<I, A> {

	private static final long serialVersionUID = 5144822532411788313L;

	/**
	 * Creates an instance of UnaryPlusOperator.
	 *
	 * @param builder {@link Builder}
	 */
	public UnaryPlusOperator(Builder<I> builder) {
		// "+" is a prefix. Child x prints as "+ x ", with a trailing space from the empty postOp.
		super(builder, UnaryPlusOperator.class, NodeType.UNARYPLUS, "+", "");
	}

	/**
	 * Copy constructor
	 * 
	 * @param source the source
	 * @throws VisitorException
	 */
	private UnaryPlusOperator(UnaryPlusOperator<I, A> source) throws VisitorException {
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
	public UnaryPlusOperator<I, A> copy() throws VisitorException {
		return new UnaryPlusOperator<I, A>(this);
	}

}
