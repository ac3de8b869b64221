package com.sytavia.blueline.bpm;

/**
 * Process model validation target in the Blueline API.
 */
public interface IProcessModelValidationTarget {

	String getPropertyName();

	ProcessModelValidationTargetType getTargetType();
}
