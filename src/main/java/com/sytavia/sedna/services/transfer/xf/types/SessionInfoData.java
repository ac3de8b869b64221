package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Information on an active session: its ID, creation time (epoch milliseconds) and user. Further
 * values (local age, client type and host) come as additional properties.
 */
public class SessionInfoData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = 1L;

	private String sessionId;
	private long sessionCreationTime;
	private String userId;
	private String userLoginName;
	private String userLongName;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public long getSessionCreationTime() {
		return sessionCreationTime;
	}

	public void setSessionCreationTime(final long sessionCreationTime) {
		this.sessionCreationTime = sessionCreationTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public String getUserLoginName() {
		return userLoginName;
	}

	public void setUserLoginName(final String userLoginName) {
		this.userLoginName = userLoginName;
	}

	public String getUserLongName() {
		return userLongName;
	}

	public void setUserLongName(final String userLongName) {
		this.userLongName = userLongName;
	}
}
