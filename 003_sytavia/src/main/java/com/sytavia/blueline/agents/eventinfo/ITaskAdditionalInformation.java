package com.sytavia.blueline.agents.eventinfo;

/**
 * Task additional information in the Blueline API.
 */
public interface ITaskAdditionalInformation {
}
