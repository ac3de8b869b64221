package de.sytavia.doxis4.shared.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a web-service operation, parameter or transfer-object getter that the check of the
 * web-service contract skips, e.g. because it uses a type (map, nested array, wrapper) that the
 * check would reject.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.PARAMETER })
public @interface IgnoreWSCheck {
}
