package com.sytavia.blueline.security;

/**
 * Security object in the Blueline API.
 */
public interface ISecurityObject {

	String getSecurityObjectClassName();

	String getSecurityObjectID();
}
