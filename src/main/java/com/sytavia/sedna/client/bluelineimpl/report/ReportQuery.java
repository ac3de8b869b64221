/*
 * Adapts a client-side reporting query model object to the blueline IReportingQuery interface, so
 * reporting code can read it without touching the client model. Most getters pass the model's
 * values straight through. ID getters turn model ids into external form through CsbBluelineUtils,
 * Descriptor or Database. Enum getters translate each model constant into its interface
 * counterpart, and checked session failures are rethrown as SEDNABlueLineException. Charts and
 * query components are wrapped on first request and cached for later calls; chart wrappers get the
 * session passed to the constructor, while component wrappers are built from the model alone.
 */
package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.blueline.reporting.IReportingChart;
import com.sytavia.blueline.reporting.IReportingQuery;
import com.sytavia.blueline.reporting.IReportingQueryComponent;
import com.sytavia.blueline.reporting.ReportingQueryDatabaseUsageType;
import com.sytavia.blueline.reporting.ReportingQueryExecutionType;
import com.sytavia.blueline.reporting.ReportingQueryPartitionUsageType;
import com.sytavia.blueline.reporting.ReportingQueryStatus;
import com.sytavia.blueline.reporting.ReportingQueryTimeWindowDateFormat;
import com.sytavia.blueline.reporting.ReportingQueryTimeWindowStepSize;
import com.sytavia.blueline.reporting.ReportingQueryType;
import com.sytavia.blueline.reporting.ReportingServiceLicenceType;
import com.sytavia.blueline.reporting.ReportingServiceTimeUnit;
import com.sytavia.blueline.reporting.TranslationMode;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.ReportExecutionType;
import com.sytavia.sedna.client.model.ReportLicenseType;
import com.sytavia.sedna.client.model.ReportQueryBasedOnCR;
import com.sytavia.sedna.client.model.ReportQueryType;
import com.sytavia.sedna.client.model.ReportStatus;
import com.sytavia.sedna.client.model.ReportTimeUnit;
import com.sytavia.sedna.client.model.ReportTimeWindowDateType;
import com.sytavia.sedna.client.model.ReportTimeWindowStepSize;
import com.sytavia.sedna.client.model.ReportTimeWindowUsageType;
import com.sytavia.sedna.client.model.ReportingQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of the {@link com.sytavia.blueline.reporting.IReportingQuery}
 *
 */
public class ReportQuery implements IReportingQuery
{
    /**
     * Both of these are non-null after construction; the constructor rejects null for either.
     */
    private Session session = null;
    private ReportingQuery sednaReportQuery = null;
    /**
     * These stay null until first requested, then are built once from the model lists and reused;
     * later changes to those lists are not reflected.
     */
    private Set<IReportingChart> reportChartSet = null;
    private Set<IReportingQueryComponent> reportQueryComponentSet = null;

    /**
     * Constructor
     *
     * @param session the session
     * @param reportingQuery sedna client model object
     */
    public ReportQuery(Session session, ReportingQuery reportingQuery)
    {
        // The model object is checked before the session, so when both are null the exception
        // names the model object, not the session.
        if (reportingQuery == null)
        {
            throw new SEDNABlueLineException("SEDNA-OBJECT equals null");
        }
        if (session == null)
        {
            throw new SEDNABlueLineException("Session equals null");
        }
        // Both fields are assigned only after both checks pass, so a constructor that throws
        // leaves no object with a null delegate.
        sednaReportQuery = reportingQuery;
        this.session = session;
    }

    /**
     * Converts the result list definition id to its external form with a fixed type argument.
     */
    @Override
    public String getResultDlgID()
    {
        return CsbBluelineUtils.getExternalId("30000007", sednaReportQuery.getAppMDResultListDefId());
    }

    @Override
    public String getCategory()
    {
        return sednaReportQuery.getCategory();
    }

    @Override
    public String getTranslatedCategory()
    {
        return sednaReportQuery.getTranslatedCategory();
    }

