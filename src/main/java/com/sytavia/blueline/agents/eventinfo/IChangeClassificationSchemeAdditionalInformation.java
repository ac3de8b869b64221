package com.sytavia.blueline.agents.eventinfo;

/**
 * Change classification scheme additional information in the Blueline API.
 */
public interface IChangeClassificationSchemeAdditionalInformation {

	String getClassificationScheme();
}
