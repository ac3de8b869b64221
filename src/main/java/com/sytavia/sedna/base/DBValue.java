package com.sytavia.sedna.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to supply the length of a database value.<br/>
 * This is analyzed by the database initialisation.<br/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DBValue {

    /**
     * Returns the declared database length.
     * @return the declared database length.
     */
    public int value();
}
