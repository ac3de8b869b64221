/*
 * Holds the read-only lookups of the retention service, each paired with the literal NAME through
 * the two-argument constructor.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Mapping information for the RetentionService
 * <p>
 *
 */
public class RetentionServiceMapping {

	public static final String NAME = "RetentionService";

	public static final ServiceMethod FINDRETENTIONRULE = new ServiceMethod(NAME, "findRetentionRule");

	/**
	 * The identifier ends in NAMESPACEID, but the string is "findRetentionRuleByNameNamespace",
	 * with no "And" or "Id".
	 */
	public static final ServiceMethod FINDRETENTIONRULEBYNAMEANDNAMESPACEID = new ServiceMethod(NAME, "findRetentionRuleByNameNamespace");

	public static final ServiceMethod FINDALLRETENTIONRULES = new ServiceMethod(NAME, "findAllRetentionRules");

    public static final ServiceMethod FIND_ALL_RETENTION_RULE_IDS  = new ServiceMethod(NAME, "findAllRetentionRuleIds");

    public static final ServiceMethod FIND_NEWER_RETENTION_RULES  = new ServiceMethod(NAME, "findNewerRetentionRules");
}
