package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Representation of a information object report in the safire system.
 */
public interface ReportingQuery extends NameableAccessControlledObject, StorableObject {
	
	public String getDescription();
	public void setDescription(String q);
	
	public String getCategory();
	public void setCategory(String q);
	
	public Date getCreationDate();
	/**
	 * Read-only here: there are no setters for creation date, creator or modifier.
	 */
	public String getCreatedBy();
    public String getModifiedBy();
	
	/**
	 * Execution bookkeeping. Stored results also carry a reporting counter, through
	 * ReportingQueryResult.
	 */
	public Date getLastExecutionTimestamp();
    public int getReportingCounter();
    
    public boolean isInternal ();
    public void setInternal (boolean internal);
	
	/**
	 * If a chart results that the report is beeing filtered by application that 
	 * does not have a valid license this type will be set by the system. (Transient Information)
	 * @return The current license type of the filtered report or null.
	 */
	public ReportLicenseType getLicenseType();
	public void setLicenseType(ReportLicenseType ql);
	
	
	public ReportStatus getReportStatus();
	public void setReportStatus(ReportStatus ql);

	public int getPriority();
	public void setPriority(int p);
	
	public String getTimesliceId ();
	public void setTimesliceId (String id);
	
	public ReportExecutionType getReportExecutionType();
	public void setReportExecutionType(ReportExecutionType ql);
	
	public ReportQueryBasedOnCR getReportQueryBasedOnCr();
	public void setReportQueryBasedOnCr(ReportQueryBasedOnCR ql);
	
	public ReportQueryType getReportQueryType();
	public void setReportQueryType(ReportQueryType ql);
	
	/**
	 * Components can be replaced as a whole list or changed one at a time with add and remove.
	 */
	public List<ReportQueryComponent> getReportQueryComponents();
	public void setReportQueryComponents(List<ReportQueryComponent> ql);
	public void addReportQueryComponent(ReportQueryComponent reportQueryComponent);
	public void removeReportQueryComponent(ReportQueryComponent reportQueryComponent);
	
	
	/**
	 * Id form of the associated repositories. Resolving them to objects through
	 * getContentRepositories can throw InvalidSessionException.
	 */
	public void setContentRepositoryIds(List<String> ql);
	public List<String> getContentRepositoryIds();
	
	
	/**
	 * Return the associated content repositories.
	 */
	public List<ContentRepository> getContentRepositories() throws InvalidSessionException; 

	/**
	 * @see ReportingQuery#getContentRepositories()
	 */
	public void setContentRepositories (List<ContentRepository> ql);
	
	/**
	 * @return The id of the file containing the result of this report
	 */
	public String getResultTypeId ();
	
	public void setResultTypeId (String id);
 
	/**
	 * Date column and CQL query used when drilling down from this report.
	 */
	public String getDateColumnForDrilldown();
	public void setDateColumnForDrilldown( String column );
	
	public String getCqlForDrilldown();
	public void setCqlForDrilldown( String query );
	
	/**
	 * Parameter names and values are both held as Strings.
	 */
	public Map<String, String> getSqlParameters();
	public void setSqlParameters(Map<String,String> sqlParams);
	
	/**
	 * Variables are kept as ids. getSqlVariables resolves them to attribute definitions and needs
	 * a valid session.
	 */
	public Set<String> getSqlVariableIds();
	public void setSqlVariableIds(Set<String> ids);
	
	public Set<AttributeDefinition> getSqlVariables() throws InvalidSessionException;
	public void setSqlVariables(Set<AttributeDefinition> vars);
	
	public String getAppMDResultListDefId();
	public void setAppMDResultListDefId(String ql);
	
	public String getMessage();
	public void setMessage(String message);
	
	/**
	 * returns how the time-window is used during KPI-Execution over partitions and over the 
	 * lifetime of the report.
	 */
	public ReportTimeWindowUsageType getTimeWindowUsageType();
	
