/*
 * Result of a filter rule search. Whether more hits exist and whether the server restricted the
 * result are read from the FilterRuleSearchResultData, while the rules themselves sit in a
 * separate set filled through setFilterRules.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.FilterRule;
import com.sytavia.sedna.client.model.FilterRuleSearchResult;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleSearchResultData;

import java.util.HashSet;
import java.util.Set;

public class FilterRuleSearchResultImpl extends SednaObjectImpl<FilterRuleSearchResultData> implements FilterRuleSearchResult
{
	protected FilterRuleSearchResultImpl(SEDNASessionBean sednaSession, FilterRuleSearchResultData dto)
	{
		super(sednaSession, dto);
	}

	/**
	 * Starts empty; the getter returns this set itself, not an unmodifiable view.
	 */
	private Set<FilterRule> filterRules = new HashSet<FilterRule>();

	@Override
	public Set<FilterRule> getFilterRules()
	{
		return filterRules;
	}

	public void setFilterRules(Set<FilterRule> filterRules)
	{
		this.filterRules = filterRules;
	}

	@Override
	public boolean isMoreHits()
	{
		return dto.isMoreHits();
	}

	@Override
	public boolean isSearchResultRestrictedByServer()
	{
		return dto.isSearchResultRestrictedByServer();
	}
}
