/*
 * Runs a paged search for the tasks in one BPM workbasket through the Sedna BPM service and keeps
 * the server-side search open, so later pages can be fetched and already loaded tasks refreshed.
 * Filters come either from the setters or from a view definition and a filter view through the two
 * init overloads. They are read only when query builds the query terms, so changes take effect on
 * the next query. query closes any previous search and stores the first page, the search id and
 * the hit counts; fetchNext then pulls later pages by offset from that same search id. Every page
 * handed out is kept by weak reference, so refreshTasks can update its Task objects in place,
 * using the newest modification or search timestamp seen as a watermark.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.QuerySelectMode;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.IWorkbasketContentViewDefinition;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskMetaType;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.bpm.WorkbasketContentSearchRangeUnit;
import com.sytavia.blueline.bpm.WorkbasketContentViewFilter;
import com.sytavia.blueline.bpm.WorkbasketContentViewFilterView;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryBase;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.SearchPeriodType;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.workflow.ModifiableWorkbasketQueryTerms;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;

import de.serac.bluelineimpl.interfaces.bpm.IInternalWorkbasketContent;
import de.sst.tools.BluelineUtils;
import de.sst.tools.SearchUnit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Only query, fetchNext, refreshTasks and the private lazy init are synchronized; close, the
 * setters and the getters take no lock.
 */
@NotThreadSafe
public class WorkbasketContent extends QueryBase implements IInternalWorkbasketContent {
	private static final Log LOG = LogFactory.getLog(WorkbasketContent.class);

	/**
	 * Weak references to every page returned since the last query, so refreshTasks can update
	 * tasks still held by callers without keeping unused pages alive; query replaces the list and
	 * close empties it.
	 */
	private transient List<WeakReference<IDocumentHitList>> resultLists;

	private Workbasket workbasket;
	/**
	 * Watermark for refreshTasks: the latest modification date or search timestamp seen by
	 * queryWorkbasket. query resets it to null, so each fresh query starts it over.
	 */
	private Date lastUpdateTimestamp;
	
	private boolean closed = false;
	private Date queryTimestamp;
	/**
	 * Reminder date bounds are cloned on set and on get, so callers cannot change them afterwards;
	 * they are passed to the query terms as they are, null included.
	 */
	private Date minReminderDate = null;
	private Date maxReminderDate = null;
	/**
	 * Null until first read or set; the getters then create an empty set and return the live set,
	 * so adding to it changes the next query.
	 */
	private Set<TaskMetaType> taskMetaTypes = null;
	private Set<IDatabase> bpmDatabases = null;
	private Set<IProcessType> processTypes;
	private String cqlStatement = null;
	private IDocumentHitList hitList;
	/**
	 * Number of hits already delivered, counted from the start of the search; fetchNext asks the
	 * server for the positions after it.
	 */
	private int offset;
	/**
	 * Server-side search handle from the last query; null or blank means there is nothing to close
	 * or page through.
	 */
	private String searchId;
	private long totalHitCount;
	/**
	 * Hit count reported on pages from fetchNext; it starts at totalHitCount and is lowered by the
	 * hit limit for each page.
	 */
	private long remainingHitCount;
	/**
	 * Start date computed from a view definition with an open start range; it becomes the start
	 * date only in the completed-tasks filter view.
	 */
	private Date finishedTasksStartDate;
	private QuerySelectMode selectMode = QuerySelectMode.ALL_DESCRIPTORS;

	/**
	 * Instantiates a new workbasket content.
	 *
	 * @param workbasket the workbasket
	 */
	protected WorkbasketContent(Workbasket workbasket) {
		// With a hit limit of 0, fetchNext computes a window that ends at the offset and so
		// returns empty pages until a view definition sets a page size. The reminder filter starts
		// unset and the task statuses start as the workbasket task set.
		super(workbasket.getSession());
		setHitLimit(0);
		setTimeLimit(60);
		this.workbasket = workbasket;
		setTaskStatuses(TaskStatus.WORKBASKET_TASKS);
		setReminderStatuses(null);
	}

