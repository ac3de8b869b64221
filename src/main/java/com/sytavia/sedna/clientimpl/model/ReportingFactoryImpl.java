/*
 * Builds new reporting objects: queries, query components, charts, chart dimensions, KPI
 * aggregations and KPI filters. Each starts as a fresh transfer data object that is marked with
 * SednaObjectImpl.setCreateFlag and wrapped in its Impl class, which is bound to a session. For
 * each type the factory has an empty create method and a filled create method; the filled one sets
 * every field and then passes the object to the matching validate overload. Validators are looked
 * up by bean name on first use and cached in fields, under the instance lock. The static nested
 * builders collect values step by step and repeat the same create, fill and validate steps in
 * build, reaching the validators through the factory the given session returns.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.factory.ReportingFactory;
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
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.validation.ReportChartDimensionValidator;
import com.sytavia.sedna.clientimpl.model.validation.ReportChartValidator;
import com.sytavia.sedna.clientimpl.model.validation.ReportKPIAggregationValidator;
import com.sytavia.sedna.clientimpl.model.validation.ReportKPIFilterValidator;
import com.sytavia.sedna.clientimpl.model.validation.ReportQueryComponentValidator;
import com.sytavia.sedna.clientimpl.model.validation.ReportingQueryValidator;
import com.sytavia.sedna.services.transfer.xf.types.ReportChartData;
import com.sytavia.sedna.services.transfer.xf.types.ReportChartDimensionData;
import com.sytavia.sedna.services.transfer.xf.types.ReportKPIAggregationData;
import com.sytavia.sedna.services.transfer.xf.types.ReportKPIFilterData;
import com.sytavia.sedna.services.transfer.xf.types.ReportQueryComponentData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Implementation of the reporting factory. Creates instances of the various reporting-related data structures
 */
public class ReportingFactoryImpl extends AbstractFactory implements ReportingFactory {

	/**
	 * Cached validators, one per object type. Each stays null until its getter first runs. It
	 * stays null afterwards if getBean yields null; the getter then tries again on each call, and
	 * the matching validate overload skips validation.
	 */
	private ReportQueryComponentValidator reportQueryComponentValidator;
	private ReportingQueryValidator reportingQueryValidator;
	private ReportChartValidator reportChartValidator;
	private ReportChartDimensionValidator reportChartDimensionValidator;
	private ReportKPIAggregationValidator reportKPIAggregationValidator;
	private ReportKPIFilterValidator reportKPIFilterValidator;

	/**
	 * Returns an empty, unvalidated component bound to this factory's session. Callers that fill
	 * it later can check it with validate(ReportQueryComponent).
	 */
	public ReportQueryComponent createReportQueryComponent() {
		ReportQueryComponentData reportQueryComponentData = new ReportQueryComponentData();
		
		// Marks the new data object before it is wrapped. Every create path and every builder in
		// this class takes this step in the same place.
		SednaObjectImpl.setCreateFlag(reportQueryComponentData);
		
		return new ReportQueryComponentImpl(session, reportQueryComponentData);
	}

	/**
	 * Fills an empty component from createReportQueryComponent() and validates only after all
	 * three setters have run, so the validator sees the finished object rather than a partly set
	 * one. Null arguments go straight to the setters; this method itself rejects nothing.
	 */
	public ReportQueryComponent createReportQueryComponent(ReportQueryComponentType type, ReportQueryComponentSubtype subtype, String value) {
		ReportQueryComponent reportQueryComponent = createReportQueryComponent();
		
		reportQueryComponent.setType(type);
		reportQueryComponent.setSubtype(subtype);
		reportQueryComponent.setValue(value);
		
		validate(reportQueryComponent);
		
		return reportQueryComponent;
	}

	/*
	 * creatorEmail and hash are ignored.
	 */
	public ReportQueryComponent createReportQueryComponent(ReportQueryComponentType type, ReportQueryComponentSubtype subtype, String value, String creatorEmail, String hash) {
		// The two extra arguments are dropped, so a call with any creatorEmail and hash yields the
		// same object as the three-argument form with the same type, subtype and value.
		return createReportQueryComponent(type, subtype, value);
	}

	/**
	 * Runs the component validator when one is configured; without a validator bean the call does
	 * nothing. The string passed along names the checked object for validateUserInput.
	 */
	@Override
	public void validate(ReportQueryComponent reportQueryComponent) {
		if(getReportQueryComponentValidator() != null)
			validateUserInput(getReportQueryComponentValidator(), reportQueryComponent, "reportQueryComponent");
	}

	/**
	 * Looks up the validator bean by name on first call and caches it. The method is synchronized,
	 * so concurrent callers never read the field while another thread is assigning it.
	 */
	public synchronized ReportQueryComponentValidator getReportQueryComponentValidator() {
		if(reportQueryComponentValidator == null)
			reportQueryComponentValidator = getBean(
					"reportQueryComponentValidator",
					ReportQueryComponentValidator.class);
		
		return reportQueryComponentValidator;
	}

	/**
	 * Follows the same steps as the empty component: a new ReportingQueryData, the create flag,
	 * then the wrapper. No validation happens here.
	 */
	public ReportingQuery createReportingQuery() {
		ReportingQueryData reportingQueryData = new ReportingQueryData();
		
		SednaObjectImpl.setCreateFlag(reportingQueryData);
		
		return new ReportingQueryImpl(session, reportingQueryData);
	}

