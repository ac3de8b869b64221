package com.sytavia.blueline.reporting;

/**
 * Values of the reporting chart type in the Blueline API.
 */
public enum ReportingChartType {

	BAR_CHART,
	BAR_HIERARCHICAL,
	BAR_STACKED,
	BAR_STACKED_HIERARCHICAL,
	BUBBLE_CHART,
	LINE_CHART,
	NO_CHART,
	PIE_CHART,
	SCATTER_CHART,
	SUNBURST
}
