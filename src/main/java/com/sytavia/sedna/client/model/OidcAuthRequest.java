package com.sytavia.sedna.client.model;

/**
 * Interface for a class holding information about an OIDC auth request possibly being carried out.
 */
public interface OidcAuthRequest extends SednaObject {
	/**
	 * Returns the authentication request.
	 *
	 * @return
	 */
	String getAuthRequest();

	/**
	 * Returns the RPToken.
	 *
	 * @return
	 */
	byte[] getRpToken();
}