	/**
	 * Older signature without the KPI arguments. It forwards to the full overload with null static
	 * KPI filters, null KPI aggregations, a null ad hoc step size unit and an ad hoc step amount
	 * of 0. The query therefore gets those values, then passes the same validation as the full
	 * overload.
	 */
	@Deprecated
	public ReportingQuery createReportingQuery(String name,
			String namespaceId, String description, String category,
			boolean internal, ReportLicenseType licenseType, ReportStatus reportStatus,
			int priority, String timesliceId,
			ReportExecutionType reportExecutionType,
			ReportQueryBasedOnCR reportQueryBasedOnCR,
			List<String> contentRepositoryIds, String resultDocumentTypeId,
			ReportQueryType reportQueryType,
			List<ReportQueryComponent> reportQueryComponents,
			ReportTimeWindowUsageType timeWindowUsageType,
			ReportTimeWindowDateType timeWindowDateType,
			ReportTimeWindowStepSize timeWindowStepSize, Date timeWindowStartDate,
			String timeWindowStartDateQuery, Date timeWindowEndDate,
			String dateDrilldownColumn, String cqlForDrilldown,
			int lifetimeDuration, ReportTimeUnit lifetimeUnit,
			List<ReportChart> reportCharts,
			String configurationForVelocityTemplate, String appMDResultListDefId,
			ReportIntervalMode reportIntervalMode,
			Map<String, String> sqlParameters, Set<AttributeDefinition> sqlVariables) {
		return createReportingQuery(name, namespaceId, description, category,
				internal, licenseType, reportStatus, 
				priority, timesliceId,
				reportExecutionType, reportQueryBasedOnCR, contentRepositoryIds,
				resultDocumentTypeId, reportQueryType, reportQueryComponents,
				timeWindowUsageType, timeWindowDateType, timeWindowStepSize,
				timeWindowStartDate, timeWindowStartDateQuery, timeWindowEndDate,
				dateDrilldownColumn, cqlForDrilldown, lifetimeDuration,
				lifetimeUnit, reportCharts, configurationForVelocityTemplate,
				appMDResultListDefId, reportIntervalMode, sqlParameters, sqlVariables, null, null, null, 0);
	}

	/**
	 * Builds and validates a complete query in one call. It repeats the steps of
	 * createReportingQuery() instead of calling it, then copies each argument into its setter. The
	 * reportDocumentTypeId argument is stored through setResultTypeId, and appMDResultListDef
	 * through setAppMDResultListDefId.
	 */
	public ReportingQuery createReportingQuery(String name,
			String namespaceId, String description, String category,
			boolean internal, ReportLicenseType licenseType,
			ReportStatus reportStatus,
			int priority, String timesliceId,
			ReportExecutionType reportExecutionType,
			ReportQueryBasedOnCR reportQueryBasedOnCR,
			List<String> contentRepositoryIds, String reportDocumentTypeId,
			ReportQueryType reportQueryType,
			List<ReportQueryComponent> reportQueryComponents,
			ReportTimeWindowUsageType timeWindowUsageType,
			ReportTimeWindowDateType timeWindowDateType,
			ReportTimeWindowStepSize timeWindowStepSize, Date timeWindowStartDate,
			String timeWindowStartDateQuery, Date timeWindowEndDate,
			String dateDrilldownColumn, String cqlForDrilldown,
			int lifetimeDuration, ReportTimeUnit lifetimeUnit,
			List<ReportChart> reportCharts,
			String configurationForVelocityTemplate, String appMDResultListDef,
			ReportIntervalMode reportIntervalMode,
			Map<String, String> sqlParameters, Set<AttributeDefinition> sqlVariables,
			List<ReportKPIFilter> staticKPIFilterVariables,
			List<ReportKPIAggregation> kpiAggregationVariables,
			ReportTimeWindowStepSize adhocKPIExecutionStepSizeUnit,
			int adhocKPIExecutionStepSizeUnitAmount
		) {
		ReportingQueryData reportingQueryData = new ReportingQueryData();
		
		SednaObjectImpl.setCreateFlag(reportingQueryData);
		
		ReportingQuery reportingQuery = new ReportingQueryImpl(session, reportingQueryData);
		
		reportingQuery.setName(name);
		reportingQuery.setNamespaceId(namespaceId);
		reportingQuery.setDescription(description);
		reportingQuery.setCategory(category);
		reportingQuery.setInternal(internal);
		reportingQuery.setLicenseType(licenseType);
		reportingQuery.setReportStatus(reportStatus);
		reportingQuery.setPriority(priority);
		reportingQuery.setTimesliceId(timesliceId);
		reportingQuery.setReportExecutionType(reportExecutionType);
		reportingQuery.setReportQueryBasedOnCr(reportQueryBasedOnCR);
		// A null or empty list skips the setter, so the repository ids stay as a new
		// ReportingQueryData holds them. For example, passing an empty list and passing null give
		// the same query. Every other argument is handed to its setter even when it is null.
		if(contentRepositoryIds != null && !contentRepositoryIds.isEmpty())
			reportingQuery.setContentRepositoryIds(contentRepositoryIds);
		reportingQuery.setReportQueryType(reportQueryType);
		reportingQuery.setReportQueryComponents(reportQueryComponents);
		reportingQuery.setResultTypeId(reportDocumentTypeId);
		reportingQuery.setTimeWindowUsageType(timeWindowUsageType);
		reportingQuery.setTimeWindowDateType(timeWindowDateType);
		reportingQuery.setTimeWindowStepSize(timeWindowStepSize);
		reportingQuery.setTimeWindowStartDate(timeWindowStartDate);
		reportingQuery.setTimeWindowStartDateQuery(timeWindowStartDateQuery);
		reportingQuery.setTimeWindowEndDate(timeWindowEndDate);
		reportingQuery.setDateColumnForDrilldown(dateDrilldownColumn);
		reportingQuery.setCqlForDrilldown(cqlForDrilldown);
		reportingQuery.setIntervalMode(reportIntervalMode);
		reportingQuery.setLifetimeDuration(lifetimeDuration);
		reportingQuery.setLifetimeUnit(lifetimeUnit);
		reportingQuery.setAppMDResultListDefId(appMDResultListDef);
		reportingQuery.setConfigForVelocityTemplate(configurationForVelocityTemplate);
		reportingQuery.setReportCharts(reportCharts);
		reportingQuery.setSqlParameters(sqlParameters);
		reportingQuery.setSqlVariables(sqlVariables);
		reportingQuery.setStaticKPIFilterVariables(staticKPIFilterVariables);
		reportingQuery.setKPIAggregationVariables(kpiAggregationVariables);
		reportingQuery.setAdhocKPIExecutionStepSizeUnit(adhocKPIExecutionStepSizeUnit);
		reportingQuery.setAdhocKPIExecutionStepSizeAmount(adhocKPIExecutionStepSizeUnitAmount);
		
		// Validation runs once, after the last setter, so the validator sees all values together.
		validate(reportingQuery);
		
		return reportingQuery;
	}

