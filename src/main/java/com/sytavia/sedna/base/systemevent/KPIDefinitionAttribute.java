/*
 * Runtime-retained annotation for one KPI attribute, used as elements of
 * KPIDefinitionAnnotation.attributes; by default active and not modifiable.
 */
package com.sytavia.sedna.base.systemevent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KPIDefinitionAttribute {
    String name();

    boolean modifiable() default false;

    boolean active() default true;
}
