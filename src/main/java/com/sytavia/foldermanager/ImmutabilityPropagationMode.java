package com.sytavia.foldermanager;

/**
 * Values of the immutability propagation mode in the folder manager API.
 */
public enum ImmutabilityPropagationMode {

	NO_PROPAGATION,
	PROPAGATE_TO_IMMUTABLE,
	PROPAGATE_TO_VERSIONABLE
}
