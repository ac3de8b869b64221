package com.sytavia.sedna.services.security;

/**
 * Specifies the level at which the permissions can be modified.
 */
public enum SecurityObjectTypePermissionLevel {
	/**
	 * Only visible/editable by the sysuser within the administrator group
	 */
	ADMIN,

	/**
	 * Visible/editable by everybody
	 */
	EVERYBODY;

	/**
	 * Both constant names are longer than this, so it does not bound name().
	 */
	public static final int MAX_LENGTH = 1;

}