    @Override
    public String getCategoryKey()
    {
        return sednaReportQuery.getCategoryKey();
    }

    /**
     * Uses the same first argument as getModificatorID, so creator and modifier IDs come out in
     * the same external form.
     */
    @Override
    public String getCreatorID()
    {
        return CsbBluelineUtils.getExternalId("20000001", sednaReportQuery.getCreatedBy());
    }

    @Override
    public String getDateColumnForDrillDown()
    {
        // This uses Descriptor's one-argument conversion instead of the two-argument
        // CsbBluelineUtils call used by the other ID getters, so no type argument is supplied for
        // the drilldown column.
        return Descriptor.getExternalId(sednaReportQuery.getDateColumnForDrilldown());
    }

    @Override
    public String getDescription()
    {
        return sednaReportQuery.getDescription();
    }

    @Override
    public String getTranslatedDescription()
    {
        return sednaReportQuery.getTranslatedDescription();
    }

    @Override
    public String getDescriptionKey()
    {
        return sednaReportQuery.getDescriptionKey();
    }

    /**
     * The model call throws the checked InvalidSessionException. It is rethrown unchecked so the
     * interface signature stays unchanged.
     */
    @Override
    public String getFullyQualifiedName()
    {
        try
        {
            return sednaReportQuery.getFullyQualifiedName();
        }
        catch (InvalidSessionException e)
        {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public String getLabel()
    {
        return sednaReportQuery.getLabel();
    }

    @Override
    public int getLifeTimeDuration()
    {
        // The duration is a bare count; it only has meaning together with the unit from
        // getLifeTimeUnit, e.g. a duration of 3 with DAYS versus 3 with MONTH.
        return sednaReportQuery.getLifetimeDuration();
    }

    @Override
    public String getMessage()
    {
        return sednaReportQuery.getMessage();
    }

    @Override
    public String getModificatorID()
    {
        return CsbBluelineUtils.getExternalId("20000001", sednaReportQuery.getModifiedBy());
    }

    @Override
    public String getName()
    {
        return sednaReportQuery.getName();
    }

    /**
     * Returns only the URI of the namespace. A session failure is wrapped the same way as in
     * getFullyQualifiedName.
     */
    @Override
    public String getNamespace()
    {
        try
        {
            // If the model returned a null namespace, dereferencing it for getUri would throw
            // NullPointerException, which the catch below does not handle.
            return sednaReportQuery.getNamespace().getUri();
        }
        catch (InvalidSessionException e)
        {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public int getPriority()
    {
        return sednaReportQuery.getPriority();
    }

    @Override
    public int getReportingCounter()
    {
        return sednaReportQuery.getReportingCounter();
    }

    @Override
    public String getResultTypeID()
    {
        // Unlike getResultDlgID, the result type id is returned as the model stores it, with no
        // external-id conversion.
        return sednaReportQuery.getResultTypeId();
    }

    @Override
    public String getID()
    {
        // The model's id is returned unconverted, while creator, modifier and database ids all go
        // through getExternalId.
        return sednaReportQuery.getSednaId();
    }

    @Override
    public String getTimesliceID()
    {
        return sednaReportQuery.getTimesliceId();
    }

    @Override
    public String getTimeWindowStartTimeQuery()
    {
        return sednaReportQuery.getTimeWindowStartDateQuery();
    }

    /**
     * One external ID per content repository id, in the model's order. An empty list gives an
     * empty array.
     */
    @Override
    public String[] getDatabaseIDs()
    {
        List<String> databaseIDList = new ArrayList<String>();
        // The loop reads the model's content repository id list directly, so a null list throws
        // NullPointerException instead of giving an empty array.
        for (String contentRepositoryID : sednaReportQuery.getContentRepositoryIds())
        {
            // Each database id is converted twice. Database.getExternalDatabaseId works out the
            // type argument from the repository id, and that result is passed with the same
            // repository id to CsbBluelineUtils. So each entry can get a different type argument,
            // unlike the fixed one used in getResultDlgID.
            databaseIDList.add(CsbBluelineUtils.getExternalId(Database.getExternalDatabaseId(contentRepositoryID), contentRepositoryID));
        }
        // Passing a zero-length array lets toArray allocate one of the right size. The ArrayList
        // keeps the model's order, so entry i matches the i-th repository id.
        return databaseIDList.toArray(new String[]{});
    }

    @Override
    public Date getCreationDate()
    {
        return sednaReportQuery.getCreationDate();
    }

    @Override
    public Date getLastExecutionTimestamp()
    {
        return sednaReportQuery.getLastExecutionTimestamp();
    }

    /**
     * From here on, each enum getter switches directly on the model value. A null value throws
     * NullPointerException and an unlisted constant returns null. getTranslationMode is the one
     * getter that checks for null first.
     */
    @Override
    public ReportingServiceLicenceType getLicenceType()
    {
        ReportLicenseType licType = sednaReportQuery.getLicenseType();
        switch(licType)
        {
            case ENTERPRISE:
                return ReportingServiceLicenceType.ENTERPRISE;
            case FOUNDATION:
                return ReportingServiceLicenceType.FOUNDATION;
            case STANDARD:
                return ReportingServiceLicenceType.STANDARD;
            default:
                return null;
        }
    }

    @Override
    public ReportingServiceTimeUnit getLifeTimeUnit()
    {
        ReportTimeUnit timeUnit = sednaReportQuery.getLifetimeUnit();
        switch(timeUnit)
        {
            case DAYS:
                return ReportingServiceTimeUnit.DAYS;
            case HOURS:
                return ReportingServiceTimeUnit.HOURS;
            case MINUTES:
                return ReportingServiceTimeUnit.MINUTES;
            // The model constant is MONTHS but the interface constant is MONTH; the names differ,
            // so keep this pairing when editing.
            case MONTHS:
                return ReportingServiceTimeUnit.MONTH;
            case YEARS:
                return ReportingServiceTimeUnit.YEARS;
            default:
                return null;
        }
    }

    @Override
    public Date getModificationDate()
    {
        return sednaReportQuery.getModificationDate();
    }

    /**
     * Copies the cached set into a new array. HashSet order is not defined, so the charts may not
     * come back in the model's list order.
     */
    @Override
    public IReportingChart[] getReportingCharts() throws SEDNABlueLineException
    {
        initReportCharts();
        // initReportCharts has already run, so the set is non-null here. Each call gets a new
        // array, so callers can reorder or clear it without touching the cache, though the chart
        // objects in it are shared between calls.
        return reportChartSet.toArray(new IReportingChart[reportChartSet.size()]);
    }

    /**
     * Synchronized so concurrent first calls build and assign the set only once.
     */
    private synchronized void initReportCharts() throws SEDNABlueLineException
    {
        // The null check sits inside the synchronized method, so a thread that waited for the lock
        // sees the set another thread built and does not build it again.
        if (reportChartSet == null)
        {
            // The set is created before the model list is read. Because both the build and the
            // read of the set happen after this lock, callers never see it half filled under
            // normal completion.
            reportChartSet = new HashSet<IReportingChart>();
            List<com.sytavia.sedna.client.model.ReportChart> reportChartList = sednaReportQuery.getReportCharts();
            for (com.sytavia.sedna.client.model.ReportChart reportChart : reportChartList)
            {
                // Each model chart gets a new wrapper that carries the same session this query was
                // built with.
                reportChartSet.add(new ReportChart(session, reportChart));
            }
        }
    }

    @Override
    public ReportingQueryExecutionType getExecutionType()
    {
        ReportExecutionType type = sednaReportQuery.getReportExecutionType();
        switch(type)
        {
            case ADHOC:
                return ReportingQueryExecutionType.ADHOC;
            case ASYNC:
                return ReportingQueryExecutionType.ASYNC;
            case ASYNC_ADHOC:
                return ReportingQueryExecutionType.ASYNC_ADHOC;
            default:
                return null;
        }
    }

    /**
     * Model content-repository scopes map to interface database scopes, e.g. ALL_CONTENT_REPS
     * becomes ALL_STANDARD_DATABASES.
     */
    @Override
    public ReportingQueryDatabaseUsageType getDatabaseUsageType()
    {
        // The model names these scopes after content repositories; the interface names them after
        // databases. NONE is the one constant that has the same name on both sides.
        ReportQueryBasedOnCR reportQueryBasedOnCr = sednaReportQuery.getReportQueryBasedOnCr();
        switch(reportQueryBasedOnCr)
        {
            case ALL_CONTENT_REPS:
                return ReportingQueryDatabaseUsageType.ALL_STANDARD_DATABASES;
            case ALL_WORKFLOW_REPS:
                return ReportingQueryDatabaseUsageType.ALL_WORKFLOW_DATABASES;
            case DEDICATED_REPS:
                return ReportingQueryDatabaseUsageType.DEDICATED_DATABASES;
            case NONE:
                return ReportingQueryDatabaseUsageType.NONE;
            default:
                return null;
        }
    }

    /**
     * Same lazy caching as getReportingCharts; array order is again that of a HashSet.
     */
    @Override
    public IReportingQueryComponent[] getReportingQueryComponents()
    {
        initReportQueryComponents();
        // The set is non-null once initReportQueryComponents returns, and each call gets its own
        // new array.
        return reportQueryComponentSet.toArray(new IReportingQueryComponent[reportQueryComponentSet.size()]);
    }

    /**
     * Synchronized like initReportCharts, so concurrent first calls build and assign the set only once.
     */
    private synchronized void initReportQueryComponents()
    {
        if (reportQueryComponentSet == null)
        {
            // This builds the set the same way as initReportCharts but with no checked exception
            // declared.
            reportQueryComponentSet = new HashSet<IReportingQueryComponent>();
            for (com.sytavia.sedna.client.model.ReportQueryComponent queryComponent : sednaReportQuery.getReportQueryComponents())
            {
                // Component wrappers get only the model component, not the session, unlike the
                // chart wrappers in initReportCharts.
                reportQueryComponentSet.add(new ReportQueryComponent(queryComponent));
            }
        }
    }

    @Override
    public ReportingQueryType getReportingQueryType()
    {
        // All five model query types keep their names in the interface, so a new model constant
        // returns null here until a case is added for it.
        ReportQueryType queryType = sednaReportQuery.getReportQueryType();
        switch(queryType)
        {
            case CQL:
                return ReportingQueryType.CQL;
            case HARD_CODED:
                return ReportingQueryType.HARD_CODED;
            case SQL:
                return ReportingQueryType.SQL;
            case SQL_CQL:
                return ReportingQueryType.SQL_CQL;
            case SQL_SEARCHID:
                return ReportingQueryType.SQL_SEARCHID;
            default:
                return null;
        }
    }

    @Override
    public ReportingQueryStatus getStatus()
    {
        // Three statuses are mapped one-to-one. A query whose model status is IN_DELETION is still
        // returned as IN_DELETION, not hidden or changed.
        ReportStatus status = sednaReportQuery.getReportStatus();
        switch(status)
        {
            case ACTIVE:
                return ReportingQueryStatus.ACTIVE;
            case IN_DELETION:
                return ReportingQueryStatus.IN_DELETION;
            case INACTIVE:
                return ReportingQueryStatus.INACTIVE;
            default:
                return null;
        }
    }

    @Override
    public ReportingQueryTimeWindowDateFormat getTimeWindowDateFormat()
    {
        // Each constant keeps its name across the mapping, e.g. a model value of DATE_AS_YYYYMMDD
        // returns the interface DATE_AS_YYYYMMDD, which tells callers how the window dates are
        // encoded.
        ReportTimeWindowDateType time = sednaReportQuery.getTimeWindowDateType();
        switch(time)
        {
            case DATE_AS_MILLISECONDS:
                return ReportingQueryTimeWindowDateFormat.DATE_AS_MILLISECONDS;
            case DATE_AS_YYYYMMDD:
                return ReportingQueryTimeWindowDateFormat.DATE_AS_YYYYMMDD;
            case DATETIME_AS_YYYYMMDDHHMMSSMMM:
                return ReportingQueryTimeWindowDateFormat.DATETIME_AS_YYYYMMDDHHMMSSMMM;
            default:
                return null;
        }
    }

    @Override
    public Date getTimeWindowEndDate()
    {
        // The window end, last and start dates below are passed through unchanged; any null the
        // model holds reaches the caller as null.
        return sednaReportQuery.getTimeWindowEndDate();
    }

    @Override
    public Date getTimeWindowLastDate()
    {
        return sednaReportQuery.getTimeWindowLastDate();
    }

    @Override
    public Date getTimeWindowStartDate()
    {
        return sednaReportQuery.getTimeWindowStartDate();
    }

    @Override
    public ReportingQueryTimeWindowStepSize getTimeWindowStepSize()
    {
        // Seven step sizes map by matching names. Unlike getLifeTimeUnit, MONTHS maps to an
        // interface constant also called MONTHS, so the two month mappings must not be copied
        // between methods.
        ReportTimeWindowStepSize stepSize = sednaReportQuery.getTimeWindowStepSize();
        switch(stepSize)
        {
            case DAYS:
                return ReportingQueryTimeWindowStepSize.DAYS;
            case HOURS:
                return ReportingQueryTimeWindowStepSize.HOURS;
            case MINUTES:
                return ReportingQueryTimeWindowStepSize.MINUTES;
            case MONTHS:
                return ReportingQueryTimeWindowStepSize.MONTHS;
            case QUARTERS:
                return ReportingQueryTimeWindowStepSize.QUARTERS;
            case WEEKS:
                return ReportingQueryTimeWindowStepSize.WEEKS;
            case YEARS:
                return ReportingQueryTimeWindowStepSize.YEARS;
            default:
                return null;
        }
    }

    @Override
    public ReportingQueryPartitionUsageType getPartitionUsageType()
    {
        // The model's time-window usage type becomes the interface's partition usage type; the
        // class names differ, but the two constant names match one-to-one.
        ReportTimeWindowUsageType usage = sednaReportQuery.getTimeWindowUsageType();
        switch(usage)
        {
            case PARTITION_INSENSITIVE:
                return ReportingQueryPartitionUsageType.PARTITION_INSENSITIVE;
            case PARTITION_SENSITIVE:
                return ReportingQueryPartitionUsageType.PARTITION_SENSITIVE;
            default:
                return null;
        }
    }

    @Override
    public String getConfigurationForVelocityTemplate()
    {
        // The template configuration string is returned as stored and is not parsed or checked
        // here.
        return sednaReportQuery.getConfigForVelocityTemplate();
    }

    @Override
    public String getTranslatedName()
    {
        return sednaReportQuery.getTranslatedName();
    }

    @Override
    public String getNameKey()
    {
        return sednaReportQuery.getNameKey();
    }

    /**
     * Returns the model's CQL drilldown statement.
     */
    @Override
    public String getStatementForDrillDown()
    {
        return sednaReportQuery.getCqlForDrilldown();
    }

	/**
	 * An unset translation mode returns null here instead of throwing. An unlisted mode also gives
	 * null.
	 */
	@Override
	public TranslationMode getTranslationMode() {
		// The model getter is called twice, once for the null check and once for the switch, so
		// both reads must return the same value for the check to guard the switch.
		if (sednaReportQuery.getTranslationMode() != null) {
			switch (sednaReportQuery.getTranslationMode()) {
			case DIRECT:
				return TranslationMode.DIRECT;
			case DICTIONARY:
				return TranslationMode.DICTIONARY;
			default:
				return null;
			}
		}
		return null;
	}
}
