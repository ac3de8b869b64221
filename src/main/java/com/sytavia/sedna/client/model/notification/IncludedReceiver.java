/*
 * Receiver entry for SearchSubscription, carrying a user id and a group id.
 */
package com.sytavia.sedna.client.model.notification;

public interface IncludedReceiver {

	String getUserId();

	void setUserId(String userId);

	String getGroupId();

	void setGroupId(String groupId);

}
