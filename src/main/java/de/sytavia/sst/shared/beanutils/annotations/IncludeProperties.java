package de.sytavia.sst.shared.beanutils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allowed only on methods and readable at runtime. Conflicts with property values and conflicts
 * with bean descriptor values are configured separately, both defaulting to KEEP. MERGE needs a
 * multivalued value. Names of included properties are unprefixed unless prefixed is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IncludeProperties {
    /**
     * when generating the names of the included bean, prefix the base name of the generated properties with the name of
     * the generating property.
     * @return default = false.
     */
    boolean prefixed() default false;

    /**
     * How to handle conflicting property values? The values of the included bean and the given property will be
     * <li>overwritten by included</li>
     * <li>overwrite given and included</li>
     * <li>merge given and included</li><br/>
     * Merging is only possible if the value is multivalued.
     *
     * @return default = KEEP.
     */
    ConflictHandling propertyHandling() default ConflictHandling.KEEP;

    /**
     * How to handle conflicting bean descriptor values given by other includes? The given values of the other
     * includes will be
     * <li>overwritten by included</li>
     * <li>overwrite included</li>
     * <li>replace or keep given as default,</li>
     * <li>merge values.</li>
     *
     * @return default = KEEP
     */
    ConflictHandling beanDescriptorHandling() default ConflictHandling.KEEP;
}
