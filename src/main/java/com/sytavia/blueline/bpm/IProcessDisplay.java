package com.sytavia.blueline.bpm;

/**
 * Process display in the Blueline API.
 */
public interface IProcessDisplay {

	String getFullyQualifiedName();

	String getName();

	String getType();
}
