/*
 * Wraps a given UnaryOperator as a transformation. getFunction returns it directly instead of
 * looking up the key NONE in the context. Its predicate always accepts, and the type defaults to
 * BUILD.
 */
package de.sytavia.doxis4.attribute.internal.transformation;

import de.sytavia.doxis4.attribute.internal.converter.FunctionRegistry;
import de.sytavia.doxis4.attribute.internal.converter.IContext;

import java.util.function.UnaryOperator;

class DirectUnaryTransformation extends UnaryTransformation {

    private UnaryOperator<IContext> function;

    public DirectUnaryTransformation(UnaryOperator<IContext> function) {
        super(Type.BUILD, context -> true, FunctionRegistry.FunctionKey.NONE);
        this.function = function;
    }

    public DirectUnaryTransformation(Type type, UnaryOperator<IContext> function) {
        super(type, context -> true, FunctionRegistry.FunctionKey.NONE);
        this.function = function;
    }

    protected UnaryOperator<IContext> getFunction(IContext context) {
        return function;
    }
}
