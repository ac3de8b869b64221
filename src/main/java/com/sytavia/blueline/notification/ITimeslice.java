package com.sytavia.blueline.notification;

/**
 * Timeslice in the Blueline API.
 */
public interface ITimeslice {

	String getDisplayString();

	String getFullyQualifiedName();

	String getID();

	String getName();

	TimesliceScope getScope();
}
