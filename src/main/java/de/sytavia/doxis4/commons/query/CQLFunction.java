/*
 * Contract for a query function: whether it can be evaluated in advance, how that precomputed
 * expression is built from the call node and its argument expressions, and whether it aggregates.
 */
package de.sytavia.doxis4.commons.query;

import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.VisitorException;
import de.sytavia.doxis4.commons.query.tree.multiple.FunctionOperator;

import java.util.List;

public interface CQLFunction<I, A> {
  boolean canBePrecomputed();

  Expression<I, A> preComputedValue(FunctionOperator<I, A, ?> functionExpression, List<Expression<I, A>> arguments)
      throws VisitorException;

  /**
   * Is this an aggregate function?
   */
  boolean isAggregateFunction();
}
