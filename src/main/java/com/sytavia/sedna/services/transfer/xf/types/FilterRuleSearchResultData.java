/*
 * Wraps one filter rule search result: the set of rules found plus two flags, moreHits and
 * searchResultRestrictedByServer, each read and written directly.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Set;

public class FilterRuleSearchResultData extends ExpandableNonModifiableData {
	
	/**
	 * These fields have package access, so other classes in this package can read and write them
	 * without the accessors.
	 */
	Set<FilterRuleData> filterRules;
	boolean moreHits;
	boolean searchResultRestrictedByServer;
	
	public Set<FilterRuleData> getFilterRules() {
		return this.filterRules;
	}
	public void setFilterRules(Set<FilterRuleData> filterRules) {
		this.filterRules = filterRules;
	}
	public boolean isMoreHits() {
		return this.moreHits;
	}
	public void setMoreHits(boolean moreHits) {
		this.moreHits = moreHits;
	}
	public boolean isSearchResultRestrictedByServer() {
		return this.searchResultRestrictedByServer;
	}
	public void setSearchResultRestrictedByServer(boolean searchResultRestrictedByServer) {
		this.searchResultRestrictedByServer = searchResultRestrictedByServer;
	}
}
