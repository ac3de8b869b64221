/*
 * Four chart dimensions, each with a one-letter lowercase name from getName, so every name fits
 * MAX_LENGTH of 1.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportChartDimensionType {

	X("x"),
	Y("y"),
	Z("z"),
	R("r");
	
	private final String name;
	
	public static final int MAX_LENGTH = 1;

	private ReportChartDimensionType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
