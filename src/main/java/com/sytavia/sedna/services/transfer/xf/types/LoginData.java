/*
 * Carries a session id on top of ExpandableNonModifiableData, plus a deprecated key field that
 * keeps its own accessors.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class LoginData
	extends
		ExpandableNonModifiableData
	implements Serializable
{
	/**
	 * A fixed value keeps serialized LoginData readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -4268325911343897873L;
	private String sessionId;
	@Deprecated
	private String key;
	
	public String getSessionId()
	{
		return sessionId;
	}
	@Deprecated
	public String getKey()
	{
		return key;
	}
	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}
	@Deprecated
	public void setKey(String key)
	{
		this.key = key;
	}
}
