/*
 * Gives a read-only view of online-time data, pairing a user id with a duration in seconds, both
 * read directly from the data object.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.UserOnlineTime;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.UserOnlineTimeData;

public class UserOnlineTimeImpl extends SednaObjectImpl<UserOnlineTimeData> implements UserOnlineTime {

	public UserOnlineTimeImpl(SEDNASessionBean session, UserOnlineTimeData dto) {
		super(session, dto);
	}

	public String getUserId() {
		return dto.getUserId();
	}

	public long getOnlineTimeInSeconds() {
		return dto.getOnlineTimeInSeconds();
	}

}
