/*
 * Names one receiver by user id or group id, both null until set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class IncludedReceiverData {
	String userId;
	String groupId;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String includedReceiverId) {
		this.userId = includedReceiverId;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String includedReceiverGroupId) {
		this.groupId = includedReceiverGroupId;
	}

}
