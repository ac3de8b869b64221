package com.sytavia.blueline.agents.eventinfo;

/**
 * Task additional information in the Blueline API: the task an event concerns (the name is missing
 * for CREATE_TASK, the UUID is given for JUMP_TO_TASK only).
 */
public interface ITaskAdditionalInformation {

	long getNumericTaskID();

	String getTaskName();

	String getUuid();
}