	/**
	 * Sets the usage type of the time windows, how these are used over the lifetime of the report and the partitions.
	 * @param reportTimeWindowUsageType
	 */
	public void setTimeWindowUsageType(ReportTimeWindowUsageType reportTimeWindowUsageType);
	
	/**
	 * Gets the date type of {@link #getTimeWindowStartDate()}, {@link #getTimeWindowEndDate()} or the result of {@link #getTimeWindowStartDateQuery()}.
	 */
	public ReportTimeWindowDateType getTimeWindowDateType();
	
	/**
	 * Sets the date type of {@link #getTimeWindowStartDate()}, {@link #getTimeWindowEndDate()} or the result of {@link #getTimeWindowStartDateQuery()}.
	 * @param abstractOrExactTimeWindowTimeStamp
	 */
	public void setTimeWindowDateType(ReportTimeWindowDateType abstractOrExactTimeWindowTimeStamp);
	
	/**
	 * Interval unit of the time window. It also serves as the ad-hoc KPI fallback when no ad-hoc
	 * unit is set.
	 */
	public ReportTimeWindowStepSize getTimeWindowStepSize();
	public void setTimeWindowStepSize(ReportTimeWindowStepSize ql);
	
	/**
	 * The start date of the for the interval defined by step size (and optional lifetime duration). This date is calculated during report execution and updated
	 * in the report for the next execution.
	 */
	public Date getTimeWindowStartDate();
	/**
	 * Sets the start date of this report.
	 * 
	 * @see ReportingQuery#getTimeWindowDateType()
	 * @param ql
	 */
	public void setTimeWindowStartDate(Date ql);
	
	/**
	 * The result of this query supplies the window start and is read in the format given by
	 * getTimeWindowDateType.
	 */
	public String getTimeWindowStartDateQuery();
	public void setTimeWindowStartDateQuery(String ql);
	
	/**
	 * Read in the same date type as the start date.
	 */
	public Date getTimeWindowEndDate();
	public void setTimeWindowEndDate(Date ql);
	
	/**
	 * The end date of the for the interval defined by step size (and optional lifetime duration). This date is calculated during report execution and updated
	 * in the report for the next execution.
	 */
	public Date getTimeWindowLastDate();
	public void setTimeWindowLastDate(Date ql);
	
	public ReportIntervalMode getIntervalMode();
	public void setIntervalMode(ReportIntervalMode ql);

	/**
	 * Contrary to {@link #getAdhocKPIExecutionStepSizeAmount()} this field might be used for all different kinds of reports 
	 * (such as ad-hoc, result listing, etc).
	 */
	public int getLifetimeDuration();
	/**
	 * Contrary to {@link #setAdhocKPIExecutionStepSizeAmount(Integer)} this field might be used for all different kinds of reports 
	 * (such as ad-hoc, result listing, etc).
	 * WARNING: set for adhoc KPI reports has no effect. 
	 */
	public void setLifetimeDuration(int ql);
	
	/**
	 * Unit for getLifetimeDuration; the duration has no scale without it.
	 */
	public ReportTimeUnit getLifetimeUnit();
	public void setLifetimeUnit(ReportTimeUnit ql);
	
	/**
	 * Charts can be replaced as a list or added and removed one at a time.
	 */
	public List<ReportChart> getReportCharts();
	public void setReportCharts(List<ReportChart> ql);
	public void addReportChart(ReportChart ql);
	public void removeReportChart(ReportChart ql);

	public String getConfigForVelocityTemplate();
	public void setConfigForVelocityTemplate(String ql);

	/**
	 * The static filters for this report
	 * @see KeyPerformanceIndicator
	 */
	public List<ReportKPIFilter> getStaticKPIFilterVariables();
	/**
	 * Filter variables are stored separately from the aggregation variables below.
	 */
	public void setStaticKPIFilterVariables(List<ReportKPIFilter> ql);

