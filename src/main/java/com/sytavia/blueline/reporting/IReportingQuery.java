/*
 * Read-only description of one reporting query, with getters and no setters. It covers name,
 * category and description, each as plain text, as a key and as a translated form, plus a
 * translation mode. It also covers the query's type, status, execution and licence settings, the
 * databases and partitions it uses, a lifetime, a drill-down statement, a time window, and its
 * components and charts.
 */
package com.sytavia.blueline.reporting;

import com.sytavia.blueline.BlueLineException;
import java.util.Date;

/**
 * Reporting query in the Blueline API.
 */
public interface IReportingQuery {

	String getCategory();

	String getCategoryKey();

	String getConfigurationForVelocityTemplate();

	Date getCreationDate();

	String getCreatorID();

	String[] getDatabaseIDs();

	ReportingQueryDatabaseUsageType getDatabaseUsageType();

	String getDateColumnForDrillDown();

	String getDescription();

	String getDescriptionKey();

	ReportingQueryExecutionType getExecutionType();

	String getFullyQualifiedName();

	String getID();

	String getLabel();

	Date getLastExecutionTimestamp();

	ReportingServiceLicenceType getLicenceType();

	/**
	 * The lifetime comes in two parts, an int duration and the ReportingServiceTimeUnit returned
	 * just below; neither means much without the other.
	 */
	int getLifeTimeDuration();

	ReportingServiceTimeUnit getLifeTimeUnit();

	String getMessage();

	Date getModificationDate();

	String getModificatorID();

	String getName();

	String getNameKey();

	String getNamespace();

	ReportingQueryPartitionUsageType getPartitionUsageType();

	int getPriority();

	/**
	 * This is the only getter here that declares BlueLineException in its throws clause, so
	 * callers that fetch charts must be ready for it.
	 */
	IReportingChart[] getReportingCharts() throws BlueLineException;

	int getReportingCounter();

	IReportingQueryComponent[] getReportingQueryComponents();

	ReportingQueryType getReportingQueryType();

	String getResultDlgID();

	String getResultTypeID();

	String getStatementForDrillDown();

	ReportingQueryStatus getStatus();

	/**
	 * The time window is described by a date format, start, end and last dates, a start-time query
	 * and a step size from ReportingQueryTimeWindowStepSize.
	 */
	ReportingQueryTimeWindowDateFormat getTimeWindowDateFormat();

	Date getTimeWindowEndDate();

	Date getTimeWindowLastDate();

	Date getTimeWindowStartDate();

	String getTimeWindowStartTimeQuery();

	ReportingQueryTimeWindowStepSize getTimeWindowStepSize();

	String getTimesliceID();

	String getTranslatedCategory();

	String getTranslatedDescription();

	String getTranslatedName();

	TranslationMode getTranslationMode();
}
