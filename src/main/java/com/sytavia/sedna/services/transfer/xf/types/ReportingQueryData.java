/*
 * Carries a reporting query definition between service layers, on top of the name and access
 * control data of NameableAccessControlledData. It groups descriptive metadata (description,
 * category, creator, modifier, creation date), execution state (last run, counter, status,
 * message, hash), the query itself (execution type, base, query type, component array, result
 * type), time window settings, a lifetime, chart definitions and a template configuration string.
 * The accessors do no validation and no cross-field checks. Only the three array getters add
 * behaviour: each turns an unset array into an empty one, so callers can loop over it without a
 * null check.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.reporting.ReportExecutionType;
import com.sytavia.sedna.base.reporting.ReportLicenseType;
import com.sytavia.sedna.base.reporting.ReportQueryBasedOnCR;
import com.sytavia.sedna.base.reporting.ReportQueryType;
import com.sytavia.sedna.base.reporting.ReportStatus;
import com.sytavia.sedna.base.reporting.ReportTimeUnit;
import com.sytavia.sedna.base.reporting.ReportTimeWindowDateType;
import com.sytavia.sedna.base.reporting.ReportTimeWindowStepSize;
import com.sytavia.sedna.base.reporting.ReportTimeWindowUsageType;

import java.util.Date;

public class ReportingQueryData extends NameableAccessControlledData {

    // ============================================================================

    private static final long serialVersionUID = -481371775209789996L;

    /**
     * May be null, because the setter stores whatever it receives; only the getter hides a null.
     */
    private String[] contentRepositoryIds;
    private String description;
    private String category;
    private Date creationDate;
    private String createdBy;
    private String modifiedBy;
    private Date lastExecutionTimestamp;
    /**
     * This counter, priority and lifetimeDuration are primitive ints, so they read as 0 until they
     * are set, and that is the same as an explicit 0.
     */
    private int reportingCounter;
    /**
     * A primitive boolean, so a query counts as not internal until setInternal(true) is called.
     */
    private boolean internal;
    private ReportLicenseType licenseType;
    private ReportStatus reportStatus;
    private int priority;
    private String timesliceId;

    private ReportExecutionType reportExecutionType;
    private ReportQueryBasedOnCR reportQueryBasedOnCR;
    private ReportQueryType reportQueryType;
    /**
     * May be null in the field; getReportQueryComponents replaces a null with an empty array when
     * it is read.
     */
    private ReportQueryComponentData[] reportQueryComponents;
    private String resultTypeId;
    private String dateColumnForDrilldown;
    private String appMDResultListDef;
    private String message;
    private String hash;

    private ReportTimeWindowUsageType timeWindowUsageType;

    private ReportTimeWindowDateType timeWindowDateType;
    private ReportTimeWindowStepSize timeWindowStepSize;
    private Date timeWindowStartDate;
    private String timeWindowStartDateQuery;
    private Date timeWindowEndDate;
    private Date timeWindowLastDate;

    private int lifetimeDuration; // if not specified then 0
    private ReportTimeUnit lifetimeUnit;

    /**
     * Same rule as the other two arrays: it is null until set, and getReportCharts returns an
     * empty array in that case.
     */
    private ReportChartData[] reportCharts;

    private String configForVelocityTemplate;

    // ============================================================================

    /**
     * never returns null; an unset value gives an empty array
     **/
    public String[] getContentRepositoryIds() {
        // The empty array is a new instance on each call and is never stored, so adding values
        // needs the setter; a non-null array is returned as the stored reference, so writes to its
        // elements reach this object.
        return contentRepositoryIds == null ? new String[0] : contentRepositoryIds;
    }

    /**
     * Stores the array reference as given, including null, without copying it; later changes the
     * caller makes to the array show through this object.
     */
    public void setContentRepositoryIds(String[] contentRepositoryIds) {
        this.contentRepositoryIds = contentRepositoryIds;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(final String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModifiedBy() {
        return this.modifiedBy;
    }

    public void setModifiedBy(final String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Date getLastExecutionTimestamp() {
        return this.lastExecutionTimestamp;
    }

    public void setLastExecutionTimestamp(final Date lastExecutionTimestamp) {
        this.lastExecutionTimestamp = lastExecutionTimestamp;
    }

    public int getReportingCounter() {
        return this.reportingCounter;
    }

    public void setReportingCounter(final int reportingCounter) {
        this.reportingCounter = reportingCounter;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(final boolean internal) {
        this.internal = internal;
    }

    public ReportLicenseType getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(final ReportLicenseType licenseType) {
        this.licenseType = licenseType;
    }

    public ReportStatus getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(final ReportStatus reportStatus) {
        this.reportStatus = reportStatus;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public String getTimesliceId() {
        return this.timesliceId;
    }

    public void setTimesliceId(final String timesliceId) {
        this.timesliceId = timesliceId;
    }

    public ReportExecutionType getReportExecutionType() {
        return this.reportExecutionType;
    }

    public void setReportExecutionType(final ReportExecutionType reportExecutionType) {
        this.reportExecutionType = reportExecutionType;
    }

    public ReportQueryBasedOnCR getReportQueryBasedOnCR() {
        return this.reportQueryBasedOnCR;
    }

    public void setReportQueryBasedOnCR(final ReportQueryBasedOnCR reportQueryBasedOnCR) {
        this.reportQueryBasedOnCR = reportQueryBasedOnCR;
    }

    public ReportQueryType getReportQueryType() {
        return this.reportQueryType;
    }

    public void setReportQueryType(final ReportQueryType reportQueryType) {
        this.reportQueryType = reportQueryType;
    }

    public ReportQueryComponentData[] getReportQueryComponents() {
        // Same rule as getContentRepositoryIds: a new zero-length array on each call when the
        // field is unset, otherwise the stored array itself.
        return reportQueryComponents == null ? new ReportQueryComponentData[0] : reportQueryComponents;
    }

    public void setReportQueryComponents(ReportQueryComponentData[] reportQueryComponents) {
        this.reportQueryComponents = reportQueryComponents;
    }

    public String getResultTypeId() {
        return this.resultTypeId;
    }

    public void setResultTypeId(final String resultTypeId) {
        this.resultTypeId = resultTypeId;
    }

    public String getDateColumnForDrilldown() {
        return this.dateColumnForDrilldown;
    }

    public void setDateColumnForDrilldown(final String dateColumnForDrilldown) {
        this.dateColumnForDrilldown = dateColumnForDrilldown;
    }

    public ReportTimeWindowUsageType getTimeWindowUsageType() {
        return this.timeWindowUsageType;
    }

    public void setTimeWindowUsageType(final ReportTimeWindowUsageType timeWindowUsageType) {
        this.timeWindowUsageType = timeWindowUsageType;
    }

    public ReportTimeWindowDateType getTimeWindowDateType() {
        return this.timeWindowDateType;
    }

    public void setTimeWindowDateType(final ReportTimeWindowDateType timeWindowDateType) {
        this.timeWindowDateType = timeWindowDateType;
    }

    public ReportTimeWindowStepSize getTimeWindowStepSize() {
        return this.timeWindowStepSize;
    }

    public void setTimeWindowStepSize(final ReportTimeWindowStepSize timeWindowStepSize) {
        this.timeWindowStepSize = timeWindowStepSize;
    }

    public Date getTimeWindowStartDate() {
        return this.timeWindowStartDate;
    }

    public void setTimeWindowStartDate(final Date timeWindowStartDate) {
        this.timeWindowStartDate = timeWindowStartDate;
    }

    public String getTimeWindowStartDateQuery() {
        return this.timeWindowStartDateQuery;
    }

    public void setTimeWindowStartDateQuery(final String timeWindowStartDateQuery) {
        this.timeWindowStartDateQuery = timeWindowStartDateQuery;
    }

    public Date getTimeWindowEndDate() {
        return this.timeWindowEndDate;
    }

    public void setTimeWindowEndDate(final Date timeWindowEndDate) {
        this.timeWindowEndDate = timeWindowEndDate;
    }

    public Date getTimeWindowLastDate() {
        return this.timeWindowLastDate;
    }

    public void setTimeWindowLastDate(final Date timeWindowLastDate) {
        this.timeWindowLastDate = timeWindowLastDate;
    }

    /**
     * The accessor names end in Id but the field does not; tools that work from bean accessors see
     * a property named appMDResultListDefId, so renaming either accessor changes what they map.
     */
    public String getAppMDResultListDefId() {
        return appMDResultListDef;
    }

    public void setAppMDResultListDefId(String appMDResultListDef) {
        this.appMDResultListDef = appMDResultListDef;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(final String hash) {
        this.hash = hash;
    }

    public int getLifetimeDuration() {
        return lifetimeDuration;
    }

    public void setLifetimeDuration(int lifetimeDuration) {
        this.lifetimeDuration = lifetimeDuration;
    }

    public ReportTimeUnit getLifetimeUnit() {
        return lifetimeUnit;
    }

    public void setLifetimeUnit(ReportTimeUnit lifetimeUnit) {
        this.lifetimeUnit = lifetimeUnit;
    }

    public ReportChartData[] getReportCharts() {
        // An unset value gives a fresh empty array, so a caller can iterate over the charts
        // without a null check; a set value comes back as the same array, not a copy.
        return reportCharts == null ? new ReportChartData[0] : reportCharts;
    }

    public void setReportCharts(ReportChartData[] reportCharts) {
        this.reportCharts = reportCharts;
    }

    public String getConfigForVelocityTemplate() {
        return configForVelocityTemplate;
    }

    public void setConfigForVelocityTemplate(String configForVelocityTemplate) {
        this.configForVelocityTemplate = configForVelocityTemplate;
    }

    // ============================================================================

}
