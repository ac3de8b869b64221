/*
 * Marks a method as unsupported and gives a Reason; runtime retention lets the reason be read by
 * reflection while the program runs.
 */
package com.sytavia.sedna.client.bluelineimpl.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NotSupported 
{
	public enum Reason 
	{
		FEATURE_NOT_AVAILABLE,
		DEPRECATED,
		FUTURE_VERSION,
		NOT_YET_IMPLEMENTED
	}; 
	
	public Reason reason();

}
