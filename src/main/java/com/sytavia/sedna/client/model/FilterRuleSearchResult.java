package com.sytavia.sedna.client.model;

import java.util.Set;

/**
 * isMoreHits refers to the defined maximum hits; isSearchResultRestrictedByServer reports a
 * server-side limit.
 */
public interface FilterRuleSearchResult extends SednaObject
{

	/**
	 * @return The set of found filter rules
	 */
	Set<FilterRule> getFilterRules();

	/**
	 * @return A boolean value that indicates whether there are further hits according to the defined maximum hits number
	 */
	boolean isMoreHits();

	/**
	 * @return Whether the search result is limited by server side (<code>true</code>) or not (<code>false</code>).
	 */
	boolean isSearchResultRestrictedByServer();
}
