/*
 * Runtime-retained annotation for types and methods that carries feature flags, names, a
 * description and nested name-value attributes. Every element has a default, so a bare use
 * compiles.
 */
package de.sytavia.sst.shared.beanutils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( value = {ElementType.TYPE, ElementType.METHOD})
public @interface FeatureDescription {
    boolean hidden() default false;

    boolean expert() default false;

    boolean preferred() default false;

    String name() default "";

    String displayName() default "";

    String description() default "";

    FeatureDescriptionAttribute[] attributes() default {};

}
