package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.IFilterRule;
import com.sytavia.blueline.security.IFilterRuleHitList;
import com.sytavia.blueline.security.IFilterRuleType;
import com.sytavia.sedna.client.model.FilterRuleSearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps one search result. The IFilterRule list is built on first access.
 */
public class FilterRuleHitList implements IFilterRuleHitList {

    private FilterRuleSearchResult searchResult;
    private List<IFilterRule> filterRules;
    private ISession session;
    private IFilterRuleType filterRuleType;

    protected FilterRuleHitList(ISession session, IFilterRuleType filterRuleType, FilterRuleSearchResult searchResult) {
        this.searchResult = searchResult;
        this.session = session;
        this.filterRuleType = filterRuleType;
    }

    public List<IFilterRule> getFilterRules() {
        // Unlocked fast path. initFilterRules checks again under the lock, so the list is built at
        // most once.
        if (filterRules == null){
            initFilterRules();
        }
        return filterRules;
    }

    private synchronized void initFilterRules(){
        if (filterRules == null) {
            List<IFilterRule> rules = new ArrayList<IFilterRule>();
            for (com.sytavia.sedna.client.model.FilterRule sednaRule : searchResult.getFilterRules()) {
                // reuse the instance known to the filter rule service, create a new one only if there is none
                IFilterRule rule = session.getFilterRuleService().getFilterRule(sednaRule.getSednaId());
                if (rule == null) {
                    FilterRule newRule = new FilterRule(filterRuleType, sednaRule, session);
                    rules.add(newRule);
                } else{
                    rules.add(rule);
                }
            }
            // Read-only, and the same list is returned on every later call.
            this.filterRules = Collections.unmodifiableList(rules);
        }
    }

    /**
     * True, if resultset was cut because of a maxhits parameter. It does not mean that the server restricted the
     * search!
     *
     * @see #isResultSetTruncatedByServer
     */
    public boolean isResultSetTruncated() {
        return searchResult.isMoreHits();
    }

    /**
     * True, if resultset was cut by the server. It does not mean that a maxhits parameter was reached!
     *
     * @see #isResultSetTruncated
     */
    public boolean isResultSetTruncatedByServer() {
        return searchResult.isSearchResultRestrictedByServer();
    }
}
