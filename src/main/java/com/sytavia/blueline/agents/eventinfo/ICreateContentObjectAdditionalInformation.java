package com.sytavia.blueline.agents.eventinfo;

/**
 * Create content object additional information in the Blueline API.
 */
public interface ICreateContentObjectAdditionalInformation {

	String getContentObjectId();
}
