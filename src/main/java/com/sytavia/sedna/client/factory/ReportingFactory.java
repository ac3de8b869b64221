/*
 * Declares how the parts of a report definition are created and checked: query components, the
 * reporting query that holds them, chart dimensions, charts, KPI aggregations and KPI filters.
 * Each part has a no-argument creator, one or more creators that take its field values, and a
 * validate overload for the same type. Parts nest by argument type. Components go into a query's
 * list and dimensions into a chart's list. Charts, KPI filters and KPI aggregations go into the
 * full query creator, so leaf parts are built before the query that takes them.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.KPIFilterOperator;
import com.sytavia.sedna.client.model.ReportChart;
import com.sytavia.sedna.client.model.ReportChartDimension;
import com.sytavia.sedna.client.model.ReportChartDimensionType;
import com.sytavia.sedna.client.model.ReportChartExecutionType;
import com.sytavia.sedna.client.model.ReportChartType;
import com.sytavia.sedna.client.model.ReportExecutionType;
import com.sytavia.sedna.client.model.ReportIntervalMode;
import com.sytavia.sedna.client.model.ReportKPIAggregation;
import com.sytavia.sedna.client.model.ReportKPIAggregationType;
import com.sytavia.sedna.client.model.ReportKPIFilter;
import com.sytavia.sedna.client.model.ReportLicenseType;
import com.sytavia.sedna.client.model.ReportQueryBasedOnCR;
import com.sytavia.sedna.client.model.ReportQueryComponent;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.client.model.ReportQueryType;
import com.sytavia.sedna.client.model.ReportStatus;
import com.sytavia.sedna.client.model.ReportTimeUnit;
import com.sytavia.sedna.client.model.ReportTimeWindowDateType;
import com.sytavia.sedna.client.model.ReportTimeWindowStepSize;
import com.sytavia.sedna.client.model.ReportTimeWindowUsageType;
import com.sytavia.sedna.client.model.ReportUnit;
import com.sytavia.sedna.client.model.ReportingQuery;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ReportingFactory {
	/**
	 * The no-argument form leaves fields to be set later. The longer overload below adds an order
	 * clause and a right side to the type, subtype and value of the shorter one.
	 */
	ReportQueryComponent createReportQueryComponent();
	ReportQueryComponent createReportQueryComponent(ReportQueryComponentType type, ReportQueryComponentSubtype subtype, String value);
	ReportQueryComponent createReportQueryComponent(ReportQueryComponentType type, ReportQueryComponentSubtype subtype, String value, String orderClause, String rightSide);
	/**
	 * validate is overloaded by parameter type, so Java picks the overload from the argument's
	 * static type. A component argument resolves here, not to the query overload.
	 */
	void validate(ReportQueryComponent rqc);
	
	ReportingQuery createReportingQuery();
	/**
	 * A query carries components, charts, KPI filters and aggregations, and each of these has its
	 * own validate overload in this interface.
	 */
	void validate(ReportingQuery query);
	
	/**
	 * This form ends at excludedAttributes. The overload below repeats every parameter in the same
	 * order and appends kpiFilters, kpiAggregations, kpiAggregationSteps and exportTopXResults.
	 */
	@Deprecated
	ReportingQuery createReportingQuery(String id, String name, String description, String category, boolean enabled, ReportLicenseType licenseType, ReportStatus status, int revision, String originalName, ReportExecutionType executionType, ReportQueryBasedOnCR queryBasedOnCR, List<String> group, String aggregationLevel, ReportQueryType type, List<ReportQueryComponent> queries, ReportTimeWindowUsageType timeWindowUsage, ReportTimeWindowDateType timeWindowDateType, ReportTimeWindowStepSize stepSize, Date timeWindowAbsDate, String timeWindowRelDate, Date timeWindowAbsEndDate, String timeWindowRelEndDate, String timeZoneId, int timeWindowRelDateOffset, ReportTimeUnit timeWindowRelDateUnit, List<ReportChart> charts, String name2, String description2, ReportIntervalMode timeWindowBasedReportDateUnit, Map<String, String> undocumentedProperties, Set<AttributeDefinition> excludedAttributes);
	/**
	 * Several neighbours share a type, so swapped arguments still compile: name, description,
	 * name2 and description2 are all String, and timeWindowAbsDate and timeWindowAbsEndDate are
	 * both Date.
	 */
	ReportingQuery createReportingQuery(String id, String name, String description, String category, boolean enabled, ReportLicenseType licenseType, ReportStatus status, int revision, String originalName, ReportExecutionType executionType, ReportQueryBasedOnCR queryBasedOnCR, List<String> group, String aggregationLevel, ReportQueryType type, List<ReportQueryComponent> queries, ReportTimeWindowUsageType timeWindowUsage, ReportTimeWindowDateType timeWindowDateType, ReportTimeWindowStepSize stepSize, Date timeWindowAbsDate, String timeWindowRelDate, Date timeWindowAbsEndDate, String timeWindowRelEndDate, String timeZoneId, int timeWindowRelDateOffset, ReportTimeUnit timeWindowRelDateUnit, List<ReportChart> charts, String name2, String description2, ReportIntervalMode timeWindowBasedReportDateUnit, Map<String, String> undocumentedProperties, Set<AttributeDefinition> excludedAttributes, List<ReportKPIFilter> kpiFilters, List<ReportKPIAggregation> kpiAggregations, ReportTimeWindowStepSize kpiAggregationSteps, int exportTopXResults);
	
	ReportChartDimension createReportChartDimension();
	void validate(ReportChartDimension dim);
	/**
	 * unit and dimAggregationUnit are both ReportUnit, so the compiler does not catch them in the
	 * wrong order.
	 */
	ReportChartDimension createReportChartDimension(ReportChartDimensionType type, String path, ReportUnit unit, ReportUnit dimAggregationUnit, String orderClause);
	
	ReportChart createReportChart();
	void validate(ReportChart chart);
	/**
	 * The dimension list comes last, so dimensions are created before the chart that holds them.
	 */
	ReportChart createReportChart(ReportChartType type, String name, ReportChartExecutionType executionType, int top, String name2, List<ReportChartDimension> dim);
	
	ReportKPIAggregation createReportKPIAggregation();
	ReportKPIAggregation createReportKPIAggregation(ReportKPIAggregationType type, String name, String field, int places);
	void validate(ReportKPIAggregation kpiAggregation);
	
	ReportKPIFilter createReportKPIFilter();
	ReportKPIFilter createReportKPIFilter(String field, KPIFilterOperator operator, String value);
	void validate(ReportKPIFilter filter);
}
