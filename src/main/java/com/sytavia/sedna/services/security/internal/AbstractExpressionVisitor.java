/*
 * Dispatches each query-tree expression by reflection to a public visit method that subclasses
 * declare for its concrete class. traverse handles a null expression through a subclass hook,
 * otherwise goes through invokeVisitMethod and invokeMethod, which looks up the handler with
 * getMethod and calls it on this visitor.
 */
package com.sytavia.sedna.services.security.internal;

import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbstractExpressionVisitor<I, A, F extends CQLFunction<I, A>, T>
  implements ExpressionVisitor<I, A, F, T> {

  @Override
  public T traverse(Expression<I, A> expression) throws VisitorException {
    if (null == expression) {
      return getTraverseReturnValueIfExpressionIsNull();
    }
    return invokeVisitMethod(expression);
  }

  protected T invokeVisitMethod(Expression<I, A> expression) {
    return invokeMethod(expression, "visit");
  }

  @SuppressWarnings("unchecked")
  protected T invokeMethod(Expression<I, A> expression, String methodName) {
    // The lookup matches the runtime class exactly, so a visit overload taking a supertype or
    // interface is not found.
    Method method = getMethod(expression.getClass(), methodName);
    try {
      // The unchecked cast is not checked here, so a visit method returning another type fails
      // later at the caller.
      return (T) method.invoke(this, expression);
    } catch (InvocationTargetException e) {
      // A VisitorException thrown inside visit passes through unchanged; any other cause is
      // wrapped with the expression's location.
      Throwable t = e.getCause();
      if (t instanceof VisitorException) {
        // Throwing this without a throws clause compiles only because VisitorException is
        // unchecked.
        throw (VisitorException) t;
      }
      throw new VisitorException(expression.getLocation(), "Unexpected error: " + t.getMessage(), t);
    } catch (IllegalAccessException e) {
      throw new VisitorException(expression.getLocation(), "Unexpected error: " + e.getMessage(), e);
    }
  }

  protected <P extends Expression> Method getMethod(Class<P> param, String methodName) {
    try {
      // Only public methods, including inherited ones, are found by getClass().getMethod.
      return getClass().getMethod(methodName, param);
    } catch (NoSuchMethodException e) {
      throw new RuntimeException("No " + methodName + "() defined for " + param.getName());
    }
  }
}
