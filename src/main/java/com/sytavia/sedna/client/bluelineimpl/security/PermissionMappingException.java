package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;

/**
 * Exception thrown, if no permission mapping is available for specific object or right.
 *
 */
public class PermissionMappingException extends BluelineAdapterException {
	private static final long serialVersionUID = -8724359269997664061L;

	/**
	 * Constructor if no mapping available for specific object
	 * @param securityObjectClassName the class name of the security object
	 */
	public PermissionMappingException(String securityObjectClassName) {
		// Message example: class name "Foo" gives "No mappings available for class Foo".
		super("No mappings available for class " + securityObjectClassName);
	}
	
	/**
	 * Constructor if no mapping available for specific object and right
	 * @param securityObjectClassName the class name of the security object
	 * @param right the right
	 */
	public PermissionMappingException(String securityObjectClassName, long right) {
		// The right is printed as a decimal long, so right 4 on class "Foo" gives "No mappings
		// available for right 4 of class Foo".
		super("No mappings available for right " + right + " of class " + securityObjectClassName);
	}
}
