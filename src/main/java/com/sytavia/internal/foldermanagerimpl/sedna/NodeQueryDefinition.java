/*
 * Holds a search query attached to a folder node and translates it to and from the server's
 * QueryDefinition model. The constructors default the range to three months; update copies a
 * server definition in, and save writes the local fields back into that same server object,
 * creating one if needed. Every setter calls backup before changing state, which snapshots the
 * pre-change values once into a second instance so rollback can restore them. Extra attributes go
 * to the server only when it is version 3.0.0 or newer and the query type is not WF. Client-data
 * settings are read from the owning node and may be changed only on a local INode.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMQueryType;
import com.sytavia.foldermanager.FMSearchUnit;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.IQueryDefinition;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.QueryDefinitionBase;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.QueryDefinition;
import com.sytavia.sedna.client.model.QueryRangeUnit;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.QueryType;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchPeriodType;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Plain fields here hold folder-manager values; base-class getters such as getPeriodType,
 * getTaskStatuses and getExtendedWhere provide the rest, and both sets are merged into
 * sednaQueryDefinition by save.
 */
public class NodeQueryDefinition extends QueryDefinitionBase implements IQueryDefinition {
  private static final String XML_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
  private static final String DATE_FORMAT = "yyyyMMdd";
  /**
   * Server-side model object; null until update or save supplies one, and reused by later saves so
   * they modify the same server object.
   */
  private QueryDefinition sednaQueryDefinition = null;
  /**
   * Holds external database IDs: update converts server IDs to external form, and save converts
   * them back through convertContentRepositories.
   */
  private String[] contentRepositories = null;
  private FMSearchUnit searchUnit = null;
  private String searchStatement = null;
  private Date searchRangeStart = null;
  private Date searchRangeEnd = null;
  private long searchRangeCount = 0;
  private FMQueryType type = null;
  private long hitlimit = 0;
  private long timeout = 0;
  /**
   * Snapshot instance created lazily by backup; only its plain fields are read, by rollback.
   */
  private NodeQueryDefinition backup;
  /**
   * Exactly one of node and sednaNode is set, depending on which constructor ran; getClientData
   * and backup pick the branch by checking node for null.
   */
  protected INode node;
  FolderNode sednaNode;
  boolean searchInFolder;

	public NodeQueryDefinition(ISession session, INode node)
  {
    super(session);
    this.node = node;
    initDefaultValues();
  }

	public NodeQueryDefinition(ISession session, FolderNode node)
  {
    super(session);
    sednaNode = node;
    initDefaultValues();
  }

  public String getExternalDatabaseView()
  {
    return getClientData().getExternalDBView();
  }


