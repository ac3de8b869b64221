/*
 * Turns an XML definition of a workbasket content view into an object whose getters expose the
 * view's filters, search range, hit and time limits, auto-update settings and result dialog IDs.
 * The constructor first copies the namespace, application metadata ID and content repository ID
 * from the given ApplicationMetaData, then parseXml reads attributes of the root element into
 * fields. Most attributes keep their field initialiser (null, 0 or false) when absent or empty,
 * and non-numeric values fail the whole parse. The four auto-update settings instead go through
 * lenient helpers with explicit defaults. Every parse failure surfaces as SEDNAMetaDataException
 * from the constructor.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.SearchPeriodType;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.WorkbasketContentSearchRangeUnit;
import com.sytavia.blueline.bpm.WorkbasketContentViewFilter;
import com.sytavia.blueline.bpm.WorkbasketContentViewFilterView;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sst.tools.BluelineUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Extends TranslatedObject2, whose initializeDirectTranslations and getTranslatedText this class
 * calls to load and resolve translated texts for the definition.
 */
public class WorkbasketContentViewDefinitionInternal extends TranslatedObject2 {
	/**
	 * Attribute names read from the root element, except Type and GUID, which are read from each
	 * ResultDlgDefinition child element.
	 */
	private static final String ATTRIBUTE_NAME = "Name";
	private static final String ATTRIBUTE_GUID = "GUID";
	private static final String ATTRIBUTE_TYPE = "Type";
	private static final String ATTRIBUTE_AVAILABLE_FILTERS = "AvailableFilters";
	private static final String ATTRIBUTE_INITIAL_FILTERS = "InitialFilters";
	private static final String ATTRIBUTE_INITIAL_REMINDER_STATUSES = "InitialReminderStatuses";
	private static final String ATTRIBUTE_AVAILABLE_FILTER_VIEWS = "AvailableFilterViews";
	private static final String ATTRIBUTE_SEARCH_RANGE_TYPE = "SearchRangeType";
	private static final String ATTRIBUTE_SEARCH_RANGE = "SearchRange";
	private static final String ATTRIBUTE_START_RANGE_OPEN = "StartRangeOpen";
	private static final String ATTRIBUTE_END_RANGE_OPEN = "EndRangeOpen";
	private static final String ATTRIBUTE_SEARCH_RANGE_DESCRIPTOR = "SearchRangeDescriptor";

	/**
	 * Limit and quick-search attributes, parsed strictly: a non-numeric value aborts the parse.
	 */
	private static final String ATTRIBUTE_MAXHITS = "MaxHits";
	private static final String ATTRIBUTE_UI_MAXHITS = "UIMaxHits";
	private static final String ATTRIBUTE_HITLIMIT = "HitLimit";
	private static final String ATTRIBUTE_HITLIMIT_THRESHOLD = "HitLimitThreshold";
	private static final String ATTRIBUTE_TIMELIMIT = "TimeLimit";
	private static final String ATTRIBUTE_QUICKSEARCHDEF_ID = "QuickSearchDefinitionGUID";
	private static final String ATTRIBUTE_SHOW_FINISHED_TASKS_COUNT = "ShowFinishedTasksCount";
	private static final String ATTRIBUTE_FINISHED_TASKS_SEARCH_RANGE_TYPE = "FinishedTasksSearchRangeType";
	private static final String ATTRIBUTE_FINISHED_TASKS_SEARCH_RANGE = "FinishedTasksSearchRange";

    /**
     * Auto-update attributes, the only ones parsed leniently with fallback defaults.
     */
    private static final String ATTRIBUTE_AUTOUPDATETASKS = "AutoUpdateTasks";
    private static final String ATTRIBUTE_UPDATETASKSINTERVAL = "UpdateTasksInterval";
    private static final String ATTRIBUTE_AUTOUPDATEWORKBASKETCONTENT = "AutoUpdateWorkbasketContent";
    private static final String ATTRIBUTE_UPDATEWORKBASKETCONTENTINTERVAL = "UpdateWorkbasketContentInterval";
	
