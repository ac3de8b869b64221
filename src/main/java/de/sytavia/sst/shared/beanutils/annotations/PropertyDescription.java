package de.sytavia.sst.shared.beanutils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Augments the PropertyDescriptor of the specific field.
 * This method allows a simplified definition of the property attributes,
 * such as "read only," "category," "password" and "name".
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE, ElementType.METHOD})
public @interface PropertyDescription {
    /**
     * @return true, if editing the property is not possible..
     */
    boolean readOnly() default false;

    /**
     * @return visual groups.
     */
    String category() default "";

    /**
     * @return true if a property represents a password
     */
    boolean password() default false;

    /**
     * @return the human readable name of the property for editing etc.
     */
    String name() default "";

}
