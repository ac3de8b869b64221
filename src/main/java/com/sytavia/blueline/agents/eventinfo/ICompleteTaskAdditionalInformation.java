package com.sytavia.blueline.agents.eventinfo;

/**
 * Complete task additional information in the Blueline API.
 */
public interface ICompleteTaskAdditionalInformation {

	String getDecisionCode();
}
