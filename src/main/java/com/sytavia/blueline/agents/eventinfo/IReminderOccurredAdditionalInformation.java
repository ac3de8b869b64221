package com.sytavia.blueline.agents.eventinfo;

/**
 * Reminder occurred additional information in the Blueline API.
 */
public interface IReminderOccurredAdditionalInformation {

	long getNumericProcessID();

	long getNumericTaskID();

	String getSchemaMetatType();

	String getTaskCode();

	String getTaskName();

	String getTaskRepositoryShortName();
}
