/*
 * Holds OpenID Connect client settings: client id, callback URLs, a value reached through
 * getCSValue, a login field, the HTTP method for the auth request, and three int limits. The
 * fields have package access, so code in the same package can read or change them without the
 * accessors. The int fields read 0 until set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class OidcConfigurationData extends ModificationDatedExpandableData {
	
	String clientId;
	
	String callbackUrls;
	
	String csValue;
	
	String loginField;
	
	String authRequestHttpMethod;
	
	int maxClockSkew;
	
	int connectTimeout;
	
	int readTimeout;
	
	public String getClientId() {
		return clientId;
	}
	
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	/**
	 * The accessor capitalizes the prefix, so the bean property is CSValue while the field is
	 * csValue.
	 */
	public String getCSValue() {
		return csValue;
	}
	
	public void setCSValue(String csValue) {
		this.csValue = csValue;
	}
	
	public String getCallbackUrls() {
		return callbackUrls;
	}
	
	public void setCallbackUrls(String callbackUrls) {
		this.callbackUrls = callbackUrls;
	}
	
	public String getLoginField() {
		return loginField;
	}
	
	public void setLoginField(String loginField) {
		this.loginField = loginField;
	}
	
	public String getAuthRequestHttpMethod() {
		return authRequestHttpMethod;
	}
	
	public void setAuthRequestHttpMethod(String authRequestHttpMethod) {
		this.authRequestHttpMethod = authRequestHttpMethod;
	}
	
	public int getMaxClockSkew() {
		return maxClockSkew;
	}
	
	public void setMaxClockSkew(int maxClockSkew) {
		this.maxClockSkew = maxClockSkew;
	}
	
	public int getConnectTimeout() {
		return connectTimeout;
	}
	
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	
	public int getReadTimeout() {
		return readTimeout;
	}
	
	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
	
}
