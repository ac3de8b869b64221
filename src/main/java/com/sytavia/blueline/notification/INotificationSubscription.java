package com.sytavia.blueline.notification;

import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IWorkbasket;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Notification subscription in the Blueline API.
 */
public interface INotificationSubscription {

	/**
	 * Declares a notification subscription edited through setters and through register and
	 * unregister calls for group members and workbaskets, with commit declared alongside. It
	 * carries channel type, priority, start date, timeslice, process type, external type, active
	 * state and a deactivation reason; object-specific settings are reached through
	 * getObjectSubscriptionDetails.
	 */
	void commit();

	NotificationSubscriptionChannelType getChannelType();

	Date getCreationDate();

	String getExternalType();

	String getID();

	Date getLastExecutionTimestamp();

	String getName();

	INotificationObjectSubscriptionDetails getObjectSubscriptionDetails();

	int getPriority();

	IProcessType getProcessTypeForNotification();

	String getReasonForDeactivation();

	/**
	 * Returns a map from String keys to lists of Strings; the overload below narrows the result to
	 * one IGroup.
	 */
	Map<String, List<String>> getRegisteredGroupMembers();

	List<String> getRegisteredGroupMembers(IGroup group);

	Date getStartDate();

	String getTimesliceID();

	boolean isActive();

	boolean isHideDetails();

	/**
	 * Members and workbaskets each have a single and a List form of register and of unregister.
	 */
	void registerGroupMember(IGroup group, IUser user);

	void registerGroupMembers(IGroup group, List<IUser> users);

	void registerWorkbasket(IWorkbasket workbasket);

	void registerWorkbaskets(List<IWorkbasket> workbaskets);

	void setActive(boolean active);

	/**
	 * NotificationSubscriptionChannelType offers EMAIL, WORKB, RSS, TEAMS and WORKBASKET.
	 */
	void setChannelType(NotificationSubscriptionChannelType type);

	void setExternalType(String externaltype);

	void setHideDetails(boolean hideDetails);

	void setName(String name);

	void setProcessTypeForNotification(IProcessType processType);

	void setStartDate(Date startDate);

	void setTimesliceID(String timesliceID);

	void unregisterGroupMember(IGroup group, IUser user);

	void unregisterGroupMembers(IGroup group, List<IUser> users);

	void unregisterWorkbasket(IWorkbasket workbasket);

	void unregisterWorkbaskets(List<IWorkbasket> workbaskets);
}
