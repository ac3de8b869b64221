/*
 * Lists the chart kinds with their fixed axis sets. Each constant holds its own display name, the
 * axes it uses and the axes among those that may be left out.
 */
package com.sytavia.sedna.client.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Report chart types.
 */
public enum ReportChartType {

	/*
	 * Keep the order and prefer addition of new items to an existing one instead of a new one!
	 */
	PIE("PieChart", Arrays.asList(ReportChartDimensionType.X, ReportChartDimensionType.Y), null),
	SUNBURST("SunburstChart", Arrays.asList(ReportChartDimensionType.X, ReportChartDimensionType.Y), null),
	BAR("BarChart", Arrays.asList(ReportChartDimensionType.X, ReportChartDimensionType.Y), null),
	BARH("BarHierarchical", Arrays.asList(ReportChartDimensionType.X, ReportChartDimensionType.Y), null),
	BARS("BarStacked", Arrays.asList(ReportChartDimensionType.X, ReportChartDimensionType.Y, ReportChartDimensionType.Z), null),
	BARSH("BarStackedHierarchical", Arrays.asList(ReportChartDimensionType.X, ReportChartDimensionType.Y, ReportChartDimensionType.Z), null),
	BUBBLE("BubbleChart", Arrays.asList(ReportChartDimensionType.X, ReportChartDimensionType.Y, ReportChartDimensionType.Z, ReportChartDimensionType.R), null),
	NOCHART("NoChart", Arrays.asList(ReportChartDimensionType.X, ReportChartDimensionType.Y), null),
	SCATTER("ScatterPlot", Arrays.asList(ReportChartDimensionType.X, ReportChartDimensionType.Y, ReportChartDimensionType.Z), Collections.singletonList(ReportChartDimensionType.Z)),
	LINE("Line", Arrays.asList(ReportChartDimensionType.X, ReportChartDimensionType.Y, ReportChartDimensionType.Z), Collections.singletonList(ReportChartDimensionType.Z));

	/**
	 * The chart's own name, such as "PieChart". This differs from Enum.name(), which would give
	 * "PIE".
	 */
	private final String name;
	private final Set<ReportChartDimensionType> dimensions;
	private final Set<ReportChartDimensionType> optional;


	/**
	 * EnumSet.copyOf on a plain List throws IllegalArgumentException when the list is empty. So
	 * dimensions must list at least one axis, and optional must be null or non-empty. The
	 * resulting sets iterate in ReportChartDimensionType order, whatever order the list has.
	 */
	ReportChartType(final String name, final List<ReportChartDimensionType> dimensions, final List<ReportChartDimensionType> optional) {
		this.name = name;
		this.dimensions = Collections.unmodifiableSet(EnumSet.copyOf(dimensions));
		// A null optional list becomes an empty set, so getOptional never returns null. For
		// example, PIE gives an empty set, while SCATTER gives {Z}.
		this.optional = (optional != null) ? EnumSet.copyOf(optional) : EnumSet.noneOf(ReportChartDimensionType.class);
	}


	/**
	 * Returns an unmodifiable set; any attempt to change it throws UnsupportedOperationException.
	 * For BUBBLE it is {X, Y, Z, R}.
	 */
	public Set<ReportChartDimensionType> getDimensions() {
		return dimensions;
	}


	public String getName() {
		return name;
	}


	public Set<ReportChartDimensionType> getOptional() {
		return optional;
	}

}
