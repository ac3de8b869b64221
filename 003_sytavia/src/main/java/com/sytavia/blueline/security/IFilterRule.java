package com.sytavia.blueline.security;

/**
 * Filter rule in the Blueline API.
 */
public interface IFilterRule {

	IFilterRuleType getFilterRuleType();

	String getID();

	boolean isDirty();
}
