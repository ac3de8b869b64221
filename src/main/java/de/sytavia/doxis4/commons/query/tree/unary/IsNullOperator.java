package de.sytavia.doxis4.commons.query.tree.unary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

/**
 * This class is a single operator of tree with only one child node. The operator is a "IS NULL"
 * (or "IS NOT NULL"), it will be added after the child.
 * 
 * For example:
 * <code>
 *   $}NUMBER$ IS NULL
 * </code>
 *
 * @param <I> Item
 * @param <A> Attribute
 */
public class IsNullOperator<I, A> extends UnaryOperator<I, A> {

	private static final long serialVersionUID = -6415497418935438518L;
	
	/**
	 * Chooses between the two postOp strings at construction, and is reported by isInvers().
	 */
	private boolean invers;
	
	/**
	 * A Builder method creates an instance of IsNullOperator.
	 *
	 * @param builder {@link Builder}
	 * @param invers is invers
	 */
	public IsNullOperator(Builder<I> builder, boolean invers) {
		// The empty preOp means nothing comes before the child. The text follows the child, for
		// example "x IS NOT NULL" when invers is true.
		super(builder, IsNullOperator.class, NodeType.ISNULL, "", invers ? "IS NOT NULL" : "IS NULL");
		this.invers = invers;
	}
	
	private IsNullOperator(IsNullOperator<I, A> source) throws VisitorException {
		super(source);
		// Taken over here because the UnaryOperator copy constructor knows only the operator
		// strings and the child.
		invers = source.invers;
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
	 * Invers or not?
	 * @return invers
	 */
	public boolean isInvers() {
		return invers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IsNullOperator<I, A> copy() throws VisitorException {
		return new IsNullOperator<I, A>(this);
	}

}
