package com.sytavia.sedna.client.model;

/**
 * Interface for certain configuration to operate OIDC functionality.
 */
public interface OidcConfiguration extends ModificationDatedObject {
	/**
	 * Returns client id.
	 *
	 * @return
	 */
	String getClientId();

	/**
	 * Sets the client id.
	 *
	 * @param clientId
	 */
	void setClientId(String clientId);

	/**
	 * Returns CSValue.
	 *
	 * @return
	 */
	String getCSValue();

	/**
	 * Sets the CSValue
	 *
	 * @param CSVaue
	 */
	void setCSValue(String CSVaue);

	/**
	 * Returns callback urls.
	 *
	 * @return
	 */
	String getCallbackUrls();

	/**
	 * Sets the callback urls.
	 *
	 * @param callbackUrls
	 */
	void setCallbackUrls(String callbackUrls);

	/**
	 * Returns the login field.
	 *
	 * @return the login field
	 */
	String getLoginField();

	/**
	 * Sets the login field.
	 *
	 * @param loginField
	 *            the login field
	 */
	void setLoginField(String loginField);

	/**
	 * Returns the maximum number of seconds between the ID token issued (iat) time and the response message
	 * received (current time).
	 *
	 * @return Max clock skew in seconds
	 */
	Integer getMaxClockSkew();

	/**
	 * Sets the maximum number of seconds between the ID token issued (iat) time and the response message
	 * received (current time).
	 *
	 * @param maxClockSkew
	 *            max clock skew in seconds
	 */

	void setMaxClockSkew(Integer maxClockSkew);

	/**
	 * Returns the HTTP method to send authentication request to OP.
	 *
	 * @return HTTP method
	 */
	String getAuthRequestHttpMethod();

	/**
	 * Sets the HTTP method to send authentication request to OP.
	 *
	 * @param authRequestHttpMethod
	 *            HTTP method
	 */
	void setAuthRequestHttpMethod(String authRequestHttpMethod);

	/**
	 * Returns the HTTP read timeout in ms.
	 *
	 * @return Read timeout in ms
	 */
	Integer getReadTimeout();

	/**
	 * Sets the HTTP read timeout in ms.
	 *
	 * @param readTimeout
	 *            Read timeout in ms
	 */
	void setReadTimeout(Integer readTimeout);

	/**
	 * Returns the HTTP connect timeout in ms.
	 *
	 * @return connect timeout in ms
	 */
	Integer getConnectTimeout();

	/**
	 * Sets the HTTP connect timeout in ms.
	 *
	 * @param connectTimeout
	 *            connect timeout in ms
	 */
	void setConnectTimeout(Integer connectTimeout);
}
