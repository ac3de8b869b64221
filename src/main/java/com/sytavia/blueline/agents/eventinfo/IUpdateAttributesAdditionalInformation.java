package com.sytavia.blueline.agents.eventinfo;

import java.util.Set;

/**
 * Update attributes additional information in the Blueline API: the attribute definitions whose
 * values were changed.
 */
public interface IUpdateAttributesAdditionalInformation {

	Set<String> getIdsOfUpdatedAttributeDefinitions();

	int getNumberOfUpdatedAttributeDefinitions();
}