	/**
	 * Checks a query when a reportingQuery validator bean exists; otherwise the call does nothing.
	 * ReportingQueryBuilder.build calls this overload on whatever factory the session returns.
	 */
	@Override
	public void validate(ReportingQuery reportingQuery) {
		if(getReportingQueryValidator() != null)
			validateUserInput(getReportingQueryValidator(), reportingQuery, "reportingQuery");
	}

	/**
	 * Uses the same lazy, synchronized lookup as the component validator, keyed by the bean name
	 * reportingQueryValidator.
	 */
	public synchronized ReportingQueryValidator getReportingQueryValidator() {
		if(reportingQueryValidator == null)
			reportingQueryValidator = getBean(
					"reportingQueryValidator",
					ReportingQueryValidator.class);
		
		return reportingQueryValidator;
	}

	/**
	 * Returns an empty, unvalidated dimension that wraps a fresh ReportChartDimensionData.
	 */
	public ReportChartDimension createReportChartDimension() {
		ReportChartDimensionData reportChartDimensionData = new ReportChartDimensionData();
		
		SednaObjectImpl.setCreateFlag(reportChartDimensionData);
		
		return new ReportChartDimensionImpl(session, reportChartDimensionData);
	}

	/**
	 * Fills a new dimension and then validates it. ReportChartDimensionBuilder starts both units
	 * at ReportUnit.NONE, but this method stores whatever units it is given, null included.
	 */
	public ReportChartDimension createReportChartDimension(
			ReportChartDimensionType reportChartDimensionType, String attributeId,
			ReportUnit dataUnit, ReportUnit chartUnit, String label) {
		ReportChartDimension reportChartDimension = createReportChartDimension();
		
		reportChartDimension.setReportChartDimensionType(reportChartDimensionType);
		reportChartDimension.setDataUnit(dataUnit);
		reportChartDimension.setChartUnit(chartUnit);
		reportChartDimension.setAttributeId(attributeId);
		reportChartDimension.setLabel(label);
		
		validate(reportChartDimension);
		
		return reportChartDimension;
	}

	/**
	 * Unlike the other validator getters, this one is private, so outside code reaches the
	 * dimension validator only through validate(ReportChartDimension).
	 */
	private synchronized ReportChartDimensionValidator getReportChartDimensionValidator() {
		if(reportChartDimensionValidator == null)
			reportChartDimensionValidator = getBean(
					"reportChartDimensionValidator",
					ReportChartDimensionValidator.class);
		
		return reportChartDimensionValidator;
	}

	/**
	 * Does nothing when no dimension validator bean is available.
	 */
	@Override
	public void validate(ReportChartDimension reportChartDimension) {
		if(getReportChartDimensionValidator() != null)
			validateUserInput(getReportChartDimensionValidator(), reportChartDimension, "reportChartDimension");
	}

	/**
	 * Returns an empty, unvalidated chart wrapping a fresh ReportChartData.
	 */
	public ReportChart createReportChart() {
		ReportChartData reportChartData = new ReportChartData();
		
		SednaObjectImpl.setCreateFlag(reportChartData);
		
		return new ReportChartImpl(session, reportChartData);
	}

	/**
	 * Fills a chart and then validates it. The dimension list goes to setReportChartDimensions as
	 * given, and this method does not validate the individual dimensions itself.
	 */
	public ReportChart createReportChart(ReportChartType reportChartType,
			String title, ReportChartExecutionType reportChartExecutionType,
			int topN, String configuration,
			List<ReportChartDimension> reportChartDimensions) {
		ReportChart reportChart = createReportChart();
		
		reportChart.setReportChartType(reportChartType);
		reportChart.setTitle(title);
		reportChart.setReportChartExecutionType(reportChartExecutionType);
		reportChart.setTopN(topN);
		reportChart.setConfiguration(configuration);
		reportChart.setReportChartDimensions(reportChartDimensions);
		validate(reportChart);
		
		return reportChart;
	}

	/**
	 * Returns an empty, unvalidated KPI aggregation.
	 */
	public ReportKPIAggregation createReportKPIAggregation() {
		ReportKPIAggregationData reportKPIAggregationData = new ReportKPIAggregationData();
		
		SednaObjectImpl.setCreateFlag(reportKPIAggregationData);
		
		return new ReportKPIAggregationImpl(session, reportKPIAggregationData);
	}

	/**
	 * The idx value goes to setIndex unchanged; this method does no range check, so negative or
	 * repeated indexes are left for the validator, if one is configured.
	 */
	public ReportKPIAggregation createReportKPIAggregation(
			ReportKPIAggregationType type, String field, String attributeId, int idx) {
		ReportKPIAggregation reportKPIAggregation = createReportKPIAggregation();
		
		reportKPIAggregation.setType(type);
		reportKPIAggregation.setField(field);
		reportKPIAggregation.setAttributeId(attributeId);
		reportKPIAggregation.setIndex(idx);
		
		validate(reportKPIAggregation);
		
		return reportKPIAggregation;
	}

