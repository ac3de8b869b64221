package com.sytavia.sedna.client.model;

/**
 * How access rights are inherited for a logical container
 */
public enum InheritPermissionBehaviour
{
	/**
	 * Either no inheritance of access rights, or inheritance from the primary parent.
	 */
	NONE,
	PRIMARY_PARENT;
}