  /**
   * Both constructors run this, so a new definition starts with a range of three months and calls
   * setDirty.
   */
  private void initDefaultValues()
  {
    this.searchUnit = FMSearchUnit.MONTH;
    this.searchRangeCount = 3;
    setDirty();
  } // initDefaultValues

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getType()
   */
  @Override
  public FMQueryType getType()
  {
    return type;
  } // getType

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getMaterialize()
   */
  public boolean getMaterialize()
  {
    return false;
  } // getMaterialize

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#setMaterialize(boolean)
   */
  public void setMaterialize(boolean materialize)
  {
    // Only the value false is accepted; true is rejected with an FMException and no state changes.
    if (materialize)
      throw new FMException("Setting the Materialize property to true is not supported");
  } // setMaterialize

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getAllowManualChanges()
   */
  public boolean getAllowManualChanges()
  {
    return false;
  } // getAllowManualChanges

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#setAllowManualChanges(boolean)
   */
  public void setAllowManualChanges(boolean manualChanges)
  {
    if (manualChanges)
      throw new FMException("Setting the AllowManualChanges property to true is not supported");
  } // setAllowManualChanges

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getAutoExecQuery()
   */
  public boolean getAutoExecQuery()
  {
    return true;
  } // getAutoExecQuery

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#setAutoExecQuery(boolean)
   */
  public void setAutoExecQuery(boolean autoExecQuery)
  {
    if (!autoExecQuery)
      throw new FMException("Setting the AutoExecQuery property to false is not supported");
  } // setAutoExecQuery

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getSQLStatement()
   */
	@Override
	public String getSQLStatement() {
		return searchStatement;
	}

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#setSQLStatement(java.lang.String)
   */
  public void setSQLStatement(String sqlStatement)
  {
    // Unlike the numeric setters, this backs up and calls setDirty even when the statement is
    // unchanged.
    backup();
    this.searchStatement = sqlStatement;
    setDirty();
  } // setSQLStatement

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getHitLimit()
   */
  public long getHitLimit()
  {
    return hitlimit;
  } // getHitLimit

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#setHitLimit(long)
   */
  public void setHitLimit(long limit)
  {
    if (limit != this.hitlimit)
    {
      backup();
      this.hitlimit = limit;
      setDirty();
    }
  } // setHitLimit

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getSearchRangeUnit()
   */
  public FMSearchUnit getSearchRangeUnit()
  {
    return this.searchUnit;
  } // getSearchRangeUnit

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#setSearchRangeUnit(com.sytavia.foldermanager.FMSearchUnit)
   */
  public void setSearchRangeUnit(FMSearchUnit searchUnit)
  {
    if (searchUnit != this.searchUnit)
    {
      backup();
      this.searchUnit = searchUnit;
      setDirty();
    }
  } // setSearchRangeUnit

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getSearchRangeCount()
   */
  public long getSearchRangeCount()
  {
    return this.searchRangeCount;
  } // getSearchRangeCount

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#setSearchRangeCount(long)
   */
  public void setSearchRangeCount(long searchCount)
  {
    if (this.searchRangeCount != searchCount)
    {
      backup();
      this.searchRangeCount = searchCount;
      setDirty();
    }
  } // setSearchRangeCount

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getSearchRangeStart()
   */
  public String getSearchRangeStart()
  {
    String rangeStart = null;
    if (searchRangeStart != null)
    {
      // Formats only the day, yyyyMMdd, so any time of day in the stored Date is dropped from the
      // string; getSearchRangeStartDate returns the exact value.
      rangeStart = new SimpleDateFormat(DATE_FORMAT).format(searchRangeStart);
    }

    return rangeStart;
  } // getSearchRangeStart

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#setSearchRangeStart(java.lang.String)
   */
  public void setSearchRangeStart(String rangeStart)
  {
    // backup runs before parsing, so the snapshot is taken even if the string is then rejected.
    backup();
    try
    {
      Date date = NodeQueryDefinition.convertRangeDateFromString(rangeStart);
      // A null or empty string converts to null, which clears a previously set start; setDirty
      // runs only when the value actually differs.
      if (areValuesDifferent(searchRangeStart, date))
      {
        searchRangeStart = date;
        setDirty();
      }
    }
    catch (FMException e)
    {
      // FMException is unchecked and would otherwise fall into the RuntimeException branch;
      // rethrowing it first stops it being wrapped a second time.
      throw e;
    }
    catch (RuntimeException | ParseException e)
    {
      throw new FMException(e);
    }
  } // setSearchRangeStart

  // Accepts either the short date form (8 characters) or the XML date form
  private static Date convertRangeDateFromString(String rangeStart) throws ParseException
  {
    // Null or empty input yields null. Any length other than eight uses the XML pattern, whose Z
    // expects an offset such as +0100; a mismatch raises ParseException, which the callers wrap in
    // FMException.
    Date date = null;
    if ((rangeStart != null) && !rangeStart.isEmpty())
    {
      if (rangeStart.length() == 8)
      {
        date = new SimpleDateFormat(DATE_FORMAT).parse(rangeStart);
      }
      else
      {
        date = new SimpleDateFormat(XML_DATE_FORMAT).parse(rangeStart);
      }
    }
    return date;
  }