	/**
	 * Does nothing when no aggregation validator bean is available; otherwise the object is passed
	 * along under the name reportKPIAggregation.
	 */
	@Override
	public void validate(ReportKPIAggregation kpiAggregation) {
		if(getReportKPIAggregationValidator() != null)
			validateUserInput(getReportKPIAggregationValidator(), kpiAggregation, "reportKPIAggregation");
	}

	/**
	 * Lazy, synchronized lookup of the aggregation validator, following the same pattern as the
	 * other getters.
	 */
	public synchronized ReportKPIAggregationValidator getReportKPIAggregationValidator() {
		if(reportKPIAggregationValidator == null)
			reportKPIAggregationValidator = getBean(
					"reportKPIAggregationValidator",
					ReportKPIAggregationValidator.class);
		
		return reportKPIAggregationValidator;
	}

	/**
	 * Returns an empty, unvalidated KPI filter.
	 */
	public ReportKPIFilter createReportKPIFilter() {
		ReportKPIFilterData reportKPIFilterData = new ReportKPIFilterData();
		
		SednaObjectImpl.setCreateFlag(reportKPIFilterData);
		
		return new ReportKPIFilterImpl(session, reportKPIFilterData);
	}

	/**
	 * Group is not a parameter here, so a filter made this way never has setGroup called on it.
	 * Only ReportKPIFilterBuilder sets a group.
	 */
	public ReportKPIFilter createReportKPIFilter(String field, KPIFilterOperator operator, String value) {
		ReportKPIFilter reportKPIFilter = createReportKPIFilter();
		
		reportKPIFilter.setField(field);
		reportKPIFilter.setOperator(operator);
		reportKPIFilter.setValue(value);
		
		validate(reportKPIFilter);
		
		return reportKPIFilter;
	}

	/**
	 * Does nothing when no filter validator bean is available. Note that the name passed along is
	 * kpiFilter, not the bean name.
	 */
	@Override
	public void validate(ReportKPIFilter kpiFilter) {
		if(getReportKPIFilterValidator() != null)
			validateUserInput(getReportKPIFilterValidator(), kpiFilter, "kpiFilter");
	}

	/**
	 * Lazy, synchronized lookup of the filter validator under the bean name
	 * reportKPIFilterValidator.
	 */
	public synchronized ReportKPIFilterValidator getReportKPIFilterValidator() {
		if(reportKPIFilterValidator == null)
			reportKPIFilterValidator = getBean(
					"reportKPIFilterValidator",
					ReportKPIFilterValidator.class);
		
		return reportKPIFilterValidator;
	}

	/**
	 * Chart validator getter, using the same lazy pattern. It serves validate(ReportChart) and,
	 * through the session, ReportChartBuilder.build.
	 */
	public synchronized ReportChartValidator getReportChartValidator() {
		if(reportChartValidator == null)
			reportChartValidator = getBean(
					"reportChartValidator",
					ReportChartValidator.class);
		
		return reportChartValidator;
	}

	/**
	 * Does nothing when no chart validator bean is available.
	 */
	@Override
	public void validate(ReportChart reportChart) {
		if(getReportChartValidator() != null)
			validateUserInput(getReportChartValidator(), reportChart, "reportChart");
	}

	/**
	 * Builder for a query; nothing in it is synchronized. Values are copied into a new query only
	 * when build is called, so one builder can be built several times. Each build hands the same
	 * collection objects to the setters.
	 */
	public static final class ReportingQueryBuilder {
		private String name;
		private String namespaceId;
		private String description;
		private String category;
		private boolean internal;
		private ReportLicenseType licenseType;
		private ReportStatus reportStatus;
		private int priority;
		private String timesliceId;
		private ReportExecutionType reportExecutionType;
		private ReportQueryBasedOnCR reportQueryBasedOnCR;
		/**
		 * Collection fields start empty, except reportCharts, so the add methods can append
		 * without first checking for null.
		 */
		private List<String> contentRepositoryIds = new ArrayList<>();
		private String resultDocumentTypeId;
		private ReportQueryType reportQueryType;
		private List<ReportQueryComponent> reportQueryComponents = new ArrayList<>();
		private ReportTimeWindowUsageType timeWindowUsageType;
		private ReportTimeWindowDateType timeWindowDateType;
		private ReportTimeWindowStepSize timeWindowStepSize;
		private Date timeWindowStartDate;
		private String timeWindowStartDateQuery;
		private Date timeWindowEndDate;
		private String dateDrilldownColumn;
		private String cqlForDrilldown;
		private int lifetimeDuration;
		private ReportTimeUnit lifetimeUnit;
		/**
		 * Left null until withReportCharts or addReportChart supplies a list. A builder that never
		 * receives a chart passes null to setReportCharts.
		 */
		private List<ReportChart> reportCharts;
		private String appMDResultListDefId;
		private ReportIntervalMode reportIntervalMode;
		private Map<String, String> sqlParameters = new HashMap<>();
		private Set<AttributeDefinition> sqlVariables = new HashSet<>();
		private List<ReportKPIFilter> kpiFilters = new ArrayList<>();
		private List<ReportKPIAggregation> kpiAggregations = new ArrayList<>();
		private ReportTimeWindowStepSize adhocKPIExecutionStepSizeUnit;
		/**
		 * This field is boxed, so it stays null when never set, while the factory's full overload
		 * always passes an int.
		 */
		private Integer adhocKPIExecutionStepSizeUnitAmount;

		/**
		 * Instances come only from reportingQuerybuilder().
		 */
		private ReportingQueryBuilder() {
		}

		public ReportingQueryBuilder withName(String name) {
			this.name = name;
			return this;
		}

		public ReportingQueryBuilder withNamespaceId(String namespaceId) {
			this.namespaceId = namespaceId;
			return this;
		}

		public ReportingQueryBuilder withDescription(String description) {
			this.description = description;
			return this;
		}

		public ReportingQueryBuilder withCategory(String category) {
			this.category = category;
			return this;
		}

