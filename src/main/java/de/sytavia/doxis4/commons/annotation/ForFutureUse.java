package de.sytavia.doxis4.commons.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation indicates that the class, constant etc. annotated is not used
 * at the moment, but is intended to be used in the future.
 * 
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ForFutureUse {
    /**
     * Further details about the future concept.
     */
    String details() default "";
}
