/*
 * Thrown when session-level and node-level property values conflict.
 */
package com.sytavia.sedna.clientimpl.comm;

public class PropertyValueConflictException extends IllegalArgumentException
{
	public PropertyValueConflictException(String message)
	{
		super(message);
	}
}
