/*
 * Builds, caches and tracks the lifecycle of a search statement against one or more content
 * repositories. Callers configure repository names, value descriptors or an expression, a
 * folder-node or process-instance reference, ordering, clustering, aggregation and hints.
 * getSEDNAQuery turns these into "SELECT … FROM … WHERE/FULLTEXT … ;" and caches the pieces in
 * queryString, queryWhere, queryText and queryToBeExecuted. Many setters call removeCachedQuery so
 * the next build starts over. After execution, setSearchId records the server-side result, which
 * close, reset or finalize release through the session's search service.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IOrderByExpression;
import com.sytavia.blueline.IQueryExpression;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IQueryResultAggregationConfiguration;
import com.sytavia.blueline.IQueryResultClusterConfiguration;
import com.sytavia.blueline.IQueryValueDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.LogicalOperator;
import com.sytavia.blueline.QueryPart;
import com.sytavia.blueline.QuerySelectMode;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.compoundentities.IDirectoryNode;
import com.sytavia.blueline.metaDataComponents.IQueryDlg;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.IVirtualGroupNode;
import com.sytavia.internal.foldermanagerimpl.sedna.Node;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryNode;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.searchservice.SearchServiceException;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalQueryParameter;
import de.serac.bluelineimpl.interfaces.IInternalSession;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryParameter extends QueryBase implements IInternalQueryParameter
{
	private static final Log log = LogFactory.getLog(QueryParameter.class);

	/**
	 * Marker characters written right after SELECT: getSelectStatementPrefix uses '~' for
	 * SINGLE_VALUE_DESCRIPTORS_ONLY and '*' for any other select mode.
	 * retrievePrimaryParentDescriptors(true) also uses '~' as its single column literal.
	 */
	private static final char CHAR_EXCLUDE_MULTI_VALUE_DESCRIPTOR_FETCHING = '~';
	private static final char CHAR_INCLUDE_MULTI_VALUE_DESCRIPTOR_FETCHING = '*';

	/**
	 * Joined table for primary-parent descriptors, and also the column prefix when no alias is
	 * given.
	 */
	private static final String PRIMARY_PARENT_TABLE_NAME = "v$PPCR";
	private static final String FROM_SQL_KEYWORD = " FROM ";
	/**
	 * The greedy first group makes group 1 whatever follows the last '#', so "DB1#V1" yields "V1"
	 * and "A#B#C" yields "C". A name without '#' does not match.
	 */
	private static final Pattern PATTERN_DB_WITH_EXTERNAL_VIEW = Pattern.compile(".+#(.+)"); // one or more chars followed by # followed by one or more chars

	/**
	 * Database names for the FROM part, joined with ", ". An entry may carry a "#view" suffix, and
	 * the array may be null or empty.
	 */
	private String contentRepositories[];
	private int offset = 0;
	private boolean partialMatching = false;
	/**
	 * Copied by the copy constructor, but reset to 0 by reset.
	 */
	private long totalHitCount = 0;
	private boolean queryExecuted = false;
	/**
	 * Set only at the end of close. A close whose search service call fails leaves it false.
	 */
	private boolean closed = false;

	private List<IValueDescriptor> descriptors = new ArrayList<IValueDescriptor>();

	/**
	 * Expression derived from descriptors plus firstExpression and cached by the statement
	 * builders. removeCachedQuery clears it so the next build derives it again.
	 */
	private QueryExpression searchExpression;
	/**
	 * Expression supplied by the caller; it is kept across cache clears and appended last when
	 * descriptors are combined.
	 */
	private QueryExpression firstExpression;

	private IOrderByExpression orderBy;
	private IQueryDlg queryDlg;

	/**
	 * Extra select columns such as "v$PPCR.~" or "p.A", each emitted as ", column" after the
	 * SELECT prefix.
	 */
	private List<String> additionalColumnNames;
	/**
	 * Table (plus optional alias) emitted as " JOIN …" after the FROM list; null or empty emits
	 * nothing.
	 */
	private String joinStatement;

	private boolean rerouted = false;
	/**
	 * Identifier of the server-side result. A non-null value is what close, reset and finalize
	 * need before they release anything.
	 */
	private String searchId;

	/**
	 * Full statement without a limit, cached by getSEDNAQuery. Any non-null value is returned
	 * as-is by later builds.
	 */
	private String queryString = null;
	/**
	 * Condition part only: either the plain clause without a leading "where", or the structured
	 * condition plus the fulltext part, excluding HOTSPOTS, clusters, ordering and aggregation.
	 */
	private String queryWhere = null;
	private String queryFrom = null;
	/**
	 * Everything after the FROM/JOIN/keyword prefix: condition, fulltext, HOTSPOTS, cluster, order
	 * by, aggregate and nohits.
	 */
	private String queryText = null;
	/**
	 * queryString with "limit n" in place of the trailing ';', or null when no limit applies.
	 */
	private String queryToBeExecuted = null;
	private boolean showHotSpot = true;
	private boolean resultSetTruncated = false;
	private boolean rootTaskOnly = false;

	// search for nodes
	private boolean folderNodeQuery;
	private String folderID;
	private List<String> nodeIDs;
	private Date nodeInstanceDate;
	private String nodeContentRepositoryID;
	private boolean notInSourceSubNodeIDs = false;

	private IQueryResultClusterConfiguration clusterConfiguration;
	private String aggregateExpression;

	//search for process instances
	private boolean processInstanceQuery;
	private String processInstanceID;
	private IProcessType processType;

	/**
	 * When set, both builders append " nohits" at the end of the statement tail.
	 */
	private boolean returnNoResults;
	/**
	 * Optional optimizer hint text; getHintText wraps it in a comment after the select columns.
	 */
	private String hints = null;

	/**
	 * Never null: setInformationObjectTypes turns null into an empty array.
	 */
	private InformationObjectType[] informationObjectTypes = new InformationObjectType[0];
	private VersionIdentifier versionIdentifier = VersionIdentifier.CURRENT_VERSION;
	private QuerySelectMode selectMode = QuerySelectMode.ALL_DESCRIPTORS;
	
	/**
	 * View name that is also appended as "#view" to repository names; may be set while the
	 * repository list is null.
	 */
	private String extDatabaseView = null;
	
	private boolean virtGrpNodeQuery = false;
	private boolean isDynamicNodeQuery = false;
	
	/**
	 * With a null session, isExternalQuery returns false and the configuration is read with a null
	 * server key.
	 */
	@Deprecated
	public QueryParameter(String contentRepositories[], Date abStart, Date abEnd, IQueryExpression searchExpression, IQueryDlg queryDlg)
	{
		this(null, contentRepositories, abStart, abEnd, searchExpression, queryDlg);
	}

	public QueryParameter(ISession session, String contentRepositories[], Date abStart, Date abEnd, IQueryExpression searchExpression, IQueryDlg queryDlg)
	{
		// The session must be this package's Session implementation or null; any other ISession
		// fails the cast.
		super((Session)session);
		this.contentRepositories = contentRepositories;
		setStartDate(abStart);
		setEndDate(abEnd);

		this.firstExpression = (QueryExpression)searchExpression;
		this.queryDlg = queryDlg;
		folderNodeQuery = false;
		
		// The server key selects which archive configuration supplies the default hints and hit
		// limit.
		String serverKey = null;
		if (session != null) {
			serverKey = ((IInternalSession)session).getServerKey();
		}
		String hintText = BLConfig.getArchiv(serverKey).getQueryHints();
		if(hintText != null && hintText.trim().length() > 0) {
			this.hints = hintText.trim();
		}
		
		setHitLimit(BLConfig.getArchiv(serverKey).getDefaultHitLimit());
		
		// A view embedded in a repository name wins over the dialog's view. For example,
		// {"DB1#V1"} gives extDatabaseView "V1" and the dialog is ignored. With {"DB1"} and dialog
		// view "V2", the names become {"DB1#V2"}. With null repositories, "V2" is only stored.
		String edpViewInDBNames = getAnyExtViewDefinedForAnyDatabase(contentRepositories);
		if (edpViewInDBNames == null) {
			// In databasenames no ext view defined
			String edpViewDefinedInQueryDlg = queryDlg != null &&
											  queryDlg.getExternalDatabaseView() != null ? queryDlg.getExternalDatabaseView() : null;
			if (edpViewDefinedInQueryDlg != null && contentRepositories != null) {
				setExternalDatabaseView(edpViewDefinedInQueryDlg);
			}
			else {
				this.extDatabaseView = edpViewDefinedInQueryDlg;
			}
		}
		else {
			this.extDatabaseView = edpViewInDBNames;
		}
	}
	
	public void setDynamicNodeQuery() {
		isDynamicNodeQuery = true;
	}
	
	public boolean isDynamicNodeQuery() {
		return isDynamicNodeQuery;
	}
	
	public void setVirtualGroupNodeQuery() {
		virtGrpNodeQuery = true;
	}
	
	/**
	 * Replaces any existing "#view" suffix on every repository name with the given one. For
	 * example, "DB1#OLD" with "NEW" becomes "DB1" and then "DB1#NEW", and "DB2" becomes "DB2#NEW".
	 * contentRepositories must be non-null when a non-empty name is given. A null or empty name
	 * leaves the names unchanged and only logs a warning.
	 */
	private void appendExtViewToContentRepoNames(String edpViewName) {
		if (edpViewName != null && !edpViewName.isEmpty()) {
			String[] contRep2 = new String[contentRepositories.length];
			for (int i = 0; i < contentRepositories.length; i++) {
				String currContRepName = contentRepositories[i];
				String existingViewName = getAnyExtViewDefinedForAnyDatabase(currContRepName);
				if (existingViewName != null) {
					// Entfernen
					currContRepName = currContRepName.replace('#' + existingViewName, "");
				}
				
				contRep2[i] = currContRepName + '#' + edpViewName;
			}
			
			this.contentRepositories = contRep2;
		}
		else {
			log.warn("Cannot append external datasource provider view name to database names because it is either null or empty");
		}
	}
	
	/**
	 * The names are rewritten before the field is stored. A null or empty name is still stored,
	 * even though the repository names keep their old suffixes.
	 */
	public void setExternalDatabaseView(String extDBView){
		appendExtViewToContentRepoNames(extDBView);
		this.extDatabaseView = extDBView;
	}
	
	public String getExternalDatabaseView(){
		return this.extDatabaseView;
	}
	
	/**
	 * Returns the view of the first name in order that matches the pattern, or null for a null
	 * array or when nothing matches. It also accepts a single name through varargs.
	 */
	private static String getAnyExtViewDefinedForAnyDatabase(String...databaseNames){
		String viewInDBNames = null;

		if (databaseNames != null) {
			Iterator<String> dbNameIter = Arrays.stream(databaseNames).iterator();
			while(viewInDBNames == null && dbNameIter.hasNext()) {
				Matcher m =	PATTERN_DB_WITH_EXTERNAL_VIEW.matcher(dbNameIter.next());
				if (m.matches()) {
					viewInDBNames = m.group(1); // Content of hint group #1  (.+)
				}
			}
		}
		
		return viewInDBNames;
	}
	
	/**
	 * Produces an unexecuted parameter with the source's settings. The descriptors list is the
	 * same object as the source's, so addValueDescriptor on either affects both, while nodeIDs is
	 * copied. Join, additional columns, rootTaskOnly, informationObjectTypes and the dynamic and
	 * virtual-group flags are not taken over and keep their initial values.
	 */
	public QueryParameter(QueryParameter source)
	{
		super(source);
		
		// -------------------
		// basis attributes
		this.contentRepositories = source.contentRepositories; // same databases as source
		this.versionIdentifier = source.versionIdentifier ; // same version identifier as source
		
		// information from document query
		this.descriptors = source.descriptors;
		this.firstExpression = source.firstExpression;
		
		// information from folder query
		this.folderID = source.folderID;
		this.folderNodeQuery = source.folderNodeQuery;
		this.hints = source.hints;
		this.nodeContentRepositoryID = source.nodeContentRepositoryID;
		this.nodeIDs = source.nodeIDs != null ? new ArrayList<String>(source.nodeIDs) : null;
		this.nodeInstanceDate = source.nodeInstanceDate; 
		
		//advancedProperties
		this.notInSourceSubNodeIDs = source.notInSourceSubNodeIDs;
		this.offset = source.offset;
		this.orderBy = source.orderBy;
		this.partialMatching = source.partialMatching; 
		this.queryDlg = source.queryDlg;
		// cached information
		this.queryExecuted = false;
		this.queryString = null;
		this.queryText = null;
		this.rerouted = false;
		
		this.resultSetTruncated = false;
		this.searchExpression = source.searchExpression;
		this.searchId = null;
		this.showHotSpot = source.showHotSpot;
		this.totalHitCount = source.totalHitCount;
		this.closed = false;
		
		this.processInstanceID = source.processInstanceID; 
		this.processInstanceQuery = source.processInstanceQuery; 
		this.processType = source.processType;
		this.selectMode = source.selectMode;
		this.returnNoResults = source.returnNoResults;
		this.aggregateExpression = source.aggregateExpression;
		this.clusterConfiguration = source.clusterConfiguration;
		this.extDatabaseView = source.getExternalDatabaseView();
	}
	
	/**
	 * Leaves the parameter in non-folder mode; together with removeProcessInstanceInformation this
	 * keeps at most one referencing mode active.
	 */
	private void removeFolderInformation()
	{
		this.folderID = null;
		this.nodeIDs = null;
		folderNodeQuery = false;
		nodeInstanceDate = null;
		nodeContentRepositoryID = null;
	}
	
	private void removeProcessInstanceInformation()
	{
		this.processInstanceID = null;
		processType = null;
		processInstanceQuery = false;
	}
	
	/**
	 * Switches to folder-node mode and drops any process-instance reference. A null nodeID gives
	 * an empty list, unlike initFolderInformation2, where a null list stays null.
	 */
	public void initFolderInformation(String folderID, String nodeID, Date nodeInstanceDate, String nodeContentRepositoryID)
	{
		this.removeCachedQuery();
		
		this.folderID = folderID;
		this.nodeIDs = new ArrayList<String>();
		if (nodeID != null)
		{
			this.nodeIDs.add(nodeID);
			
		}
		folderNodeQuery = true;
		this.nodeInstanceDate = nodeInstanceDate;
		this.nodeContentRepositoryID = nodeContentRepositoryID;
		removeProcessInstanceInformation();
	}
	
	public void initFolderInformation2(String folderID, List<String> nodeIDs, Date nodeInstanceDate, String nodeContentRepositoryID)
	{
		this.removeCachedQuery();
		
		this.folderID = folderID;
		this.nodeIDs = nodeIDs != null ? new ArrayList<String>(nodeIDs) : null;
		folderNodeQuery = true;
		this.nodeInstanceDate = nodeInstanceDate;
		this.nodeContentRepositoryID = nodeContentRepositoryID;
		removeProcessInstanceInformation();
	}
	
	/**
	 * Switches to process-instance mode and drops folder data. processType is left as it was, so
	 * createFromPartForQueryText may still use a type set earlier.
	 */
	public void initProcessInstanceInformation(String processInstanceID)
	{
		this.removeCachedQuery();
		
		this.processInstanceID = processInstanceID;
		processInstanceQuery = true;
		removeFolderInformation();
	}

	/**
	 * Also takes the process type, which createFromPartForQueryText needs to list allowed target
	 * databases when no repositories are given.
	 */
	public void initProcessInstanceInformation(IProcessInstance processInstance)
	{
		this.removeCachedQuery();
		
		this.processInstanceID = processInstance.getID();
		this.processType = processInstance.getProcessType();
		processInstanceQuery = true;
		removeFolderInformation();
	}
	
	/**
	 * Clearing the cache is required because the cached searchExpression would otherwise not
	 * include the new descriptor.
	 */
	public void addValueDescriptor(IValueDescriptor valueDesc)
	{
		this.removeCachedQuery();
		
		descriptors.add(valueDesc);
	}
	
	public void setSearchPeriod(Date start, Date end)
	{
		setStartDate(start);
		setEndDate(end);
	}

	public void setOrderByExpression(IOrderByExpression ordByExp)
	{
		this.removeCachedQuery();
		this.orderBy = ordByExp;
	}
	
	/**
	 * Triggers a build so queryText is filled. If the build throws SEDNABlueLineException, the
	 * result is "".
	 */
	@Override
	public String getQueryText()
	{
		try {
			//Ensure that query text was already created.
			getSEDNAQuery();
			return queryText;
		}
		catch(SEDNABlueLineException e) {
			return "";
		}
	}
	
	private String getHintText() {
		if (this.hints != null) {
			String text = this.hints.trim();
			if (text.length() > 0) {
				String hintText;
				if (!text.startsWith("/*")) {
					hintText = "/* " + text + " ";
				}
				else {
					hintText = text + " ";
				}
				if (!text.endsWith("*/")) {
					hintText = hintText + "*/ ";
				}
				
				return hintText;
			}
		}
		
		return "";	
	}

	/**
	 * Assembles and caches the executable statement: prefix, extra columns, hints, FROM list,
	 * join, then either a plain clause or a structured WHERE plus FULLTEXT part, followed by
	 * cluster, order by, aggregate and nohits. It also derives queryWhere, queryText and
	 * queryToBeExecuted. The cached result is reused until queryString is cleared.
	 */
	public String getSEDNAQuery()
	{
		if (queryString != null)
			return queryString;

		boolean isPlain = false;
		StringBuilder sednaQueryStd = new StringBuilder(128);
		StringBuilder sednaQuery = new StringBuilder(128);

		sednaQueryStd.append(getSelectStatementPrefix() + getAdditionalSelectColumns() + getHintText());

		sednaQueryStd.append(FROM_SQL_KEYWORD);

		queryFrom = createFromPartForQueryText();

		sednaQueryStd.append(queryFrom);

		// searchExpression is rebuilt only when the cache was cleared. Each descriptor becomes one
		// expression: a query descriptor supplies its own, a fulltext one becomes a
		// FulltextQueryExpression, and any other becomes an equality condition. With two
		// descriptors and a firstExpression, the array has 3 entries combined with AND, the
		// caller's expression last.
		if (searchExpression == null)
		{
			if (!descriptors.isEmpty())
			{
				IQueryExpression[] expressions = new IQueryExpression[descriptors.size() + (firstExpression != null ? 1 : 0)];

				int i;
				for (i = 0; i < descriptors.size(); ++i)
				{
					IValueDescriptor vd = descriptors.get(i);
					if (vd instanceof IQueryValueDescriptor)
						try
						{
							expressions[i] = ((IQueryValueDescriptor) vd).getExpression();
						}
						catch (BlueLineException e)
						{
							log.error("Unexpected exception occured in getSEDNAQuery. Use default operators.", e);
							// If a query descriptor cannot produce its expression, the build
							// continues with a plain equality condition instead of failing.
							expressions[i] = new DescriptorExpression(vd, Relation.EQUAL.getString(), LogicalOperator.AND);
						}
					else if (vd.isFulltext() || vd.isFulltextReferenz())
						expressions[i] = new FulltextQueryExpression(vd);
					else
						expressions[i] = new DescriptorExpression(vd, Relation.EQUAL.getString(), LogicalOperator.AND);
				}

				if (firstExpression != null)
					expressions[i] = firstExpression;

				// The external flag is passed so the combined expression can render for external
				// databases.
				searchExpression = new LogicalExpression(LogicalOperator.AND, expressions, isExternalQuery());
			}
			else
			{
				searchExpression = firstExpression;

				// Plain mode applies only when there are no descriptors and the caller's
				// expression is a PlainExpression rebuilt in this call.
				if (searchExpression instanceof PlainExpression)
					isPlain = true;
			}
		}

		// Without any expression, nothing is cached. A folder-node query with a hit limit gets a
		// fixed statement over v$TARGETCRs, a process-instance query gets just the SELECT…FROM
		// part, and anything else gets "".
		if (searchExpression == null)
		{
			if (folderNodeQuery && getMaxHits() > 0)
			{
				queryFrom = "v$TARGETCRs;";
				return getSelectStatementPrefix() + getAdditionalSelectColumns() + FROM_SQL_KEYWORD + queryFrom;
			}
			if (processInstanceQuery)
				return sednaQueryStd.toString();
			else
				return "";
		}
		
		sednaQueryStd.append(getJoinStatement());

		ArrayList<FulltextExpression> fulltextExpressions = new ArrayList<FulltextExpression>(3);
		// Fulltext parts are moved into the list; the remaining expression may be null when the
		// query is purely fulltext.
		QueryExpression expression = searchExpression.removeFulltextExpressions(fulltextExpressions);

		if (isPlain && expression != null)
		{
			String clause = expression.getWhereClause(partialMatching);

			// if the query statement starts with a comment ( "/* ... */"),
			// move it in front of the condition part of the statement
			String comment = CsbBluelineUtils.getStartingComment(clause);
			if (comment != null)
			{
				clause = clause.substring(comment.length()).trim();
				if (!comment.startsWith(" "))
					sednaQueryStd.append(' ');
				sednaQueryStd.append(comment);
			}

			// queryWhere drops a leading "where" regardless of case, so "WHERE a=1" stores "a=1".
			if (clause != null && clause.toLowerCase().startsWith("where"))
			{
				queryWhere = clause.substring("where".length()).trim();
			}
			else
			{
				queryWhere = clause;
			}

			if(clause != null && !clause.isEmpty()) {
				// choose the keyword to put in front of the clause, depending on how the clause starts
				String dummyClause = clause.toUpperCase();
				dummyClause = dummyClause.replace(" ", "");
				
				if(dummyClause.startsWith("STANDARD(") || dummyClause.startsWith("SMART(") || dummyClause.startsWith("FUZZY_PHRASE(") || dummyClause.startsWith("SIMILAR_DOCS(")) { 
					sednaQueryStd.append(" FULLTEXT ");
				} else if(dummyClause.startsWith("FULLTEXTSTANDARD(") || dummyClause.startsWith("FULLTEXTSMART(") || dummyClause.startsWith("FULLTEXTFUZZY_PHRASE(") || dummyClause.startsWith("FULLTEXTSIMILAR_DOCS(")) { 
					sednaQueryStd.append(" ");
				} else {
					if(!dummyClause.startsWith("WHERE")) {
						sednaQueryStd.append(" WHERE ");
					}
				}
			}
			sednaQuery.append(clause);
		}
		else
		{
			// Structured path: the condition follows " WHERE", then fulltext clauses follow "
			// FULLTEXT ", separated by ", ".
			if (expression != null)
			{
				sednaQueryStd.append(" WHERE");
				
				queryWhere = expression.getWhereClause(partialMatching);
				sednaQuery.append(queryWhere);
			}

			if (!fulltextExpressions.isEmpty())
			{
				sednaQuery.append(" FULLTEXT ");
				for (int i = 0; i < fulltextExpressions.size(); ++i)
				{
					if (i > 0)
						sednaQuery.append(", ");
					sednaQuery.append(fulltextExpressions.get(i).getWhereClause(partialMatching) );
				}
				
				// queryWhere is taken before " HOTSPOTS " is added, so it holds the condition and
				// fulltext part only.
				queryWhere = sednaQuery.toString();
				if (isShowHotSpot())
					sednaQuery.append(" HOTSPOTS ");
			}
		}
		

		// The order of the tail matters: cluster clause, order by, aggregate, then nohits.
		if (clusterConfiguration != null)
		{
			sednaQuery.append(' '); //$NON-NLS-1
			sednaQuery.append(((QueryResultClusterConfiguration)clusterConfiguration).getQueryClause());
		}

		if (orderBy != null)
		{
			sednaQuery.append(' '); //$NON-NLS-1
			sednaQuery.append(orderBy.getContentAsString());
		}
		
		appendAggregateExpression(sednaQuery);

		if (isReturnNoResults())
		{
			sednaQuery.append(" nohits");
		}
		
		queryText = sednaQuery.toString();

		// Guarantees one blank between the prefix and the tail when the prefix does not already
		// end with one.
		if(!sednaQueryStd.toString().endsWith(" ")){
			sednaQueryStd.append(" ");
		}
		sednaQueryStd.append(queryText);
		sednaQueryStd.append(";");
		// Cached without the limit; queryToBeExecuted carries the limited form.
		queryString = sednaQueryStd.toString();
		
		// append the hit limit unless the query already contains one
		if(getMaxHits() > 0 && !CsbBluelineUtils.isLimitIncludedInQueryString(queryText)){
			// replace the trailing ';' with a blank, then add the limit
			sednaQueryStd.setCharAt(sednaQueryStd.length() - 1, ' ');
			sednaQueryStd.append("limit " + getMaxHits() + ";");
			queryToBeExecuted =  sednaQueryStd.toString();
		}
		else{
			queryToBeExecuted = null;
		}
		
		if (queryToBeExecuted != null) {
			log.info(queryToBeExecuted);
		}
		else {
			log.info(queryString);
		}
		return queryString;
	}
	
	@Override
	public boolean isExternalQuery() {
		// With a session, the query counts as external when a view is set or when exactly one
		// database is named and the session reports it as external.
		return session != null ? (getExternalDatabaseView() != null || hasASingleExternalDatabase()) : false;
	}
	
	private boolean hasASingleExternalDatabase() {
		return getDatabaseNames() != null &&
			   getDatabaseNames().length == 1 &&
			   session.getDatabaseByName(getDatabaseNames()[0]) != null &&
			   session.getDatabaseByName(getDatabaseNames()[0]).isExternal();
	}
	
	/**
	 * Joins repository names with ", ". With none, a folder-node query reads " v$TARGETCRs ", and
	 * a process-instance query with a known type lists that type's allowed target databases, each
	 * with "#view" when a view is set (for example "A#V, B#V"). Otherwise the result is empty.
	 */
	private String createFromPartForQueryText() {
		StringBuilder queryFromBuilder = new StringBuilder(128);
		for (int i = 0; contentRepositories != null && i < contentRepositories.length; ++i)
		{
			if (i > 0)
				queryFromBuilder.append(", "); //$NON-NLS-1
			
			queryFromBuilder.append(contentRepositories[i]);
		}
		
		if (contentRepositories == null || contentRepositories.length == 0)
		{
			if (folderNodeQuery)
				queryFromBuilder.append(" v$TARGETCRs "); //$NON-NLS-1
			else if (processInstanceQuery && processType != null) {			
				boolean first = true;
				for (IDatabase db : processType.getAllowedTargetDatabases()) {
					if (first) {
						first = false;    
					}
					else {
						queryFromBuilder.append(", ");
					}
					queryFromBuilder.append(db.getDatabaseName());
					
					if (getExternalDatabaseView() != null) {
						queryFromBuilder.append('#').append(getExternalDatabaseView());
					}
				}
			}
		}
		
		return queryFromBuilder.toString();
	}

	/**
	 * Adds " AGGREGATE " unless the trimmed expression already starts with "AGGREGATE " in
	 * German-locale upper case. For example, "SUM(x)" gives " AGGREGATE SUM(x)". The expression
	 * itself is appended untrimmed.
	 */
	private void appendAggregateExpression(StringBuilder sednaQuery) {
		if (aggregateExpression != null  && aggregateExpression.trim().length() > 0) {
			if (!aggregateExpression.trim().toUpperCase(Locale.GERMANY).startsWith("AGGREGATE ")) {
				sednaQuery.append(" AGGREGATE ");
			}
			else {
				sednaQuery.append(' ');
			}
			
			sednaQuery.append(aggregateExpression);				
		}
	}	

	/**
	 * For example, joinStatement "v$PPCR p" gives " JOIN v$PPCR p", and a null or empty value
	 * gives "".
	 */
	private String getJoinStatement()
	{
		String output = "";

		if (joinStatement != null && joinStatement.length() >= 1)
		{
			output = output + " JOIN " + joinStatement;
		}

		return output;
	}

	/**
	 * For example, ["p.A", "p.B"] gives ", p.A, p.B", and null or empty gives "".
	 */
	private String getAdditionalSelectColumns()
	{
		StringBuilder output = new StringBuilder();
		if (additionalColumnNames != null && !additionalColumnNames.isEmpty())
		{
			for (String columnName: additionalColumnNames)
			{
				output.append(", " + columnName);
			}
		}

		return output.toString();
	}
	

	/**
	 * Builds a statement variant that can omit the FROM part. includedParts must be null or empty,
	 * and excludedParts may hold only QueryPart.FROM. Unlike getSEDNAQuery, it adds no extra
	 * columns or join and caches no statement string. In the structured path, the condition and
	 * tail come from queryWhere and queryText as left by getSEDNAQuery, so that method should have
	 * built the statement first.
	 */
	public String getQueryStatement(List<QueryPart> includedParts ,List<QueryPart> excludedParts)
	{
		if (includedParts != null && !includedParts.isEmpty()) {
			throw new SEDNABlueLineException("inludedParts must be null or empty");
		}
		boolean includeFrom = true;
		if (excludedParts != null) {
			if (excludedParts.size() > 1) {
				throw new SEDNABlueLineException("excludedParts must be null or empty or contain QueryPart.FROM only");
			}
			if (excludedParts.size() == 1) {
				QueryPart part = excludedParts.get(0);
				if (part != null && QueryPart.FROM.equals(part)) {
					includeFrom = false;
				}
				else {
					throw new SEDNABlueLineException("excludedParts must be null or empty or contain QueryPart.FROM only");
				}
			}
		}
		//
		boolean isPlain = false;
		StringBuilder sednaQueryStd = new StringBuilder(128);
		StringBuilder sednaQuery = new StringBuilder(128);

		// The prefix is followed by a blank before the hint comment.
		sednaQueryStd = sednaQueryStd.append(getSelectStatementPrefix() + ' ' + getHintText());
		//
		if (includeFrom) {
			sednaQueryStd.append(FROM_SQL_KEYWORD);
			for (int i = 0; contentRepositories != null && i < contentRepositories.length; ++i)
			{
				if (i > 0)
					sednaQueryStd.append(", "); //$NON-NLS-1

				sednaQueryStd.append(contentRepositories[i]);
			}
	
			// With no repositories, folder-node and process-instance queries both read from
			// v$TARGETCRs here, without listing the process type's databases.
			if ((contentRepositories == null || contentRepositories.length == 0) && (folderNodeQuery || processInstanceQuery))
				sednaQueryStd.append(" v$TARGETCRs "); //$NON-NLS-1
		}
		//
		//FROM end
		if (searchExpression == null)
		{
			if (!descriptors.isEmpty())
			{
				IQueryExpression[] expressions = new IQueryExpression[descriptors.size() + (firstExpression != null ? 1 : 0)];

				int i;
				for (i = 0; i < descriptors.size(); ++i)
				{
					IValueDescriptor vd = descriptors.get(i);
					if (vd instanceof IQueryValueDescriptor)
						try
						{
							expressions[i] = ((IQueryValueDescriptor) vd).getExpression();
						}
						catch (BlueLineException e)
						{
							log.error("Unexpected exception occured in getSEDNAQuery. Use default operators.", e);
							expressions[i] = new DescriptorExpression(vd, Relation.EQUAL.getString(), LogicalOperator.AND);
						}
					else if (vd.isFulltext() || vd.isFulltextReferenz())
						expressions[i] = new FulltextQueryExpression(vd);
					else
						expressions[i] = new DescriptorExpression(vd, Relation.EQUAL.getString(), LogicalOperator.AND);
				}

				if (firstExpression != null)
					expressions[i] = firstExpression;

				// Built without the external flag and stored in the same searchExpression field
				// that getSEDNAQuery reuses.
				searchExpression = new LogicalExpression(LogicalOperator.AND, expressions);
			}
			else
			{
				searchExpression = firstExpression;

				if (searchExpression instanceof PlainExpression)
					isPlain = true;
			}
		}

		if (searchExpression == null)
		{
			// Same fallback as in getSEDNAQuery, but without the extra columns.
			if (folderNodeQuery && getMaxHits() > 0)
				return getSelectStatementPrefix() + FROM_SQL_KEYWORD + "v$TARGETCRs;"; //$NON-NLS-1

			if (processInstanceQuery)
				return sednaQueryStd.toString();
			else
				return "";
		}

		ArrayList<FulltextExpression> fulltextExpressions = new ArrayList<FulltextExpression>(3);
		QueryExpression expression = searchExpression.removeFulltextExpressions(fulltextExpressions);
		
		//pick up comment in WHERE
		if (isPlain && expression != null){
			String clause = expression.getWhereClause(partialMatching);
			
			String comment = CsbBluelineUtils.getStartingComment(clause);
			if (comment != null)
			{
				clause = clause.substring(comment.length()).trim();
				if (!comment.startsWith(" ")) { //$NON-NLS-1
					sednaQueryStd.append(" "); //$NON-NLS-1
				}
				sednaQueryStd.append(comment);
			}
			
			if(clause != null && !clause.isEmpty()) {
				// choose the keyword to put in front of the clause, depending on how the clause starts
				String dummyClause = clause.toUpperCase();
				dummyClause = dummyClause.replace(" ", "");
				
				if(dummyClause.startsWith("STANDARD(") || dummyClause.startsWith("SMART(") || dummyClause.startsWith("FUZZY_PHRASE(") || dummyClause.startsWith("SIMILAR_DOCS(")) { 
					sednaQueryStd.append(" FULLTEXT ");
				} else if(dummyClause.startsWith("FULLTEXTSTANDARD(") || dummyClause.startsWith("FULLTEXTSMART(") || dummyClause.startsWith("FULLTEXTFUZZY_PHRASE(") || dummyClause.startsWith("FULLTEXTSIMILAR_DOCS(")) { 
					sednaQueryStd.append(" ");
				} else {
					if(!dummyClause.startsWith("WHERE")) {
						sednaQueryStd.append(" WHERE ");
					}
				}
			}
			sednaQuery.append(clause);
		}

		else{
			if (expression != null){
				sednaQueryStd.append(" WHERE ");
				sednaQuery.append(this.queryWhere);
			}
			
			if (!fulltextExpressions.isEmpty())
			{
				sednaQuery.append(" FULLTEXT ");
				for (int i = 0; i < fulltextExpressions.size(); ++i)
				{
					if (i > 0)
						sednaQuery.append(", "); //$NON-NLS-1
					
					sednaQuery.append(fulltextExpressions.get(i).getWhereClause(partialMatching) );
				}
				if (isShowHotSpot())
					sednaQuery.append(" HOTSPOTS ");
			}
		}
		
		if (clusterConfiguration != null)
		{
			sednaQuery.append(' '); 
			sednaQuery.append(((QueryResultClusterConfiguration)clusterConfiguration).getQueryClause());
		}

		if (orderBy != null)
		{
			sednaQuery.append(' '); 
			sednaQuery.append(orderBy.getContentAsString());
		}
		
		appendAggregateExpression(sednaQuery);

		if (isReturnNoResults())
			sednaQuery.append(" nohits");

		sednaQueryStd.append(" ");
		sednaQueryStd.append(queryText);
		sednaQueryStd.append(";");
		
		// append the hit limit unless the query already contains one
		if(getMaxHits() > 0 && !CsbBluelineUtils.isLimitIncludedInQueryString(queryText)){
			// replace the trailing ';' with a blank, then add the limit
			sednaQueryStd.setCharAt(sednaQueryStd.length() - 1, ' ');
			sednaQueryStd.append("limit " + getMaxHits() + ";");
		}
		return sednaQueryStd.toString();
	}


	/**
	 * Sets extra columns and the join for primary-parent descriptors, then rebuilds at once. Only
	 * queryString is cleared, so the cached searchExpression is reused. For example, literals
	 * ["A", "B"] with alias "p" give ", p.A, p.B" and " JOIN v$PPCR p". Null or empty literals
	 * remove both.
	 */
	public void retrievePrimaryParentDescriptors(List<String> queryLiterals, String aliasName)
	{
		setLiteralListToDBColumnList(queryLiterals, aliasName);
		if (queryLiterals == null || queryLiterals .isEmpty())
		{
			joinStatement = null;
		}
		else
		{
			joinStatement = PRIMARY_PARENT_TABLE_NAME;
			if (aliasName != null)
				joinStatement = joinStatement + ' ' + aliasName; //$NON-NLS-1
		}
		queryString = null;
		getSEDNAQuery();
	}

	/**
	 * true selects the single literal '~' without an alias, giving ", v$PPCR.~" and " JOIN
	 * v$PPCR"; false removes columns and join.
	 */
	public void retrievePrimaryParentDescriptors(boolean active)
	{
		if (active) 
			retrievePrimaryParentDescriptors(Arrays.asList(String.valueOf(CHAR_EXCLUDE_MULTI_VALUE_DESCRIPTOR_FETCHING)), null);
		else
			retrievePrimaryParentDescriptors(null,null);
	}
	
	/**
	 * Each literal is prefixed with "alias." or "v$PPCR."; null literals give an empty list rather
	 * than null.
	 */
	private void setLiteralListToDBColumnList(List<String> queryLiterals, @Nullable String aliasName) {
		String tablePrefix = (aliasName == null) ? PRIMARY_PARENT_TABLE_NAME + '.' : aliasName + '.'; //$NON-NLS-1
		String oneColumn = ""; //$NON-NLS-1
		List<String> newAdditionalColumnNames;
		if (queryLiterals != null)
		{
			newAdditionalColumnNames = new ArrayList<String>(queryLiterals.size());
			for (String literal: queryLiterals)
			{
				oneColumn = tablePrefix + literal;
				newAdditionalColumnNames.add(oneColumn);
			}
		}
		else
			newAdditionalColumnNames = new ArrayList<String>();

		additionalColumnNames = newAdditionalColumnNames;
	}
		
  	private String getSelectStatementPrefix() {
		char selectTypeChar = (selectMode == QuerySelectMode.SINGLE_VALUE_DESCRIPTORS_ONLY) ? CHAR_EXCLUDE_MULTI_VALUE_DESCRIPTOR_FETCHING : CHAR_INCLUDE_MULTI_VALUE_DESCRIPTOR_FETCHING;
		return "SELECT " + selectTypeChar; //$NON-NLS-1
	}

	public boolean isPartialMatching()
	{
		return partialMatching;
	}

	public boolean isRerouted()
	{
		return rerouted;
	}

	public void setRerouted(boolean rerouted) {
		this.rerouted = rerouted;
	}

	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	public String getSearchId()
	{
		return searchId;
	}

	/**
	 * Marks the query as executed and rebinds it to the session that owns the search result; the
	 * session must be a Session.
	 */
	public void setSearchId(String searchId, ISession session)
	{
		this.searchId = searchId;
		this.queryExecuted = true;
		this.setSession((Session)session);
	}

	public long getTotalHitCount()
	{
		return totalHitCount;
	}

	public void setTotalHitCount(long totalHitCount)
	{
		this.totalHitCount = totalHitCount;
	}

	public boolean isCurrentVersionOnly()
	{
		return VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier);
	}
	public boolean isNewestVersionOnly()
	{
	    return VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier);
	}

	/**
	 * false selects EXACT_VERSION, so both isCurrentVersionOnly and isNewestVersionOnly then
	 * return false.
	 */
	public void setCurrentVersionOnly(boolean currentVersionOnly)
	{
		if(currentVersionOnly)
		{
			versionIdentifier = VersionIdentifier.CURRENT_VERSION;
		}
		else 
		{
			versionIdentifier = VersionIdentifier.EXACT_VERSION;
		}
	}

	public IOrderByExpression getOrderByExpression()
	{
		return orderBy;
	}

	public boolean isShowHotSpot()
	{
		return showHotSpot;
	}

	public void setShowHotSpot(boolean showHotSpot)
	{
		this.removeCachedQuery();
		
		this.showHotSpot = showHotSpot;
	}

	@Override
	public String[] getDatabaseNames()
	{
		return contentRepositories;
	}

	public boolean isResultSetTruncated()
	{
		return resultSetTruncated;
	}

	public void setResultSetTruncated(boolean resultSetTruncated)
	{
		this.resultSetTruncated = resultSetTruncated;
	}

	/**
	 * @return the queryDlg
	 */
	public IQueryDlg getQueryDlg()
	{
		return queryDlg;
	}

	/**
	 * Replacing the descriptor list with a new one leaves any copy that shared the old list
	 * untouched. Clearing queryString and searchExpression forces a rebuild from the new
	 * expression only.
	 */
	@Override
	public void setExpression(IQueryExpression expr)
	{
		this.queryString = null;
		this.descriptors = new ArrayList<IValueDescriptor>();
		this.searchExpression = null;

		this.firstExpression = (QueryExpression)expr;

		this.queryText = null;
	}

	/**
	 * @return true if this query has already been executed
	 */
	public boolean isQueryExecuted()
	{
		return queryExecuted;
	}

	public boolean isProcessInstanceQuery()
	{
		return processInstanceQuery;
	}
	
	public String getProcessInstanceID()
	{
		return processInstanceID;
	}
	
	public boolean isFolderNodeQuery()
	{
		return folderNodeQuery;
	}
	
	public boolean isVirtualGroupNodeQuery() {
		return virtGrpNodeQuery;
	}
	
	public String getFolderID()
	{
		return folderID;
	}
	
	/**
	 * Returns a read-only view, or null when no list was set.
	 */
	public List<String> getNodeIDs() {
		return nodeIDs == null ? null : Collections.unmodifiableList(nodeIDs);
	}
	
	public String getNodeID() {
		return nodeIDs != null && !nodeIDs.isEmpty() ? nodeIDs.get(0) : null;
	}

	public Date getNodeInstanceDate()
	{
		return nodeInstanceDate;
	}
	
	public String getNodeContentRepositoryID()
	{
		return nodeContentRepositoryID;
	}

	
	/**
	 * @return true if result will be excluded in source subnodeID
	 */
	
	public boolean isNotInSourceSubNodeIDs() {
		return notInSourceSubNodeIDs;
	}

	public void setNotInSourceSubNodeIDs(boolean notInSourceSubNodeIDs) {
		this.notInSourceSubNodeIDs = notInSourceSubNodeIDs;
	}

	@Override
	public void removeCachedQuery()
	{
		// queryText and queryWhere are not cleared here; the next build overwrites them.
		this.queryString = null;
		this.searchExpression = null;
		this.queryToBeExecuted = null;
	}

	public void setHints(String hints)
	{
		this.removeCachedQuery();
		
		this.hints = hints;
	}
	
	public String getHints()
	{
		return hints;
	}
	
	/**
	 * Releases any open result, then clears execution state so the same configuration can run
	 * again. A runtime failure from close is logged and the reset continues.
	 */
	public void reset()
	{
		try 
		{
			if (searchId != null) 
				close();
		}
		catch (RuntimeException e)
		{
			log.error("Error closing search result for search id " + searchId); //$NON-NLS-1
		}
		this.totalHitCount = 0;
		this.queryExecuted = false;
		this.rerouted = false;
		this.searchId = null;
		this.queryString = null;
		this.queryText = null;			
		this.closed = false;
	}
	
	
	@Override
	public String getQueryToExecute()
	{
		return getQueryToExecute(false);
	}
	
	/**
	 * complete=true returns the limited form when one was built, otherwise the cached statement.
	 */
	public String getQueryToExecute(boolean complete)
	{
		if (complete)
		{
			String str = getSEDNAQuery();
			if (queryToBeExecuted != null)
				return queryToBeExecuted;

			return str;
		}

		return getSEDNAQuery();
	}

	/**
	 * The given text becomes the cached statement and is returned by getSEDNAQuery until the cache
	 * is cleared.
	 */
	public void setQueryToExecute(String statement) {
		queryString = statement;
	}

	public IQueryParameter createResettedClone()
	{
		return new QueryParameter(this);
	}

	/**
	 * Fallback release for results that were never closed. closed is not set here, and runtime
	 * errors are logged at info level.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			if (searchId!=null && !isClosed())
			{
				log.warn("IQueryParameter.close has not been called by the user. Finalizer closes search result for " + (session != null ? (session.getId() + ", ") : "") + getSearchId());
				if (session != null && session.isValid()) {
					session.getSednaSession().getSearchService().closeSearchResult(searchId);
					log.debug("Closed search result for " + session.getId() + ", " + getSearchId());
				}
			}
		}
		catch(RuntimeException t)
		{
			log.info("Couldn't close search result", t);
		}
		finally 
		{
			super.finalize();
		}
	}

	@Override
	public void close()
	{
		// The search service is called only with a search id, a valid session and a result not yet
		// closed. A SearchServiceException is rethrown wrapped before closed is set, so a later
		// close can retry. Every other outcome marks the parameter closed.
		if (searchId != null)
		{
			log.info("IQueryParameter.close for search id " + searchId);
		}
		if (searchId != null && session != null && session.isValid() && !isClosed())
		{
			log.info("Close search result for " + session.getId() + ", " + getSearchId());
			try 
			{
				session.getSednaSession().getSearchService().closeSearchResult(searchId);
			}
			catch (SearchServiceException e)
			{
				log.error("Error closing query parameter", e); //$NON-NLS-1
				throw new SEDNABlueLineException(e);
			}
			log.info("Closed search result for " + session.getId() + ", " + getSearchId());
		}
		else
		{
			String closeNotInvokedFor = "Close not invoked for "; //$NON-NLS-1
			if (session == null)
			{ 
				log.warn(closeNotInvokedFor + searchId + ", because session was null."); //$NON-NLS-1
			}
			else if (!session.isValid())
			{
				log.warn(closeNotInvokedFor + searchId + ", because session was already logged out."); //$NON-NLS-1
			}
			else if (isClosed())
			{
				log.warn(closeNotInvokedFor + searchId + ", because query parameter was already closed."); //$NON-NLS-1
			}
		}
		closed = true;
	}

	public boolean isClosed()
	{
		return closed;
	}


	@Override
	public boolean isRootTaskOnly() {	
		return rootTaskOnly;
	}


	@Override
	public void setRootTaskOnly(boolean rootTaskOnly) {
		this.rootTaskOnly = rootTaskOnly;		
	}	

	public void setInformationObjectTypes(InformationObjectType[] informationObjectType)
	{
		if (informationObjectType == null)
			this.informationObjectTypes = new InformationObjectType[0];
		else
			this.informationObjectTypes = informationObjectType;
	}

	public InformationObjectType[] getInformationObjectTypes()
	{
		return this.informationObjectTypes;
	}

	public void setVersionIdentifier(VersionIdentifier versionIdentifier)
	{
		this.versionIdentifier = versionIdentifier;
	}
	
	@Override
	public VersionIdentifier getVersionIdentifier()
	{
		return versionIdentifier;
	}

	/**
	 * Builds first, then returns the condition part. When order by is not wanted and queryWhere
	 * contains "order by", StatementParser removes it; if that fails, the untrimmed-order text
	 * falls through and is returned trimmed. With order by wanted, "a=1" and "ORDER BY b" give
	 * "a=1 ORDER BY b".
	 */
	public String getWhereClause(boolean includedOrderBy)
	{
		getSEDNAQuery();
		if (!includedOrderBy && queryWhere != null && queryWhere.toLowerCase().contains("order by")) //$NON-NLS-1
		{
			try {
				StatementParser sp = new StatementParser();
				return sp.getQueryStatement(session.getDocumentServer(), session, queryWhere, null, true);
			} catch (ParseException | RuntimeException e) {
				log.error("Could not remove order by from \"" + queryWhere + "\"", e);
			}
		}
		if (orderBy != null && includedOrderBy)
		{
			return queryWhere + ' ' + orderBy.getContentAsString();
		}
		return queryWhere != null ? queryWhere.trim() : null;
	}

	public void setQueryResultClusterConfiguration(IQueryResultClusterConfiguration clusterConfiguration)
	{
		this.removeCachedQuery();
		this.clusterConfiguration = clusterConfiguration;
	}

	public IQueryResultClusterConfiguration getQueryResultClusterConfiguration()
	{
		return clusterConfiguration;
	}
	

	/**
	 * The configuration's clause becomes the aggregate expression, and null removes it; the
	 * configuration must be QueryResultAggregationConfiguration.
	 */
	public void setQueryResultAggregationConfiguration(IQueryResultAggregationConfiguration aggregationConfiguration)
	{
		this.removeCachedQuery();
		if (aggregationConfiguration != null)
		{
			this.setAggregateExpression(((QueryResultAggregationConfiguration)aggregationConfiguration).getQueryClause());
		}
		else
		{
			this.setAggregateExpression(null);
		}
	}
	
	
	public boolean isReturnNoResults()
	{
		return returnNoResults;
	}

	public void setReturnNoResults(boolean returnNoResults)
	{
		this.removeCachedQuery();
		this.returnNoResults = returnNoResults;
	}

	@Override
	public QuerySelectMode getSelectMode()
	{
		return selectMode;
	}

	/**
	 * Clearing the cache first means the next build picks the marker for the new mode.
	 */
	public void setSelectMode(QuerySelectMode mode)
	{
		this.removeCachedQuery();
		if (queryString != null)
		{
			String currentPrefix = getSelectStatementPrefix();
			selectMode = mode;
			queryString = queryString.replace(currentPrefix, getSelectStatementPrefix());
		}
		else
			selectMode = mode;
	}

	public String getReferencingInformationObjectID()
	{
		// A folder reference takes precedence over a process-instance reference.
		if (folderNodeQuery)
			return folderID;
		else if (processInstanceQuery)
			return processInstanceID;
		else
			return null;
	}

	/**
	 * The kind is chosen by ID prefix: "SR", "SF" or "SI" select folder mode, "SP" selects process
	 * mode, null clears both, and any other ID throws. The folder branch keeps existing node IDs,
	 * date and repository ID.
	 */
	public void setReferencingInformationObjectID(String referencingInformationObjectID)
	{
		if (referencingInformationObjectID == null)
		{
			removeFolderInformation();
			removeProcessInstanceInformation();
		}
		else if (referencingInformationObjectID.startsWith("SR") || referencingInformationObjectID.startsWith("SF") || referencingInformationObjectID.startsWith("SI"))
		{
			removeProcessInstanceInformation();
			folderID = referencingInformationObjectID;
			folderNodeQuery = true;
		}
		else if (referencingInformationObjectID.startsWith("SP"))
		{
			removeFolderInformation();
			processInstanceID = referencingInformationObjectID;
			processInstanceQuery = true;
		}
		else
		{
			throw new SEDNABlueLineException(referencingInformationObjectID + " is not a valid referencing information object ID"); //$NON-NLS-1
		}
	}

	public void setReferencingInformationObject(IInformationObject referencingInformationObject)
	{
		// Only archived objects are accepted. For a process instance, the type is set after the ID
		// so createFromPartForQueryText can list its databases.
		if (referencingInformationObject != null && !referencingInformationObject.isArchived())
			throw new SEDNABlueLineException("Please archive the \u00ednformation object before using it as a valid referencing information object");

		String id = referencingInformationObject != null ? referencingInformationObject.getID() : null;
		setReferencingInformationObjectID(id);
		if (referencingInformationObject instanceof IProcessInstance)
			processType = ((IProcessInstance)referencingInformationObject).getProcessType();
	}

	public List<String> getReferencingNodeIDs() 
	{
		// Never null: returns an empty read-only list when no IDs are set.
		return nodeIDs != null ? Collections.unmodifiableList(nodeIDs) : Collections.unmodifiableList(new ArrayList<String>());
	}

	public void setReferencingNodeIDs(List<String> referencingNodeIDs)
	{
		// An empty list is stored as null, and the node repository ID and instance date are
		// dropped.
		this.nodeIDs = referencingNodeIDs == null || referencingNodeIDs.isEmpty() ? null : new ArrayList<String>(referencingNodeIDs);
		this.nodeContentRepositoryID = null;
		this.nodeInstanceDate = null;
	}

	public void setReferencingNode(INode node, boolean includeSubNodes)
	{
		// Virtual group nodes are rejected, and the node must be the Node implementation so it can
		// list the IDs to search, including sub-nodes when requested.
		SednaUtil.checkParameterNotNull(node, "node");
		if (node instanceof IVirtualGroupNode)
			throw new SEDNABlueLineException(String.format("The node '%s' cannot be set as referencing node because it is of unsupported type (virtual group node)", node.getName()));

		setReferencingNodeIDs(((Node)node).prepareDocumentQuery(null, includeSubNodes, true));
	}
	
	public void setReferencingNode(IDirectoryNode node, boolean includeSubNodes)
	{
		// The node must be a DirectoryNode; its prepared ID list replaces the referencing node
		// IDs.
		setReferencingNodeIDs(((DirectoryNode)node).prepareDocumentQuery(null, includeSubNodes, true));
	}

	public String getAggregateExpression()
	{
		return aggregateExpression;
	}

	public void setAggregateExpression(String aggregateExpression)
	{
		// Clearing the cache makes the next build append the new aggregate clause.
		this.removeCachedQuery();
		this.aggregateExpression = aggregateExpression;
	}
}
