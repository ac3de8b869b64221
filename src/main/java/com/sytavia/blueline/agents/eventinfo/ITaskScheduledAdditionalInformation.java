package com.sytavia.blueline.agents.eventinfo;

/**
 * Task scheduled additional information in the Blueline API: the scheduled value before and after
 * the change.
 */
public interface ITaskScheduledAdditionalInformation {

	String getNewValue();

	String getOldValue();
}