		public ReportingQueryBuilder withInternal(boolean internal) {
			this.internal = internal;
			return this;
		}

		public ReportingQueryBuilder withLicenseType(ReportLicenseType licenseType) {
			this.licenseType = licenseType;
			return this;
		}

		public ReportingQueryBuilder withReportStatus(ReportStatus reportStatus) {
			this.reportStatus = reportStatus;
			return this;
		}

		public ReportingQueryBuilder withPriority(int priority) {
			this.priority = priority;
			return this;
		}

		public ReportingQueryBuilder withTimesliceId(String timesliceId) {
			this.timesliceId = timesliceId;
			return this;
		}

		public ReportingQueryBuilder withReportExecutionType(ReportExecutionType reportExecutionType) {
			this.reportExecutionType = reportExecutionType;
			return this;
		}

		public ReportingQueryBuilder withReportQueryBasedOnCR(ReportQueryBasedOnCR reportQueryBasedOnCR) {
			this.reportQueryBasedOnCR = reportQueryBasedOnCR;
			return this;
		}

		/**
		 * A non-null list replaces the current one by reference, which drops any ids added
		 * earlier; a null argument keeps the current list. Later addContentRepositoryId calls
		 * append to the caller's list, so that list must be mutable if ids are added afterwards.
		 */
		public ReportingQueryBuilder withContentRepositoryIds(List<String> contentRepositoryIds) {
			if(contentRepositoryIds != null)
				this.contentRepositoryIds = contentRepositoryIds;
			return this;
		}

		/**
		 * Appends an id only once. Null and empty ids are ignored, and a linear scan with
		 * Objects.equals skips duplicates. For example, with [a, b], adding b leaves [a, b] and
		 * adding c gives [a, b, c].
		 */
		public ReportingQueryBuilder addContentRepositoryId(String contentRepositoryId) {
			if(contentRepositoryId != null && !contentRepositoryId.isEmpty()) {
				for(String id : contentRepositoryIds) {
					if(Objects.equals(contentRepositoryId, id)) {
						// already contains this repository id
						return this;
					}
				}
				// is not yet contained in list
				contentRepositoryIds.add(contentRepositoryId);
			}
			return this;
		}

		public ReportingQueryBuilder withResultDocumentTypeId(String resultDocumentTypeId) {
			this.resultDocumentTypeId = resultDocumentTypeId;
			return this;
		}

		public ReportingQueryBuilder withReportQueryType(ReportQueryType reportQueryType) {
			this.reportQueryType = reportQueryType;
			return this;
		}

		/**
		 * A non-null list replaces the component list by reference; null keeps the current list.
		 */
		public ReportingQueryBuilder withReportQueryComponents(List<ReportQueryComponent> reportQueryComponents) {
			if(reportQueryComponents != null)
				this.reportQueryComponents = reportQueryComponents;
			return this;
		}

		/**
		 * Adds a component unless an equal one, by the component's equals, is already present;
		 * null is ignored. The scan is linear in the list size.
		 */
		public ReportingQueryBuilder addReportQueryComponent(ReportQueryComponent reportQueryComponent) {
			if(reportQueryComponent != null) {
				for(ReportQueryComponent c : reportQueryComponents) {
					if(Objects.equals(reportQueryComponent, c)) {
						// is already contained in list
						return this;
					}
				}
				// was not yet contained
				reportQueryComponents.add(reportQueryComponent);
			}
			return this;
		}

		public ReportingQueryBuilder withTimeWindowUsageType(ReportTimeWindowUsageType timeWindowUsageType) {
			this.timeWindowUsageType = timeWindowUsageType;
			return this;
		}

		public ReportingQueryBuilder withTimeWindowDateType(ReportTimeWindowDateType timeWindowDateType) {
			this.timeWindowDateType = timeWindowDateType;
			return this;
		}

		public ReportingQueryBuilder withTimeWindowStepSize(ReportTimeWindowStepSize timeWindowStepSize) {
			this.timeWindowStepSize = timeWindowStepSize;
			return this;
		}

		public ReportingQueryBuilder withTimeWindowStartDate(Date timeWindowStartDate) {
			this.timeWindowStartDate = timeWindowStartDate;
			return this;
		}

		public ReportingQueryBuilder withTimeWindowStartDateQuery(String timeWindowStartDateQuery) {
			this.timeWindowStartDateQuery = timeWindowStartDateQuery;
			return this;
		}

		public ReportingQueryBuilder withTimeWindowEndDate(Date timeWindowEndDate) {
			this.timeWindowEndDate = timeWindowEndDate;
			return this;
		}

		public ReportingQueryBuilder withDateDrilldownColumn(String dateDrilldownColumn) {
			this.dateDrilldownColumn = dateDrilldownColumn;
			return this;
		}

		public ReportingQueryBuilder withCqlForDrilldown(String cqlForDrilldown) {
			this.cqlForDrilldown = cqlForDrilldown;
			return this;
		}

		public ReportingQueryBuilder withLifetimeDuration(int lifetimeDuration) {
			this.lifetimeDuration = lifetimeDuration;
			return this;
		}

		public ReportingQueryBuilder withLifetimeUnit(ReportTimeUnit lifetimeUnit) {
			this.lifetimeUnit = lifetimeUnit;
			return this;
		}

		/**
		 * A non-null list replaces the current one; null keeps it, and the current list may itself
		 * still be null.
		 */
		public ReportingQueryBuilder withReportCharts(List<ReportChart> reportCharts) {
			if(reportCharts != null)
				this.reportCharts = reportCharts;
			return this;
		}

		/**
		 * Creates the list on first use, then adds the chart unless an equal chart is already
		 * present. This is the only add method that must guard against a null list.
		 */
		public ReportingQueryBuilder addReportChart(ReportChart reportChart) {
			if(reportChart != null) {
				// the chart list is only created on first use
				if(reportCharts == null)
					reportCharts = new ArrayList<>();
				for(ReportChart r : reportCharts) {
					if(Objects.equals(reportChart, r)) {
						// is already contained in list
						return this;
					}
				}
				// was not yet contained
				reportCharts.add(reportChart);
			}
			return this;
		}

