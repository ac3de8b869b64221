package de.sytavia.doxis4.commons.query.tree.multiple;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

/**
 * This is a container for all elements that represents a list.
 * 
 *
 * @param <I> Item
 * @param <A> Attribute
 */
public class ListOperator<I, A> extends MultipleOperator<I, A> {

	private static final long serialVersionUID = 6913488911110509374L;

	/**
	 * Creates an instance of ListOperator
	 *
	 * @param builder {@link Builder}
	 */
	public ListOperator(Builder<I> builder) {
		// ", " joins the elements, so a and b print as "(a, b)". addChild is not overridden here,
		// so strong attributes of the elements are not taken over.
		super(builder, ListOperator.class, NodeType.LIST, ", ");
	}
	
	/**
	 * The base copy constructor copies every element, so the copy shares no element with the
	 * source.
	 */
	private ListOperator(ListOperator<I, A> source) throws VisitorException {
		super(source);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
		return visitor.visit(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ListOperator<I, A> copy() throws VisitorException {
		return new ListOperator<I, A>(this);
	}
}
