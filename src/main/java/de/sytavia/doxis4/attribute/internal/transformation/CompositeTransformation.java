/*
 * Groups transformations under one predicate. When the predicate accepts the context, the children
 * are run in the order given. The group reports Type.ALL, and its list is a fixed-size view of the
 * varargs array.
 */
package de.sytavia.doxis4.attribute.internal.transformation;

import de.sytavia.doxis4.attribute.internal.converter.IContext;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

class CompositeTransformation implements Transformation {

    private List<Transformation> transformations;
    Predicate<IContext> predicate;

    public CompositeTransformation(Transformation... transformations) {
        this.transformations = Arrays.asList(transformations);
        this.predicate = context -> true;
    }

    public CompositeTransformation(Predicate<IContext> predicate, Transformation... transformations) {
        this.transformations = Arrays.asList(transformations);
        this.predicate = predicate;
    }

    @Override
    public Type getType() {
        return Type.ALL;
    }

    @Override
    public void transform( IContext context ) {
        if( predicate.test( context ) ) {
            transformations.forEach( t -> t.transform( context ) );
        }
    }

}
