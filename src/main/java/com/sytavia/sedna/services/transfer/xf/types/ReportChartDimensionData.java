/*
 * Describes one dimension of a report chart by its dimension type, an attribute id, a data unit, a
 * chart unit and a label, with the id held by the IdentifiableData parent.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.reporting.ReportChartDimensionType;
import com.sytavia.sedna.base.reporting.ReportUnit;

@SuppressWarnings({"unused"})
public class ReportChartDimensionData
        extends IdentifiableData {
    private static final long serialVersionUID = -8767813551735732513L;

    private ReportChartDimensionType reportChartDimensionType;
    private String attributeId;
    // The data unit and the chart unit are separate values of the same type; nothing here converts
    // between them or requires them to differ.
    private ReportUnit dataUnit;
    private ReportUnit chartUnit;
    private String label;

    // Leaves every field unset, so the values must be supplied through the setters.
    public ReportChartDimensionData() {
    }

    // Sets the id through the inherited setter, so any handling that setter applies also applies
    // here. The other five values are assigned directly without checks.
    public ReportChartDimensionData(String id, ReportChartDimensionType reportChartDimensionType, String attributeId, ReportUnit dataUnit, ReportUnit chartUnit, String label) {
        setId(id);
        this.reportChartDimensionType = reportChartDimensionType;
        this.attributeId = attributeId;
        this.dataUnit = dataUnit;
        this.chartUnit = chartUnit;
        this.label = label;
    }

    public ReportChartDimensionType getReportChartDimensionType() {
        return this.reportChartDimensionType;
    }

    public void setReportChartDimensionType(ReportChartDimensionType reportChartDimensionType) {
        this.reportChartDimensionType = reportChartDimensionType;
    }

    public String getAttributeId() {
        return this.attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public ReportUnit getDataUnit() {
        return this.dataUnit;
    }

    public void setDataUnit(ReportUnit dataUnit) {
        this.dataUnit = dataUnit;
    }

    public ReportUnit getChartUnit() {
        return this.chartUnit;
    }

    public void setChartUnit(ReportUnit chartUnit) {
        this.chartUnit = chartUnit;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
