/*
 * Declares a query over notification subscriptions. Filters for name, owner, notification type,
 * subscription type, databases and receiver users, groups, units, workbaskets and external
 * receivers are set by setters and read back by getters, and execute returns
 * INotificationSubscription objects as an array.
 */
package com.sytavia.blueline.notification;

/**
 * Notification subscription query in the Blueline API.
 */
public interface INotificationSubscriptionQuery {

	INotificationSubscription[] execute();

	String[] getDatabaseIDs();

	String[] getExternalReceivers();

	String getName();

	/**
	 * NotificationType includes ANY beside OBJECT, QUERY, REFERENCED_QUERY and WORKBASKET.
	 */
	NotificationType getNotificationType();

	String getOwnerID();

	String[] getReceiverGroupIDs();

	String[] getReceiverUnitIDs();

	String[] getReceiverUserIDs();

	String[] getReceiverWorkbasketIDs();

	/**
	 * SubscriptionType includes ANY beside PERSONAL and PUBLIC.
	 */
	SubscriptionType getSubscriptionType();

	void setDatabaseIDs(String[] databaseIDs);

	void setExternalReceivers(String[] externalReceivers);

	void setName(String name);

	void setNotificationType(NotificationType notificationType);

	void setOwnerID(String ownerID);

	void setReceiverGroupIDs(String[] receiverGroupIDs);

	void setReceiverUnitIDs(String[] receiverUnitIDs);

	void setReceiverUserIDs(String[] receiverUserIDs);

	void setReceiverWorkbasketIDs(String[] receiverWorkbasketIDs);

	void setSubscriptionType(SubscriptionType subscriptionType);
}
