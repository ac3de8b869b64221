package com.sytavia.blueline;

/**
 * Identifiable object in the Blueline API.
 */
public interface IIdentifiableObject {

	String getID();
}
