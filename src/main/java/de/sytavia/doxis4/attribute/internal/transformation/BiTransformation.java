/*
 * Calls a two-argument context function with a parameter that is either computed from the context
 * at run time or fixed at construction. Constructors without a type use Type.BUILD, and those
 * without a predicate always accept. The function's return value is ignored, so the function must
 * act by changing the context.
 */
package de.sytavia.doxis4.attribute.internal.transformation;

import de.sytavia.doxis4.attribute.internal.converter.FunctionRegistry;
import de.sytavia.doxis4.attribute.internal.converter.IContext;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

class BiTransformation<PARAMETER_TYPE> extends AbstractTransformation<BiFunction<IContext, PARAMETER_TYPE, IContext>> {
    /**
     * Fixed parameters are wrapped in a lambda that ignores the context, so apply handles both
     * kinds the same way.
     */
    private Function<IContext, PARAMETER_TYPE> parameter;

    public BiTransformation(Type type, FunctionRegistry.FunctionKey functionName,
                            Function<IContext, PARAMETER_TYPE> parameter, Predicate<IContext> predicate) {
        super(type, predicate, functionName);
        this.parameter = parameter;
    }

    public BiTransformation(FunctionRegistry.FunctionKey functionName, PARAMETER_TYPE _parameter, Predicate<IContext> predicate) {
        super(Type.BUILD, predicate, functionName);
        this.parameter = context -> _parameter;
    }

    public BiTransformation(Type type, FunctionRegistry.FunctionKey functionName, PARAMETER_TYPE _parameter) {
        super(type, context -> true, functionName);
        this.parameter = context -> _parameter;
    }

    public BiTransformation(FunctionRegistry.FunctionKey functionName, PARAMETER_TYPE _parameter) {
        super(Type.BUILD, context -> true, functionName);
        this.parameter = context -> _parameter;
    }

    @Override
    protected void apply(BiFunction<IContext, PARAMETER_TYPE, IContext> function, IContext context) {
        function.apply(context, parameter.apply(context));
    }
}
