package com.sytavia.blueline;

/**
 * Values of the retention rule assignment in the Blueline API.
 */
public enum RetentionRuleAssignment {

	MANDATORY,
	NONE,
	OPTIONAL
}
