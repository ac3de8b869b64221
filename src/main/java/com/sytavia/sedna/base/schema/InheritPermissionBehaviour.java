/*
 * Two permission inheritance choices: none, or from the primary parent.
 */
package com.sytavia.sedna.base.schema;

public enum InheritPermissionBehaviour {
	NONE,
	PRIMARY_PARENT;

	public static final int MAXLENGTH = 19;
}