  private boolean areValuesDifferent(Date value1, Date value2)
  {
    boolean different = false;
    // Both null counts as equal. If only value1 is null the second test is true; if only value2 is
    // null, value1.equals(null) is false, so the result is also true.
    boolean parametersAreNotBothNull = (value1 != null) || (value2 != null);
    if (parametersAreNotBothNull && ((value1 == null) || !value1.equals(value2)))
    {
      different = true;
    }
    return different;
  }

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getSearchRangeEnd()
   */
  public String getSearchRangeEnd()
  {
    String rangeEnd = null;
    if (searchRangeEnd != null)
    {
      rangeEnd = new SimpleDateFormat(DATE_FORMAT).format(searchRangeEnd);
    }

    return rangeEnd;
  } // getSearchRangeEnd

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#setSearchRangeEnd(java.lang.String)
   */
  public void setSearchRangeEnd(String rangeEnd)
  {
    backup();
    try
    {
      Date date = NodeQueryDefinition.convertRangeDateFromString(rangeEnd);
      if (areValuesDifferent(searchRangeEnd, date))
      {
        searchRangeEnd = date;
        setDirty();
      }
    }
    catch (FMException e)
    {
      throw e;
    }
    catch (RuntimeException | ParseException e)
    {
      throw new FMException(e);
    }
  } // setSearchRangeEnd

  public Date getSearchRangeStartDate()
  {
    return searchRangeStart;
  } // getSearchRangeStartDate

  public void setSearchRangeStartDate(Date rangeStart)
  {
    backup();
    searchRangeStart = rangeStart;
    setDirty();
  } // setSearchRangeStartDate

  public Date getSearchRangeEndDate()
  {
    return searchRangeEnd;
  } // getSearchRangeEndDate

  public void setSearchRangeEndDate(Date rangeEnd)
  {
    backup();
    searchRangeEnd = rangeEnd;
    setDirty();
  } // setSearchRangeEndDate

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#getTimeout()
   */
  public long getTimeout()
  {
    return timeout;
  } // getTimeout

  /**
   * (non-Javadoc)
   * @see com.sytavia.foldermanager.IQueryDefinition#setTimeout(long)
   */
  public void setTimeout(long timeout)
  {
    if (this.timeout == timeout)
      return;
    backup();
    this.timeout = timeout;
    setDirty();
  } // setTimeout

  public String[] getDatabases()
  {
    return contentRepositories;
  }

  public void setDatabases(String[] databases)
  {
    backup();
    // databases must be non-null, because its length is read here before any other check.
    String[] internalDatabases = new String[databases.length];

    // Without a session nothing is validated or stored, but backup has already run.
    if ( session != null ) {
      copyDatabasesToInternalDatabases(databases, internalDatabases);
      // The caller's external IDs are kept as given; convertContentRepositories turns them into
      // internal IDs at save time.
      contentRepositories = databases;
      setDirty();
    }
  }

  private void copyDatabasesToInternalDatabases(String[] databases, String[] internalDatabases) {
    // Only non-null entries whose trimmed length is four are looked up; all other entries are
    // copied through unchecked.
    for (int i=0; i<databases.length; i++)
      if ((databases[i] != null) && (databases[i].trim().length() == 4)) {
        try {
          // A lookup failure becomes an FMException, and so does a database that has no internal
          // ID, with the offending ID added to the message.
          internalDatabases[i] = session.getDatabase(databases[i]).getInternalID();
        } catch (BlueLineException e) {
          throw new FMException(e);
        }
        if (internalDatabases[i] == null)
          throw new FMException(FMException.ERR_INVALID_DATABASE_ID, " (" + databases[i] + ")");
      }
      else
        internalDatabases[i] = databases[i];
  }

