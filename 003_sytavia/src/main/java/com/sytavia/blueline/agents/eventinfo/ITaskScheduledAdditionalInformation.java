package com.sytavia.blueline.agents.eventinfo;

/**
 * Task scheduled additional information in the Blueline API.
 */
public interface ITaskScheduledAdditionalInformation {
}
