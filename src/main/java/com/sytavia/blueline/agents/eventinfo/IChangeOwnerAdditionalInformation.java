package com.sytavia.blueline.agents.eventinfo;

/**
 * Change owner additional information in the Blueline API.
 */
public interface IChangeOwnerAdditionalInformation {

	String getOwnerId();
}
