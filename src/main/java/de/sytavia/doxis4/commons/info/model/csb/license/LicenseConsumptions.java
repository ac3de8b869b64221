/*
 * Holds a snapshot of license usage counts as a mutable bean: session, concurrent, active-user and
 * workbasket counters, plus a consumption status for each of the two workbasket counts. Every
 * value is set by a caller through a setter and read back unchanged. No method computes, checks or
 * links one field to another, so keeping totals consistent with their breakdowns is up to whoever
 * fills the object.
 */
package de.sytavia.doxis4.commons.info.model.csb.license;

import de.sytavia.doxis4.commons.info.model.InfoType;

/**
 * Extends InfoType, so it can be passed wherever an InfoType is expected; it adds only fields and
 * accessors, no behavior.
 */
public class LicenseConsumptions extends InfoType {
    /**
     * Stored separately from the four per-kind session counts below. Setting, say, 3 user sessions
     * and 2 technical sessions leaves this at 0 until it is set itself.
     */
    private long sessionsTotal;
    private long sessionsUser;
    private long sessionsTechnicalUser;
    private long sessionsNamedUser;
    private long sessionsLightWeightUser;
    /**
     * Unlike the session, concurrent and active groups, this count has no per-kind breakdown among
     * the fields.
     */
    private long distinctLoggedInUsers;
    /**
     * Like every long field here, the concurrent counts start at 0, so an unset counter reads the
     * same as a measured zero.
     */
    private long concurrentUsers;
    private long concurrentTechnicalUsers;
    private long concurrentNamedUsers;
    private long concurrentLightWeightUsers;
    /**
     * Kept apart from activeUsers and its three per-kind siblings; nothing sums them into this
     * field.
     */
    private long totalActiveUsers;
    private long activeUsers;
    private long activeTechnicalUsers;
    private long activeNamedUsers;
    private long activeLightWeightUsers;
    private long personalWorkbaskets;
    /**
     * Starts as null, not UNKNOWN, until a caller sets it, so readers must handle null as well as
     * the five enum states.
     */
    private LicenseConsumptionStatus personalWorkbasketsConsumptionStatus;
    private long nonPersonalWorkbaskets;
    /**
     * Paired with nonPersonalWorkbaskets the same way the field above is paired with
     * personalWorkbaskets; the status is never derived from the count.
     */
    private LicenseConsumptionStatus nonPersonalWorkbasketsConsumptionStatus;

    public LicenseConsumptions() {
    }

    public long getSessionsTotal() {
        return this.sessionsTotal;
    }

    /**
     * No setter here validates its argument, so negative counts are stored as given.
     */
    public void setSessionsTotal(long sessionsTotal) {
        this.sessionsTotal = sessionsTotal;
    }

    public long getSessionsUser() {
        return this.sessionsUser;
    }

    public void setSessionsUser(long sessionsUser) {
        this.sessionsUser = sessionsUser;
    }

    public long getSessionsTechnicalUser() {
        return this.sessionsTechnicalUser;
    }

    public void setSessionsTechnicalUser(long sessionsTechnicalUser) {
        this.sessionsTechnicalUser = sessionsTechnicalUser;
    }

    public long getSessionsNamedUser() {
        return this.sessionsNamedUser;
    }

    public void setSessionsNamedUser(long sessionsNamedUser) {
        this.sessionsNamedUser = sessionsNamedUser;
    }

    public long getSessionsLightWeightUser() {
        return this.sessionsLightWeightUser;
    }

    public void setSessionsLightWeightUser(long sessionsLightWeightUser) {
        this.sessionsLightWeightUser = sessionsLightWeightUser;
    }

    public long getDistinctLoggedInUsers() {
        return this.distinctLoggedInUsers;
    }

    public void setDistinctLoggedInUsers(long distinctLoggedInUsers) {
        this.distinctLoggedInUsers = distinctLoggedInUsers;
    }

    public long getConcurrentUsers() {
        return this.concurrentUsers;
    }

    public void setConcurrentUsers(long concurrentUsers) {
        this.concurrentUsers = concurrentUsers;
    }

    public long getConcurrentTechnicalUsers() {
        return this.concurrentTechnicalUsers;
    }

    public void setConcurrentTechnicalUsers(long concurrentTechnicalUsers) {
        this.concurrentTechnicalUsers = concurrentTechnicalUsers;
    }

    public long getConcurrentNamedUsers() {
        return this.concurrentNamedUsers;
    }

    public void setConcurrentNamedUsers(long concurrentNamedUsers) {
        this.concurrentNamedUsers = concurrentNamedUsers;
    }

    public long getConcurrentLightWeightUsers() {
        return this.concurrentLightWeightUsers;
    }

    public void setConcurrentLightWeightUsers(long concurrentLightWeightUsers) {
        this.concurrentLightWeightUsers = concurrentLightWeightUsers;
    }

    public long getTotalActiveUsers() {
        return this.totalActiveUsers;
    }

    public void setTotalActiveUsers(long totalActiveUsers) {
        this.totalActiveUsers = totalActiveUsers;
    }

    public long getActiveUsers() {
        return this.activeUsers;
    }

    public void setActiveUsers(long activeUsers) {
        this.activeUsers = activeUsers;
    }

    public long getActiveTechnicalUsers() {
        return this.activeTechnicalUsers;
    }

    public void setActiveTechnicalUsers(long activeTechnicalUsers) {
        this.activeTechnicalUsers = activeTechnicalUsers;
    }

    public long getActiveNamedUsers() {
        return this.activeNamedUsers;
    }

    public void setActiveNamedUsers(long activeNamedUsers) {
        this.activeNamedUsers = activeNamedUsers;
    }

    public long getActiveLightWeightUsers() {
        return this.activeLightWeightUsers;
    }

    public void setActiveLightWeightUsers(long activeLightWeightUsers) {
        this.activeLightWeightUsers = activeLightWeightUsers;
    }

    public long getPersonalWorkbaskets() {
        return this.personalWorkbaskets;
    }

    public void setPersonalWorkbaskets(long personalWorkbaskets) {
        this.personalWorkbaskets = personalWorkbaskets;
    }

    public long getNonPersonalWorkbaskets() {
        return this.nonPersonalWorkbaskets;
    }

    public void setNonPersonalWorkbaskets(long nonPersonalWorkbaskets) {
        this.nonPersonalWorkbaskets = nonPersonalWorkbaskets;
    }

    public LicenseConsumptionStatus getPersonalWorkbasketsConsumptionStatus() {
        return this.personalWorkbasketsConsumptionStatus;
    }

    /**
     * Accepts null, which puts the status back into its initial unset state; the same holds for
     * the non-personal status setter.
     */
    public void setPersonalWorkbasketsConsumptionStatus(LicenseConsumptionStatus personalWorkbasketsConsumptionStatus) {
        this.personalWorkbasketsConsumptionStatus = personalWorkbasketsConsumptionStatus;
    }

    public LicenseConsumptionStatus getNonPersonalWorkbasketsConsumptionStatus() {
        return this.nonPersonalWorkbasketsConsumptionStatus;
    }

    public void setNonPersonalWorkbasketsConsumptionStatus(LicenseConsumptionStatus nonPersonalWorkbasketsConsumptionStatus) {
        this.nonPersonalWorkbasketsConsumptionStatus = nonPersonalWorkbasketsConsumptionStatus;
    }
}
