package com.sytavia.sedna.kernel.systemevent.management;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.management.DescriptorKey;

/**
 * Annotation for the elastic management methods getter/ setter. Indicates that
 * on changing the values a new elastic connection is required.
 *
 */
@Target(value = { ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ReinitializeConnection {

	// Descriptor key under which value() is exposed for methods marked with this annotation.
	public final String KEY = "reinitializeConnection";

	// With @DescriptorKey, the JMX runtime copies value() into the attribute's MBeanInfo
	// descriptor, where it can be read at runtime.
	@DescriptorKey(value = KEY)
	boolean value() default true;
}
