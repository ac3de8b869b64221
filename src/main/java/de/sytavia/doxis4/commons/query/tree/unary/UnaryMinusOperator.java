package de.sytavia.doxis4.commons.query.tree.unary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

/**
 * This class is a single operator of tree with only one child node. The operator is a "-",
 * it will be added before the child.
 * 
 * For example:
 * <code>
 *   -$}NUMBER$
 * </code>
 *
 * @param <I> Item
 * @param <A> Attribute
 */
public class UnaryMinusOperator<I, A> extends UnaryOperator<I, A> {

	private static final long serialVersionUID = 6647569653246461203L;

	/**
	 * Creates an instance of UnaryMinusOperator.
	 *
	 * @param pBuilder {@link Builder}
	 */
	public UnaryMinusOperator(Builder<I> pBuilder) {
		// "-" goes before the child followed by one space. The empty postOp leaves a trailing
		// space, so child x prints as "- x ".
		super(pBuilder, UnaryMinusOperator.class, NodeType.UNARYMINUS, "-", "");
	}
	
	/**
	 * Copy constructor
	 * 
	 * @param source the source
	 * @throws VisitorException
	 */
	private UnaryMinusOperator(UnaryMinusOperator<I, A> source) throws VisitorException {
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
	public UnaryMinusOperator<I, A> copy() throws VisitorException {
		return new UnaryMinusOperator<I, A>(this);
	}

}
