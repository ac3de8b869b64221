package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Result of a single sign-on login: besides the session ID, the login name and ID of the user
 * the token identified.
 */
public class SSOLoginData extends LoginData {

	private static final long serialVersionUID = 1L;

	private String loginName;
	private String userId;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(final String loginName) {
		this.loginName = loginName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}
}
