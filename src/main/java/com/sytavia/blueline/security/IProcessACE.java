package com.sytavia.blueline.security;

/**
 * Process ACE in the Blueline API.
 */
public interface IProcessACE {

	void setPermission(ProcessPermission permission);
}