		public ReportingQueryBuilder withAppMDResultListDefId(String appMDResultListDefId) {
			this.appMDResultListDefId = appMDResultListDefId;
			return this;
		}

		public ReportingQueryBuilder withReportIntervalMode(ReportIntervalMode reportIntervalMode) {
			this.reportIntervalMode = reportIntervalMode;
			return this;
		}

		/**
		 * A non-null map replaces the parameter map by reference; null keeps the current map.
		 */
		public ReportingQueryBuilder withSqlParameters(Map<String, String> sqlParameters) {
			if(sqlParameters != null) 
				this.sqlParameters = sqlParameters;
			return this;
		}

		/**
		 * Pairs with a null key or a null value are ignored. A repeated key overwrites the earlier
		 * value, because Map.put replaces it; for example, adding (x, 1) and then (x, 2) leaves
		 * only x mapped to 2.
		 */
		public ReportingQueryBuilder addSqlParameter(String key, String value) {
			if(key != null && value != null)
				this.sqlParameters.put(key, value);
			return this;
		}

		/**
		 * A non-null set replaces the variable set by reference; null keeps the current set.
		 */
		public ReportingQueryBuilder withSqlVariables(Set<AttributeDefinition> sqlVariables) {
			if(sqlVariables != null)
				this.sqlVariables = sqlVariables;
			return this;
		}

		/**
		 * Duplicates collapse according to the set's own equality, so no scan is needed here,
		 * unlike the list-based add methods.
		 */
		public ReportingQueryBuilder addSqlVariable(AttributeDefinition sqlVariable) {
			if(sqlVariable != null) {
				this.sqlVariables.add(sqlVariable);
			}
			return this;
		}
		
		/**
		 * A non-null list replaces the filter list by reference; null keeps the current list.
		 */
		public ReportingQueryBuilder withKPIFilters(List<ReportKPIFilter> kpiFilters) {
			if(kpiFilters != null)
				this.kpiFilters = kpiFilters;
			return this;
		}
		
		/**
		 * Unlike addReportChart, there is no duplicate check, so adding the same filter twice
		 * keeps both entries.
		 */
		public ReportingQueryBuilder addKPIFilter(ReportKPIFilter kpiFilter) {
			if(kpiFilter != null) {
				this.kpiFilters.add(kpiFilter);
			}
			return this;
		}
		
		/**
		 * A non-null list replaces the aggregation list by reference; null keeps the current list.
		 */
		public ReportingQueryBuilder withKPIAggregations(List<ReportKPIAggregation> kpiAggregations) {
			if(kpiAggregations != null)
				this.kpiAggregations = kpiAggregations;
			return this;
		}
		
		/**
		 * There is no duplicate check here either; each non-null aggregation is appended in call
		 * order.
		 */
		public ReportingQueryBuilder addKPIAggregation(ReportKPIAggregation kpiAggregation) {
			if(kpiAggregation != null) {
				this.kpiAggregations.add(kpiAggregation);
			}
			return this;
		}

		public ReportingQueryBuilder withAdhocKPIExecutionStepSizeUnit(ReportTimeWindowStepSize unit) {
			this.adhocKPIExecutionStepSizeUnit = unit;
			return this;
		}
		
		/**
		 * Accepts null, which returns the amount to its unset state.
		 */
		public ReportingQueryBuilder withAdhocKPIExecutionStepSizeAmount(Integer amount) {
			this.adhocKPIExecutionStepSizeUnitAmount = amount;
			return this;
		}

		/**
		 * Creates the query the same way as the factory's full createReportingQuery. Validation
		 * goes through session.getReportingFactory(), because the static builder has no factory of
		 * its own. The session must be a SEDNASessionBean, since it is cast for the constructor;
		 * any other SEDNASession implementation causes a ClassCastException.
		 */
		public ReportingQuery build(SEDNASession session) {
			ReportingQueryData reportingQueryData = new ReportingQueryData();
			SednaObjectImpl.setCreateFlag(reportingQueryData);
			ReportingQueryImpl reportingQuery = new ReportingQueryImpl((SEDNASessionBean)session, reportingQueryData);

			reportingQuery.setName(name);
			reportingQuery.setNamespaceId(namespaceId);
			reportingQuery.setDescription(description);
			reportingQuery.setCategory(category);
			reportingQuery.setInternal(internal);
			reportingQuery.setLicenseType(licenseType);
			reportingQuery.setReportStatus(reportStatus);
			reportingQuery.setPriority(priority);
			reportingQuery.setTimesliceId(timesliceId);
			reportingQuery.setReportExecutionType(reportExecutionType);
			reportingQuery.setReportQueryBasedOnCr(reportQueryBasedOnCR);
			// Follows the same rule as the factory. The builder's default is an empty list, so
			// unless ids were added the setter is skipped.
			if(contentRepositoryIds != null && !contentRepositoryIds.isEmpty())
				reportingQuery.setContentRepositoryIds(contentRepositoryIds);
			reportingQuery.setReportQueryType(reportQueryType);
			reportingQuery.setReportQueryComponents(reportQueryComponents);
			reportingQuery.setResultTypeId(resultDocumentTypeId);
			reportingQuery.setTimeWindowUsageType(timeWindowUsageType);
			reportingQuery.setTimeWindowDateType(timeWindowDateType);
			reportingQuery.setTimeWindowStepSize(timeWindowStepSize);
			reportingQuery.setTimeWindowStartDate(timeWindowStartDate);
			reportingQuery.setTimeWindowStartDateQuery(timeWindowStartDateQuery);
			reportingQuery.setTimeWindowEndDate(timeWindowEndDate);
			reportingQuery.setDateColumnForDrilldown(dateDrilldownColumn);
			reportingQuery.setCqlForDrilldown(cqlForDrilldown);
			reportingQuery.setIntervalMode(reportIntervalMode);
			reportingQuery.setLifetimeDuration(lifetimeDuration);
			reportingQuery.setLifetimeUnit(lifetimeUnit);
			reportingQuery.setAppMDResultListDefId(appMDResultListDefId);
			reportingQuery.setReportCharts(reportCharts);
			reportingQuery.setSqlParameters(sqlParameters);
			reportingQuery.setSqlVariables(sqlVariables);
			reportingQuery.setKPIAggregationVariables(kpiAggregations);
			reportingQuery.setStaticKPIFilterVariables(kpiFilters);
			reportingQuery.setAdhocKPIExecutionStepSizeUnit(adhocKPIExecutionStepSizeUnit);
			reportingQuery.setAdhocKPIExecutionStepSizeAmount(adhocKPIExecutionStepSizeUnitAmount);

			// Validation comes last so it sees every field. Which validator runs depends on the
			// factory the session returns.
			session.getReportingFactory().validate(reportingQuery);
			return reportingQuery;
		}
	}

