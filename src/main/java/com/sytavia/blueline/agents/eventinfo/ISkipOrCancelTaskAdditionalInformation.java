package com.sytavia.blueline.agents.eventinfo;

/**
 * Skip or cancel task additional information in the Blueline API.
 */
public interface ISkipOrCancelTaskAdditionalInformation {

	String getTaskStatus();
}
