package com.sytavia.blueline;

/**
 * Oidc auth request in the Blueline API.
 */
public interface IOidcAuthRequest {

	String getAuthRequest();

	byte[] getRpToken();
}
