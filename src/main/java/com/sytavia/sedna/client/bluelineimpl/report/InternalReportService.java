/*
 * Translates BlueLine reporting requests into SEDNA model objects and hands them to the SEDNA
 * reporting factory and management service. Each create method maps its BlueLine enum arguments
 * one by one onto SEDNA counterparts, throwing SEDNABlueLineException for a value it cannot map.
 * It then unwraps any BlueLine wrapper arguments (chart dimensions, query components, charts) to
 * their SEDNA objects with getSednaObject. Results are wrapped back into this package's
 * ReportChart, ReportChartDimension, ReportQueryComponent or ReportQuery. Only
 * createReportingQuery and deleteReportingQueries call the management service; the chart,
 * dimension and component methods only build objects through the factory.
 */
package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.reporting.IReportingChart;
import com.sytavia.blueline.reporting.IReportingChartDimension;
import com.sytavia.blueline.reporting.IReportingQuery;
import com.sytavia.blueline.reporting.IReportingQueryComponent;
import com.sytavia.blueline.reporting.ReportingChartDimensionType;
import com.sytavia.blueline.reporting.ReportingChartExecutionType;
import com.sytavia.blueline.reporting.ReportingChartType;
import com.sytavia.blueline.reporting.ReportingChartUnit;
import com.sytavia.blueline.reporting.ReportingQueryComponentSubType;
import com.sytavia.blueline.reporting.ReportingQueryComponentType;
import com.sytavia.blueline.reporting.ReportingQueryDatabaseUsageType;
import com.sytavia.blueline.reporting.ReportingQueryExecutionType;
import com.sytavia.blueline.reporting.ReportingQueryPartitionUsageType;
import com.sytavia.blueline.reporting.ReportingQueryStatus;
import com.sytavia.blueline.reporting.ReportingQueryTimeWindowDateFormat;
import com.sytavia.blueline.reporting.ReportingQueryTimeWindowStepSize;
import com.sytavia.blueline.reporting.ReportingQueryType;
import com.sytavia.blueline.reporting.ReportingServiceLicenceType;
import com.sytavia.blueline.reporting.ReportingServiceTimeUnit;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ReportChartDimensionType;
import com.sytavia.sedna.client.model.ReportChartExecutionType;
import com.sytavia.sedna.client.model.ReportChartType;
import com.sytavia.sedna.client.model.ReportExecutionType;
import com.sytavia.sedna.client.model.ReportIntervalMode;
import com.sytavia.sedna.client.model.ReportLicenseType;
import com.sytavia.sedna.client.model.ReportQueryBasedOnCR;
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
import com.sytavia.sedna.client.reportingservice.ReportingServiceException;

