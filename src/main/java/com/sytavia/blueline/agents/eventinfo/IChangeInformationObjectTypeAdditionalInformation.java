package com.sytavia.blueline.agents.eventinfo;

/**
 * Change information object type additional information in the Blueline API.
 */
public interface IChangeInformationObjectTypeAdditionalInformation {

	String getInformationObjectType();
}
