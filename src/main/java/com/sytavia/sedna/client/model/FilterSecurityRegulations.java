package com.sytavia.sedna.client.model;

/**
 * Enabling the flag makes object security checks in the content repository also evaluate filter
 * rules, which is a more complex validation.
 */
public interface FilterSecurityRegulations
{

	/**
	 * Returns whether filter rules should be checked within object security checks in the content repository
	 * @return <code>true</code>, if filter rules are evaluated
	 */
	boolean getCheckFilterRulesWithinObjectContext();

	/**
	 * Sets whether filter rules should be checked within object security checks in the content repository. If it is set, a more complex validation will take place considering filter rules.
	 * @param filterRules <code>true</code>, if it is wanted to evaluate filter rules.
	 */
	void setCheckFilterRulesWithinObjectContext(boolean filterRules);

}