	@Override
	public void close() {
		// The server search is released only for a non-blank id. A SearchServiceException is
		// rethrown wrapped before any field is reset, so in that case searchId and the pages stay
		// as they were.
		if (searchId != null && !searchId.trim().isEmpty()) {
			try {
				getSednaSession().getSearchService().closeSearchResult(searchId);
			} catch (SearchServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
		searchId = null;
		hitList = null;
		// A fresh empty list rather than null, so refreshTasks can still iterate it after close.
		resultLists = new ArrayList<>();
		closed = true;
	}


	@Override
	protected void finalize() throws Throwable {
		try {
			// Reached only when close was never called or failed before clearing searchId. The
			// server search is closed only while the session is still valid; any failure is logged
			// at info level, so finalization still goes on to the superclass.
			if (searchId != null) {
				LOG.warn("IWorkbasketContent.close has not been called by the user. Finalizer closes search result for " + (session != null ? session.getId() + ", " : "") + searchId);
				if (session != null && session.isValid()) {
					close();
					LOG.debug("Closed search result for " + session.getId() + ", " + searchId);
				}
			}
		} catch (Exception t) {
			LOG.info("Couldn't close search result", t);
		} finally {
			super.finalize();
		}
	}
	
	@Override
	public synchronized IDocumentHitList fetchNext() {
		DocumentHitList documentHitList = null;
		if (searchId == null || searchId.trim().isEmpty()) {
			// in case query was not executed or no hit has been found
			documentHitList = new DocumentHitList(session, (IInformationObject[]) new IDocument[0]);
			documentHitList.setTotalHitCount(0);
			documentHitList.setResultSetTruncated(false);
			return documentHitList;
		}

		// The window ends at offset plus hit limit, capped by maxHits when that is positive. For
		// example, offset 50, hit limit 50 and maxHits 80 give max 80, so positions 51 to 80 are
		// requested.
		int limit = getMaxHits();
		int max;
		if (limit > 0 && getOffset() + getHitLimit() > limit) {
			max = limit;
		} else {
			max = getOffset() + getHitLimit();
		}

		// Once the offset reaches the cap (offset 80, max 80), no server call is made and an empty
		// page is returned.
		if (getOffset() + 1 > max) {
			documentHitList = new DocumentHitList(session, null, null, 0);
		} else {
			SearchResult<InformationObjectBase> searchResult;
			try {
				searchResult = getSednaSession().getSearchService().getSearchResults(searchId, getOffset() + 1, max);
			} catch (SearchServiceException e) {
				LOG.error("Error calling IWorkbasketContent.fetchNext", e);

				throw new SEDNABlueLineException(e);
			}

			documentHitList = new DocumentHitList(session, searchResult, null, 0);
		}
		int hits = documentHitList.getInformationObjects().length;
		// The offset advances by the hits actually received, not by the hit limit, so the next
		// window starts right after the last delivered hit.
		offset = getOffset() + hits;

		// An empty page sets totalHitCount to 0, and getTotalHitCount reports that value from then
		// on.
		if (hits == 0) {
			totalHitCount = 0;
		}
		
		// For example, with 120 hits from query and a hit limit of 50, the first call lowers
		// remainingHitCount from 120 to 70.
		if (getHitLimit() < getTotalHitCount()) {
			remainingHitCount -= getHitLimit(); 
		} else {
			remainingHitCount = 0;
		}
		documentHitList.setTotalHitCount(remainingHitCount);
		// The truncation flag is carried over from the previous page; query has always set hitList
		// before searchId becomes non-null.
		documentHitList.setResultSetTruncated(hitList.isResultSetTruncated());
		// The new page becomes the one getTasks reads and is registered for refreshTasks.
		hitList = documentHitList;
		resultLists.add(new WeakReference<>(documentHitList));
		return documentHitList;
	}

	@Override
	public Set<IDatabase> getBpmDatabases() {
		if (bpmDatabases == null) {
			bpmDatabases = new HashSet<>();
		}
		return bpmDatabases;
	}

	@Override
	public Date getMaxReminderDate() {
		return 	maxReminderDate != null ? (Date) maxReminderDate.clone() : null;
	}

	@Override
	public void setBpmDatabases(Set<IDatabase> workflowDatabase) {
		// Stores the caller's set itself. Passing null resets the field, so the next getter
		// returns a new empty set; the same holds for the other set setters.
		this.bpmDatabases = workflowDatabase;
	}

	@Override
	public void setMaxReminderDate(Date maxReminderDate) {
		this.maxReminderDate = maxReminderDate != null ? (Date) maxReminderDate.clone() : null;
	}

	@Override
	public Date getMinReminderDate() {
		return minReminderDate != null ? (Date) minReminderDate.clone() : null;
	}

	@Override
	public void setMinReminderDate(Date minReminderDate) {
		this.minReminderDate = minReminderDate != null ? (Date) minReminderDate.clone() : null;
	}

	@Override
	public Set<IProcessType> getProcessTypes() {
		if (processTypes == null) {
			processTypes = new HashSet<>();
		}
		return processTypes;
	}

	@Override
	public void setProcessTypes(Set<IProcessType> processTypes) {
		this.processTypes = processTypes;
	}

	@Override
	public String getSqlStatement() {
		// Returns the CQL text that queryWorkbasket sends, with a limit phrase appended there when
		// a limit is in effect.
		return cqlStatement;
	}

	@Override
	public void setSqlStatement(String cqlStatement) {
		this.cqlStatement = cqlStatement;
	}

	@Override
	public Set<TaskMetaType> getTaskMetaTypes() {
		if (taskMetaTypes == null) {
			taskMetaTypes = new HashSet<>();
		}
		return taskMetaTypes;
	}

	@Override
	public void setTaskMetaTypes(Set<TaskMetaType> taskMetaTypes) {
		this.taskMetaTypes = taskMetaTypes;
	}

	@Override
	public List<ITask> getTasks() {
		// Runs query first if no page exists yet, then returns the tasks of the current page only.
		// Any object that is not an ITask makes the cast throw ClassCastException.
		init();
		IInformationObject[] ios = hitList.getInformationObjects();
		return Arrays.stream(ios).map(i -> (ITask)i).collect(Collectors.toList());
	}

	@Override
	public long getTotalHitCount() {
		return totalHitCount;
	}

	@Override
	public IWorkbasket getWorkbasket() {
		return workbasket;
	}

	@Override
	public void init(IWorkbasketContentViewDefinition workbasketContentViewDefinition) {
		checkParameterNotNull(workbasketContentViewDefinition, "workbasketContentViewDefinition");
		// Copies the paging, time and threshold limits from the definition; the next query and
		// fetchNext read them.
		setHitLimit(workbasketContentViewDefinition.getHitLimit());
		setMaxHits(workbasketContentViewDefinition.getMaxHits());
		setTimeLimit(workbasketContentViewDefinition.getTimeLimit());
		setHitLimitThreshold(workbasketContentViewDefinition.getHitLimitThreshold());
		setSearchPeriodType(workbasketContentViewDefinition.getSearchPeriodType());
		
		int searchRange = workbasketContentViewDefinition.getSearchRange();
		WorkbasketContentSearchRangeUnit searchRangeUnit = workbasketContentViewDefinition.getSearchRangeUnit();
		SearchUnit searchUnit = null;
		
		// A unit other than DAY, MONTH or YEAR clears both dates; otherwise BluelineUtils computes
		// start and end from the unit and the range.
		switch (searchRangeUnit)
		{
		case DAY:
			searchUnit = SearchUnit.DAY;
			break;
		case MONTH:
			searchUnit = SearchUnit.MONTH;
			break;
		case YEAR:
			searchUnit = SearchUnit.YEAR;
			break;
		default:
			searchUnit = null;
			break;
		}
		if (searchUnit != null) {
			Date date = BluelineUtils.getQueryFrom(searchUnit, searchRange, null);
			// With an open start range, the computed date is not applied but kept in
			// finishedTasksStartDate for the completed-tasks view.
			if (!workbasketContentViewDefinition.isStartRangeOpen()) {
				setStartDate(date);
			} else {
				finishedTasksStartDate = date;
			}

			// With an open end range, the end date is left as it was, not cleared.
			if (!workbasketContentViewDefinition.isEndRangeOpen()) {
				setEndDate(BluelineUtils.getQueryTo(searchUnit, null));
			}
		}
		else {
			setStartDate(null);
			setEndDate(null);
		}
		setReminderStatuses(workbasketContentViewDefinition.getInitialReminderStatuses());
		// Task statuses become the union of the sets named by the definition's initial filters. No
		// filters gives an empty set, which queryWorkbasket sends as null.
		Set<TaskStatus> taskStatuses = new HashSet<>();		
		for (WorkbasketContentViewFilter filter : workbasketContentViewDefinition.getInitialFilters()) {
			switch (filter) {
			case FINISHED_TASKS:
				taskStatuses.addAll(TaskStatus.FINISHED_TASKS);
				break;
			case FUTURE_TASKS:
				taskStatuses.addAll(TaskStatus.FUTURE_TASKS);
				break;
			case INFO_TASKS:
				taskStatuses.addAll(TaskStatus.INFO_TASKS);
				break;
			case PENDING_TASKS:
				taskStatuses.addAll(TaskStatus.PENDING_TASKS);
				break;
			case PROCESSING_TASKS:
				taskStatuses.addAll(TaskStatus.IN_PROGRESS_TASKS);
				break;
			}
		}

		setTaskStatuses(taskStatuses);

	}
	
	/**
	 * Undoes the start date that the completed-tasks view copies in. It is cleared only when it
	 * equals finishedTasksStartDate, so a start date from a closed start range is kept.
	 */
	private void correctStartDate() {
		if (finishedTasksStartDate != null && finishedTasksStartDate.equals(getStartDate())) {
			setStartDate(null);
		}
	}
		
	@Override
	public void init(WorkbasketContentViewFilterView filterView, Set<WorkbasketContentViewFilter> initialFilters) {
		// Each filter view replaces the reminder and task statuses. None of them runs a query, so
		// the change shows only after the next query call.
		switch (filterView) {
		case CURRENT_TASKS:
			correctStartDate();

			// Current tasks are pending tasks whose reminder is not active or has occurred.
			setReminderStatuses(EnumSet.of(ReminderStatus.NOT_ACTIVE, ReminderStatus.OCCURRED));
			HashSet<TaskStatus> statuses = new HashSet<>();
			statuses.addAll(TaskStatus.PENDING_TASKS);
			setTaskStatuses(statuses);
			break;
		case FOLLOW_UP_TASKS:
			correctStartDate();
			// Follow-up tasks are all unfinished statuses with an active reminder.
			setReminderStatuses(EnumSet.of(ReminderStatus.ACTIVE));
			statuses = new HashSet<>();
			statuses.addAll(TaskStatus.ALL_TASKS);
			statuses.removeAll(TaskStatus.FINISHED_TASKS);
			setTaskStatuses(statuses);			
			break;
		case COMPLETED_TASKS:
			// The kept open-range start date is applied only when no start date is set, and the
			// reminder filter is dropped.
			if (getStartDate() == null && finishedTasksStartDate != null) {
				setStartDate(finishedTasksStartDate);
			}

			setReminderStatuses(null);
			statuses = new HashSet<>();
			statuses.addAll(TaskStatus.FINISHED_TASKS);
			setTaskStatuses(statuses);
			break;
		case INFO_TASKS:
			correctStartDate();
			setReminderStatuses(null);
			setReminderStatuses(EnumSet.of(ReminderStatus.NOT_ACTIVE, ReminderStatus.OCCURRED));
			statuses = new HashSet<>();
			statuses.add(TaskStatus.NOT_EXECUTABLE);
			setTaskStatuses(statuses);
			break;
		case PROCESSING_TASKS:
			correctStartDate();
			setReminderStatuses(null);
			
			// only tasks waiting for subtask completion count as in progress
			statuses = new HashSet<>();
			statuses.add(TaskStatus.WAITING_FOR_SUBTASK_COMPLETION);
			setTaskStatuses(statuses);
			break;
		case FUTURE_TASKS:
			correctStartDate();
			setReminderStatuses(null);
			setTaskStatuses(TaskStatus.FUTURE_TASKS);
			break;
		case NONE:
			// Without a view filter, the statuses are rebuilt from the definition's initial
			// filters. If no definition is found, pending and info tasks with inactive reminders
			// are used.
			IWorkbasketContentViewDefinition def = getWorkbasketContentViewDefinition();
			Set<WorkbasketContentViewFilter> initFilters;
			Set<ReminderStatus> reminderStatuses;
			if (def != null) {
				initFilters = def.getInitialFilters();
				reminderStatuses = def.getInitialReminderStatuses();
			} else {
				initFilters = new HashSet<>(Arrays.asList(WorkbasketContentViewFilter.PENDING_TASKS, WorkbasketContentViewFilter.INFO_TASKS));
				reminderStatuses = new HashSet<>(Arrays.asList(ReminderStatus.NOT_ACTIVE));
			}
			statuses = new HashSet<>();
			if (initFilters.contains(WorkbasketContentViewFilter.FINISHED_TASKS)) {
				statuses.addAll(TaskStatus.FINISHED_TASKS);
			}
			if (initFilters.contains(WorkbasketContentViewFilter.FUTURE_TASKS)) {
				statuses.addAll(TaskStatus.FUTURE_TASKS);
			}
			if (initFilters.contains(WorkbasketContentViewFilter.INFO_TASKS)) {
				statuses.addAll(TaskStatus.INFO_TASKS);
			}
			if (initFilters.contains(WorkbasketContentViewFilter.PENDING_TASKS)) {
				statuses.addAll(TaskStatus.PENDING_TASKS);
			}
			if (initFilters.contains(WorkbasketContentViewFilter.PROCESSING_TASKS)) {
				// Processing maps here to the single waiting-for-subtask status, as in the
				// PROCESSING_TASKS view.
				statuses.add(TaskStatus.WAITING_FOR_SUBTASK_COMPLETION);
			}
			setTaskStatuses(statuses);
			setReminderStatuses(reminderStatuses);
			break;

		default:
			break;
		}
	}

	private IWorkbasketContentViewDefinition getWorkbasketContentViewDefinition() {
		if (workbasket != null) {
			// Looks the definition up through the BPM service on each call, by the workbasket's
			// definition id.
			return session.getBpmService().getWorkbasketContentViewDefinition(workbasket.getWorkbasketContentViewDefinitionID());
		}
		return null;
	}

	@Override
	public boolean isResultSetTruncated() {
		// False before the first query and after close, since both leave hitList null.
		return hitList != null && hitList.isResultSetTruncated();
	}
	
	private SearchResult<com.sytavia.sedna.client.model.workflow.ProcessInstance> queryWorkbasket(SearchPeriodType searchPeriodType, Date startDate, Date endDate, int limit, int resultLimitation) {
		ModifiableWorkbasketQueryTerms queryTerms = workbasket.getSednaBpmFactory().createWorkbasketQueryTerms();
		// Null or empty filter sets are sent as null; non-empty ones are converted to the Sedna
		// model enums.
		queryTerms.setTaskStatuses((getTaskStatuses() != null && !getTaskStatuses().isEmpty()) ? SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskStatus.class, getTaskStatuses()) : null);
		queryTerms.setReminderStatuses((getReminderStatuses() != null && !getReminderStatuses().isEmpty()) ? SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ReminderStatus.class, getReminderStatuses()) : null);
		queryTerms.setTaskMetaTypes((taskMetaTypes != null && !taskMetaTypes.isEmpty()) ? SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskMetaType.class, taskMetaTypes) : null);
		queryTerms.setRepositoryIds(Database.convertToIDSet(bpmDatabases));
		queryTerms.setProcessTypeIds(SednaUtil.convertToIDSet(processTypes));
		queryTerms.setQueryTrashBehaviour(getQueryTrashBehavior());
		queryTerms.setMaxReminderAt(maxReminderDate);
		queryTerms.setMinReminderAt(minReminderDate);
		queryTerms.setPeriodType(searchPeriodType);
		queryTerms.setStartDate(startDate);
		queryTerms.setEndDate(endDate);
		// Multivalue attributes are fetched only in ALL_DESCRIPTORS mode.
		boolean fetchMultivalueAttributes = selectMode == QuerySelectMode.ALL_DESCRIPTORS;
		queryTerms.setFetchMultivalueAttributes(fetchMultivalueAttributes);