	/**
	 * The static KPI aggregation variables for this report. 
	 * Needed for the ISPPrediction-KPI and the ISPClassification-KPI.
	 * @see KeyPerformanceIndicator 
	 * @return list of ReportKPIAggregationVariables
	 */
	public List<ReportKPIAggregation> getKPIAggregationVariables();
	public void setKPIAggregationVariables(List<ReportKPIAggregation> ql);
	
	/**
	 * Interval size of re-execution for ad-hoc KPI-reports. If no value exist {@link ReportTimeWindowStepSize}
	 * and its corresponding value {@link ReportingQuery#getLifetimeDuration()} is used.
	 */
	public ReportTimeWindowStepSize getAdhocKPIExecutionStepSizeUnit();
	public void setAdhocKPIExecutionStepSizeUnit (ReportTimeWindowStepSize s);
	/**
	 * Interval amount of re-execution for ad-hoc KPI-reports. If no value exist {@link ReportTimeWindowStepSize}
	 * and its corresponding value {@link ReportingQuery#getLifetimeDuration()} is used.<br />
	 * <strong>WARNING</strong>: Check if unit is set before setting the amount, otherwise the must not filled
	 * values are ignored.
	 */
	public Integer getAdhocKPIExecutionStepSizeAmount ();
	/**
	 * A null amount means no ad-hoc interval, so step size and lifetime duration apply instead.
	 */
	public void setAdhocKPIExecutionStepSizeAmount (Integer a);
	
	/**
	 * It might be that this report or its related objects are maintained in one or more languages. If this report is not
	 * managed in many languages this map might be null. The map consists of key which represents a language, 
	 * like "DE" or "default" for the default language. The values of the map are Strings that contain the translations for this report [e.g., name,description, etc].
	 * @return the translations for this query. Could be null.
	 */
	public Map<String, Map<String, String>> getMessages();
	
	public void setMessages(Map<String, Map<String, String>> m);
	
	public Set<String> getTranslationKeys();
	
	public TranslationMode getTranslationMode ();
	public void setTranslationMode (TranslationMode m);
	
	/**
	 * if this report or its related objects are translated it might help (if {@link #getDescriptionKey()} returns non-empty string correctly) 
	 * to return the translated description using the user's language.
	 * @return This methods tries to determine the user's language using the user locale of the available context (e.g. web, os,client) and uses 
	 * the fetched language to return the corresponding translation key. If this report does not support translation
	 * this will be null.
	 */
	public String getTranslatedName();
	/**
	 * Translation key behind getTranslatedName. Without a non-empty key there is no translated
	 * name.
	 */
	public String getNameKey();
	public void setNameKey(String k);
	
	/**
	 * if the description if this report is translated it might help (if {@link #getDescriptionKey()} returns non-empty string correctly) 
	 * to return the translated description using the user's language.
	 * @return This methods tries to determine the user's language using the user locale of the available context (e.g. web, os,client) and uses 
	 * the fetched language to return the corresponding translation key. If this report does not support translation
	 * or does not have a description this will be null. 
	 */
	public String getTranslatedDescription();
	/**
	 * Same pattern as the name key, applied to the description.
	 */
	public String getDescriptionKey();
	public void setDescriptionKey(String k);
	
		/**
	 * if the description if this report is translated it might help (if {@link #getCategoryKey()} returns non-empty string correctly) 
	 * to return the translated description using the user's language.
	 * @return This methods tries to determine the user's language using the user locale of the available context (e.g. web, os,client) and uses 
	 * the fetched language to return the corresponding translation key. If this report does not support translation
	 * or does not have a description this will be null. 
	 */
	public String getTranslatedCategory();
	/**
	 * Same pattern as the name key, applied to the category.
	 */
	public String getCategoryKey();
	public void setCategoryKey(String k);

	/**
	 * @return the ID of the security object type given when this reporting query was created; {@code null} for one read from the server
	 */
	public String getSecurityObjectTypeId();


	
}
