/*
 * Base for transformations that look up their function in the context by key and hand it to apply.
 * transform runs only when the transformation's own predicate accepts the context and the
 * context's shouldProcess accepts this transformation, so either one can skip the step.
 */
package de.sytavia.doxis4.attribute.internal.transformation;

import de.sytavia.doxis4.attribute.internal.converter.FunctionRegistry;
import de.sytavia.doxis4.attribute.internal.converter.IContext;

import java.util.function.Predicate;

abstract class AbstractTransformation<FUNCTION_TYPE> implements Transformation {
    private Type type;
    protected Predicate<IContext> predicate;
    FunctionRegistry.FunctionKey functionName;

    @Override
    public Type getType() {
        return type;
    }

    protected AbstractTransformation(Type type, Predicate<IContext> predicate, FunctionRegistry.FunctionKey functionName) {
        this.type = type;
        this.predicate = predicate;
        this.functionName = functionName;
    }

    @Override
    public void transform(IContext context) {
        if (predicate.test(context) && context.shouldProcess(this))
            apply(getFunction(context), context);
    }

    protected abstract void apply(FUNCTION_TYPE function, IContext context);

    /**
     * Unchecked cast: a function registered with a different shape fails only later, inside apply,
     * with a ClassCastException. Subclasses may override this method to avoid the lookup.
     */
    @SuppressWarnings("unchecked")
    protected FUNCTION_TYPE getFunction(IContext context) {
        return (FUNCTION_TYPE) context.getFunction(functionName);
    }
}