		String cqlStmt;
		// A positive limit is written into the CQL itself through addLimitPhrase, while
		// resultLimitation goes to the service as a separate argument.
		if (limit > 0) {
			cqlStmt = addLimitPhrase(cqlStatement, limit);
		} else {
			cqlStmt = cqlStatement;
		}

		try {
			SearchResult<com.sytavia.sedna.client.model.workflow.ProcessInstance> searchResult = workbasket.getSednaBpmService().queryWorkbasket(workbasket.getID(), resultLimitation, queryTerms, cqlStmt, getExtendedFrom(), getExtendedWhere(), getTimeLimit());
			for (com.sytavia.sedna.client.model.workflow.ProcessInstance pi : searchResult.getHits()) {
				// A hit's date is its logical modification date, falling back to the modification
				// date of its referencing task.
				Date modificationDate = pi.getLogicalModificationDate();
				if (modificationDate == null && pi.getReferencingTask() != null) {
					Date taskModificationDate = pi.getReferencingTask().getModificationDate();
					if (taskModificationDate != null) {
						modificationDate = taskModificationDate;
					}
				}
				// The watermark moves only forward, except that a null watermark takes the hit's
				// date even when that is null.
				if (lastUpdateTimestamp == null || (modificationDate != null && modificationDate.after(lastUpdateTimestamp))) {
					lastUpdateTimestamp = modificationDate;
				}
			}
			// The search timestamp wins when it is later, so even a call without hits moves the
			// watermark up to the search time.
			if (lastUpdateTimestamp == null || (searchResult.getSearchTimestamp() != null && searchResult.getSearchTimestamp().after(lastUpdateTimestamp))) {
				lastUpdateTimestamp = searchResult.getSearchTimestamp();
			}
			return searchResult;
		} catch (BpmServiceException e) {
		    throw new SEDNABlueLineException(e);
		}

	}

	@Override
	public synchronized IDocumentHitList query() {
		// Closing first releases the previous server search and forgets its pages, so refreshTasks
		// only sees pages of this query; closed is then cleared again.
		close();
		closed = false;
		
		int limit = 0;
		int resultLimitation = 0;
		// Caps below the threshold are fetched in one go through the CQL limit; otherwise the
		// server pages by hit limit. For example, maxHits 100 with threshold 500 gives limit 100
		// and resultLimitation 0, while maxHits 1000 with hit limit 50 gives resultLimitation 50
		// and limit 1000.
		if (getMaxHits() > 0 && getMaxHits() < getHitLimitThreshold()) {
			limit = getMaxHits();
		} else {
			resultLimitation = getHitLimit();
			if (getMaxHits() > 0) {
				limit = getMaxHits();
			}
		}

		lastUpdateTimestamp = null;
		
		SearchResult<com.sytavia.sedna.client.model.workflow.ProcessInstance> searchResult = queryWorkbasket(getSednaSearchPeriodType(), getStartDate(), getEndDate(), limit, resultLimitation);
		
		boolean queriedOnlySingleSelectDescValues = selectMode == QuerySelectMode.SINGLE_VALUE_DESCRIPTORS_ONLY;
		DocumentHitList documentHitList = new DocumentHitList(session, searchResult, null, getMaxHits(), queriedOnlySingleSelectDescValues, true);
		queryTimestamp = searchResult.getSearchTimestamp();
		hitList = documentHitList;
		searchId = searchResult.getSearchId();
		totalHitCount = documentHitList.getTotalHitCount();
		remainingHitCount = totalHitCount;
		// The offset starts after the first page, so the first fetchNext continues with the next
		// window.
		offset = documentHitList.getInformationObjects().length;
		List<WeakReference<IDocumentHitList>> weakResultLists = new ArrayList<>();
		weakResultLists.add(new WeakReference<>(documentHitList));
		resultLists = weakResultLists;

		return documentHitList;
	}

	private int getOffset() {
		return offset;
	}

	private synchronized void init() {
		if (hitList == null) {
			query();
		}
	}

	@Override
	public synchronized List<ITask> refreshTasks(boolean returnAlsoNewTasks, boolean force) {
		List<ITask> returnTasks = new ArrayList<>();
		Set<String> refreshableTaskVUUIDs = new HashSet<>();
		LOG.debug("refreshStatus: reading all status updates after: " + lastUpdateTimestamp);
		// Without a prior query there is no watermark, and an empty list is returned.
		if (lastUpdateTimestamp != null) {
			// Asks for tasks modified from one millisecond after the watermark. queryWorkbasket
			// moves the watermark forward, so the next call sees only later changes.
			Date startTimestamp = new Date(lastUpdateTimestamp.getTime() + 1L);
			// try-with-resources closes the server search of this refresh query. A
			// SearchServiceException is only logged, and the tasks collected so far are still
			// returned.
			try (SearchResult<com.sytavia.sedna.client.model.workflow.ProcessInstance> searchResult = queryWorkbasket(SearchPeriodType.MODIFICATION_DATE_HI, startTimestamp, null, 0, 0)) {
				Map<String, com.sytavia.sedna.client.model.workflow.ProcessInstance> newSednaTasks = new HashMap<>();
				LOG.debug("refreshStatus: found new modification date: " + lastUpdateTimestamp);
				if (searchResult.getTotalHitCount() != 0) {
					for (com.sytavia.sedna.client.model.workflow.ProcessInstance sPi : searchResult.getHits()) {
						if (sPi.getReferencingTask() == null) {
							LOG.debug("refreshStatus: queryWorkbasket returned PI without referencing task: " + sPi.getSednaId());
							continue;
						}
						LOG.debug("refreshStatus: found task " + sPi.getReferencingTask().getVUUID());
						// Tasks are keyed by VUUID; for duplicates the first hit is kept.
						if (newSednaTasks.containsKey(sPi.getReferencingTask().getVUUID())) {
							LOG.warn("Found double task " + sPi.getReferencingTask().getVUUID());
						} else {
							newSednaTasks.put(sPi.getReferencingTask().getVUUID(), sPi);
						}
					}
					// Pages already reclaimed by the garbage collector are skipped.
					for (WeakReference<IDocumentHitList> reference : resultLists) {
						IDocumentHitList documentHitList = reference.get();
						if (documentHitList != null) {
							LOG.debug("refreshStatus: IDocumentHitList will be updated");
							for (IInformationObject io : documentHitList.getInformationObjects()) {
								if (io instanceof Task) {
									Task task = (Task)io;
									com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = newSednaTasks.get(task.getSednaVUUID());
									if (sPi != null) {
										if (task.getProcessInstance().getLoadedTasks().size() > 1) {
											LOG.trace("refreshStatus: Task " + task.getSednaVUUID() + " will be updated. Current PI contains " + task.getProcessInstance().getLoadedTasks().size() + " objects");
										}
										try {
											// A task whose refresh returns false is not returned,
											// but it still counts as known and so is not reported
											// as new.
											if (task.refresh(force, sPi)) {
												LOG.debug("refreshStatus: Task + " + task.getSednaVUUID() + " is updated.");
												returnTasks.add(task);
											} else {
												LOG.debug("refreshStatus: Dirty task + " + task.getSednaVUUID() + " is not updated.");
											}
											refreshableTaskVUUIDs.add(task.getSednaVUUID());
										} catch (BlueLineException e) {
											LOG.warn("refreshStatus: Updating task " + task.getSednaVUUID() + " failed."
													, e);
										}
									}
								} else {
									LOG.debug("refreshStatus: workbasket contains non task object");
								}
							}
						} else {
							LOG.debug("refreshStatus: Finalized IDocumentHitList will not be updated");
						}
					}
					// Hits that match no task in a live page are put into the session's
					// single-instance cache and returned as new tasks.
					if (returnAlsoNewTasks) {
						for (Map.Entry<String, com.sytavia.sedna.client.model.workflow.ProcessInstance> stringProcessInstanceEntry : newSednaTasks.entrySet()) {
							if (!refreshableTaskVUUIDs.contains(stringProcessInstanceEntry.getKey())) {
								LOG.debug("refreshStatus: task " + stringProcessInstanceEntry.getKey() + " will be returned because of returnNewTasks");
								ITask newTask = ((SingleInstanceInformationObjectCache) session.getSingleInstanceInformationObjectCache()).putSednaProcessInstanceTask(stringProcessInstanceEntry.getValue(), false);
								returnTasks.add(newTask);
							}
						}
					}
				} else {
					LOG.debug("refreshStatus: no newer tasks found on server");
				}
			} catch (SearchServiceException e) {
				LOG.warn("refreshStatus: Error closing search result", e);
			}
		}
		return returnTasks;
	}

	

	/* (non-Javadoc)
	 * @see com.sytavia.blueline.bpm.IWorkbasketContent#isClosed()
	 */
	@Override
	public boolean isClosed() {
		// Set by close and cleared by query; false for a content that was never queried.
		return closed;
	}

	@Override
	public Date getQueryTimestamp() {
		return queryTimestamp != null ? (Date) queryTimestamp.clone() : null;
	}

	@Override
	public QuerySelectMode getSelectMode() {
		return selectMode;
	}

	@Override
	public void setSelectMode(QuerySelectMode mode) {
		// Read by the next query: it decides whether multivalue attributes are fetched and sets
		// the single-value flag passed to the page.
		this.selectMode = mode;
	}

	@Override
	public void removeCachedQuery() {
		//Nothing to do
	}
}
