package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SessionInfo;
import com.sytavia.sedna.services.transfer.xf.types.SessionInfoData;

/**
 * Provides a data entity for a session info.
 * 
 * @see com.sytavia.sedna.client.model.SessionInfo
 */
public class SessionInfoImpl implements SessionInfo {
	
	/**
	 * Every getter reads through to this DTO at call time; values are not captured at
	 * construction.
	 */
	private final SessionInfoData data;
	
	public SessionInfoImpl(final SessionInfoData data) {
		
		this.data = data;
	}

	/**
	 * Gets the login name of the user with which this session was created.
	 * 
	 * @return  The login name for the user.
	 */
	@Override
	public String getUserLoginName() {
		
		return this.data.getUserLoginName();
	}
	
	/**
	 * Gets the long name of the user with which this session was created.
	 * 
	 * @return  The long name for the user.
	 */
	@Override
	public String getUserLongName() {
		
		return this.data.getUserLongName();
	}
	
	/**
	 * Gets the session create timestamp (long) of the session.
	 * 
	 * @return  The session create timestamp (long)
	 */
	@Override
	public long getSessionCreationTimestamp() {
		
		return this.data.getSessionCreationTime();
	}
	
	/**
	 * Gets the SEDNA specific identifier of the session.
	 * 
	 * @return  The sedna id as string.
	 */
	@Override
	public String getSessionId() {
		
		return this.data.getSessionId();
	}
	
	/**
	 * Gets the id of the user with which this session was created.
	 * 
	 * @return  The user id.
	 */
	@Override
	public String getUserId() {
		
		return this.data.getUserId();
	}
	
	@Override
	public int getLocalAge() {
		// The Integer result is unboxed to int, so a null value for this property throws
		// NullPointerException.
		return this.data.getAdditionalPropertySingleValue("session.localAge", Integer.class);
	}
	
	@Override
	public String getClientImplementationId() {
		// Comes from the DTO's additional properties, not from a typed field.
		return this.data.getAdditionalPropertySingleValue("session.clienttype", String.class);
	}
	
	@Override
	public String getClientHost() {
		return this.data.getAdditionalPropertySingleValue("session.client.host", String.class);
	}
}
