/*
 * One axis of a report chart. The ReportChartDimensionType says which axis it is, and the
 * dimension also carries an attribute ID, a label and two separate ReportUnit values.
 */
package com.sytavia.sedna.client.model;

/**
 * Represents a report chart dimension for the related report chart component.
 */
public interface ReportChartDimension extends IdentifiableObject {

	public ReportChartDimensionType getReportChartDimensionType();


	public void setReportChartDimensionType(final ReportChartDimensionType reportChartDimensionType);


	public String getAttributeId();


	public void setAttributeId(final String attributeId);


	/**
	 * The data unit and the chart unit are set independently of each other.
	 */
	public ReportUnit getDataUnit();


	public void setDataUnit(final ReportUnit dataUnit);


	public ReportUnit getChartUnit();


	public void setChartUnit(final ReportUnit chartUnit);


	public String getLabel();


	public void setLabel(final String label);
}
