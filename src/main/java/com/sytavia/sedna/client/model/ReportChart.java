/*
 * Describes one report chart: a ReportChartType, a title with a translation key, a sync or async
 * execution type, a top-N count, a configuration string, the per-axis dimensions and a pivot flag.
 * All values are read and set through paired accessors.
 */
package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Represents a report chart.
 */
public interface ReportChart extends IdentifiableObject {

	public ReportChartType getReportChartType();


	public void setReportChartType(final ReportChartType reportChartType);


	public String getTitle();


	public void setTitle(final String title);


	/**
	 * Read-only, because no setter exists here. It sits alongside the raw title and its key.
	 */
	public String getTranslatedTitle();


	public String getTitleKey();


	public void setTitleKey(final String titleKey);


	public ReportChartExecutionType getReportChartExecutionType();


	public void setReportChartExecutionType(final ReportChartExecutionType reportChartExecutionType);


	public int getTopN();


	public void setTopN(final int topN);


	public String getConfiguration();


	public void setConfiguration(final String configuration);


	/**
	 * Each entry names its axis through a ReportChartDimensionType. ReportChartType.getDimensions
	 * lists the axes the chosen chart type uses.
	 */
	public List<ReportChartDimension> getReportChartDimensions();


	public void setReportChartDimensions(final List<ReportChartDimension> reportChartDimensions);


	public boolean isPivoted();


	public void setPivoted(final boolean pivoted);
}