import de.serac.bluelineimpl.interfaces.IInternalReportingService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class InternalReportService extends ReportService implements
		IInternalReportingService {

	/**
	 * The session is only handed to the superclass; the session and sednaSession used below are
	 * inherited from it.
	 */
	public InternalReportService(Session session) {

		super(session);
	}

	/**
	 * Builds a chart through the factory and makes no management-service call; the returned
	 * ReportChart is what createReportingQuery accepts in its reportCharts list. A null type is
	 * rejected, while a null executionType is passed on as null. dimensions must not be null, and
	 * every element must be this package's ReportChartDimension, since each is cast to reach its
	 * SEDNA object.
	 */
	public IReportingChart createReportChart(ReportingChartType type, String title,
			ReportingChartExecutionType executionType, int topN,
			String configuration, IReportingChartDimension[] dimensions) {
		
		ReportChartType sednaReportChartType = null;
		if (type == null) {			
			throw new SEDNABlueLineException("ReportServiceChartType does not exist: " + type);
		}
		switch (type) {
			case BAR_CHART: sednaReportChartType = ReportChartType.BAR; break;
			case BAR_HIERARCHICAL:	sednaReportChartType = ReportChartType.BARH; break;
			case BAR_STACKED: sednaReportChartType = ReportChartType.BARS; break;
			case BAR_STACKED_HIERARCHICAL: sednaReportChartType = ReportChartType.BARSH;  break;
			case BUBBLE_CHART: sednaReportChartType = ReportChartType.BUBBLE; break;
			case NO_CHART: sednaReportChartType = ReportChartType.NOCHART; break;
			case PIE_CHART: sednaReportChartType = ReportChartType.PIE; break;
			case SCATTER_CHART: sednaReportChartType = ReportChartType.SCATTER; break;
			case LINE_CHART: sednaReportChartType = ReportChartType.LINE; break;
			default: break;
		}
		// Dimensions whose SEDNA object is null are dropped rather than rejected, so the list can
		// be shorter than the array.
		List<com.sytavia.sedna.client.model.ReportChartDimension> reportChartDimensionSet = new ArrayList<>();
		for (IReportingChartDimension reportChartDimension : dimensions) {
			com.sytavia.sedna.client.model.ReportChartDimension rcd = ((ReportChartDimension)reportChartDimension).getSednaObject();
			if (rcd != null) {
				reportChartDimensionSet.add(rcd);
			}
		}
		// Unlike the chart type, the execution type is optional: null stays null and is passed to
		// the factory as is.
		ReportChartExecutionType sednaExecutionType = null;
		if (executionType != null) {
			switch (executionType) {
				case ASYNC:
					sednaExecutionType = ReportChartExecutionType.ASYNC;
					break;
				case SYNC:
					sednaExecutionType = ReportChartExecutionType.SYNC;
					break;
			default:
				sednaExecutionType = null;
			}
		}
		
		// Arguments reach the factory in the same order as this method's parameters, with the
		// dimensions already converted to SEDNA objects.
		com.sytavia.sedna.client.model.ReportChart reportChart = sednaSession.getReportingFactory().createReportChart(
				sednaReportChartType, title, sednaExecutionType, topN, configuration, reportChartDimensionSet);	
		return new ReportChart(session, reportChart);
	}
	
	/**
	 * Used by createReportChartDimension for both of its units. Returns null for a null unit and
	 * for any constant without a case, so the caller decides whether null is acceptable: there the
	 * chart unit must map, while the data unit may be null.
	 */
	private ReportUnit convertReportingChartUnit(ReportingChartUnit unit){
		if (unit == null)
			return null;
			
		switch (unit) {
		
		case BYTE:
			return ReportUnit.BYTE;			
		case DAY:
			return ReportUnit.DAY;				
		case GIGABYTE: 
			return ReportUnit.GIGABYTE;
		case HOUR:
			return ReportUnit.HOUR;
		case MEGABYTE: 
			return ReportUnit.MEGABYTE;
		case MICROSECOND: 
			return ReportUnit.MICROSECOND;
		case MILLISECOND: 
			return ReportUnit.MILLISECOND;				
		case MINUTE: 
			return ReportUnit.MINUTE;							
		case NONE: 
			return ReportUnit.NONE;						
		case SECOND: 
			return ReportUnit.SECOND;					
		case TERABYTE:
			return ReportUnit.TERABYTE;
	    case AUTO_DATAVOLUME: 
	    	return ReportUnit.AUTO_DATAVOLUME;
	    case AUTO_TIME: 
	    	return ReportUnit.AUTO_TIME;
	    case KILOBYTE: 
	    	return ReportUnit.KILOBYTE;
	    case PETABYTE: 
	    	return ReportUnit.PETABYTE;
	    case MONTH:
	    	return ReportUnit.MONTH;
	    case YEAR:
	    	return ReportUnit.YEAR;	
	    default:
	    	return null;
		}

	}
	
	
	public IReportingChartDimension createReportChartDimension(
			ReportingChartDimensionType chartDimensionType,
			IDescriptor descriptor, String label, ReportingChartUnit chartUnit,
			ReportingChartUnit dataUnit) {
		
		ReportChartDimensionType type = null;
		
		// chartDimensionType must not be null: switching on a null enum throws
		// NullPointerException before the explicit check below is reached.
		switch (chartDimensionType) {
		case R:
			type = ReportChartDimensionType.R;
			break;
		case X:
			type = ReportChartDimensionType.X;
			break;
		case Y:
			type = ReportChartDimensionType.Y;
			break;
		case Z:
			type = ReportChartDimensionType.Z;
			break;
		default: break;
		}
		if (type == null) {			
			throw new SEDNABlueLineException("ReportServiceChartDimensionType does not exist: " + chartDimensionType);
		}
		
		// descriptor must be this package's Descriptor; only the short name of its SEDNA object is
		// stored on the dimension.
		String attributeShortName = ((Descriptor)descriptor).getSednaObject().getShortName();

		ReportUnit rUnit = convertReportingChartUnit(chartUnit);
		if (rUnit == null)
			throw new SEDNABlueLineException("ReportingUnit does not exists: " + chartUnit);
		
		// The data unit is optional: a null or unmapped value reaches the factory as null without
		// an error.
		ReportUnit sednaDataUnit = convertReportingChartUnit(dataUnit);
		// The factory takes the data unit before the chart unit, the reverse of this method's
		// parameter order, and the label last.
		com.sytavia.sedna.client.model.ReportChartDimension dim = sednaSession.getReportingFactory().createReportChartDimension(type, attributeShortName, sednaDataUnit, rUnit, label);
			
		return new ReportChartDimension(session, dim);
	}
	

	/**
	 * Maps a component type and a subtype and creates one query component for
	 * createReportingQuery's component list. Neither enum may be null, since both are switched on
	 * directly; a constant without a case raises SEDNABlueLineException. value is passed through
	 * unchecked.
	 */
	public IReportingQueryComponent createReportingQueryComponent(
			ReportingQueryComponentType type,
			ReportingQueryComponentSubType subType, String value) {
	
		ReportQueryComponentType sednaType = null;
		switch (type) {
		case CQL:
			sednaType = ReportQueryComponentType.CQL;
			break;
		case HARD_CODED:
			sednaType = ReportQueryComponentType.HARD_CODED;
			break;
		case SEARCH_ID:
			sednaType = ReportQueryComponentType.SEARCH_ID;
			break;
		case SQL:
			sednaType = ReportQueryComponentType.SQL;
			break;
		case SQL_FROM: 
			sednaType = ReportQueryComponentType.SQL_FROM;
			break;
		case SQL_GROUP_BY:
			sednaType = ReportQueryComponentType.SQL_GROUP_BY;
			break;
		default: break;
		}
		if (sednaType == null) {
			throw new SEDNABlueLineException("ReportServiceQueryComponentType does not exist: " + type);
		}
				
				
		ReportQueryComponentSubtype sednaSubType = null;
		switch (subType){
			case DB2: sednaSubType = ReportQueryComponentSubtype.DB2; break;
			case GENERIC: sednaSubType = ReportQueryComponentSubtype.GENERIC; break;
			case MS_SQL: sednaSubType = ReportQueryComponentSubtype.MS_SQL; break;
			case NONE:  sednaSubType = ReportQueryComponentSubtype.NONE; break;
			case ORACLE: sednaSubType = ReportQueryComponentSubtype.ORACLE; break;
			default: break;
		}
		if (sednaSubType == null) {			
			throw new SEDNABlueLineException("ReportQueryComponentSubType does not exist: " + subType);
		}
						
		com.sytavia.sedna.client.model.ReportQueryComponent queryComponent = sednaSession.getReportingFactory().createReportQueryComponent(sednaType, sednaSubType, value);
		return new com.sytavia.sedna.client.bluelineimpl.report.ReportQueryComponent(queryComponent);
	}
	

	
	/**
	 * Maps and checks every enum argument before building anything, so a bad value throws
	 * SEDNABlueLineException with no factory or service call made. The query is then assembled by
	 * the factory and submitted to the management service, whose returned instance, not the
	 * locally built one, is wrapped. licenseType, reportStatus, reportExecutionType,
	 * reportQueryBasedOnCR, reportQueryType, timeWindowUsageType, timeWindowDateType,
	 * timeWindowStepSize and lifetimeUnit must be non-null because each is switched on directly;
	 * reportQueryComponents must be non-null, while reportCharts may be null.
	 */
	public IReportingQuery createReportingQuery(String name, String namespaceId,
			String description, String category, boolean isInternal,
			ReportingServiceLicenceType licenseType, ReportingQueryStatus reportStatus,
			int priority, String timesliceId, ReportingQueryExecutionType reportExecutionType,
			ReportingQueryDatabaseUsageType reportQueryBasedOnCR, List<String> contentRepositoryIds,
			String reportDocumentTypeId, ReportingQueryType reportQueryType,
			List<IReportingQueryComponent> reportQueryComponents,
			ReportingQueryPartitionUsageType timeWindowUsageType,
			ReportingQueryTimeWindowDateFormat timeWindowDateType,
			ReportingQueryTimeWindowStepSize timeWindowStepSize, Date timeWindowStartDate,
			String timeWindowStartDateQuery, Date timeWindowEndDate,
			String dateDrilldownColumn, int lifetimeDuration,
			ReportingServiceTimeUnit lifetimeUnit,
			List<IReportingChart> reportCharts, String velocityTemplate,
			String appMDResultListDef) {

		// Each block below follows the same pattern: switch into a local, then throw if it is
		// still null, which catches constants without a case.
		ReportLicenseType sednaLicenseType = null;
				
		switch(licenseType) {
			case ENTERPRISE:
				sednaLicenseType = ReportLicenseType.ENTERPRISE;
				break;
			case FOUNDATION:
				sednaLicenseType = ReportLicenseType.FOUNDATION;
				break;
			case STANDARD:
				sednaLicenseType = ReportLicenseType.STANDARD;
				break;
			default: break;
		}
		if (sednaLicenseType == null) {
			throw new SEDNABlueLineException("ReportServiceLicenceType does not exist: " + licenseType);
		}
		
		ReportStatus sednaReportStatus = null;
		switch (reportStatus) {
			case ACTIVE: sednaReportStatus = ReportStatus.ACTIVE; break;
			case IN_DELETION: sednaReportStatus = ReportStatus.IN_DELETION; break;
			case INACTIVE: sednaReportStatus = ReportStatus.INACTIVE; break;
			default: break;
		}
		if (sednaReportStatus == null) {
			throw new SEDNABlueLineException("ReportServiceStatus does not exist: " + reportStatus);
		}
				
		ReportExecutionType sednaReportExecutionType = null;
		switch (reportExecutionType) {
			case ADHOC: sednaReportExecutionType = ReportExecutionType.ADHOC; break;
			case ASYNC: sednaReportExecutionType = ReportExecutionType.ASYNC; break;
			case ASYNC_ADHOC: sednaReportExecutionType = ReportExecutionType.ASYNC_ADHOC; break;
			default: break;
		}
		if (sednaReportExecutionType == null) {
			throw new SEDNABlueLineException("ReportServiceExecutionTpye does not exist: " + reportExecutionType);
		}
		
		ReportQueryBasedOnCR sednaQueryBasedOnCR = null;
		switch (reportQueryBasedOnCR) {
			// The BlueLine names speak of databases while the SEDNA ones speak of repositories:
			// standard databases map to ALL_CONTENT_REPS, workflow databases to ALL_WORKFLOW_REPS
			// and dedicated ones to DEDICATED_REPS.
			case ALL_STANDARD_DATABASES: sednaQueryBasedOnCR = ReportQueryBasedOnCR.ALL_CONTENT_REPS; break;
			case ALL_WORKFLOW_DATABASES: sednaQueryBasedOnCR = ReportQueryBasedOnCR.ALL_WORKFLOW_REPS; break;
			case DEDICATED_DATABASES: sednaQueryBasedOnCR = ReportQueryBasedOnCR.DEDICATED_REPS; break;
			case NONE: sednaQueryBasedOnCR = ReportQueryBasedOnCR.NONE;  break;
			default: break;
		}
		if (sednaQueryBasedOnCR == null) {
			throw new SEDNABlueLineException("ReportQueryBasedOnContentRepository does not exist: " + reportQueryBasedOnCR);
		}
		
		ReportQueryType sednaQueryType = null;
		switch (reportQueryType) {
			case CQL: sednaQueryType = ReportQueryType.CQL; break;
			case HARD_CODED: sednaQueryType = ReportQueryType.HARD_CODED; break;
			case SQL: sednaQueryType = ReportQueryType.SQL; break;
			case SQL_CQL: sednaQueryType = ReportQueryType.SQL_CQL; break;
			case SQL_SEARCHID: sednaQueryType = ReportQueryType.SQL_SEARCHID; break;
			default: break;
		}
		if (sednaQueryType == null) {
			throw new SEDNABlueLineException("ReportServiceQueryType does not exist: " + reportQueryType);
		}
		

		List<com.sytavia.sedna.client.model.ReportQueryComponent> reportQueryComponentList = new ArrayList<>();
		// Every element must be this package's ReportQueryComponent, as returned by
		// createReportingQueryComponent, or the cast fails; the list keeps the caller's order.
		for (IReportingQueryComponent iReportQueryComponent : reportQueryComponents) {
			reportQueryComponentList.add(((com.sytavia.sedna.client.bluelineimpl.report.ReportQueryComponent)iReportQueryComponent).getSednaObject());
		}
		
		
		ReportTimeWindowUsageType sednaWindowUsageType = null;
		switch (timeWindowUsageType) {
			case PARTITION_INSENSITIVE: sednaWindowUsageType = ReportTimeWindowUsageType.PARTITION_INSENSITIVE; break;
			case PARTITION_SENSITIVE: sednaWindowUsageType = ReportTimeWindowUsageType.PARTITION_SENSITIVE; break;
			default: break;
		}
		if (sednaWindowUsageType == null) {
			throw new SEDNABlueLineException("ReportServiceTimeWindowUsageType does not exist: " + timeWindowUsageType);
		}
		
		ReportTimeWindowDateType sednaWindowDateType = null;
		switch (timeWindowDateType) {
			case DATE_AS_MILLISECONDS: sednaWindowDateType = ReportTimeWindowDateType.DATE_AS_MILLISECONDS; break;
			case DATE_AS_YYYYMMDD: sednaWindowDateType = ReportTimeWindowDateType.DATE_AS_YYYYMMDD; break;
			case DATETIME_AS_YYYYMMDDHHMMSSMMM: sednaWindowDateType = ReportTimeWindowDateType.DATETIME_AS_YYYYMMDDHHMMSSMMM; break;
			default: break;			
		}
		if (sednaWindowDateType == null) {
			throw new SEDNABlueLineException("ReportServiceTimeWindowDateType does not exist: " + timeWindowDateType);
		}
		
		ReportTimeWindowStepSize sednaStepSize = null;
		switch (timeWindowStepSize) {
			case DAYS: sednaStepSize = ReportTimeWindowStepSize.DAYS; break;
			case HOURS: sednaStepSize = ReportTimeWindowStepSize.HOURS; break;
			case MINUTES: sednaStepSize = ReportTimeWindowStepSize.MINUTES; break;
			case MONTHS: sednaStepSize = ReportTimeWindowStepSize.MONTHS; break;
			case QUARTERS: sednaStepSize = ReportTimeWindowStepSize.QUARTERS; break;
			case WEEKS: sednaStepSize = ReportTimeWindowStepSize.WEEKS; break;
			case YEARS: sednaStepSize = ReportTimeWindowStepSize.YEARS; break;
			default: break;
		}
		if (sednaStepSize == null) {
			throw new SEDNABlueLineException("ReportServiceTimeWindowStepSize does not exist: " + timeWindowStepSize);
		}
		
		ReportTimeUnit sednaTimeUnit = null;
		switch (lifetimeUnit) {
			case DAYS: sednaTimeUnit = ReportTimeUnit.DAYS; break;
			case HOURS: sednaTimeUnit = ReportTimeUnit.HOURS; break;
			case MINUTES: sednaTimeUnit = ReportTimeUnit.MINUTES; break;
			// The BlueLine constant is singular MONTH while the SEDNA one is MONTHS.
			case MONTH: sednaTimeUnit = ReportTimeUnit.MONTHS; break;
			case YEARS: sednaTimeUnit = ReportTimeUnit.YEARS; break;
			default: break;
		}
		if (sednaTimeUnit == null) {
			throw new SEDNABlueLineException("ReportServiceTimeUnit does not exist: " + lifetimeUnit);
		}
		

		List<com.sytavia.sedna.client.model.ReportChart> reportChartList = new ArrayList<>();
		// A null chart list is treated like an empty one.
		if (reportCharts != null) {
			for (IReportingChart reportChart : reportCharts) {
				reportChartList.add(((ReportChart)reportChart).getSednaObject());
			}
		} 
		
		
		// Factory parameters this method does not expose are fixed here: a null after
		// dateDrilldownColumn, then ReportIntervalMode.NO_INTERVAL followed by five nulls and a
		// trailing 0.
		ReportingQuery reportingQuery = sednaSession.getReportingFactory().createReportingQuery(
				name, namespaceId, description, category, isInternal, sednaLicenseType, sednaReportStatus, priority, timesliceId, sednaReportExecutionType, 
				sednaQueryBasedOnCR, contentRepositoryIds, reportDocumentTypeId, sednaQueryType, reportQueryComponentList, sednaWindowUsageType,
				sednaWindowDateType, sednaStepSize, timeWindowStartDate, timeWindowStartDateQuery, timeWindowEndDate, dateDrilldownColumn, null,
				lifetimeDuration, sednaTimeUnit, reportChartList, velocityTemplate, appMDResultListDef,
				ReportIntervalMode.NO_INTERVAL, null, null, null, null, null, 0);
		
		try {
			// The local is reassigned to the service's result so the wrapper holds the instance
			// the service returned.
			reportingQuery = sednaSession.getReportingManagementService().createReportingQuery(reportingQuery);
			return new ReportQuery(session, reportingQuery);
		} catch (ReportingServiceException e) {
			// Service errors are rethrown as SEDNABlueLineException, the same type used for the
			// mapping failures above.
			throw new SEDNABlueLineException(e);
		}
	}
	
	
	/**
	 * Deletes each query by its getID value, one service call per query, in argument order. A null
	 * array is rejected; the loop stops at the first ReportingServiceException, so queries after
	 * the failing one are not attempted.
	 */
	public void deleteReportingQueries(IReportingQuery... iReportQueries) {
		
	    try { 
			if (iReportQueries == null){
				throw new SEDNABlueLineException("Unable to perform IReportService.deleteReportQueries(): Object(s) equal(s) null");
			}
			
		    for (IReportingQuery query : iReportQueries) {
		    	
		    	sednaSession.getReportingManagementService().deleteReportingQuery(query.getID());
		    }
		    
	    } catch (ReportingServiceException rsE) {
	    	throw new SEDNABlueLineException(rsE);
	    }
	}


}