  /**
   * Maps folder-manager units to server units one to one; any unit not listed, and null, maps to
   * null. parseQueryRangeUnit below gives the same results.
   */
  public QueryRangeUnit parseSearchUnit(FMSearchUnit searchUnit)
  {
    if (searchUnit == null)
      return null;
    if (FMSearchUnit.DAY == searchUnit)
      return QueryRangeUnit.DAY;
    else if (FMSearchUnit.FIXEDRANGE == searchUnit)
      return QueryRangeUnit.FIXRANGE;
    else if (FMSearchUnit.FIXEDSTART == searchUnit)
      return QueryRangeUnit.FIXSTART;
    else if (FMSearchUnit.MONTH == searchUnit)
      return QueryRangeUnit.MONTH;
    else if (FMSearchUnit.YEAR == searchUnit)
      return QueryRangeUnit.YEAR;

    return null;
  } // parseSearchUnit

  public FMSearchUnit parseSearchUnit(QueryRangeUnit searchUnit)
  {
    if (searchUnit == null)
      return null;
    switch(searchUnit)
    {
      case DAY:
        return FMSearchUnit.DAY;
      case FIXRANGE:
        return FMSearchUnit.FIXEDRANGE;
      case FIXSTART:
        return FMSearchUnit.FIXEDSTART;
      case MONTH:
      return FMSearchUnit.MONTH;
      case YEAR:
        return FMSearchUnit.YEAR;
      default:
        return null;
    }
  } // parseSearchUnit

  /**
   * Both PROCESS and WORKITEM map to WF, while the reverse overload maps WF to WORKITEM. A PROCESS
   * query read by update is therefore written back as WORKITEM by save.
   */
  public static FMQueryType parseQueryType(QueryType queryType)
  {
    if (queryType == null)
      return null;
    if (QueryType.ALL_OBJS == queryType)
      return FMQueryType.ALL_REFERENCED_DOCS;
    else if ((QueryType.PROCESS == queryType) || (QueryType.WORKITEM == queryType))
      return FMQueryType.WF;
    else if (QueryType.SEDNA == queryType)
      return FMQueryType.ITA;

    return null;
  } // parseQueryType

  public QueryRangeUnit parseQueryRangeUnit(FMSearchUnit searchUnit)
  {
    if (searchUnit == null)
      return null;
    if (FMSearchUnit.DAY == searchUnit)
      return QueryRangeUnit.DAY;
    else if (FMSearchUnit.FIXEDRANGE == searchUnit)
      return QueryRangeUnit.FIXRANGE;
    else if (FMSearchUnit.FIXEDSTART == searchUnit)
      return QueryRangeUnit.FIXSTART;
    else if (FMSearchUnit.MONTH == searchUnit)
      return QueryRangeUnit.MONTH;
    else if (FMSearchUnit.YEAR == searchUnit)
      return QueryRangeUnit.YEAR;

    return null;
  } // parseQueryRangeUnit

  public QueryType parseQueryType(FMQueryType fmQueryType)
  {
    if (fmQueryType == null)
      return null;
    if (FMQueryType.ALL_REFERENCED_DOCS == fmQueryType)
      return QueryType.ALL_OBJS;
    if (FMQueryType.ITA == fmQueryType)
      return QueryType.SEDNA;
    if (FMQueryType.WF == fmQueryType)
      return QueryType.WORKITEM;

    return null;
  } // parseQueryType

  /**
   * @see com.sytavia.foldermanager.IQueryDefinition#setQueryType(FMQueryType)
   */
  public void setQueryType(FMQueryType queryType)
  {
    if (this.type == queryType)
      return;
    backup();
    this.type = queryType;
    setDirty();
  } // setQueryType

