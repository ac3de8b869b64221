package com.sytavia.blueline.agents.eventinfo;

/**
 * Process instance main object change additional information in the Blueline API.
 */
public interface IProcessInstanceMainObjectChangeAdditionalInformation {

	String getOldMainObjectId();

	String getOldMainObjectRepositoryShortName();
}
