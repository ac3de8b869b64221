/*
 * Runtime-retained field annotation declaring a KPI definition, readable by reflection.
 */
package com.sytavia.sedna.base.systemevent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KPIDefinitionAnnotation {
    String id();

    KPIType type();

    KPISystem system();

    KPICategory category();

    String description();

    /**
     * Unless a field sets them, fetchInterval is 1, lifetimeInDays is 14 and active is false.
     */
    int fetchInterval() default 1;

    int lifetimeInDays() default 14;

    KPIDefinitionAttribute[] attributes();

    boolean active() default false;

    boolean customerDependent();
}
