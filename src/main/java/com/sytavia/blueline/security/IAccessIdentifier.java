package com.sytavia.blueline.security;

/**
 * Access identifier in the Blueline API.
 */
public interface IAccessIdentifier {

	String getGUID();

	String getID();

	String getName();

	String getSystemID();

	String getType();
}
