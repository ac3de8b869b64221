package com.sytavia.sedna.client.model;

/**
 * Report chart dimension types.
 */
public enum ReportChartDimensionType {

	/**
	 * Axes that ReportChartType uses. Z appears in the stacked, bubble, scatter and line charts,
	 * and R only in bubble charts.
	 */
	X,
	Y,
	Z,
	R;

}