  /**
   * Takes over the values of the given server query definition.
   * @param queryDefinition
   */
  public void update(QueryDefinition queryDefinition)
  {
    if (queryDefinition == null)
      return;
    // Base-class values are taken over first through initValues; none of this calls backup or
    // setDirty, so loading server values is not recorded as a user change.
    initValues(queryDefinition);
    this.searchStatement = queryDefinition.getSearchStatement();
    this.type = parseQueryType(queryDefinition.getQueryType());
    this.hitlimit = queryDefinition.getHitLimit();
    // Queries of type ALL_REFERENCED_DOCS carry no date range, so the server values are ignored
    // and a fixed range with count 0 and no start or end is used instead.
    if (!FMQueryType.ALL_REFERENCED_DOCS.equals(type))
    {
      this.searchUnit = parseSearchUnit(queryDefinition.getSearchRangeUnit());
      this.searchRangeCount = queryDefinition.getSearchRangeCount();
      this.searchRangeStart = queryDefinition.getSearchRangeStart();
      this.searchRangeEnd = queryDefinition.getSearchRangeEnd();
    }
    else
    {
      this.searchUnit = FMSearchUnit.FIXEDRANGE;
      this.searchRangeCount = 0;
      this.searchRangeStart = null;
      this.searchRangeEnd = null;
    }
    this.timeout = queryDefinition.getTimeout();

    // Expects a non-null array from the server; each internal ID is converted to its external
    // form, keeping the same order and length.
    String[] currentContentRepositories = queryDefinition.getContentRepositories();
    String[] externalContentRepositories = new String[currentContentRepositories.length];

    for (int i = 0; i < currentContentRepositories.length; i++)
      externalContentRepositories[i] = Database.getExternalDatabaseId(currentContentRepositories[i]);

    this.contentRepositories = externalContentRepositories;
    // Keeping this reference lets save update the same server object instead of creating a new
    // one.
    this.sednaQueryDefinition = queryDefinition;
  } // update

  public QueryDefinition save(boolean isGlobalNode)
  {
    // A query type is required because parseQueryType(type) would otherwise write null; the check
    // fails before any server object is created.
    if (type == null)
      throw new FMException(FMException.ERR_QUERYTYPE_NOTSET);
    try
    {
      if (sednaQueryDefinition == null)
      {
        // Only on the first save of a definition that update never loaded; this cast assumes the
        // session is the Sedna Session implementation.
        sednaQueryDefinition = ((Session)session).getSednaSession().
                              getRelationshipFactory().createQueryDefinition();
      }
      sednaQueryDefinition.setQueryType(parseQueryType(type));
      sednaQueryDefinition.setSearchRangeUnit(parseSearchUnit(searchUnit));
      // The server model takes int, so the long fields are narrowed by cast here and below; keep
      // searchRangeCount, hitlimit and timeout within int range.
      sednaQueryDefinition.setSearchRangeCount((int)searchRangeCount);
      sednaQueryDefinition.setSearchRangeStart(searchRangeStart);
      sednaQueryDefinition.setSearchRangeEnd(searchRangeEnd);
      sednaQueryDefinition.setSearchStatement(searchStatement);
      sednaQueryDefinition.setHitLimit((int)hitlimit);
      sednaQueryDefinition.setTimeout((int)timeout);
      // Unknown external IDs are dropped and a null array becomes an empty one, so the server
      // always receives an array.
      sednaQueryDefinition.setContentRepositories(convertContentRepositories(contentRepositories));

      saveAttributesForCSB3AndHigher(isGlobalNode);
    }

    catch (FMException e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      // Any other runtime failure during the save is wrapped in FMException, so callers see a
      // single exception type.
      throw new FMException(e);
    }
    return sednaQueryDefinition;
  } // save

