/*
 * Turns an event's raw info string into a typed additional-information object, with one method per
 * event kind. The kinds are classification scheme, object type, life cycle state and owner
 * changes; task completion, skipping, cancelling and scheduling; content object creation;
 * deletions; relationships; reminders; main object changes; and attribute updates. Each getter
 * takes the CsbEvent and the info string and may throw BlueLineException.
 */
package com.sytavia.blueline.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;

/**
 * Event info parser in the Blueline API.
 */
public interface IEventInfoParser {

	IChangeClassificationSchemeAdditionalInformation getChangeClassificationSchemeAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	IChangeInformationObjectTypeAdditionalInformation getChangeInformationObjectTypeAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	IChangeLifeCycleStateAdditionalInformation getChangeLifeCycleStateAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	IChangeOwnerAdditionalInformation getChangeOwnerAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	ICompleteTaskAdditionalInformation getCompleteTaskAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	ICreateContentObjectAdditionalInformation getCreateContentObjectAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	IDeletionAdditionalInformation getDeletionAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	/**
	 * Gives the previous main object's ID and its repository short name.
	 */
	IProcessInstanceMainObjectChangeAdditionalInformation getProcessInstanceMainObjectChangeAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	IRelationshipAdditionalInformation getRelationshipAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	IReminderOccurredAdditionalInformation getReminderOccurredAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	ISkipOrCancelTaskAdditionalInformation getSkipOrCancelTaskAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	ITaskAdditionalInformation getTaskAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	ITaskScheduledAdditionalInformation getTaskScheduledAdditionalInformation(CsbEvent event, String eventInfo) throws BlueLineException;

	IUpdateAttributesAdditionalInformation getUpdateAttributesAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException;

	/**
	 * Takes only the event name as a String, with no CsbEvent or info string, so it can be asked
	 * before a getter is chosen.
	 */
	boolean hasAdditionalInfo(String eventName);
}
