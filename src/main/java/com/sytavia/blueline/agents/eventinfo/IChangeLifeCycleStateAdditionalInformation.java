package com.sytavia.blueline.agents.eventinfo;

/**
 * Change life cycle state additional information in the Blueline API.
 */
public interface IChangeLifeCycleStateAdditionalInformation {

	String getLifeCycleState();
}