	/**
	 * Entry point for ReportingQueryBuilder; each call returns a new, empty builder.
	 */
	public static ReportingQueryBuilder reportingQuerybuilder() {
		return new ReportingQueryBuilder();
	}


	/**
	 * Builder for a single query component with type, subtype and value, all null until set.
	 */
	public static final class ReportQueryComponentBuilder {
		private ReportQueryComponentType type;
		private ReportQueryComponentSubtype subtype;
		private String value;

		private ReportQueryComponentBuilder() {
		}

		public ReportQueryComponentBuilder withType(ReportQueryComponentType type) {
			this.type = type;
			return this;
		}

		public ReportQueryComponentBuilder withSubtype(ReportQueryComponentSubtype subtype) {
			this.subtype = subtype;
			return this;
		}

		public ReportQueryComponentBuilder withValue(String value) {
			this.value = value;
			return this;
		}

		/**
		 * The argument is discarded and the builder is returned unchanged, matching the factory
		 * overload that ignores creatorEmail and hash.
		 */
		@SuppressWarnings("unused")
		@Deprecated
		public ReportQueryComponentBuilder withCreatorEmail(String creatorEmail) {
			return this;
		}

		@SuppressWarnings("unused")
		@Deprecated
		public ReportQueryComponentBuilder withHash(String hash) {
			return this;
		}

		/**
		 * Takes the same steps as the three-argument createReportQueryComponent, except that the
		 * session is cast to SEDNASessionBean and validation goes through the session's reporting
		 * factory.
		 */
		public ReportQueryComponent build(SEDNASession session) {
			ReportQueryComponentData reportQueryComponentData = new ReportQueryComponentData();
			SednaObjectImpl.setCreateFlag(reportQueryComponentData);
			ReportQueryComponentImpl reportQueryComponent = new ReportQueryComponentImpl((SEDNASessionBean)session, reportQueryComponentData);

			reportQueryComponent.setType(type);
			reportQueryComponent.setSubtype(subtype);
			reportQueryComponent.setValue(value);

			session.getReportingFactory().validate(reportQueryComponent);

			return reportQueryComponent;
		}
	}

	/**
	 * Each call returns a new, empty component builder.
	 */
	public static ReportQueryComponentBuilder reportQueryComponentbuilder() {
		return new ReportQueryComponentBuilder();
	}

	/**
	 * Builder for a chart dimension. Unlike the factory method, it starts both units at
	 * ReportUnit.NONE.
	 */
	public static final class ReportChartDimensionBuilder {
		private ReportChartDimensionType reportChartDimensionType;
		private String attributeId;
		/**
		 * Calling withDataUnit or withChartUnit with null replaces these defaults with null.
		 */
		private ReportUnit dataUnit = ReportUnit.NONE;
		private ReportUnit chartUnit = ReportUnit.NONE;
		private String label;

		private ReportChartDimensionBuilder() {
		}

		public ReportChartDimensionBuilder withReportChartDimensionType(ReportChartDimensionType reportChartDimensionType) {
			this.reportChartDimensionType = reportChartDimensionType;
			return this;
		}

		public ReportChartDimensionBuilder withAttributeId(String attributeId) {
			this.attributeId = attributeId;
			return this;
		}

		public ReportChartDimensionBuilder withDataUnit(ReportUnit dataUnit) {
			this.dataUnit = dataUnit;
			return this;
		}

		public ReportChartDimensionBuilder withChartUnit(ReportUnit chartUnit) {
			this.chartUnit = chartUnit;
			return this;
		}

		public ReportChartDimensionBuilder withLabel(String label) {
			this.label = label;
			return this;
		}

		/**
		 * Wraps a new data object with the cast session, sets type, units, attribute and label,
		 * then validates through the session's reporting factory.
		 */
		public ReportChartDimension build(SEDNASession session) {
			ReportChartDimensionData reportChartDimensionData = new ReportChartDimensionData();
			SednaObjectImpl.setCreateFlag(reportChartDimensionData);
			ReportChartDimensionImpl reportChartDimension = new ReportChartDimensionImpl((SEDNASessionBean)session, reportChartDimensionData);
			
			reportChartDimension.setReportChartDimensionType(reportChartDimensionType);
			reportChartDimension.setDataUnit(dataUnit);
			reportChartDimension.setChartUnit(chartUnit);
			reportChartDimension.setAttributeId(attributeId);
			reportChartDimension.setLabel(label);
			
			session.getReportingFactory().validate(reportChartDimension);

			return reportChartDimension;
		}
	}

