/*
 * Method annotation that JMX turns into a descriptor field of the annotated MBean attribute, with
 * the value true unless set otherwise.
 */
package com.sytavia.sedna.kernel.management;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.management.DescriptorKey;

/**
 * Marks an MBean attribute with the "restartTimer" descriptor field.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RestartTimer {

	final static String KEY = "restartTimer";

	/**
	 * DescriptorKey links value() to the descriptor field named by KEY.
	 */
	@DescriptorKey(KEY)
	boolean value() default true;
}
