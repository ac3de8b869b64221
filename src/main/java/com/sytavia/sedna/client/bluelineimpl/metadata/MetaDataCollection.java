/*
 * Caches every kind of application metadata for the client in one object: one container per kind,
 * plus notification event names, timeslices and agent definitions that are fetched on first use.
 * Getters mostly delegate to a container's get or getElements with the caller's session, and some
 * first call init on the connection or result dialog container. The event, timeslice and agent
 * arrays are each filled once by a synchronized initializer behind a null check, from the
 * notification, scheduling or agent execution service. refresh(ISession, boolean) asks the server
 * for templates and metadata newer than a watermark date, sorts them into one list per name in
 * objTypes, and hands each list to the container from getMetaDataContainer. lastUpdateDate and
 * lastModificationDate carry the refresh window from one call to the next.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.metaDataComponents.IDBConnectionDefinition;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingTable;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.blueline.notification.ITimeslice;
import com.sytavia.intuitivMetaData.implementation.ActiveXWindowDefinition;
import com.sytavia.intuitivMetaData.implementation.ArchiveClassRule;
import com.sytavia.intuitivMetaData.implementation.CustomIconLibrary;
import com.sytavia.intuitivMetaData.implementation.DescriptorMappingTable;
import com.sytavia.intuitivMetaData.implementation.Dictionary;
import com.sytavia.intuitivMetaData.implementation.DocumentDisplay;
import com.sytavia.intuitivMetaData.implementation.DocumentTemplate;
import com.sytavia.intuitivMetaData.implementation.GlobalScript;
import com.sytavia.intuitivMetaData.implementation.GlobalSettings;
import com.sytavia.intuitivMetaData.implementation.MetaDataCategory;
import com.sytavia.intuitivMetaData.implementation.workflow.WFPIView;
import com.sytavia.intuitivMetaData.implementation.workflow.WFProcessDefinitionRule;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasket;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasketView;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkflowItemViewDlg;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaDataBasic;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessDisplay;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition.ContextViewDefinition;
import com.sytavia.sedna.client.bluelineimpl.notification.TemplateDefinitionContainer;
import com.sytavia.sedna.client.bluelineimpl.notification.TemplateDefinitionInternal;
import com.sytavia.sedna.client.bluelineimpl.notification.Timeslice;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.notification.EventAssignment;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.client.notificationservice.NotificationServiceException;
import com.sytavia.sedna.client.schedulingservice.SchedulingServiceException;

import de.serac.bluelineimpl.config.BLConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One instance holds every cache and the refresh window, so all sessions that use the same
 * instance read the same containers and share one refresh schedule.
 */
