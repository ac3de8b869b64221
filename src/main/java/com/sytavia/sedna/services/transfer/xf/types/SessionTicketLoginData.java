/*
 * Returns the outcome of a session-ticket login as a bean: the new session ID, the user, the role
 * and the acting-as user. Each is set separately, with no checks between them.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Result of a login with a session ticket: the new session and the user, role and acting-as user
 * it runs for.
 */
public class SessionTicketLoginData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = 1L;

	private String sessionId;
	private String userId;
	private String loginName;
	/**
	 * The role comes both by name and by ID, and nothing here keeps the two consistent.
	 */
	private String role;
	private String roleId;
	/**
	 * The acting-as user likewise comes as a login name and an ID, independent of the fields for
	 * the logged-in user.
	 */
	private String actAsLoginName;
	private String actAsId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(final String loginName) {
		this.loginName = loginName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(final String role) {
		this.role = role;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(final String roleId) {
		this.roleId = roleId;
	}

	public String getActAsLoginName() {
		return actAsLoginName;
	}

	public void setActAsLoginName(final String actAsLoginName) {
		this.actAsLoginName = actAsLoginName;
	}

	public String getActAsId() {
		return actAsId;
	}

	public void setActAsId(final String actAsId) {
		this.actAsId = actAsId;
	}
}
