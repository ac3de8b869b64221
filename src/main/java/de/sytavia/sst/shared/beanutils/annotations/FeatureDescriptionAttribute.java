package de.sytavia.sst.shared.beanutils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Defines several name value pairs for a method.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FeatureDescriptionAttribute {
    /**
     * the attribute name
     * @return the attribute name
     */
    String name();

    /**
     * the attribute value as string
     * @return the attribute value as string
     */
    String value() default "";

    /** the attribute value as class; this annotation type itself means no class is set
     * @return the attribute as class
     */
    Class classValue() default FeatureDescriptionAttribute.class;

    /** the attribute value as string array
     * @return the attribute value as string array
     */
    String[] values() default {};

    /** the attribute value as class array
     * @return the attribute value as class array
     */
    Class[] classValues() default {};

    /** the attribute value as boolean array
     * @return the attribute value as boolean array
     */
    boolean[] booleanValues() default {};

    /** the attribute value as long array
     * @return the attribute value as long array
     */
    long[] integralValues() default {};

    /** the attribute value as floating point values
     * @return the attribute value as floating point values
     */
    double[] floatValues() default {};

    /** default false. If true the feature is multivalued.
     * The method containing this annotation contributes a value or overwrites the existing value.
     * @return true if field is multivalued with other feature descriptors for other methods.
     */
    boolean merge() default false;

    /** default = true.
     * @return true if the value of this feature overwrites all previous values.
     */
    boolean overwrite() default true;
}
