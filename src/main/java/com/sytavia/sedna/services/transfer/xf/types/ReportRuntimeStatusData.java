/*
 * Carries the runtime status of one report: an ID, when it last ran, a reporting counter, a
 * message and the last date of its time window. It only stores values through getters and setters
 * and checks nothing; its fields match the like-named fields on ReportingQueryData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public class ReportRuntimeStatusData extends ExpandableData {

    // ============================================================================

    private static final long serialVersionUID = 6963360330692366729L;

    private String id;
    /**
     * The Date setters keep the reference they are given, so a caller that later changes that Date
     * object also changes what this object reports.
     */
    private Date lastExecutionTimestamp;
    /**
     * A plain int, so it is 0 until it is set.
     */
    private int reportingCounter;
    private String message;
    private Date timeWindowLastDate;

    // ============================================================================

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public Date getLastExecutionTimestamp() {
        return lastExecutionTimestamp;
    }

    public void setLastExecutionTimestamp(final Date lastExecutionTimestamp) {
        this.lastExecutionTimestamp = lastExecutionTimestamp;
    }

    public int getReportingCounter() {
        return reportingCounter;
    }

    public void setReportingCounter(final int reportingCounter) {
        this.reportingCounter = reportingCounter;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public Date getTimeWindowLastDate() {
        return timeWindowLastDate;
    }

    public void setTimeWindowLastDate(final Date timeWindowLastDate) {
        this.timeWindowLastDate = timeWindowLastDate;
    }

    // ============================================================================

}
