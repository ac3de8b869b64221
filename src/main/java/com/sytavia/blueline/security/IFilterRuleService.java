/*
 * Entry point for filter rules. It creates rule types from a namespace ID, a name, descriptors and
 * databases, and looks them up by ID or lists them all. It creates rules for a type with a sorting
 * number and a cut-element flag, and fetches, lists per type and deletes rules.
 */
package com.sytavia.blueline.security;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;

/**
 * Filter rule service in the Blueline API.
 */
public interface IFilterRuleService {

	IFilterRule createFilterRule(IFilterRuleType filterRuleType, int sortingNumber, boolean cutElement);

	IFilterRuleType createFilterRuleType(String namespaceID, String name, IDescriptor[] descriptors, IDatabase[] databases);

	void deleteFilterRule(IFilterRule filterRule);

	IFilterRule getFilterRule(String id);

	IFilterRuleType getFilterRuleType(String id);

	IFilterRuleType[] getFilterRuleTypes();

	IFilterRule[] getFilterRules(IFilterRuleType filterRuleType);
}
