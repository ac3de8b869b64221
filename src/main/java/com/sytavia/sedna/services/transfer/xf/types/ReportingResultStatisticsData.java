/*
 * Holds summary figures over a set of reporting results: a count, the lowest and highest timeframe
 * values as strings, and the earliest and latest creation dates. Values are only stored and
 * returned; nothing here checks that each minimum comes before its maximum.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public class ReportingResultStatisticsData extends ExpandableData {

    private static final long serialVersionUID = -2539371473946955789L;

    /**
     * A plain int, so it reads as 0 until it is set.
     */
    private int numberOfResults;
    private String minTimeframe;
    private String maxTimeframe;
    /**
     * The Date fields keep the references they are given; no defensive copy is made in the setters
     * or the getters.
     */
    private Date minCreationDate;
    private Date maxCreationDate;

    public int getNumberOfResults() {
        return numberOfResults;
    }

    public void setNumberOfResults(int numberOfResults) {
        this.numberOfResults = numberOfResults;
    }

    public String getMinTimeframe() {
        return minTimeframe;
    }

    public void setMinTimeframe(String minTimeframe) {
        this.minTimeframe = minTimeframe;
    }

    public String getMaxTimeframe() {
        return maxTimeframe;
    }

    public void setMaxTimeframe(String maxTimeframe) {
        this.maxTimeframe = maxTimeframe;
    }

    public Date getMinCreationDate() {
        return minCreationDate;
    }

    public void setMinCreationDate(Date minCreationDate) {
        this.minCreationDate = minCreationDate;
    }

    public Date getMaxCreationDate() {
        return maxCreationDate;
    }

    public void setMaxCreationDate(Date maxCreationDate) {
        this.maxCreationDate = maxCreationDate;
    }

}
