/*
 * Configuration document describing a system event filter: a name, the id of a distribution
 * channel, an array of query clause entries, how those clauses are combined, a status and a spam
 * detection flag. The defaults are set on the fields, so a new filter combines its clauses with
 * ALL_CONDITIONS and is ACTIVE, while the clause array stays null until set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.systemevent.FilterPredicateMode;
import com.sytavia.sedna.base.systemevent.FilterStatus;

public class SysEvtFilterDefinitionData extends SysEvtConfigurationData {

    private static final long serialVersionUID = -114984785869672858L;

    private String name;

    private String distributionChannelId;

    /**
     * The default applies only to new objects; the setter accepts null, which replaces it.
     */
    private FilterPredicateMode filterPredicateMode = FilterPredicateMode.ALL_CONDITIONS;

    private FilterStatus status = FilterStatus.ACTIVE;

    private SysEvtFilterQueryClauseEntryData[] filterQueryClauseEntries;

    /**
     * Starts as false, so spam detection stays off unless it is set.
     */
    private boolean applySpamDetection;

    public SysEvtFilterDefinitionData() {
    }

    public String getDistributionChannelId() {
        return this.distributionChannelId;
    }

    public void setDistributionChannelId(String distributionChannelId) {
        this.distributionChannelId = distributionChannelId;
    }

    public FilterPredicateMode getFilterPredicateMode() {
        return this.filterPredicateMode;
    }

    public void setFilterPredicateMode(FilterPredicateMode filterPredicateMode) {
        this.filterPredicateMode = filterPredicateMode;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FilterStatus getStatus() {
        return this.status;
    }

    public void setStatus(FilterStatus status) {
        this.status = status;
    }

    public SysEvtFilterQueryClauseEntryData[] getFilterQueryClauseEntries() {
        return this.filterQueryClauseEntries;
    }

    public void setFilterQueryClauseEntries(SysEvtFilterQueryClauseEntryData[] filterQueryClauseEntries) {
        this.filterQueryClauseEntries = filterQueryClauseEntries;
    }

    public boolean isApplySpamDetection() {
        return this.applySpamDetection;
    }

    public void setApplySpamDetection(boolean applySpamDetection) {
        this.applySpamDetection = applySpamDetection;
    }
}
