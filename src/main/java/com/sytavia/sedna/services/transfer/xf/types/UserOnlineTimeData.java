package com.sytavia.sedna.services.transfer.xf.types;

/**
 * This class contains data about the total online time of a SednaUser.
 *
 */
public class UserOnlineTimeData extends DTO {
	
	private String userId;
	/**
	 * The time is held as whole seconds in a long, so 3600 means one hour. It defaults to 0.
	 */
	private long onlineTimeInSeconds;
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public long getOnlineTimeInSeconds() {
		return onlineTimeInSeconds;
	}
	
	public void setOnlineTimeInSeconds(long onlineTimeInSeconds) {
		this.onlineTimeInSeconds = onlineTimeInSeconds;
	}
	
}
