/*
 * Read-only view of one reporting chart dimension: its dimension type (R, X, Y or Z), the
 * descriptor behind it, its modification date, and two separate units, one for the chart and one
 * for the data.
 */
package com.sytavia.blueline.reporting;

import com.sytavia.blueline.IDescriptor;
import java.util.Date;

/**
 * Reporting chart dimension in the Blueline API.
 */
public interface IReportingChartDimension {

	ReportingChartUnit getChartUnit();

	ReportingChartUnit getDataUnit();

	IDescriptor getDescriptor();

	String getID();

	Date getModificationDate();

	ReportingChartDimensionType getReportingChartDimensionType();
}