  private void saveAttributesForCSB3AndHigher(boolean isGlobalNode) {
    // Attributes below are written only for servers at 3.0.0 or above and not for WF queries. In
    // every other case the server object keeps whatever these attributes already held.
    if (session.compareServerVersionTo(3, 0, 0) >= 0) {

      if (!FMQueryType.WF.equals(type)) {
        setSearchPeriodType(sednaQueryDefinition, SednaUtil.convertSearchPeriodType(getPeriodType()), isGlobalNode);
        setCurrentVersionOnly(sednaQueryDefinition, isCurrentVersionOnly(), isGlobalNode);
        setLatestVersionOnly(sednaQueryDefinition, isLatestVersionOnly(), isGlobalNode);
        setRootTaskOnly(sednaQueryDefinition, isRootTaskOnly(), isGlobalNode);

        Set<TaskStatus> newTaskStatuses = SednaUtil.convertEnum(TaskStatus.class, getTaskStatuses());
        // Each set is replaced only when its contents differ, so an unchanged set leaves the
        // server object untouched.
        if (!SednaUtil.collectionsAreEqual(sednaQueryDefinition.getTaskStatuses(), newTaskStatuses))
          sednaQueryDefinition.setTaskStatuses(newTaskStatuses);

        Set<ReminderStatus> newReminderStatuses = SednaUtil.convertEnum(ReminderStatus.class, getReminderStatuses());
        if (!SednaUtil.collectionsAreEqual(sednaQueryDefinition.getReminderStatuses(), newReminderStatuses))
          sednaQueryDefinition.setReminderStatuses(newReminderStatuses);

        Set<SchemaType> newSchemaTypes = getSchemaTypes();
        if (!SednaUtil.collectionsAreEqual(sednaQueryDefinition.getSchemaTypes(), newSchemaTypes))
          sednaQueryDefinition.setSchemaTypes(newSchemaTypes);

        if (!stringsAreEqual(sednaQueryDefinition.getExtendedFrom(), getExtendedFrom()))
          sednaQueryDefinition.setExtendedFrom(getExtendedFrom());

        if (!stringsAreEqual(sednaQueryDefinition.getExtendedWhere(), getExtendedWhere()))
          sednaQueryDefinition.setExtendedWhere(getExtendedWhere());

        setQueryTrashBehaviour(sednaQueryDefinition, getQueryTrashBehavior(), isGlobalNode);
        setMaxLimit(sednaQueryDefinition, getMaxHits(), isGlobalNode);
      }
    }
  }



  @Override
  public void setRetentionState(int retentionState) {
    // Pushes the trash behaviour into the server object at once, but only when the base class
    // reports a change and a server object already exists; otherwise save writes it later.
    if (setRetentionStateInternal(retentionState)) {
      if (sednaQueryDefinition != null) {
        sednaQueryDefinition.setQueryTrashBehaviour(getQueryTrashBehavior());
      }
    }
  }

  protected String[] convertContentRepositories(String[] externalIDs) {
    if (externalIDs != null)
    {
      ArrayList<String> internalIDs = new ArrayList<String>();
      for (String externalID : externalIDs) {
        // IDs for which the session finds no database are skipped, so the result can be shorter
        // than the input: two IDs with one unknown give a single-entry array.
        IDatabase db = session.getDatabase(externalID);
        if (db != null) {
          internalIDs.add(db.getInternalID());
        }
      }
      return internalIDs.toArray(new String[internalIDs.size()]);
    }
    else
    {
      return new String[0];
    }
  }

  private void setSearchPeriodType(QueryDefinition theServerQueryDef, SearchPeriodType periodType, boolean nodeIsGlobal) {
    backup();

    SearchPeriodType oldSearchPeriodType = theServerQueryDef.getPeriodType();

    // A null new value is written only if the server currently holds a value, which clears it;
    // null onto null is skipped.
    if ((periodType == null)) {
      if (oldSearchPeriodType == null) {
        return;
      }
    } else {
      // For global nodes an unset server value counts as INSTANCE_DATE. Saving INSTANCE_DATE onto
      // an unset global value is therefore a no-op, while a local node with an unset value gets it
      // written.
      if (oldSearchPeriodType == null && nodeIsGlobal) {
        oldSearchPeriodType = SearchPeriodType.INSTANCE_DATE;
      }
      if (oldSearchPeriodType != null && periodType.equals(oldSearchPeriodType)) {
        return;
      }
    }

    theServerQueryDef.setPeriodType(periodType);
  }