public class MetaDataCollection
		implements IIntuitivMetaDataBasic
{
	private static final Log log = LogFactory.getLog( MetaDataCollection.class );

	/**
	 * Each container below serves one or more object type names. getMetaDataContainer maps those
	 * names to these fields, so a new kind needs a field here, a branch there and an entry in
	 * objTypes.
	 */
	private DBConnectionContainer dbConnectionContainer = new DBConnectionContainer();
	private QueryDlgInternalContainer queryDlgInternalContainer = new QueryDlgInternalContainer();
	private ResultDlgInternalContainer resultDlgContainer = new ResultDlgInternalContainer();
	private QueryClassInternalContainer queryClassContainer = new QueryClassInternalContainer();
	private WFAggregationSummaryContainer wfAggregationSummaryContainer = new WFAggregationSummaryContainer();
	private DMSAggregationSummaryContainer dmsAggregationSummaryContainer = new DMSAggregationSummaryContainer();
	private WFResultDlgContainer wfResultDlgContainer = new WFResultDlgContainer();
	private WFQueryClassContainer wfQueryClassContainer = new WFQueryClassContainer();
	private WFWorkflowItemQueryDlgContainer wfItemQueryDialogContainer = new WFWorkflowItemQueryDlgContainer();
	private StringMatrixContainer stringMatrixContainer = new StringMatrixContainer();
	private FilingEnvironmentContainer filingEnvironmentContainer = new FilingEnvironmentContainer();
	private ArchiveDlgContainer archiveDlgContainer = new ArchiveDlgContainer();
	private ArchiveClassMetaDataContainer archiveClassMetaDataContainer = new ArchiveClassMetaDataContainer();
	private ArchiveFolderClassMetaDataContainer archiveFolderClassMetaDataContainer = new ArchiveFolderClassMetaDataContainer();
	private FolderDisplayContainer folderDisplayContainer = new FolderDisplayContainer();
	private DirectoryDisplayContainer directoryDisplayContainer = new DirectoryDisplayContainer();
	private DirectoryTypeMetaDataContainer directoryTypeMetaDataContainer = new DirectoryTypeMetaDataContainer();
	private DocumentDisplayContainer documentDisplayContainer = new DocumentDisplayContainer();
	private WFWorkBasketDefinitionContainer wbDefinititionContainer = new WFWorkBasketDefinitionContainer();
	private WFWorkBasketViewContainer wbViewContainer = new WFWorkBasketViewContainer();
	private DictionaryContainer dictionaryContainer = new DictionaryContainer();
	private GlobalSettingsContainer globalSettingsContainer = new GlobalSettingsContainer();
	private DescriptorMappingTableContainer descriptorMappingTableContaier = new DescriptorMappingTableContainer();
	private DocumentTemplateContainer documentTemplateContainer = new DocumentTemplateContainer();
	private WFDocRefListContainer wfDocRefListContainer = new WFDocRefListContainer();
	private WFPIViewContainer wfPIViewContainer = new WFPIViewContainer();
	private WFWorkflowItemViewDlgContainer wfItemViewDlgContainer = new WFWorkflowItemViewDlgContainer();
	private WFProcessDefinitionRuleContainer wfProcessDefinitionRuleContainer = new WFProcessDefinitionRuleContainer();
	private WFProcessDefinitionContainer wfProcessDefinitionContainer = new WFProcessDefinitionContainer();
	private ActiveXWindowDefinitionContainer activeXWindowDefinitionContainer = new ActiveXWindowDefinitionContainer();
	private StampDefinitionContainer stampDefinitionContainer = new StampDefinitionContainer();
	private BreadcrumbDefinitionContainer breadcrumbDefinitionContainer = new BreadcrumbDefinitionContainer();
	private QuickSearchDefinitionContainer quickSearchDefinitionContainer = new QuickSearchDefinitionContainer();
	private QuickSearchShortcutDefinitionContainer quickSearchShortcutDefinitionContainer = new QuickSearchShortcutDefinitionContainer();
	private ArchiveClassRuleContainer archiveClassRuleContainer = new ArchiveClassRuleContainer();
	private TemplateDefinitionContainer templateDefinitionContainer = new TemplateDefinitionContainer();
	private MetaDataCategoryContainer metaDataCategoryContainer = new MetaDataCategoryContainer();
	private CustomIconLibraryContainer customIconLibraryContainer = new CustomIconLibraryContainer();
	private ProcessClassMetaDataContainer processClassMetaDataContainer = new ProcessClassMetaDataContainer();
	private WorkbasketContentViewDefinitionContainer workbasketContentViewDefinitionContainer = new WorkbasketContentViewDefinitionContainer();
	private ProcessDisplayContainer processDisplayContainer = new ProcessDisplayContainer();
	private GlobalScriptContainer globalScriptContainer = new GlobalScriptContainer();
	private NavigationTileDefinitionContainer navigationTileDefinitionContainer = new NavigationTileDefinitionContainer();
	private DashboardDefinitionContainer dashboardDefinitionContainer = new DashboardDefinitionContainer();
	private FacetSearchDefinitionContainer facetSearchDefinitionContainer = new FacetSearchDefinitionContainer();
	private ContextViewDefinitionContainer contextViewDefinitionContainer = new ContextViewDefinitionContainer();
	/**
	 * Array form of the connection container's elements, rebuilt by getDBConnectionDefinitions
	 * only when it is null or the container reports isRefreshed(). Between rebuilds the same array
	 * object goes to every caller.
	 */
	private IDBConnectionDefinition[] dbConnectionDefinitions = null;
	/**
	 * The six event-name arrays are filled together by one of the initNotificationEvents variants.
	 * documentNotificationEvents is the one checked for null everywhere, so it is the marker that
	 * all six are set.
	 */
	private String[] processNotificationEvents = null;
	private String[] recordNotificationEvents = null;
	private String[] recordAndDocumentNotificationEvents = null;
	private String[] documentNotificationEvents = null;
	private String[] directoryNotificationEvents = null;
	private String[] favoriteNotificationEvents = null;
	/**
	 * Start of the current refresh window. It begins at construction time, so the first timed
	 * refresh comes one interval after creation. Until a modification date is known, it is also
	 * the date sent to the server queries.
	 */
	private long lastUpdateDate = System.currentTimeMillis();
	/**
	 * Newest modification date seen in refreshed metadata, maintained by
	 * reportLastModificationDate; null until a refreshed object with a date arrives.
	 */
	private Date lastModificationDate;
	/**
	 * Filled once by initTimeslicesSync; nothing in this class sets it back to null.
	 */
	private ITimeslice[] timeSlices;
	/**
	 * Filled once by initAgentDefinitionsSync; nothing in this class sets it back to null, so
	 * refresh does not update it.
	 */
	private IAgentDefinition[] agentDefinitions;

	/**
	 * These names are used as constants in getMetaDataContainer and match entries in objTypes.
	 */
	public static final String DASHBOARD_DEFINITION_OBJ_TYPE = "DashboardDefinition";
	public static final String WORKBASKET_CONTENTVIEW_DEFINITION_OBJ_TYPE = "WorkbasketContentViewDefinition";

	/**
	 * These name lists are used only by initNotificationEventsCSB0303, for servers below 3.4.0, to
	 * sort a flat set of event names by kind. Newer servers report the kinds with each event.
	 */
	private static List<String> docEventsList = Arrays.asList( new String[]{ "checkinDocument", "checkoutDocument", "createAnnotationLayer", "createContentObject", "createDocumentVersion", "createRepresentation", "createSignatureLayer", "deleteAnnotationLayer", "deleteContentObject", "deleteDocument", "deleteDocumentLogically", "deleteRepresentation", "deleteSignatureLayer", "newCurrentVersion", "newReleasedVersion", "restoreLogicalDeletedDocument", "undoCheckoutDocument", "updateAnnotationLayer" } );
	/**
	 * recEventsList, directoryEventsList and favoriteEventsList hold the same nine names, so on
	 * the older path each record event also lands in the directory and favorite sets.
	 */
	private static List<String> recEventsList = Arrays.asList( new String[]{ "createRelationship", "deleteCompoundEntity", "deleteCompoundEntityLogically", "deleteFolderNodeLogically", "deleteRelationship", "moveRelationship", "restoreLogicalDeletedCompoundEntity", "restoreLogicalDeletedFolderNode", "updateRelationship" } );
	private static List<String> directoryEventsList = Arrays.asList( new String[]{ "createRelationship", "deleteCompoundEntity", "deleteCompoundEntityLogically", "deleteFolderNodeLogically", "deleteRelationship", "moveRelationship", "restoreLogicalDeletedCompoundEntity", "restoreLogicalDeletedFolderNode", "updateRelationship" } );
	private static List<String> favoriteEventsList = Arrays.asList( new String[]{ "createRelationship", "deleteCompoundEntity", "deleteCompoundEntityLogically", "deleteFolderNodeLogically", "deleteRelationship", "moveRelationship", "restoreLogicalDeletedCompoundEntity", "restoreLogicalDeletedFolderNode", "updateRelationship" } );
	/**
	 * On the older path, a name that is in none of the kind lists goes to every kind, but names
	 * listed here skip directories and favorites.
	 */
	private static List<String> forbiddenForDirectories = Arrays.asList( new String[]{ "changeAdditionalItem", "changeEntityClassificationScheme", "freezeEnt", "unfreezeEnt", "changeInfObjType", "changeLifeCycleState" } );
	private static List<String> piEventsList = Arrays.asList( new String[]{ "restartProcessInstance", "cancelTaskInternal", "cancelTask", "jumpToTask", "finishedProcessInstance", "deleteProcessInstanceLogically", "splitTask", "processInstanceMainObjectChanged", "completeTaskInternal", "assignTask", "deleteProcessInstance", "updateScheduledEndDate", "createTask", "updateTaskExternalAttributes", "skipTask", "updateTaskReceiverProperties", "completeTask", "restartTask", "refineTask", "reminderOccurred", "completeTaskWithError", "recallTask", "deadlineExpired", "completeTaskWithErrorInternal", "taskStatusChangedToReady", "restoreLogicallyDeletedProcessInstance", "skipTaskInternal", "acceptTask", "updateScheduledStartDate", "createCCTask", "updatePlannedDuration", "updateTaskPriority" } );
	/**
	 * Order matters. refresh(ISession, boolean) allocates one list per entry, and getTypeNo
	 * returns the index into this array, so list i always belongs to objTypes[i]. Every name here
	 * has a branch in getMetaDataContainer.
	 */
	private static final String[] objTypes = { "ActiveXWindowDefinition", "AggregationSummaryDefinition", "ArchiveClassRules", "ArchiveDlgDefinition", "ArchiveFolderClass", "BreadcrumbDefinition", "DBConnectionDefinition", "DescriptorMappingTable", "Dictionary", "DirectoryClass", "DirectoryDisplay", "DocClassArchive", "DocClassQuery", "DocumentTemplate", "DocumentDisplay", "FavoriteClass", "FilingEnvironment", "FolderDisplay", "GlobalSettings", "GlobalScript", "MetaDataCategory", "ObjectClassCategory", "NotificationTemplate", "QueryDlgDefinition", "QuickSearchDefinition", "QuickSearchShortcutDefinition", "ResultDlgDefinition", "ProcessClass", "StampDefinition", "StringMatrix", "wfDocRefListDefinition", "wfExtProcessDefinition", "wfExtProcessDefinitionRules", "wfQueryClass", "wfPIViewDefinition", "wfResultDlgDefinition", "wfWBDefinition", "wfWBViewDefinition", "wfWorkflowItemViewDlgDefinition", "wfWorkflowItemQueryDlgDefinition", "ProcessDisplay", "WorkbasketContentViewDefinition", "AggregationSumDefDMS", "CustomIconLibrary", "NavigationTileDefinition", "DashboardDefinition", "DocumentTemplateCategory", "ContextViewDefinition", "FacetSearchDefinition" };

	public List<ContextViewDefinition> getContextViewDefinitions(Session session)
	{
		return this.contextViewDefinitionContainer.getElements(session);
	}

	public ContextViewDefinition getContextViewDefinition(ISession session, String id)
	{
		return this.contextViewDefinitionContainer.get(session, id);
	}

	public List<WorkbasketContentViewDefinitionInternal> getWorkbasketContentViewDefinitions(ISession session)
	{
		return this.workbasketContentViewDefinitionContainer.getElements(session);
	}

	public WorkbasketContentViewDefinitionInternal getWorkbasketContentViewDefinition(ISession session, String id)
	{
		return this.workbasketContentViewDefinitionContainer.get(session, id);
	}

	/**
	 * Calls init on the connection container first, then copies its elements into a new array only
	 * when the cache is null or the container reports isRefreshed(). Example: a first call with 3
	 * definitions builds a length-3 array, and later calls return that same array until a refresh
	 * is reported, so callers should not modify it.
	 */
	public IDBConnectionDefinition[] getDBConnectionDefinitions(ISession session)
	{
		this.dbConnectionContainer.init(session);

		if ((this.dbConnectionDefinitions == null) || (this.dbConnectionContainer.isRefreshed()))
		{
			List<IDBConnectionDefinition> defs = this.dbConnectionContainer.getElements(session);
			IDBConnectionDefinition[] rc = new IDBConnectionDefinition[defs.size()];
			defs.toArray(rc);
			this.dbConnectionDefinitions = rc;
		}

		return this.dbConnectionDefinitions;
	}

	/**
	 * Initializes the connection container with the session, then looks the id up passing null as
	 * the session, as the one-argument overload below does.
	 */
	public IDBConnectionDefinition getDBConnectionDefinition(ISession session, String id)
	{
		this.dbConnectionContainer.init(session);
		return this.dbConnectionContainer.get(null, id);
	}

	/**
	 * Unlike the overload above, this does not call init, so it reads the connection container in
	 * whatever state earlier calls left it.
	 */
	public IDBConnectionDefinition getDBConnectionDefinition(String id)
	{
		return this.dbConnectionContainer.get(null, id);
	}

	/**
	 * The query, archive, result and workflow item dialog getters and getStringMatrices call init
	 * on the connection container before reading their own container. Whenever these types are
	 * requested, the connection container has therefore been initialized with the session first.
	 */
	public QueryDlgInternal getQueryDlgInternal(ISession session, String id)
	{
		this.dbConnectionContainer.init(session);
		return this.queryDlgInternalContainer.get(session, id);
	}

	public List<DashboardDefinition> getDashboardDefinitions(ISession session)
	{
		return this.dashboardDefinitionContainer.getElements(session);
	}

	public List<FacetSearchDefinition> getFacetSearchDefinitions(ISession session)
	{
		return this.facetSearchDefinitionContainer.getElements(session);
	}

	public List<NavigationTileDefinition> getNavigationTileDefinitions(ISession session)
	{
		return this.navigationTileDefinitionContainer.getElements(session);
	}

	public ArchiveDlgInternal getArchiveDlgInternal(ISession session, String id)
	{
		this.dbConnectionContainer.init(session);
		return this.archiveDlgContainer.get(session, id);
	}

	public ArchiveClassMetaData getArchiveClassMetaData(ISession session, String id)
	{
		return this.archiveClassMetaDataContainer.get(session, id);
	}

	public ArchiveFolderClassMetaData getArchiveFolderClassMetaData(ISession session, String id)
	{
		return this.archiveFolderClassMetaDataContainer.get(session, id);
	}

	public com.sytavia.intuitivMetaData.implementation.FolderDisplay getFolderDisplay(ISession session, String id)
	{
		return this.folderDisplayContainer.get(session, id);
	}

	public List<com.sytavia.intuitivMetaData.implementation.FolderDisplay> getFolderDisplays(ISession session)
	{
		return this.folderDisplayContainer.getElements(session);
	}

	public com.sytavia.intuitivMetaData.implementation.DirectoryDisplay getDirectoryDisplay(ISession session, String id)
	{
		return this.directoryDisplayContainer.get(session, id);
	}

	public DirectoryTypeMetaData getDirectoryTypeMetaData(ISession session, String id)
	{
		return this.directoryTypeMetaDataContainer.get(session, id);
	}


	public List<DocumentDisplay> getDocumentDisplays(ISession session)
	{
		return this.documentDisplayContainer.getElements(session);
	}

	public DocumentDisplay getDocumentDisplay(ISession session, String id)
	{
		return this.documentDisplayContainer.get(session, id);
	}

	public ProcessDisplay getProcessDisplay(ISession session, String id)
	{
		return this.processDisplayContainer.get(session, id);
	}

	public List<ProcessDisplay> getProcessDisplays(ISession session)
	{
		return this.processDisplayContainer.getElements(session);
	}

	public ArchiveClassRule getArchiveClassRule(ISession session, String id)
	{
		return this.archiveClassRuleContainer.get(session, id);
	}

	public List<ResultDlgInternal> getResultDlgsInternal(ISession session)
	{
		this.dbConnectionContainer.init(session);
		return this.resultDlgContainer.getElements(session);
	}

	public List<QueryClassInternal> getQueryClassesInternal(ISession session)
	{
		return this.queryClassContainer.getElements(session);
	}

	/**
	 * Initializes the workflow result dialog container before reading the workflow aggregation
	 * summary. The DMS variants below do the same with the DMS result dialog container.
	 */
	public AggregationSummaryInternal getWFAggregationSummary(ISession session, String id)
	{
		this.wfResultDlgContainer.init(session);
		return this.wfAggregationSummaryContainer.get(session, id);
	}

	public AggregationSummaryInternal getDMSAggregationSummary(ISession session, String id)
	{
		this.resultDlgContainer.init(session);

		return this.dmsAggregationSummaryContainer.get(session, id);
	}

	public List<AggregationSummaryInternal> getDMSAggregationSummaries(ISession session)
	{
		this.resultDlgContainer.init(session);
		return this.dmsAggregationSummaryContainer.getElements(session);
	}

	public List<WFResultDlgInternal> getWFResultDialogs(ISession session)
	{
		return this.wfResultDlgContainer.getElements(session);
	}

	public List<WFQueryClassInternal> getWFQueryClasses(ISession session)
	{
		return this.wfQueryClassContainer.getElements(session);
	}

	public WFWorkflowItemQueryDlgInternal getWFWorkflowItemQueryDlgInternal(ISession session, String id)
	{
		this.dbConnectionContainer.init(session);

		return this.wfItemQueryDialogContainer.get(session, id);
	}

	public WFWorkflowItemViewDlg getWFWorkflowItemViewDlg(ISession session, String id)
	{
		this.dbConnectionContainer.init(session);
		return this.wfItemViewDlgContainer.get(session, id);
	}

	public List<IFilterableMatrix> getStringMatrices(ISession session)
	{
		this.dbConnectionContainer.init(session);
		return this.stringMatrixContainer.getElements(session);
	}

	public List<FilingEnvironmentInternal> getFilingEnvironments(ISession session)
	{
		return this.filingEnvironmentContainer.getElements(session);
	}

	public List<WFWorkBasket> getWorkBasketDefinitions(ISession session)
	{
		return this.wbDefinititionContainer.getElements(session);
	}

	public WFWorkBasketView getWorkBasketView(ISession session, String id)
	{
		return this.wbViewContainer.get(session, id);
	}

	public WFDocRefListWrapper getWFDocRefList(ISession session, String id)
	{
		return this.wfDocRefListContainer.get(session, id);
	}

	public WFPIView getWFPIView(ISession session, String id)
	{
		return this.wfPIViewContainer.get(session, id);
	}

	public WFProcessDefinitionRule getWFProcessDefinitionRule(ISession session, String id)
	{
	    return this.wfProcessDefinitionRuleContainer.get(session, id);
	}

	public List<Dictionary> getDictionaries(ISession session)
	{
		return this.dictionaryContainer.getElements(session);
	}

	/**
	 * Global settings are looked up under the fixed id "1"; there is no list form.
	 */
	protected GlobalSettings getGlobalSettings(ISession session)
	{
		return this.globalSettingsContainer.get(session, "1");
	}

	public DescriptorMappingTable getDescriptorMappingTable(ISession session, String id)
	{
		return this.descriptorMappingTableContaier.get(session, id);
	}

	/**
	 * Builds a new array on every call. With no tables the result is a zero-length array, not
	 * null.
	 */
	public IDescriptorMappingTable[] getDescriptorMappingTables(ISession session)
	{
		List<DescriptorMappingTable> mappings = this.descriptorMappingTableContaier.getElements(session);
		IDescriptorMappingTable[] rc = new IDescriptorMappingTable[mappings.size()];

		if (!mappings.isEmpty())
			mappings.toArray(rc);

		return rc;
	}

	public List<DocumentTemplate> getDocumentTemplates(ISession session)
	{
		return this.documentTemplateContainer.getElements(session);
	}

	public List<WFProcessWrapper> getWFProcessDefinitions(ISession session)
	{
		return this.wfProcessDefinitionContainer.getElements(session);
	}

	public List<ActiveXWindowDefinition> getActiveXWindowDefinitions(ISession session)
	{
		return this.activeXWindowDefinitionContainer.getElements(session);
	}

	public List<StampDefinitionInternal> getStampDefinitions(ISession session)
	{
		return this.stampDefinitionContainer.getElements(session);
	}

	public List<BreadcrumbDefinitionWrapper> getBreadcrumbDefinitions(ISession session)
	{
		return this.breadcrumbDefinitionContainer.getElements(session);
	}

	public List<QuickSearchDefinitionWrapper> getQuickSearchDefinitions(ISession session)
	{
		return this.quickSearchDefinitionContainer.getElements(session);
	}

	public List<QuickSearchShortcutDefinitionInternal> getQuickSearchShortcutDefinitions(ISession session)
	{
		return this.quickSearchShortcutDefinitionContainer.getElements(session);
	}

	public List<TemplateDefinitionInternal> getTemplateDefinitions(ISession session)
	{
		return this.templateDefinitionContainer.getElements(session);
	}

	public List<ProcessClassMetaData> getProcessClassMetaData(ISession session)
	{
		return this.processClassMetaDataContainer.getElements(session);
	}

	public ProcessClassMetaData getProcessClassMetaData(ISession session, String id)
	{
		return processClassMetaDataContainer.get( session, id );
	}

	/**
	 * Synchronized so only one thread fills the event arrays at a time. Both variants re-check
	 * documentNotificationEvents, so a thread that waited here finds the arrays filled and returns
	 * without another service call. Servers that compare below 3.4.0 get the name-list
	 * classification; all others get the per-event assignments.
	 */
	private synchronized void initNotificationEvents(Session session)
	{
		if ( session.compareServerVersionTo(3, 4, 0 ) < 0 )
			initNotificationEventsCSB0303( session );
		else
			initNotificationEventsCSB0304( session );
	}

	/**
	 * Asks the notification management service which schema meta types each event can be
	 * subscribed for, then collects the names per kind. Example: an event assigned to DOCUMENT and
	 * RECORD is added to the document, record and combined sets, and appears once in the combined
	 * set. A service failure is rethrown as SEDNAMetaDataException before any field is written, so
	 * the next call tries again.
	 */
	private void initNotificationEventsCSB0304( Session session )
	{
		if ( documentNotificationEvents == null )
		{
			List<EventAssignment> eventAssignments;
			try
			{
				EventAssignment[] eventNamesForObjectSubscriptions = session.getSednaSession()
						.getNotificationManagementService().getEventNamesForObjectSubscriptions3( session.getId() );

				 eventAssignments = Arrays.asList( eventNamesForObjectSubscriptions );
			} catch ( NotificationServiceException e )
			{
				throw new SEDNAMetaDataException( e );
			}

			// TreeSets keep each kind's names unique and in natural String order, so the resulting
			// arrays come out sorted.
			Set<String> recordEvents = new TreeSet<>();
			Set<String> recordAndDocumentEvents = new TreeSet<>();
			Set<String> processEvents = new TreeSet<>();
			Set<String> documentEvents = new TreeSet<>();
			Set<String> directoryEvents = new TreeSet<>();
			Set<String> favoriteEvents = new TreeSet<>();

			// Schema meta types other than the five checked below add the event nowhere.
			for ( EventAssignment eventAssignment : eventAssignments )
			{
				for ( SchemaMetaType smt : eventAssignment.getAssignedSchemaMetaTypes() )
				{
					if ( SchemaMetaType.DOCUMENT.equals( smt ) )
					{
						documentEvents.add( eventAssignment.getEventName() );
						recordAndDocumentEvents.add( eventAssignment.getEventName() );
					}
					else if ( SchemaMetaType.RECORD.equals( smt ) )
					{
						recordEvents.add( eventAssignment.getEventName() );
						recordAndDocumentEvents.add( eventAssignment.getEventName() );
					}
					else if ( SchemaMetaType.PROCESS.equals( smt ) )
					{
						processEvents.add( eventAssignment.getEventName() );
					}
					else if ( SchemaMetaType.DIRECTORY.equals( smt ) )
					{
						directoryEvents.add( eventAssignment.getEventName() );
					}
					else if ( SchemaMetaType.FAVORITE.equals( smt ) )
					{
						favoriteEvents.add( eventAssignment.getEventName() );
					}
				}
			}

			// An empty set gives a zero-length array, never null, so after initialization callers
			// can iterate without a null check.
			recordNotificationEvents = new String[recordEvents.size()];
			if ( !recordEvents.isEmpty() )
				recordEvents.toArray( recordNotificationEvents );

			recordAndDocumentNotificationEvents = new String[recordAndDocumentEvents.size()];
			if ( !recordAndDocumentEvents.isEmpty() )
				recordAndDocumentEvents.toArray( recordAndDocumentNotificationEvents );

			processNotificationEvents = new String[processEvents.size()];
			if ( !processEvents.isEmpty() )
				processEvents.toArray( processNotificationEvents );

			directoryNotificationEvents = new String[directoryEvents.size()];
			if ( !directoryEvents.isEmpty() )
				directoryEvents.toArray( directoryNotificationEvents );

			favoriteNotificationEvents = new String[favoriteEvents.size()];
			if ( !favoriteEvents.isEmpty() )
				favoriteEvents.toArray( favoriteNotificationEvents );

			// documentNotificationEvents is assigned last because the getters and the initializer
			// treat it being non-null as "initialized"; the other five are already set by then.
			String[] docEvents = new String[documentEvents.size()];
			if ( !documentEvents.isEmpty() )
				documentEvents.toArray( docEvents );
			documentNotificationEvents = docEvents;
		}
	}

	/**
	 * Older servers return only names, so the kind is derived from the static lists. Example:
	 * checkinDocument goes only to documents. createRelationship goes to records, favorites and
	 * directories. changeLifeCycleState is in no kind list, so it goes to records, documents and
	 * processes, but not to favorites or directories, because it is in forbiddenForDirectories.
	 */
	private void initNotificationEventsCSB0303( Session session )
	{
		if ( documentNotificationEvents == null )
		{
			Set<String> eventNames;
			try
			{
				eventNames = session.getSednaSession().getNotificationManagementService()
						.getEventNamesForObjectSubscriptions( session.getId() );

			} catch ( NotificationServiceException e )
			{
				throw new SEDNAMetaDataException( e );
			}

			Set<String> recordEvents = new TreeSet<>();
			Set<String> directoryEvents = new TreeSet<>();
			Set<String> favoriteEvents = new TreeSet<>();
			Set<String> processEvents = new TreeSet<>();
			Set<String> documentEvents = new TreeSet<>();

			for ( String eventName : eventNames )
			{
				// The checks stop at the first match, in the order document, record, process, so a
				// name in the document list is never also counted as a record or process event.
				// Any name in none of the lists is treated as generic rather than dropped.
				if ( docEventsList.contains( eventName ) )
				{
					documentEvents.add( eventName );
				}
				else if ( recEventsList.contains( eventName ) )
				{
					recordEvents.add( eventName );
					if ( favoriteEventsList.contains( eventName ) )
						favoriteEvents.add( eventName );
					if ( directoryEventsList.contains( eventName ) )
						directoryEvents.add( eventName );
				}
				else if ( piEventsList.contains( eventName ) )
				{
					processEvents.add( eventName );
				}
				else
				{
					// events of no specific kind apply to all object types, directories and favorites excluding the forbidden ones
					recordEvents.add( eventName );
					if ( !forbiddenForDirectories.contains( eventName ) )
					{
						favoriteEvents.add( eventName );
						directoryEvents.add( eventName );
					}

					documentEvents.add( eventName );
					processEvents.add( eventName );
				}
			}

			recordNotificationEvents = new String[recordEvents.size()];
			// On this path the combined record-and-document array is filled from the record and
			// document sets together, so it holds each event of either kind once.
			Set<String> recordAndDocumentEvents = new TreeSet<>( recordEvents );
			recordAndDocumentEvents.addAll( documentEvents );
			recordAndDocumentNotificationEvents = new String[recordAndDocumentEvents.size()];
			if ( !recordEvents.isEmpty() )
				recordEvents.toArray( recordNotificationEvents );
			if ( !recordAndDocumentEvents.isEmpty() )
				recordAndDocumentEvents.toArray( recordAndDocumentNotificationEvents );

			directoryNotificationEvents = new String[directoryEvents.size()];

			if ( !directoryEvents.isEmpty() )
				directoryEvents.toArray( directoryNotificationEvents );

			favoriteNotificationEvents = new String[favoriteEvents.size()];
			if ( !favoriteEvents.isEmpty() )
				favoriteEvents.toArray( favoriteNotificationEvents );

			processNotificationEvents = new String[processEvents.size()];
			if ( !processEvents.isEmpty() )
				processEvents.toArray( processNotificationEvents );

			// Assigned last on this path too, for the same marker reason as in the newer variant.
			String[] docEvents = new String[documentEvents.size()];
			if ( !documentEvents.isEmpty() )
				documentEvents.toArray( docEvents );
			documentNotificationEvents = docEvents;
		}
	}

	/**
	 * Each getter checks the marker without locking and enters the synchronized initializer only
	 * while it is null. If the service call fails the marker stays null, the exception reaches the
	 * caller, and the next call tries again.
	 */
	public String[] getProcessNotificationEvents(Session session)
	{
		if (this.documentNotificationEvents == null) {
			initNotificationEvents(session);
		}
		return this.processNotificationEvents;
	}

	public String[] getRecordNotificationEvents(Session session)
	{
		if (this.documentNotificationEvents == null) {
			initNotificationEvents(session);
		}
		return this.recordNotificationEvents;
	}

	public String[] getRecordAndDocumentNotificationEvents(Session session)
	{
		if (this.documentNotificationEvents == null) {
			initNotificationEvents(session);
		}
		return this.recordAndDocumentNotificationEvents;
	}

	public String[] getDirectoryNotificationEvents(Session session)
	{
		if (this.documentNotificationEvents == null) {
			initNotificationEvents(session);
		}
		return this.directoryNotificationEvents;
	}

	public String[] getFavoriteNotificationEvents(Session session)
	{
		if (this.documentNotificationEvents == null) {
			initNotificationEvents(session);
		}
		return this.favoriteNotificationEvents;
	}

	public String[] getDocumentNotificationEvents(Session session)
	{
		if (this.documentNotificationEvents == null) {
			initNotificationEvents(session);
		}
		return this.documentNotificationEvents;
	}

	/**
	 * Synchronized, with a re-check of timeSlices, so concurrent first callers cause one
	 * findAllTimeSlices call. Each server TimeSlice is wrapped in a Timeslice bound to the session
	 * that asked first. The field is assigned only after all are wrapped, so a failure never
	 * leaves a partial array. SchedulingServiceException is rethrown as SEDNABlueLineException and
	 * the field stays null for a retry.
	 */
	private synchronized void initTimeslicesSync(Session session)
	{
		if (this.timeSlices == null)
		{
			try {
				List<TimeSlice> timeslices = session.getSednaSession().getSchedulingService().findAllTimeSlices();

				ITimeslice[] tempTimeSlices = new ITimeslice[ timeslices.size() ];
				int i = 0;
				for(TimeSlice ts : timeslices) {
					tempTimeSlices[i++] = new Timeslice(session, ts);
				}
				this.timeSlices = tempTimeSlices;
			} catch (SchedulingServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
	}

	/**
	 * Returns the cached array; after the first fill, every call returns the same instance
	 * whatever session is passed.
	 */
	public ITimeslice[] getTimeslices(Session session)
	{
		if (this.timeSlices == null) {
			initTimeslicesSync(session);
		}
		return this.timeSlices;
	}

	/**
	 * Here and in the next three lookups the id comes first and the session second, the reverse of
	 * the container's argument order.
	 */
	public GlobalScript getGlobalScript( String id, Session session )
	{
		return globalScriptContainer.get( session, id );
	}

	public List<GlobalScript> getGlobalScripts( Session session )
	{
		return globalScriptContainer.getElements( session );
	}

	public CustomIconLibrary getCustomIconLibrary( String id, Session session )
	{

		return customIconLibraryContainer.get( session, id );
	}

	public List<CustomIconLibrary> getCustomIconLibraries( Session session )
	{
		return customIconLibraryContainer.getElements( session );
	}

	public MetaDataCategory getMetaDataById( String id, Session session )
	{
		return metaDataCategoryContainer.get( session, id );
	}

	public List<MetaDataCategory> getMetaData( Session session )
	{
		return metaDataCategoryContainer.getElements( session );
	}

	/**
	 * Same pattern as the timeslices: fetches all agent definitions once and keeps only those that
	 * are neither internal nor abstract, logging each skipped one at trace level. Example: of
	 * definitions A (internal), B (abstract) and C (neither), only C is wrapped and cached.
	 */
	private synchronized void initAgentDefinitionsSync(Session session) {
		if (this.agentDefinitions == null) {
			try {
				List<AgentDefinition> newAgentDefinitions = session.getSednaSession().getAgentExecutionService().findAllAgentDefinitions();
				List<IAgentDefinition> tempAgentDefinitions = new ArrayList<>();
				for (AgentDefinition ad : newAgentDefinitions) {
					if(!ad.isInternal() && !ad.isAbstract()) {
						tempAgentDefinitions.add(new com.sytavia.sedna.client.bluelineimpl.agents.AgentDefinition(session, ad));
					}else {
						MetaDataCollection.log.trace("not adding internal and/or abstract AgentDefinition to agentDefinitions for AgentDefinition: " + ad.getNameWithNamespace());
					}
				}
				// toArray with a zero-length array sizes the result to the list, so when nothing
				// passes the filter the cache is an empty array, not null.
				this.agentDefinitions = tempAgentDefinitions.toArray(new IAgentDefinition[0]);
			}
			catch (AgentExecutionServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
	}

	public IAgentDefinition[] getAgentDefinitions(Session session)
	{
		if (this.agentDefinitions == null) {
			initAgentDefinitionsSync(session);
		}
		return this.agentDefinitions;
	}

	/**
	 * Scans the cached array in order and returns the first definition whose getID() equals id, or
	 * null when none does. Internal or abstract definitions were filtered out on load, so they are
	 * never found here.
	 */
	public IAgentDefinition getAgentDefinition(Session session, String id) {
		IAgentDefinition agentDefinition = null;
		for (IAgentDefinition ad : getAgentDefinitions(session)) {
			if (ad.getID().equals(id)) {
				agentDefinition = ad;
				break;
			}
		}
		return agentDefinition;
	}

	/**
	 * Has no body; the caches are filled by the getters and by refresh when used.
	 */
	public void init()
	{
	}

	/**
	 * Returns the position of objType in objTypes, or -1 for names that are not listed; refresh
	 * uses it as the index of the per-type batch.
	 */
	private int getTypeNo(String objType)
	{
		for (int i = 0; i < objTypes.length; i++)
			if (objTypes[i].equals(objType))
				return i;
		return -1;
	}

	/**
	 * Maps an object type name to the container that caches it. Some names share a container:
	 * DirectoryClass and FavoriteClass both use the directory type container, and the three
	 * category names all use the category container. Returns null for names without a branch;
	 * resetInitialized and refresh check for that.
	 */
	private MetaDataContainer getMetaDataContainer(String objType)
	{
		if ("ArchiveDlgDefinition".equals(objType))
			return this.archiveDlgContainer;
		if ("QueryDlgDefinition".equals(objType))
			return this.queryDlgInternalContainer;
		if ("ArchiveClassRules".equals(objType))
			return this.archiveClassRuleContainer;
		if ("ArchiveFolderClass".equals(objType))
			return this.archiveFolderClassMetaDataContainer;
		if ("DocClassArchive".equals(objType))
			return this.archiveClassMetaDataContainer;
		if ("DocClassQuery".equals(objType))
			return this.queryClassContainer;
		if ("FilingEnvironment".equals(objType))
			return this.filingEnvironmentContainer;
		if ("wfExtProcessDefinition".equals(objType))
			return this.wfProcessDefinitionContainer;
		if ("wfWBDefinition".equals(objType))
			return this.wbDefinititionContainer;
		if ("wfWorkflowItemViewDlgDefinition".equals(objType))
			return this.wfItemViewDlgContainer;
		if ("wfWorkflowItemQueryDlgDefinition".equals(objType))
			return this.wfItemQueryDialogContainer;
		if ("ActiveXWindowDefinition".equals(objType))
			return this.activeXWindowDefinitionContainer;
		if ("BreadcrumbDefinition".equals(objType))
			return this.breadcrumbDefinitionContainer;
		if ("ResultDlgDefinition".equals(objType))
			return this.resultDlgContainer;
		if ("StampDefinition".equals(objType))
			return this.stampDefinitionContainer;
		if ("StringMatrix".equals(objType))
			return this.stringMatrixContainer;
		if ("wfDocRefListDefinition".equals(objType))
			return this.wfDocRefListContainer;
		if ("wfQueryClass".equals(objType))
			return this.wfQueryClassContainer;
		if ("wfResultDlgDefinition".equals(objType))
			return this.wfResultDlgContainer;
		if ("wfWBViewDefinition".equals(objType))
			return this.wbViewContainer;
		if ("wfPIViewDefinition".equals(objType))
			return this.wfPIViewContainer;
		if ("wfExtProcessDefinitionRules".equals(objType))
			return this.wfProcessDefinitionRuleContainer;
		if ("AggregationSummaryDefinition".equals(objType))
	      return this.wfAggregationSummaryContainer;
	    if ("AggregationSumDefDMS".equals(objType))
	      return this.dmsAggregationSummaryContainer;
		if ("QuickSearchDefinition".equals(objType))
			return this.quickSearchDefinitionContainer;
		if ("QuickSearchShortcutDefinition".equals(objType))
			return this.quickSearchShortcutDefinitionContainer;
		if ("DocumentDisplay".equals(objType))
			return this.documentDisplayContainer;
		if ("DocumentTemplate".equals(objType))
			return this.documentTemplateContainer;
		if ("FolderDisplay".equals(objType))
			return this.folderDisplayContainer;
		if ("DirectoryDisplay".equals(objType))
			return this.directoryDisplayContainer;
		if ("DescriptorMappingTable".equals(objType))
			return this.descriptorMappingTableContaier;
		if ("Dictionary".equals(objType))
			return this.dictionaryContainer;
		if ("DBConnectionDefinition".equals(objType))
			return this.dbConnectionContainer;
		if ("DirectoryClass".equals(objType))
			return this.directoryTypeMetaDataContainer;
		if ("FavoriteClass".equals(objType))
			return this.directoryTypeMetaDataContainer;
		if ("NotificationTemplate".equals(objType))
			return this.templateDefinitionContainer;
		if ("GlobalSettings".equals(objType))
			return this.globalSettingsContainer;
		if ("MetaDataCategory".equals(objType) || "ObjectClassCategory".equals(objType) || "DocumentTemplateCategory".equals(objType))
			return this.metaDataCategoryContainer;
		if ("ProcessDisplay".equals(objType))
			return this.processDisplayContainer;
		if ("GlobalScript".equals(objType))
			return this.globalScriptContainer;
		if ("ProcessClass".equals(objType))
			return this.processClassMetaDataContainer;
		if (WORKBASKET_CONTENTVIEW_DEFINITION_OBJ_TYPE.equals(objType))
			return this.workbasketContentViewDefinitionContainer;
		if ("CustomIconLibrary".equals(objType))
			return this.customIconLibraryContainer;
		if ("NavigationTileDefinition".equals(objType))
			return this.navigationTileDefinitionContainer;
		if (DASHBOARD_DEFINITION_OBJ_TYPE.equals(objType))
			return this.dashboardDefinitionContainer;
		if ("ContextViewDefinition".equals(objType))
			return this.contextViewDefinitionContainer;
		if ("FacetSearchDefinition".equals(objType))
			return this.facetSearchDefinitionContainer;

		return null;
	}

	/**
	 * Skips a type when it has no new objects and the id set is null or empty, but GlobalScript
	 * always passes this check. Because refresh(ISession, boolean) hands the same id set to every
	 * type, a non-empty set makes every container's refresh run, even with an empty list.
	 */
	protected void refresh(ISession session, String objType, List<ApplicationMetaData> list, Set<String> ids)
	{
		boolean isGlobalScript = "GlobalScript".equals(objType);
		if ((!list.isEmpty()) || (isGlobalScript) || (ids!=null && !ids.isEmpty()))
		{
			MetaDataContainer mdc = getMetaDataContainer(objType);
			
			// global scripts are always reloaded on refresh
			if(isGlobalScript)
				mdc.setInitialized( false );
			
			// The null branch only logs. Every name in objTypes has a container, so this branch is
			// reached only for names passed in from elsewhere.
			if (mdc != null)
				mdc.refresh(session, list, ids);
			else
				log.info("No application metadata container found for type " + objType);
		}
	}

	/**
	 * Marks the container for objType as uninitialized; names without a container are ignored.
	 */
	public void resetInitialized(String objType)
	{
		MetaDataContainer mdc = getMetaDataContainer(objType);

		if (mdc != null)
			mdc.setInitialized(false);
	}

	/**
	 * Keeps the latest date reported; null dates and dates not after the current value are
	 * ignored. Example: with the current value T, a report of T minus 1 s keeps T, and a report of
	 * T plus 5 s replaces it.
	 */
	protected void reportLastModificationDate(Date modificationDate)
	{
		if (modificationDate != null)
		{

			if (this.lastModificationDate == null)
				this.lastModificationDate = modificationDate;
			else if (modificationDate.after(this.lastModificationDate))
				this.lastModificationDate = modificationDate;
		}
	}

	public StringMatrixContainer getStringMatrixContainer()
	{
		return this.stringMatrixContainer;
	}

	/**
	 * Non-forced refresh: it does work only when the configured wait interval has passed.
	 */
	public void refresh(ISession session)
	{
		refresh(session, false);
	}

	/**
	 * Synchronized, so concurrent refreshes run one after another. The wait interval comes from
	 * the configuration for the session's server key. An interval of zero or less turns off timed
	 * refreshes, leaving only force = true. Example: an interval of 60000 with the last update
	 * 90000 ms ago gives 90000 > 60000, so a refresh runs.
	 */
	public synchronized void refresh(ISession session, boolean force)
	{
		// The session is checked before the casts below, which need it to be this package's
		// Session class.
		SednaUtil.checkSession(session);
		long interval = BLConfig.getArchiv( ( (Session) session ).getServerKey() ).getMetaDataRefreshWaitInterval();
		if ((force) || ((interval > 0L) && (System.currentTimeMillis() - this.lastUpdateDate > interval)))
		{
			log.debug("Refreshing ApplicationMetaDataCache with session \"" + session.getId() + "\"");
			long newUpdate = System.currentTimeMillis();

			// Chooses the date for the queries: the start of the previous window when no
			// modification date is known yet, otherwise one millisecond past the newest
			// modification seen.
			Date date;
			if (this.lastModificationDate == null)
			{
				date = new Date(this.lastUpdateDate);
			}
			else
			{
				date = new Date(this.lastModificationDate.getTime() + 1L);
				// Clamps the date to no earlier than 129600000 ms (36 hours) before now. Example:
				// a newest modification 50 hours ago gives a query date of 36 hours ago.
				Date earliest = new Date(new Date().getTime() - 129600000L);
				if (date.before(earliest)) {
					date = earliest;
				}
			}
			// Updated before any fetch, so the next timed refresh is measured from now even if the
			// fetches below fail.
			this.lastUpdateDate = newUpdate;

			java.util.Date lastDeletionDate = null;
			// One id set is shared by the template refresh, the metadata query and every per-type
			// refresh. It is read only after the first two calls, so whatever they put in it
			// decides, together with the new metadata, whether the per-type refresh below runs.
			Set<String> existingIDs = new HashSet<String>();
			try
			{
				LastDeletionDateContainer<VelocityTemplate> newTemplates;
				// Servers below 4.0.0 use findNewerVelocityTemplates, newer ones the variant for
				// all meta types; both results supply the objects and a last deletion date.
				if ( session.compareServerVersionTo( 4, 0, 0 ) < 0 )
					newTemplates = ( (Session) session ).getSednaSession().getNotificationService().findNewerVelocityTemplates( date );
				else
					newTemplates = ( (Session) session ).getSednaSession().getNotificationService().findNewerVelocityTemplatesForAllMetaTypes( date );

				List<VelocityTemplate> list = new ArrayList<>( newTemplates.getObjects() );
				this.templateDefinitionContainer.refresh(session, list, existingIDs);

				lastDeletionDate = newTemplates.getLastDeletionDate();
			}
			catch (NotificationServiceException e)
			{
				// A template failure is logged, not rethrown. lastDeletionDate stays null and the
				// metadata refresh still runs.
				log.error("Failed to refresh template definition container", e);
			}
			// Passes the query date, the shared id set and the last deletion date from the
			// template call, which is null if that call failed.
			List<ApplicationMetaData> applicationMetadata = ( (Session) session ).findNewerApplicationMetaData( null, date, existingIDs, lastDeletionDate );

			// When the query returned nothing and no ids were collected, the method ends here with
			// only lastUpdateDate changed.
			if (!applicationMetadata.isEmpty() || !existingIDs.isEmpty())
			{
				log.info("Refreshing " + applicationMetadata.size() + " ApplicationMetaDataCache objects with session \"" + session.getId() + "\"");

				// One bucket per objTypes entry, all created empty, so the loop below can call
				// refresh for every type even when it received nothing.
				@SuppressWarnings("unchecked")
				ArrayList<ApplicationMetaData>[] lists = new ArrayList[objTypes.length];
				for (int i = 0; i < objTypes.length; i++)
				{
					lists[i] = new ArrayList<>();
				}

				for (ApplicationMetaData md : applicationMetadata)
				{
					// The watermark moves for every returned object, including those whose type
					// has no bucket, so the next query date passes them too.
					reportLastModificationDate(md.getModificationDate());
					try
					{
						// An InvalidSessionException while reading the type skips only this
						// object; the loop continues with the rest.
						String objType = md.getInformationObjectType().getName();
						log.info("Refresh: " + md.getSednaId() + " / " + md.getName() + " / " + objType);

						int typeNo = getTypeNo(objType);
						if (typeNo > -1)
							lists[typeNo].add(md);
						else
							log.warn("No refresh for objects of type " + objType);
					}
					catch (InvalidSessionException e) {
						log.error("Error refreshing cache: ", e);
					}
				}
				// Runs in objTypes order. refresh(ISession, String, ...) skips a type whose list
				// is empty unless the id set is non-empty or the type is GlobalScript.
				for (int i = 0; i < objTypes.length; i++) {
					refresh(session, objTypes[i], lists[i], existingIDs);
				}
				log.info("Refreshed " + applicationMetadata.size() + " ApplicationMetaDataCache objects with session \"" + session.getId() + "\"");
			}
		}
	}
}
