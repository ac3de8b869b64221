package de.sytavia.doxis4.commons.query.tree.multiple;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

/**
 * Represents an OR-Clause in an Expression-tree built with a {@link Builder}
 *
 * @param <I> Item-Type
 * @param <A> Attribute-Type
 */
public class OrOperation<I, A> extends MultipleOperator<I, A> {

	private static final long serialVersionUID = -214260712873930225L;

	/**
   * Creates an OrOperation default initialized
   *
   * @param builder {@link Builder}
   */
  public OrOperation(Builder<I> builder) {
    // " OR " is joined verbatim, for example "(a OR b)". addChild is not overridden, so, unlike
    // AndOperator, strong attributes of the children are not taken over.
    super(builder,  OrOperation.class, NodeType.OR, " OR ");
  }

  /**
   * The base copy constructor copies every child, so the copy shares no child nodes with the
   * source.
   */
  private OrOperation(OrOperation<I, A> source)  throws VisitorException {
  	super(source);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> v) throws VisitorException  {
    return v.visit(this);
  }

  /**
	 * {@inheritDoc}
	 */
	@Override
	public OrOperation<I, A> copy() throws VisitorException {
		return new OrOperation<I, A>(this);
	}
}
