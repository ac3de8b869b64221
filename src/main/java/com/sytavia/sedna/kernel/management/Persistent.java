package com.sytavia.sedna.kernel.management;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.management.DescriptorKey;

/**
 * If a MBean-Attribute annotated with this marker, a manual calling of the <code>store()</code> is necessary.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Persistent {

	/**
	 * Descriptor field name; the DescriptorKey below reads it, so both always match.
	 */
	final static String KEY = "persistent";

	/**
	 * Through DescriptorKey this value appears as field "persistent" in the JMX descriptor of the
	 * annotated attribute.
	 */
	@DescriptorKey(KEY)
	boolean value() default true;
}