	private static final String NODE_RESULTDLG_DEFINITION = "ResultDlgDefinition";

	
	
	/**
	 * Comes from the constructor argument, not from the XML, and also serves as the security
	 * object ID.
	 */
	private String id = null;
	private String name = null;
	private String namespaceId = null;
	/**
	 * These sets stay null, not empty, when their attribute is missing or empty, so callers of the
	 * getters must handle null.
	 */
	private Set<WorkbasketContentViewFilter> availableFilterSet = null;
	private Set<WorkbasketContentViewFilter> initialFilterSet = null;
	private Set<ReminderStatus> reminderStatusSet = null;
	private Set<WorkbasketContentViewFilterView> availableFilterViewSet = null;
	/**
	 * Null when SearchRangeType is missing or empty; otherwise the unit that
	 * CsbBluelineUtils.getUnit returns for the parsed integer.
	 */
	private WorkbasketContentSearchRangeUnit searchRangeUnit = null;
	private int searchRange = 0;
	private boolean searchStartRangeOpen = false;
	private boolean searchEndRangeOpen = false;
	/**
	 * Stays null when the descriptor is missing, empty or not one of the recognised names.
	 */
	private SearchPeriodType searchPeriodType = null;
	private int maxHits = 0;
	private int userMaxHits = 0;
	private int hitLimit = 0;
	private int hitLimitThreshold = 0;
	private int timeLimit = 0;
	private String quickSearchDefinition = null;
	/**
	 * The declared value is always overwritten by parseXml, which uses a default of true when the
	 * attribute is absent.
	 */
	private boolean autoUpdateTasks = false;
	/**
	 * Overwritten by parseXml with defaults of 20 and 60 when the attribute is absent, blank or
	 * non-numeric.
	 */
	private int updateTasksInterval = 0;
	private boolean autoUpdateWorkBasketContent = false;
	private int updateWorkbasketInterval = 0;
	private boolean showFinishedTasksCount = false;
	private WorkbasketContentSearchRangeUnit finishedTasksSearchRangeUnit = null;
	private int finishedTasksSearchRange = 0;
	/**
	 * Maps each ResultDlgDefinition's Type attribute to its GUID; a later child with the same Type
	 * replaces the earlier entry.
	 */
	private Map<String, String> resultDlgIDs = new HashMap<String, String>();
	private String contentRepositoryID = null;
	private String appMetaDataID = null;

    private static final Log LOG = LogFactory.getLog(WorkbasketContentViewDefinitionInternal.class);
	
	/**
	 * appMetaData must be non-null, since its getters are called before any parsing; the XML is
	 * parsed last, so a parse failure throws SEDNAMetaDataException out of the constructor and no
	 * instance is returned.
	 */
	public WorkbasketContentViewDefinitionInternal(String id, String xml, String namespace, ApplicationMetaData appMetaData) {
		this.id = id;
		namespaceId = appMetaData.getNamespaceId();
		appMetaDataID = appMetaData.getSednaId();
		contentRepositoryID = appMetaData.getContentRepositoryId();
		parseXml(xml);
	}
	
	private void parseXml(String xml) {
		try {
			Document document = BluelineUtils.parseXML(xml);
			Element rootNode = document.getDocumentElement();
			// Translations are initialised from the root element before any field is read, and
			// getDisplayString later relies on them.
			initializeDirectTranslations(rootNode);
			
			// get result dialog definition IDs
			for (Element resultDlgDefObject : BluelineUtils.getChildren(rootNode, NODE_RESULTDLG_DEFINITION)) {
				resultDlgIDs.put(BluelineUtils.getAttribute(resultDlgDefObject,ATTRIBUTE_TYPE), BluelineUtils.getAttribute(resultDlgDefObject, ATTRIBUTE_GUID));
			}
			
			name = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_NAME); 
			
			String avFilter = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_AVAILABLE_FILTERS);
			
			// Integer.parseInt throws NumberFormatException on a non-numeric value such as "abc";
			// being a RuntimeException, it is caught below and rethrown as SEDNAMetaDataException.
			if (avFilter!=null && ! avFilter.isEmpty()) {
				availableFilterSet = WorkbasketContentViewFilter.parseIntegerToViewFilters(Integer.parseInt(avFilter));
			}
			
