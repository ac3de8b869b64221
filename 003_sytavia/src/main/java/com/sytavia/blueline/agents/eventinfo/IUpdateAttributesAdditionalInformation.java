package com.sytavia.blueline.agents.eventinfo;

/**
 * Update attributes additional information in the Blueline API.
 */
public interface IUpdateAttributesAdditionalInformation {
}