  @Override
  public void setPeriodType(com.sytavia.blueline.SearchPeriodType periodType) {
    // Any value not in getValidPeriodTypesForNodes is rejected, and the message lists the valid
    // values separated by commas.
    boolean periodTypeInvalid = !isPeriodTypeSupportedForNodes(periodType);
    if (periodTypeInvalid) {
      throw new SEDNABlueLineException("Could not set search period type '" + periodType +
                                       "' because it is not allowed. Valid values are:\n" +
                                       Arrays.stream(QueryDefinitionBase.getValidPeriodTypesForNodes()).map(Enum::toString).collect(Collectors.joining( "," )));
    }
    // Mirrors the change into the server object immediately when the base class reports a change
    // and one exists.
    if (setPeriodTypeInternal(periodType)) {
      if (sednaQueryDefinition != null) {
        sednaQueryDefinition.setPeriodType(SednaUtil.convertSearchPeriodType(getPeriodType()));
      }
    }
  }


  private void setQueryTrashBehaviour(QueryDefinition theServerQueryDef, QueryTrashBehaviour queryTrashBehaviour, boolean nodeIsGlobal) {
    backup();

    QueryTrashBehaviour oldQueryTrashBehaviour = theServerQueryDef.getQueryTrashBehaviour();

    if (queryTrashBehaviour == null) {
      if (oldQueryTrashBehaviour == null) {
        return;
      }
    } else {
      // Same defaulting rule as setSearchPeriodType: for global nodes an unset server value counts
      // as NON_DELETED_OBJECTS, so writing that value over it is skipped.
      if (oldQueryTrashBehaviour == null && nodeIsGlobal) {
        oldQueryTrashBehaviour = QueryTrashBehaviour.NON_DELETED_OBJECTS;
      }
      if (oldQueryTrashBehaviour != null && queryTrashBehaviour.equals(oldQueryTrashBehaviour)) {
        return;
      }
    }

    theServerQueryDef.setQueryTrashBehaviour(queryTrashBehaviour);

  }

  private void setCurrentVersionOnly(QueryDefinition theServerQueryDef, boolean currentVersionOnly, boolean nodeIsGlobal) {
    backup();

    Boolean oldCurrentVersionOnly = theServerQueryDef.isCurrentVersionOnly();

    // An unset value on a global node is treated as true. For example, saving true to a global
    // node whose server value is null writes nothing, but saving false writes false.
    if (oldCurrentVersionOnly == null && nodeIsGlobal) {
      oldCurrentVersionOnly = true;
    }

    if (oldCurrentVersionOnly != null && (currentVersionOnly == oldCurrentVersionOnly)) {
      return;
    }

    theServerQueryDef.setCurrentVersionOnly(currentVersionOnly);
  }

  public void setCurrentVersionOnly(boolean currentVersionOnly) {
    if (currentVersionOnly) {
      // true selects CURRENT_VERSION and false selects EXACT_VERSION; the server flag itself is
      // derived later in save through isCurrentVersionOnly.
      this.setVersionIdentifier(VersionIdentifier.CURRENT_VERSION);
    } else
      this.setVersionIdentifier(VersionIdentifier.EXACT_VERSION);


  }

  private void setLatestVersionOnly(QueryDefinition theServerQueryDef, boolean latestVersionOnly, boolean nodeIsGlobal) {
    Boolean oldLatestVersionOnly = theServerQueryDef.isLatestVersionOnly();

    // An unset value on a global node is treated as false, so saving false over it is skipped.
    if (oldLatestVersionOnly == null && nodeIsGlobal) {
      oldLatestVersionOnly = false;
    }

    if (oldLatestVersionOnly != null && (latestVersionOnly == oldLatestVersionOnly)) {
      return;
    }

    theServerQueryDef.setLatestVersionOnly(latestVersionOnly);
  }

  private void setRootTaskOnly(QueryDefinition theServerQueryDef, boolean rootTaskOnly, boolean nodeIsGlobal) {
    backup();

    Boolean oldRootTaskOnly = theServerQueryDef.isRootTaskOnly();

    // Same rule as setLatestVersionOnly: an unset server value on a global node counts as false.
    if (oldRootTaskOnly == null && nodeIsGlobal) {
      oldRootTaskOnly = false;
    }

    if (oldRootTaskOnly != null && (rootTaskOnly == oldRootTaskOnly)) {
      return;
    }

    theServerQueryDef.setRootTaskOnly(rootTaskOnly);
  }

