package com.sytavia.blueline.security;

/**
 * Filter rule service in the Blueline API.
 */
public interface IFilterRuleService {

	IFilterRule getFilterRule(String id);

	IFilterRuleType getFilterRuleType(String id);

	IFilterRuleType[] getFilterRuleTypes();
}
