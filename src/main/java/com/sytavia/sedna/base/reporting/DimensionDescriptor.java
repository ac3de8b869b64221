/*
 * Describes one chart dimension: which axis it fills, how many attributes it may take, which
 * attribute data types it accepts, whether a unit is needed and whether the dimension may be left
 * out. ReportChartType builds these in its constants and indexes them by their dimension type, and
 * callers read them through plain getters.
 */
package com.sytavia.sedna.base.reporting;

import com.sytavia.sedna.base.attribute.AttributeDataType;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class DimensionDescriptor {

	private final ReportChartDimensionType reportChartDimensionType;
	private final Set<AttributeDataType> allowedDataTypes;
	private final boolean needsUnit;
	private final boolean optional;
	private final int maxDimensionCount;

	public DimensionDescriptor(
		ReportChartDimensionType reportChartDimensionType,
		int maxDimensionCount,
		List<AttributeDataType> allowedDataTypes,
		boolean needsUnit,
		boolean optional) {
		
		this.reportChartDimensionType = reportChartDimensionType;
		this.maxDimensionCount = maxDimensionCount;
		// Copying the list into an EnumSet collapses duplicate types and makes iteration follow
		// AttributeDataType declaration order. A null list throws NullPointerException in addAll.
		this.allowedDataTypes = EnumSet.noneOf(AttributeDataType.class);
		this.allowedDataTypes.addAll(allowedDataTypes);
		this.needsUnit = needsUnit;
		this.optional = optional;
	}

	/**
	 * @return the maxDimensionCount
	 */
	public int getMaxDimensionCount() {
		return maxDimensionCount;
	}

	/**
	 * @return the reportChartDimensionType
	 */
	public ReportChartDimensionType getReportChartDimensionType() {
		return reportChartDimensionType;
	}

	/**
	 * @return the allowedDataTypes
	 */
	public Set<AttributeDataType> getAllowedDataTypes() {
		return allowedDataTypes;
	}

	/**
	 * @return the needsUnit
	 */
	public boolean isNeedsUnit() {
		return needsUnit;
	}

	/**
	 * @return the optional
	 */
	public boolean isOptional() {
		return optional;
	}
	
}
