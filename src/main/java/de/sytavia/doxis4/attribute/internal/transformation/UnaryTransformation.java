/*
 * Transformation step whose function is a UnaryOperator over the whole context, identified by a
 * FunctionKey. Unless a Type is given it is a BUILD step, and unless a predicate is given it
 * applies to every context.
 */
package de.sytavia.doxis4.attribute.internal.transformation;

import de.sytavia.doxis4.attribute.internal.converter.FunctionRegistry.FunctionKey;
import de.sytavia.doxis4.attribute.internal.converter.IContext;
import de.sytavia.doxis4.attribute.internal.transformation.Transformation.Type;

import java.util.function.Predicate;
import java.util.function.UnaryOperator;

class UnaryTransformation extends AbstractTransformation<UnaryOperator<IContext>> {

  public UnaryTransformation(Type type, Predicate<IContext> predicate, FunctionKey functionName) {
    super(type, predicate, functionName);
  }

  public UnaryTransformation(Type type, FunctionKey functionName) {
    super(type, p -> true, functionName);
  }

  public UnaryTransformation(FunctionKey functionName) {
    super(Type.BUILD, p -> true, functionName);
  }

  public UnaryTransformation(FunctionKey functionName, Predicate<IContext> predicate) {
    super(Type.BUILD, predicate, functionName);
  }

  @Override
  protected void apply(UnaryOperator<IContext> function, IContext data) {
    function.apply(data);
  }
}