			String initFilter = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_INITIAL_FILTERS);
			
			if (initFilter!=null && ! initFilter.isEmpty()) {
				initialFilterSet = WorkbasketContentViewFilter.parseIntegerToViewFilters(Integer.parseInt(initFilter));
			}
			
			String reminders = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_INITIAL_REMINDER_STATUSES);

			if (reminders!=null && !reminders.isEmpty()) {
				reminderStatusSet = ReminderStatus.parseIntegerReminderStatusSet(Integer.parseInt(reminders));
			}
			
			String avFilterViews = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_AVAILABLE_FILTER_VIEWS);
			
			if (avFilterViews!=null && !avFilterViews.isEmpty()) {
				availableFilterViewSet = WorkbasketContentViewFilterView.parseIntToWorkbasketContentViewFilterViewSet(Integer.parseInt(avFilterViews));
			}
			
			String searchRangeUnitString = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_SEARCH_RANGE_TYPE);
			
			if (searchRangeUnitString!=null && !searchRangeUnitString.isEmpty()) {
				// The attribute holds a numeric code, which CsbBluelineUtils.getUnit converts to a
				// WorkbasketContentSearchRangeUnit.
				searchRangeUnit = CsbBluelineUtils.getUnit(Integer.parseInt(searchRangeUnitString));
			}
			
			String searchRangeString = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_SEARCH_RANGE);
			
			if (searchRangeString!=null && ! searchRangeString.isEmpty()) {
				searchRange = Integer.parseInt(searchRangeString);
			}
			
			String isStartRangeOpen = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_START_RANGE_OPEN);
			
			if (isStartRangeOpen!=null && !isStartRangeOpen.isEmpty()) {
				
				searchStartRangeOpen = parseBoolean(isStartRangeOpen, false);			}

			String isEndRangeOpen = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_END_RANGE_OPEN);
			
			if (isEndRangeOpen!=null && !isEndRangeOpen.isEmpty()) {
				searchEndRangeOpen = parseBoolean(isEndRangeOpen, false);
			}
			
			String  searchPeriod = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_SEARCH_RANGE_DESCRIPTOR);
			
			if (searchPeriod!=null && !searchPeriod.isEmpty()) {
				// Matching ignores case, and two names share one type: "documentdate" and
				// "InstanceDate" both give INSTANCE_DATE, while an unknown value such as "Today"
				// leaves searchPeriodType null without an error.
				if ("DocumentDate".equalsIgnoreCase(searchPeriod) || "InstanceDate".equalsIgnoreCase(searchPeriod)) {
					searchPeriodType = SearchPeriodType.INSTANCE_DATE;
				} else if ("ModificationDate".equalsIgnoreCase(searchPeriod)) {
					searchPeriodType = SearchPeriodType.MODIFICATION_DATE;
				} else if ("CreationDate".equalsIgnoreCase(searchPeriod)) {
					searchPeriodType = SearchPeriodType.CREATION_DATE;
				} else if ("EntityCreationDate".equalsIgnoreCase(searchPeriod)) {
					searchPeriodType = SearchPeriodType.ENTITY_CREATION_DATE;
				} else if ("CurrentVersionInstanceDate".equalsIgnoreCase(searchPeriod)) {
					searchPeriodType = SearchPeriodType.CURRENT_VERSION_INSTANCE_DATE;
				} else if ("FirstVersionInstanceDate".equalsIgnoreCase(searchPeriod)) {
					searchPeriodType = SearchPeriodType.FIRST_VERSION_INSTANCE_DATE;
				}
			}
			
			String maxHitsString = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_MAXHITS);
		
			if (maxHitsString!=null && ! maxHitsString.isEmpty() ) {
				maxHits = Integer.parseInt(maxHitsString);
			}
			
			String uiMaxHits = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_UI_MAXHITS);
			
			if (uiMaxHits!=null && ! uiMaxHits.isEmpty()) {
				userMaxHits = Integer.parseInt(uiMaxHits);
			}
			
			String hitLimitString = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_HITLIMIT);
			
			if (hitLimitString!=null && ! hitLimitString.isEmpty()) {
				hitLimit = Integer.parseInt(hitLimitString);
			}

			// Unlike the strict parsing above, these use the lenient helpers. With AutoUpdateTasks
			// absent the flag is true, with "no" it is false; with UpdateTasksInterval set to " 30
			// " the interval is 30, and with "abc" a warning is logged and it is 20.
			autoUpdateTasks = parseBoolean(BluelineUtils.getAttribute(rootNode, ATTRIBUTE_AUTOUPDATETASKS),true);

			autoUpdateWorkBasketContent = parseBoolean(BluelineUtils.getAttribute(rootNode, ATTRIBUTE_AUTOUPDATEWORKBASKETCONTENT),false);
			
			
			updateTasksInterval = parseInteger(BluelineUtils.getAttribute(rootNode, ATTRIBUTE_UPDATETASKSINTERVAL),20);
			
			updateWorkbasketInterval = parseInteger(BluelineUtils.getAttribute(rootNode, ATTRIBUTE_UPDATEWORKBASKETCONTENTINTERVAL),60);

			String hitLimitThresholdString = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_HITLIMIT_THRESHOLD);
			
			if (hitLimitThresholdString!=null && ! hitLimitThresholdString.isEmpty()) {
				hitLimitThreshold = Integer.parseInt(hitLimitThresholdString);
			}

			String timeLimitString = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_TIMELIMIT);
			
			if (timeLimitString!=null && ! timeLimitString.isEmpty()) {
				timeLimit = Integer.parseInt(timeLimitString);
			}

			// Stored exactly as read, with no empty check, so it may be null or empty.
			quickSearchDefinition = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_QUICKSEARCHDEF_ID);
			
			String showFinishedTasksCountString = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_SHOW_FINISHED_TASKS_COUNT);
			
			if (showFinishedTasksCountString!=null && ! showFinishedTasksCountString.isEmpty()) {
				showFinishedTasksCount = parseBoolean(showFinishedTasksCountString, false);
			}
			
			String finishedTaskSearchRangeUnit = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_FINISHED_TASKS_SEARCH_RANGE_TYPE);
			
			if (finishedTaskSearchRangeUnit!=null && ! finishedTaskSearchRangeUnit.isEmpty()) {
				finishedTasksSearchRangeUnit = CsbBluelineUtils.getUnit(Integer.parseInt(finishedTaskSearchRangeUnit));
			}
			
			// Reuses the local searchRangeString; the main search range was already stored in the
			// searchRange field, so overwriting the variable loses nothing.
			searchRangeString = BluelineUtils.getAttribute(rootNode, ATTRIBUTE_FINISHED_TASKS_SEARCH_RANGE);

			
			if (searchRangeString!=null && ! searchRangeString.isEmpty()) {
				finishedTasksSearchRange = Integer.parseInt(searchRangeString);
			}
			
		} catch (RuntimeException | IOException | ParserConfigurationException | SAXException ex) {
			throw new SEDNAMetaDataException(ex);
		}
	}
	
	
	/**
	 * Returns defaultValue for null or whitespace-only input. Otherwise it parses the trimmed
	 * text, so "15 " gives 15, and on a parse failure it logs a warning and falls back: "1.5"
	 * gives defaultValue.
	 */
	private int parseInteger(String attributeValue, int defaultValue) {
		if (attributeValue == null) {
			return defaultValue;
		}
		String value = attributeValue.trim();
		if (value == null || value.length() == 0) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (RuntimeException e) {
			LOG.warn("Could not parse number", e);
			return defaultValue;
		}
	}
	
	
	/**
	 * defaultValue applies only to null or blank input. Any other text is true only if it is
	 * "true" or "wahr" in any case, or exactly "1". So parseBoolean("yes", true) returns false and
	 * parseBoolean("TRUE", false) returns true.
	 */
	private boolean parseBoolean(String attributeValue, boolean defaultValue) {
		if (attributeValue == null) {
			return defaultValue;
		}
		String value = attributeValue.trim();
		if (value == null || value.length() == 0) {
			return defaultValue;
		}
		return "true".equalsIgnoreCase(value) || "1".equals(value) || "wahr".equalsIgnoreCase(value);
	}

	
	
	public String getName() {
		return name;
	}
	
	public String getID() {
		return id;
	}
	
	/**
	 * Casts the session to Session, so any other ISession implementation causes a
	 * ClassCastException. The namespace comes from the application metadata given to the
	 * constructor.
	 */
	public String getFullyQualifiedName(ISession session) {
		return ((Session) session).getMetaDataService().getFullyQualifiedName(namespaceId, name);
	}
	
	/**
	 * Returns the stored set itself, or null when AvailableFilters was absent.
	 */
	public Set<WorkbasketContentViewFilter> getAvailableFilters() {
		return availableFilterSet;
	}
	
	public Set<WorkbasketContentViewFilter> getInitialFilters() {
		return initialFilterSet;
	}
	
	public Set<ReminderStatus> getInitialReminderStatuses() {
		return reminderStatusSet;
	}
	
	public Set<WorkbasketContentViewFilterView> getAvailableFilterViews() {
		return availableFilterViewSet;
	}
	
	public WorkbasketContentSearchRangeUnit getSearchRangeUnit() {
		return searchRangeUnit;
	}
	
	public int getSearchRange() {
		return searchRange;
	}
	
	public boolean isStartRangeOpen() {
		return searchStartRangeOpen;
	}

	public boolean isEndRangeOpen() {
		return searchEndRangeOpen;
	}
	
	public SearchPeriodType getSearchPeriodType() {
		return searchPeriodType;
	}
	
	public int getMaxHits() {
		return maxHits;
	}
	
	public int getUserMaxHits() {
		return userMaxHits;
	}
	
	public int getHitLimit() {
		return hitLimit;
	}
	
	public int getHitLimitThreshold() {
		return hitLimitThreshold;
	}
	
	public int getTimeLimit() {
		return timeLimit;
	}
	
	public String getQuickSearchDefinitionID() {
		return quickSearchDefinition;
	}
	
	public boolean isAutoUpdateTasks() {
		return autoUpdateTasks;
	}
	
	public int getUpdateTasksInterval() {
		return updateTasksInterval;
	}
	
	public boolean isAutoUpdateWorkbasketContent() {
		return autoUpdateWorkBasketContent;
	}
	
	public int getUpdateWorkbasketContentInterval() {
		return updateWorkbasketInterval;
	}
	
	public boolean isShowFinishedTasksCount() {
		return showFinishedTasksCount;
	}
	
	public WorkbasketContentSearchRangeUnit getFinishedTasksSearchRangeUnit() {
		return finishedTasksSearchRangeUnit;
	}
	
	public int getFinishedTasksSearchRange() {
		return finishedTasksSearchRange;
	}
	
	/**
	 * Returns null when no ResultDlgDefinition had the given Type.
	 */
	public String getResultDlgID(String type) {
		return resultDlgIDs.get(type);
	}
	
	/**
	 * A fixed class name that is paired with the per-view ID from getSecurityObjectID.
	 */
	public String getSecurityObjectClassName() {
		return "WorkbasketContentViewDefinitions";
	}
	
	public String getSecurityObjectID() {
		return getID();
	}
	
	public String getContentRepositoryID() { 
		return contentRepositoryID;
	}
	
	/**
	 * The entry set is a live view of the internal HashMap, so removing entries through it changes
	 * this definition.
	 */
	public Set<Map.Entry<String, String>> getResultDlgIDs() {
		return resultDlgIDs.entrySet();
	}

	/**
	 * Resolves the translated text for the Name attribute through the inherited helper, passing
	 * the parsed name as the third argument.
	 */
	public String getDisplayString(ISession session) {
		return getTranslatedText(session, ATTRIBUTE_NAME, getName());
	}

	/**
	 * Taken from ApplicationMetaData.getSednaId in the constructor.
	 */
	public String getAppMetaDataID() {
		return appMetaDataID;
	}
}
