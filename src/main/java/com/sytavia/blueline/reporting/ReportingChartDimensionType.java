package com.sytavia.blueline.reporting;

/**
 * Values of the reporting chart dimension type in the Blueline API.
 */
public enum ReportingChartDimensionType {

	R,
	X,
	Y,
	Z
}
