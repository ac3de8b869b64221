/*
 * Describes a report chart by its chart type, a title and an array of dimension descriptions, with
 * the id coming from IdentifiableData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.reporting.ReportChartType;

public class ReportChartData extends IdentifiableData {
    private static final long serialVersionUID = -4576954333616890304L;

    private ReportChartType reportChartType;
    private String title;

    /**
     * The array is stored and handed out as the same instance, so edits made through the getter or
     * by the setter's caller change this chart. The field may also be null.
     */
    private ReportChartDimensionData[] reportChartDimensions;

    public ReportChartType getReportChartType() {
        return this.reportChartType;
    }

    public void setReportChartType(ReportChartType reportChartType) {
        this.reportChartType = reportChartType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ReportChartDimensionData[] getReportChartDimensions() {
        return this.reportChartDimensions;
    }

    public void setReportChartDimensions(ReportChartDimensionData[] reportChartDimensions) {
        this.reportChartDimensions = reportChartDimensions;
    }
}
