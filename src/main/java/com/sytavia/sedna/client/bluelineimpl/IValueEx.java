package com.sytavia.sedna.client.bluelineimpl;

import com.sytavia.blueline.IValue;

/**
 * Extends {@link IValue} with additional value types that are not
 * part of the Blueline API.
 *
 */
public interface IValueEx extends IValue {
	
	/**
	 * The value of {@link IValue#getType()} for a reference attribute 
	 */
	public final static int TYPE_REFERENCE = 101;
	
	/**
	 * The value of {@link IValue#getType()} for an enumeration of reference attribute 
	 */
	public final static int TYPE_ENUMERATION = 102;

}
