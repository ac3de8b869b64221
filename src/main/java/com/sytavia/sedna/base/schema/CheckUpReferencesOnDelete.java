/*
 * Orders three reference checks on delete, from never to any target use.
 */
package com.sytavia.sedna.base.schema;

public enum CheckUpReferencesOnDelete {
	NEVER, USED_AS_TARGET_IN_FROZEN_RECORD, USED_AS_TARGET;
	/**
	 * Equals the length of USED_AS_TARGET_IN_FROZEN_RECORD, the longest constant name.
	 */
	public static final int MAXLENGTH =31;
}