	/**
	 * Each call returns a new dimension builder with both units at ReportUnit.NONE.
	 */
	public static ReportChartDimensionBuilder reportChartDimensionbuilder() {
		return new ReportChartDimensionBuilder();
	}
	
	/**
	 * Builder for a chart. The dimension list starts empty and only a non-null list can replace
	 * it, so build always passes a non-null list.
	 */
	public static final class ReportChartBuilder { 
		private ReportChartType reportChartType;
		private String title;
		private ReportChartExecutionType executionType;
		private int topN;
		private String configuration;
		private List<ReportChartDimension> reportChartDimensions = new ArrayList<>();

		private ReportChartBuilder() {
		}

		public ReportChartBuilder withReportChartType(ReportChartType reportChartType) {
			this.reportChartType = reportChartType;
			return this;
		}

		public ReportChartBuilder withTitle(String title) {
			this.title = title;
			return this;
		}

		public ReportChartBuilder withExecutionType(ReportChartExecutionType executionType) {
			this.executionType = executionType;
			return this;
		}

		public ReportChartBuilder withTopN(int topN) {
			this.topN = topN;
			return this;
		}

		public ReportChartBuilder withConfiguration(String configuration) {
			this.configuration = configuration;
			return this;
		}

		/**
		 * A non-null list is stored by reference; null keeps the current list.
		 */
		public ReportChartBuilder withreportChartDimensions(List<ReportChartDimension> reportChartDimensions) {
			if(reportChartDimensions != null)
				this.reportChartDimensions = reportChartDimensions; 
			return this;
		}

		/**
		 * Sets the chart fields in the same order as the factory's filled createReportChart, then
		 * validates through the session's reporting factory.
		 */
		public ReportChart build(SEDNASession session) {
			ReportChartData reportChartData = new ReportChartData();
			SednaObjectImpl.setCreateFlag(reportChartData);
			ReportChartImpl reportChart = new ReportChartImpl((SEDNASessionBean)session, reportChartData);
			
			reportChart.setReportChartType(reportChartType);
			reportChart.setTitle(title);
			reportChart.setReportChartExecutionType(executionType);
			reportChart.setTopN(topN);
			reportChart.setConfiguration(configuration);
			reportChart.setReportChartDimensions(reportChartDimensions);
			
			session.getReportingFactory().validate(reportChart);

			return reportChart;
		}
	}

	/**
	 * Each call returns a new, empty chart builder.
	 */
	public static ReportChartBuilder reportChartBuilder() {
		return new ReportChartBuilder();
	}

	/**
	 * Builder for a KPI aggregation. The idx value is 0 when withIdx is never called.
	 */
	public static final class ReportKPIAggregationBuilder {
		private ReportKPIAggregationType type;
		private String field;
		private String attributeId;
		private int idx;

		private ReportKPIAggregationBuilder() {
		}

		public ReportKPIAggregationBuilder withType(ReportKPIAggregationType type) {
			this.type = type;
			return this;
		}

		public ReportKPIAggregationBuilder withField(String field) {
			this.field = field;
			return this;
		}

		public ReportKPIAggregationBuilder withAttributeId(String id) {
			this.attributeId = id;
			return this;
		}

		public ReportKPIAggregationBuilder withIdx(int idx) {
			this.idx = idx;
			return this;
		}

		/**
		 * Builds the aggregation with the cast session and validates it through the session's
		 * reporting factory.
		 */
		public ReportKPIAggregation build(SEDNASession session) {
			ReportKPIAggregationData reportKPIAggregationData = new ReportKPIAggregationData();
			SednaObjectImpl.setCreateFlag(reportKPIAggregationData);
			ReportKPIAggregationImpl aggregation = new ReportKPIAggregationImpl((SEDNASessionBean)session, reportKPIAggregationData);
			
			aggregation.setType(type);
			aggregation.setField(field);
			aggregation.setAttributeId(attributeId);
			aggregation.setIndex(idx);
			
			session.getReportingFactory().validate(aggregation);

			return aggregation;
		}
	}

	/**
	 * Each call returns a new, empty aggregation builder.
	 */
	public static ReportKPIAggregationBuilder reportKPIAggregationBuilder() {
		return new ReportKPIAggregationBuilder();
	}

	/**
	 * Builder for a KPI filter. It is the only path in this class that calls setGroup on a filter.
	 */
	public static final class ReportKPIFilterBuilder {
		/**
		 * This field is boxed, so it stays null unless withGroup is called, and build passes that
		 * null to setGroup.
		 */
		private Integer group;
		private String field;
		private KPIFilterOperator operator;
		private String value;

		private ReportKPIFilterBuilder() {
		}

		public ReportKPIFilterBuilder withGroup(Integer group) {
			this.group = group;
			return this;
		}

		public ReportKPIFilterBuilder withField(String field) {
			this.field = field;
			return this;
		}

		public ReportKPIFilterBuilder withOperator(KPIFilterOperator operator) {
			this.operator = operator;
			return this;
		}

		public ReportKPIFilterBuilder withValue(String value) {
			this.value = value;
			return this;
		}

		/**
		 * Sets group first, then field, operator and value, and validates the finished filter
		 * through the session's reporting factory.
		 */
		public ReportKPIFilter build(SEDNASession session) {
			ReportKPIFilterData reportKPIFilterData = new ReportKPIFilterData();
			SednaObjectImpl.setCreateFlag(reportKPIFilterData);
			ReportKPIFilterImpl filter = new ReportKPIFilterImpl((SEDNASessionBean)session, reportKPIFilterData);
			
			filter.setGroup(group);
			filter.setField(field);
			filter.setOperator(operator);
			filter.setValue(value);
			
			session.getReportingFactory().validate(filter);

			return filter;
		}
	}

	/**
	 * Each call returns a new, empty filter builder.
	 */
	public static ReportKPIFilterBuilder reportKPIFilterBuilder() {
		return new ReportKPIFilterBuilder();
	}

}
