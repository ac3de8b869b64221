package de.sytavia.doxis4.commons.query.tree.multiple;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

/**
 * Represents a BETWEEN-Clause in an Expression-tree built with a {@link Builder}
 *
 * @param <I> Item-Type
 * @param <A> Attribute-Type
 */
public class BetweenOperator<I, A> extends MultipleOperator<I, A> {

	private static final long serialVersionUID = -1157443217056810686L;
	
	/**
	 * Set once at construction, carried over by copy() and reported by isNot().
	 */
	private final boolean not;

	/**
   * Creates a BetweenOperator default initialized
   *
   * @param builder {@link Builder}
   * @param not is not between
   */
  public BetweenOperator(Builder<I> builder, boolean not) {
    // The string chosen here is what the base toString() puts between the children, so it alone
    // decides how this node prints.
    super(builder, BetweenOperator.class, NodeType.BETWEEN, not ? " NOT BETWEEN " : " BETWEEN ");
    this.not = not;
  }

  private BetweenOperator(BetweenOperator<I, A> source) throws VisitorException {
  	super(source);
  	not = source.not;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> v) throws VisitorException {
    return v.visit(this);
  }
  
  /**
   * Is is a ’not between’ type?
   * @return true if not between, otherwise false.
   */
  public boolean isNot() {
  	return not;
  }

  /**
	 * {@inheritDoc}
	 */
	@Override
	public BetweenOperator<I, A> copy() throws VisitorException {
		return new BetweenOperator<I, A>(this);
	}

	@Override
	public void addChild(Expression<I, A> node) {
		super.addChild(node);
		// Strong attributes of every added child are taken over, as in AndOperator. The base
		// addChild alone would skip them.
		strongAttributesAddAll(node.getStrongAttributes());
	}

}
