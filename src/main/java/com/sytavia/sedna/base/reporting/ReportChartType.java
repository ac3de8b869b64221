/*
 * Defines each chart a report can draw as a display name plus one descriptor per dimension it
 * uses, giving the allowed data types, attribute count, unit need and optionality. The constructor
 * indexes the descriptor list by dimension type into a read-only map, which getDimension and
 * getDimensions read. Outside NOCHART, Y and R take only integer, long or floating-point
 * attributes and need a unit. X and Z take strings, numbers or dates and need no unit, except that
 * the hierarchical bar types restrict X to dates. Only SCATTER and LINE mark a dimension optional.
 */
package com.sytavia.sedna.base.reporting;

import com.sytavia.sedna.base.attribute.AttributeDataType;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum ReportChartType {
	
	/**
	 * Allows one X attribute and up to 1024 numeric Y measures, neither dimension optional.
	 */
	PIE("PieChart",
		Arrays.asList(
			new DimensionDescriptor(ReportChartDimensionType.X, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false),
			new DimensionDescriptor(ReportChartDimensionType.Y, 1024, Arrays.asList(
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT),
				true, false)
		)
	),
	/**
	 * Same types as PIE, but X also allows up to 1024 attributes instead of one.
	 */
	SUNBURST("SunburstChart",
		Arrays.asList(
			new DimensionDescriptor(ReportChartDimensionType.X, 1024, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false),
			new DimensionDescriptor(ReportChartDimensionType.Y, 1024, Arrays.asList(
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT),
				true, false)
		)
	),
	/**
	 * Same descriptor values as PIE: one X attribute and up to 1024 Y measures.
	 */
	BAR("BarChart", 
		Arrays.asList(
			new DimensionDescriptor(ReportChartDimensionType.X, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false),	
			new DimensionDescriptor(ReportChartDimensionType.Y, 1024, Arrays.asList(
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT),
				true, false)
		)
	),
	/**
	 * X accepts only DATE or DATETIME, and Y only a single numeric measure.
	 */
	BARH("BarHierarchical", 
		Arrays.asList(
			new DimensionDescriptor(ReportChartDimensionType.X, 1, Arrays.asList(
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false),	
			new DimensionDescriptor(ReportChartDimensionType.Y, 1, Arrays.asList(
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT),
				true, false)
		)
	),		
	/**
	 * Adds a required Z category dimension; X, Y and Z each allow at most one attribute.
	 */
	BARS("BarStacked", 
		Arrays.asList(
			new DimensionDescriptor(ReportChartDimensionType.X, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false),				
			new DimensionDescriptor(ReportChartDimensionType.Y, 1, Arrays.asList(
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT),
				true, false),
			new DimensionDescriptor(ReportChartDimensionType.Z, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false)
		)
	),
	/**
	 * Pairs the date-only X of BARH with the required Z of BARS.
	 */
	BARSH("BarStackedHierarchical", 
		Arrays.asList(
			new DimensionDescriptor(ReportChartDimensionType.X, 1, Arrays.asList(
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false),			
			new DimensionDescriptor(ReportChartDimensionType.Y, 1, Arrays.asList(
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT),
				true, false),				
			new DimensionDescriptor(ReportChartDimensionType.Z, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false)
		)
	),		
	/**
	 * The only type with an R dimension, which is numeric and needs a unit like Y; all four
	 * dimensions are required.
	 */
	BUBBLE("BubbleChart", 
		Arrays.asList(
			new DimensionDescriptor(ReportChartDimensionType.X, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false),	
			new DimensionDescriptor(ReportChartDimensionType.Y, 1, Arrays.asList(
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT),
				true, false),
			new DimensionDescriptor(ReportChartDimensionType.Z, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false),
			new DimensionDescriptor(ReportChartDimensionType.R, 1, Arrays.asList(
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT),
				true, false)
		)
	),	
	/**
	 * Built from singletonList, so its map holds only a Y key: up to 1024 attributes of any listed
	 * type with no unit. getDimension returns null for X, Z and R.
	 */
	NOCHART("NoChart", 
		Collections.singletonList(
			new DimensionDescriptor(ReportChartDimensionType.Y, 1024, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false)
		)
	),
	/**
	 * Same as BARS except that the final true argument makes Z optional.
	 */
	SCATTER("ScatterPlot", 
		Arrays.asList(
			new DimensionDescriptor(ReportChartDimensionType.X, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false),	
			new DimensionDescriptor(ReportChartDimensionType.Y, 1, Arrays.asList(
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT),
				true, false),
			new DimensionDescriptor(ReportChartDimensionType.Z, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, true)
		)
	),
	/**
	 * Same descriptor values as SCATTER; only the display name differs.
	 */
	LINE("Line", 
		Arrays.asList(
			new DimensionDescriptor(ReportChartDimensionType.X, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, false),	
			new DimensionDescriptor(ReportChartDimensionType.Y, 1, Arrays.asList(
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT),
				true, false),
			new DimensionDescriptor(ReportChartDimensionType.Z, 1, Arrays.asList(
				AttributeDataType.STRING, AttributeDataType.STRING_FIXED,
				AttributeDataType.INTEGER, AttributeDataType.LONGINTEGER,
				AttributeDataType.FLOATINGPOINT,
				AttributeDataType.DATE, AttributeDataType.DATETIME),
				false, true)
		)
	);

	/**
	 * Display name such as PieChart, returned by getName; the enum's own name() still returns the
	 * constant, such as PIE.
	 */
	private final String name;
	/**
	 * Keyed by dimension type; a dimension that a chart does not list has no entry.
	 */
	private final Map<ReportChartDimensionType, DimensionDescriptor> dimensions;

	/**
	 * Eight characters fit the longest constant name, SUNBURST, but not display names such as
	 * BarStackedHierarchical.
	 */
	public static final int MAX_LENGTH = 8;
	
	private ReportChartType(String name, List<DimensionDescriptor> dimensions) {
		this.name = name;
		// Collectors.toMap throws IllegalStateException on a duplicate key, so listing two
		// descriptors with the same dimension type makes loading this enum fail. BUBBLE's four
		// descriptors become the keys X, Y, Z and R.
		this.dimensions = Collections.unmodifiableMap(dimensions.stream().collect(
			Collectors.toMap(DimensionDescriptor::getReportChartDimensionType, Function.identity()))
		);
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Returns a read-only view of the map's values, whose order comes from the collected map and
	 * need not match the order the descriptors were listed in.
	 */
	public Collection<DimensionDescriptor> getDimensions() {
		return dimensions.values();
	}
	
	/**
	 * Returns null when this chart type has no descriptor for the given dimension, for example R
	 * on any type other than BUBBLE.
	 */
	public DimensionDescriptor getDimension(ReportChartDimensionType reportChartDimensionType) {
		return dimensions.get(reportChartDimensionType);
	}
}
