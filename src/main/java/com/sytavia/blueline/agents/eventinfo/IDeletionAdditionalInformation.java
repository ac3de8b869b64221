package com.sytavia.blueline.agents.eventinfo;

/**
 * Deletion additional information in the Blueline API.
 */
public interface IDeletionAdditionalInformation {

	String getDisplayName();

	String getDisplayType();
}