  private void setMaxLimit(QueryDefinition theServerQueryDef, int maxHits, boolean nodeIsGlobal) {
    backup();

    Integer oldMaxLimit = theServerQueryDef.getMaxLimit();

    // An unset server limit on a global node counts as 0, so a max-hits value of 0 is not written;
    // any other value is.
    if (oldMaxLimit == null && nodeIsGlobal) {
      oldMaxLimit = 0;
    }

    if (oldMaxLimit != null && (maxHits == oldMaxLimit)) {
      return;
    }

    theServerQueryDef.setMaxLimit(maxHits);
  }





  @Override
  public void rollback() {
    // Without pending changes there is nothing to restore; otherwise the base-class state and then
    // this class's fields are reset from the snapshot.
    if (!isDirty())
      return;
    if (backup != null)
    {
      super.rollback();
      this.contentRepositories = backup.contentRepositories;
      this.hitlimit = backup.hitlimit;
      this.searchRangeCount = backup.searchRangeCount;
      this.searchRangeEnd = backup.searchRangeEnd;
      this.searchRangeStart = backup.searchRangeStart;
      this.searchStatement = backup.searchStatement;
      this.searchUnit = backup.searchUnit;
      this.timeout = backup.timeout;
      this.type = backup.type;
    }
  } // rollback

  @Override
  public void backup()
  {

    // changed is set on every call, but the snapshot is taken only on the first call while not
    // dirty, so later edits cannot overwrite the pre-change state.
    this.changed = true;
    if (this.dirty)
    {
      return;
    }
    if (backup == null) {
      // The backup copy is built with whichever node this instance holds; its constructor sets its
      // own defaults, which the copies below overwrite.
      backup = (node == null) ? new NodeQueryDefinition(session, sednaNode) :
        new NodeQueryDefinition(session, node);
    }
    backup.contentRepositories = contentRepositories;
    backup.hitlimit = hitlimit;
    backup.searchRangeCount = searchRangeCount;
    backup.searchRangeEnd = searchRangeEnd;
    backup.searchRangeStart = searchRangeStart;
    backup.searchStatement = searchStatement;
    backup.searchUnit = searchUnit;
    backup.timeout = timeout;
    backup.type = type;
    super.backup();
    // Set last so the early return above takes effect only after a full snapshot, including the
    // base-class part, has been taken.
    this.dirty = true;
  } // backup

  protected NodeClientData getClientData()
  {
    NodeClientData clientData = null;
    if ( node != null ) {
      // A held INode is assumed to be the Node implementation; with only a FolderNode, a new
      // wrapper around its client data is built on each call.
      clientData = ((Node) node).getClientData();
    } else if ( sednaNode != null ) {
      clientData = new NodeClientData(sednaNode.getClientData(), session);
    }
    if ( clientData == null ) {
      throw new SEDNABlueLineException("There is neither a Node nor a FolderNode assigned to this NodeQueryDefinition. Therefore could not find any client data.");
    }
    // init runs on every call, including for the Node's own client data object.
    clientData.init();
    return clientData;
  }



  void validateSettingClientData() {
    if ( node == null ) {
      // Stack index 0 is getStackTrace, index 1 is this method, and index 2 is the setter that
      // called it, so a setter named setX produces a message naming setX.
      String callerMethodName = Thread.currentThread().getStackTrace()[2].getMethodName();
      throw new SEDNABlueLineException("Could not call setter '" + callerMethodName +
                                       "(...)' because this attribute is stored in the client data of a FolderDefinition node. " +
                                       "It is therefore not modifiable.");
    }
    // Having an INode is not enough; it must also be local, otherwise the change is refused.
    if ( ! node.isLocal() ) {
      throw new SEDNABlueLineException("Changing a global node is not allowed.");
    }
  }

}
