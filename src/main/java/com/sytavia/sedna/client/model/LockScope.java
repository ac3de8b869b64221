package com.sytavia.sedna.client.model;

/**
 * Typesafe enumeration to define or describe the lock scope.
 */
public enum LockScope {

	/** Does not support shared locks any longer. @see #EXCLUSIVE. */
	@Deprecated 
	SHARED,

	/** Sets an exclusive lock, so nobody else may access the locked object. */
	EXCLUSIVE
}
