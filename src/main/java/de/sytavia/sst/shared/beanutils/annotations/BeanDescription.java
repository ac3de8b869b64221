/*
 * Runtime-retained type annotation, inherited by subclasses, that lists property names to flag as
 * hidden, expert or preferred and nests fuller per-property descriptions. Every element defaults
 * to an empty array.
 */
package de.sytavia.sst.shared.beanutils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the properties of a class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface BeanDescription {

    String[] hiddenProperties() default {};

    String[] expertProperties() default {};

    String[] preferredProperties() default {};

    FeatureDescription[] propertyDescriptions() default {};

    /**
     * Holds the shorter PropertyDescription form, next to the FeatureDescription entries above.
     */
    PropertyDescription[] extPropertyDescriptions() default {};


}
