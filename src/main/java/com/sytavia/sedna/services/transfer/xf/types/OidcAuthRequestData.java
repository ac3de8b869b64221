/*
 * Carries an authentication request string and a raw byte token. The byte array is stored and
 * returned as given, so callers share it.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class OidcAuthRequestData extends DTO {
	
	private String authRequest;
	
	private byte[] rpToken;
	
	public String getAuthRequest() {
		return authRequest;
	}
	
	public void setAuthRequest(String authRequest) {
		this.authRequest = authRequest;
	}
	
	public byte[] getRpToken() {
		return rpToken;
	}
	
	public void setRpToken(byte[] rpToken) {
		this.rpToken = rpToken;
	}
	
}
