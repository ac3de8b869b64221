package de.sytavia.doxis4.commons.query.tree.multiple;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

/**
 * Represents an AND-Clause in an Expression-tree built with a {@link Builder}
 *
 * @param <I> Item
 * @param <A> Attribute
 */
public class AndOperator<I, A> extends MultipleOperator<I, A> {

  private static final long serialVersionUID = -4375472282933769863L;

  /**
   * Creates an AndOperator default initialized
   *
   * @param builder {@link Builder}
   */
  public AndOperator(Builder<I> builder) {
    // " AND " carries its own spaces because the base class places it verbatim between child
    // strings, so children a and b print as "(a AND b)".
    super(builder, AndOperator.class, NodeType.AND, " AND ");
  }

  private AndOperator(AndOperator<I, A> source)  throws VisitorException {
  	super(source);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> v)  throws VisitorException {
    return v.visit(this);
  }

  @Override
  public AndOperator<I, A> copy() throws VisitorException {
		return new AndOperator<I, A>(this);
	}

	@Override
	public void addChild(Expression<I, A> node) {
		super.addChild(node);
		// The base call has already added the child and taken over its attributes and functions.
		// Strong attributes are taken over only here, so children put in through setChildren() or
		// getChildren() contribute none.
		strongAttributesAddAll(node.getStrongAttributes());
	}

}
