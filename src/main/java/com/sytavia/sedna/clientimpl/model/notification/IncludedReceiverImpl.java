package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.model.notification.IncludedReceiver;

import java.util.Objects;

/**
 * Plain holder of one included receiver of a search subscription: a user id and the id of the
 * group it is included through. Receivers are kept in sets, so equality is by both ids.
 */
public class IncludedReceiverImpl implements IncludedReceiver {

	private String userId;
	private String groupId;

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String getGroupId() {
		return groupId;
	}

	@Override
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		IncludedReceiverImpl that = (IncludedReceiverImpl) o;
		return Objects.equals(userId, that.userId) && Objects.equals(groupId, that.groupId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(userId, groupId);
	}

	@Override
	public String toString() {
		return "IncludedReceiver(" + userId + ", " + groupId + ")";
	}
}
