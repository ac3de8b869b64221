package com.sytavia.blueline.security;

/**
 * Values of the deletion constraint in the Blueline API.
 */
public enum DeletionConstraint {

	NONE,
	NO_DELETION_WHEN_REFERENCED,
	NO_DELETION_WHEN_REFERENCED_BY_FROZEN_SOURCE
}
