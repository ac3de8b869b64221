package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.ILikeItem;
import com.sytavia.blueline.IPositionItem;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.IDecision;
import com.sytavia.blueline.bpm.IProcessDefinition;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessItem;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.ITransition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.ProcessItemType;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskPriority;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import de.sst.messages.BluelineMessage;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import javax.annotation.concurrent.NotThreadSafe;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Cached fields such as the parent task are read and written without synchronization.
 */
@NotThreadSafe
public class Task extends AbstractBpmInformationObject<RuntimeTask> implements ITask {

	private static final Log LOG = LogFactory.getLog(Task.class);

	private IProcessInstance processInstance = null;
	private TaskDefinition taskDefinition = null;
	private ITask parentTask = null;

	public String getBuildTimeVUUID() {
		// Both the referenced buildtime id and the loaded task definition are required; otherwise
		// null.
		if (getReferencedBuildtimeTaskNumericId() != null && taskDefinition != null) {
			return taskDefinition.getID();
		}
		return null;
	}

	public String getBuildTimeUUID() {

		// Returns the ID of the process definition that owns this task's definition, or null when
		// any link in that chain is missing.
		if (getReferencedBuildtimeTaskNumericId() != null && taskDefinition != null) {
			IProcessDefinition processDefinition = taskDefinition.getProcessDefinition();
			if (processDefinition != null) {
				return processDefinition.getID();
			}
		}
		return null;
	}

	private String getCurrentWorkbasketName() {

		IWorkbasket workbasket = getCurrentWorkbasket();

		if (workbasket != null) {

			String displayString = workbasket.getDisplayString(getSession());

			if (displayString != null) {
				return displayString;
			}
		}

		return "";
	}

	@Override
	public String getSummary() {

		// New formatters are created on each call because DateFormat instances are not
		// thread-safe. Dates and times use the session locale.
		DateFormat formatDate = DateFormat.getDateInstance(DateFormat.MEDIUM, session.getLocale());
		DateFormat formatTime = DateFormat.getTimeInstance(DateFormat.MEDIUM, session.getLocale());

		String requiredMessage = null;
		String optionalMessage1 = null;
		String optionalMessage2 = null;
		String optionalMessage3 = null;
		String optionalMessage4 = null;

		TaskStatus status = getStatus();

		// A task without a status, or with a status not handled below, has no summary at all, so
		// callers must handle null.
		if (status == null) {
			return null;
		}

		switch (status) {

		case DISABLED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_DISABLED",
					new String[] { prepareName() });
			break;

		case WAITING:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_WAITING",
					new String[] { prepareName() });
			optionalMessage1 = createCurrentWorkbasketSummary(false);
			break;

		case READY:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_READY",
					new String[] { prepareName(), formatDate.format(getReadyDate()), formatTime.format(getReadyDate()),
							getCurrentWorkbasketName() });
			optionalMessage1 = createScheduledEndDateStatus(formatDate, formatTime);
			optionalMessage2 = createReminderInformation(formatDate, formatTime);
			break;

		case READY_WITH_MISSING_RECEIVER:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_READY_WITH_MISSING_RECEIVER",
					new String[] { prepareName(), getCurrentWorkbasketName() });
			optionalMessage1 = createScheduledEndDateStatus(formatDate, formatTime);
			optionalMessage2 = createReminderInformation(formatDate, formatTime);
			break;

		case ACTIVE:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_ACTIVE",
					new String[] { prepareName(), getCurrentWorkbasketName() });
			// The accepted-by line is added only when both the user and the user's full name are
			// known. A missing accepted date yields empty date and time arguments.
			if (getAcceptedBy() != null && getAcceptedBy().getFullName() != null) {
				optionalMessage1 = BluelineMessage.getInstance().getMessage(getSession(),
						"TASK_SUMMARY_STATUS_ACTIVE_OPTIONAL_1",
						new String[] { getAcceptedBy() != null ? getAcceptedBy().getFullName() : "",
								getAcceptedDate() != null ? formatDate.format(getAcceptedDate()) : "",
								getAcceptedDate() != null ? formatTime.format(getAcceptedDate()) : "" });
			}
			optionalMessage2 = createScheduledEndDateStatus(formatDate, formatTime);
			optionalMessage3 = createPercentageDoneSummary();
			optionalMessage4 = createReminderInformation(formatDate, formatTime);
			break;
		case WAITING_FOR_SUBTASK_COMPLETION:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_WAITING_FOR_SUBTASK_COMPLETION", new String[] { prepareName() });
			optionalMessage1 = createCurrentWorkbasketSummary(true);
			optionalMessage2 = createScheduledEndDateStatus(formatDate, formatTime);
			optionalMessage3 = createPercentageDoneSummary();
			break;
		case AGENT_FAILED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_AGENT_FAILED", new String[] { prepareName() });

			// Blank server info adds nothing, so the summary gets no empty line.
			if (getServerInfo() != null && getServerInfo().trim().length() > 0) {
				optionalMessage1 = getServerInfo();
			}

			optionalMessage2 = createCurrentWorkbasketSummary(true);

			break;

		case COMPLETED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_COMPLETED",
					new String[] { prepareName(), getFinishedBy() != null ? getFinishedBy().getFullName() : "" });
			optionalMessage1 = createFinishedAtStatus(formatDate, formatTime);
			optionalMessage2 = createDecisionSummary();
			break;
		case COMPLETED_WITH_ERROR:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_COMPLETED_WITH_ERROR",
					new String[] { prepareName(), getFinishedBy() != null ? getFinishedBy().getFullName() : "" });
			optionalMessage1 = createFinishedAtStatus(formatDate, formatTime);
			optionalMessage2 = createDecisionSummary();
			break;
		case CANCELED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_CANCELED",
					new String[] { prepareName() });
			break;
		case SKIPPED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_SKIPPED",
					new String[] { prepareName() });
			break;
		case IGNORED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_IGNORED",
					new String[] { prepareName() });
			break;
		case NOT_EXECUTABLE:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_NOT_EXECUTABLE", new String[] { prepareName(), getCurrentWorkbasketName() });
			optionalMessage1 = createReminderInformation(formatDate, formatTime);
			break;
		case NOT_EXECUTABLE_COMPLETED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_NOT_EXECUTABLE_COMPLETED", new String[] { prepareName(),
							getCurrentWorkbasketName(), getFinishedBy() != null ? getFinishedBy().getFullName() : "" });
			break;
		default:
			return null;

		}

		// When no optional part applies, the required message is returned as is, with no trailing
		// newline.
		if (optionalMessage1 == null && optionalMessage2 == null && optionalMessage3 == null
				&& optionalMessage4 == null) {
			return requiredMessage;
		}

		// Optional parts follow the required message in a fixed order, each on its own line, and
		// null parts are skipped. For example, an ACTIVE task with only a scheduled end date and a
		// reminder yields three lines.
		StringBuilder builder = new StringBuilder(requiredMessage);

		for (String part : new String[] { optionalMessage1, optionalMessage2, optionalMessage3, optionalMessage4 }) {
			if (part != null) {
				builder.append("\n");
				builder.append(part);
			}
		}

		return builder.toString();
	}

	private String prepareName() {
		// Null display names become "" so message arguments are never null.
		String name = getDisplayString(getSession());
		return name == null ? "" : name;
	}

	private String createDecisionSummary() {
		IDecision decision = getDecision();
		// The decision definition's display text is preferred when it is non-blank; otherwise the
		// raw decision code is shown. With no decision, nothing is added.
		if (decision != null && decision.getDecisionDefinition() != null
				&& decision.getDecisionDefinition().getDisplayString(session) != null
				&& decision.getDecisionDefinition().getDisplayString(session).trim().length() > 0) {
			return BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_COMPLETED_OPTIONAL_2b",
					new String[] { decision.getDecisionDefinition().getDisplayString(session) });
		} else if (decision != null) {
			return BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_COMPLETED_OPTIONAL_2", new String[] { decision.getCode() });
		} else {
			return null;
		}
	}

	private String createPercentageDoneSummary() {
		Integer percentageDone = getPercentageDone();
		// Zero progress is treated like unknown progress and adds no line.
		if (percentageDone != null && percentageDone > 0) {
			return BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_ACTIVE_OPTIONAL_2", new String[] { percentageDone.toString() });
		} else {
			return null;
		}
	}

	private String createCurrentWorkbasketSummary(boolean isNotSystemWorkbasket) {

		IWorkbasket currentWorkbasket = getCurrentWorkbasket();
		if (currentWorkbasket != null) {

			boolean hasResult = false;

			// With the flag set, a task sitting in the system workbasket, or in one without an ID,
			// gets no workbasket line. With the flag clear, any current workbasket is reported.
			if (isNotSystemWorkbasket) {
				IWorkbasket workbasket = session.getBpmService().getSystemWorkbasket();

				if (currentWorkbasket.getID() != null && !currentWorkbasket.getID().equals(workbasket.getID())) {
					hasResult = true;
				}
			} else {
				hasResult = true;
			}

			if (hasResult) {

				return BluelineMessage.getInstance().getMessage(getSession(),
						"TASK_SUMMARY_STATUS_WAITING_OPTIONAL_1",
						new String[] { currentWorkbasket.getDisplayString(getSession()) });
			}
		}

		return null;
	}

	private String createScheduledEndDateStatus(DateFormat formatDate, DateFormat formatTime) {

		if (getScheduledEndDate() != null) {
			return BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_READY_OPTIONAL_1", new String[] { formatDate.format(getScheduledEndDate()),
							formatTime.format(getScheduledEndDate()) });
		}

		return null;
	}

	private String createFinishedAtStatus(DateFormat formatDate, DateFormat formatTime) {

		if (getFinishedDate() != null) {
			return BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_COMPLETED_OPTIONAL_1", new String[] { formatDate.format(getFinishedDate()),
							formatTime.format(getFinishedDate()) });
		}

		return null;
	}

	private String createReminderInformation(DateFormat formatDate, DateFormat formatTime) {

		Date reminderDate = getReminderDate();
		ReminderStatus reminderStatus = getReminderStatus();

		// A reminder line needs both a date and a status. Only ACTIVE and OCCURRED statuses
		// produce text, each with its own template, and any other status adds nothing.
		if (reminderDate == null || reminderStatus == null) {
			return null;
		}

		String templateKey = null;

		if (ReminderStatus.ACTIVE == reminderStatus) {
			templateKey = "TASK_SUMMARY_STATUS_REMINDER_INFORMATION_ACTIVE";
		}

		if (templateKey == null) {
			if (ReminderStatus.OCCURRED == reminderStatus) {
				templateKey = "TASK_SUMMARY_STATUS_REMINDER_INFORMATION_OCCURED";
			}
		}

		if (templateKey != null) {
			return BluelineMessage.getInstance().getMessage(getSession(), templateKey,
					new String[] { formatDate.format(reminderDate), formatTime.format(reminderDate) });
		}

		return null;
	}

	/**
	 * @return the destination task definitions of the outgoing transitions of this task's
	 *         definition if its parent task definition is a statechart, otherwise an empty list
	 */
	public List<ITaskDefinition> getJumpToTaskDefinitions() {

		List<ITaskDefinition> jumpToTaskDefinitions = new ArrayList<ITaskDefinition>();

		final ITaskDefinition td = getTaskDefinition();
		final ITaskDefinition parentTd = td.getLoadedParentTaskDefinition();

		if (parentTd != null) {
			// actually this is a subflow task definition
			final WorkflowType workflowType = parentTd.getWorkflowType();
			// Jump targets exist only when the parent definition is a statechart. Transitions
			// without a destination are skipped, and every other case returns an empty, modifiable
			// list.
			if (workflowType.equals(WorkflowType.STATECHART)) {
				// next task definitions are always the outgoing transitions
				for (ITransition transition : td.findOutgoingTransitions()) {
					final ITaskDefinition destinationTaskDefinition = transition.getDestinationTaskDefinition();
					if (destinationTaskDefinition != null) {
						jumpToTaskDefinitions.add(destinationTaskDefinition);
					}
				}
			}
		}
		return jumpToTaskDefinitions;
	}

	public Long getLastPredecessorTaskNumericId() {
		return getSednaRuntimeTaskNotNullChecked("getLastPredecessor").getLastPredecessorTaskNumericId();
	}

	@Override
	public IAdditionalItems<ILikeItem> getLikeItems() {
		// Like, position and rating items always throw for tasks; such items belong to the process
		// instance.
		throw new SEDNABlueLineException("Additional items are not supported for tasks. Use IProcessInstance.getLikeItems");
	}

	@Override
	public Date getModificationDate() {
		return getSednaRuntimeTaskNotNullChecked("getModificationDate").getModificationDate();
	}

	@Override
	public IUser getModificator() {
		return session.getOrgaCache().getUserByInternalId(getSednaRuntimeTaskNotNullChecked("getModificator").getModificatorId());
	}

	@Override
	public String getName() {
		return getTaskDefinition().getName();
	}

	public Collection<IProcessItem> getNextProcessItems() {

		// Callers get a read-only view and cannot alter the collection built by the task
		// definition.
		final Collection<IProcessItem> nextProcessItems = ((TaskDefinition) getTaskDefinition())
				.getNextProcessItems(this);
		return Collections.unmodifiableCollection(nextProcessItems);
	}

	@Override
	public INotificationSubscription[] getNotificationSubscriptions() {
		// Always a new, empty array, since tasks have no subscriptions here.
		return new INotificationSubscription[0];
	}

	@Override
	public int getNumber() {
		return getSednaRuntimeTaskNotNullChecked("getNumber").getTaskNumber();
	}

	@Override
	public Long getNumericID() {
		return getSednaRuntimeTaskNotNullChecked("getNumericID").getNumericTaskId();
	}

	public long getNumericProcessID() {
		return getSednaRuntimeTaskNotNullChecked("getNumericProcessID").getNumericProcessId();
	}

	@Override
	public IObjectClassBase getObjectClassBase() {
		return getProcessType();
	}

	public IWorkbasket getOriginalWorkbasket() {
		IWorkbasket wb = null;
		// A failed workbasket lookup is swallowed, and the method then returns null.
		try {
			wb = session.getBpmService().getWorkbasket(getSednaRuntimeTaskNotNullChecked("getOriginalWorkbasket").getOriginalWorkbasketId());
		} catch (final BlueLineException e) {
			// do nothing
		}
		return wb;
	}

	public String getParentID() {
		if (isRootTask()) {
			return null;
		}
		final ITask parent = getParentTask();
		if (parent != null) {
			return parent.getID();
		}

		// parent not loaded: build its ID from the process id and the parent task number
		final String repoId = getSednaInformationObject().getContentRepositoryId();

		IDatabase repository = null;
		try {
			repository = session.getDatabase(repoId);
		} catch (final BlueLineException e) {
			LOG.error("getDocumentID() database retrieval failed for UUID: "
					+ getSednaInformationObject().getSednaId(), e);
		}

		final String dbName = repository != null ? repository.getDatabaseName() : "";
		final String ioType = "T";
		final String version = Integer.toString(((com.sytavia.sedna.client.model.workflow.Task) getSednaInformationObject()).getParentTaskNumber());
		final String uuid = ((com.sytavia.sedna.client.model.workflow.Task) getSednaInformationObject()).getProcessId();

		final DocumentID documentID = new DocumentID(uuid, dbName, getSednaInstanceDate(), version, ioType);

		return documentID.getID();
	}

	@Override
	public int getParentNumber() {
		if (isRootTask()) {
			return -1;
		}
		return getSednaRuntimeTaskNotNullChecked("getParentTaskNumber").getParentTaskNumber();
	}

	@Deprecated
	@Override
	public ITask getParentTask() {
		return getLoadedParentTask();
	}

	@Override
	public ITask getLoadedParentTask() {
		if (isRootTask()) {
			return null;
		}
		// The parent is cached in the field. Only archived tasks load it lazily by number from the
		// process instance; for the others the parent must have been set through setParentTask
		// beforehand.
		if (parentTask == null) {
			if (isArchived()) {
				final int parentTaskNumber = getParentNumber();
				if (parentTaskNumber >= 0) {
					parentTask = ((ProcessInstance) getProcessInstance()).getLoadedTaskByNumber(parentTaskNumber);
				}
			} else {
				// Only runs with assertions enabled; otherwise a non-archived, non-root task whose
				// parent was never set through setParentTask returns null here.
				assert false : "parent task must not be null for not archived tasks that are not root!";
			}
		}
		return parentTask;
	}

	public void setParentTask(final ITask parentTask) {
		this.parentTask = parentTask;
	}

	public Integer getPercentageDone() {
		return getSednaRuntimeTaskNotNullChecked("getPercentageDone").getPercentageDone();
	}

	public void setPercentageDone(final Integer percentageDone) {
		// The range 0 to 100 is inclusive, so 0 and 100 pass and 101 or -1 throw. Null bypasses
		// the check and is stored as is.
		if (percentageDone != null && (percentageDone < 0 || percentageDone > 100)) {
			throw new BlueLineException("The value for percentageDone must be between 0 and 100");
		}
		getSednaRuntimeTaskNotNullChecked("setPercentageDone").setPercentageDone(percentageDone);
	}

	public Integer getPlannedDuration() {
		return getSednaRuntimeTask().getPlannedDuration();
	}

	public void setPlannedDuration(final Integer plannedDuration) {
		// The check runs before the write, so a rejected overwrite leaves the runtime value
		// unchanged. The buildtime value is passed only for buildtime tasks.
		checkOverwriteBuildtimePropertyNotAllowed("plannedDuration",
				isBuildtime() ? getTaskDefinition().getPlannedDuration() : null);
		getSednaRuntimeTask().setPlannedDuration(plannedDuration);
	}

	@Override
	public IAdditionalItems<IPositionItem> getPositionItems() {
		throw new SEDNABlueLineException("Additional items are not supported for tasks. Use IProcessInstance.getPositionItems");
	}

	public Collection<IProcessItem> getPreviousProcessItems() {
		final Collection<IProcessItem> previousProcessItems = ((TaskDefinition) getTaskDefinition())
				.getPreviousProcessItems(this);
		return Collections.unmodifiableCollection(previousProcessItems);
	}

	public Long getPreviousTaskNumericID() {
		// Root tasks have no previous task. Otherwise this returns the same value as
		// getLastPredecessorTaskNumericId.
		if (isRootTask()) {
			return null;
		}
		return getSednaRuntimeTaskNotNullChecked("getParentTaskNumber").getLastPredecessorTaskNumericId();
	}

	public IWorkbasket getPreviousWorkbasket() {
		return session.getBpmService().getWorkbasket(getSednaRuntimeTaskNotNullChecked("getPreviousWorkbasket").getPreviousWorkbasketId());
	}

	public int getPriority() {
		return getSednaRuntimeTaskNotNullChecked("getPriority").getTaskPriority();
	}

	public void setPriority(final int priority) {
		getSednaRuntimeTaskNotNullChecked("setPriority").setTaskPriority(priority);
	}

	public TaskPriority getTaskPriority() {
		return TaskPriority.getTaskPriority(getPriority());
	}

	public void setTaskPriority(final TaskPriority taskPriority) {
		// Null is rejected before anything is written.
		checkParameterNotNull(taskPriority, "taskPriority");
		setPriority(taskPriority.getPriority());
	}

	@Override
	public IProcessInstance getProcessInstance() {
		return processInstance;
	}

	private void setProcessInstance(IProcessInstance iProcessInstance) {
		this.processInstance = iProcessInstance;
	}

	@Override
	public String getProcessInstanceID() {
		IProcessInstance pi = getProcessInstance();
		return pi != null ? pi.getID() : null;
	}

	@Override
	public ProcessItemType getProcessItemType() {
		return ProcessItemType.TASK;
	}

	@Override
	public IProcessType getProcessType() {
		IProcessType pt;
		RuntimeTask sRt = getSednaRuntimeTaskNotNullChecked("getProcessType");
		// A task-level process type takes precedence; otherwise the process instance's type is
		// used.
		String informationObjectTypeId = sRt.getInformationObjectTypeId();
		if (informationObjectTypeId != null) {
			pt = session.getBpmService().getProcessType(informationObjectTypeId);
		} else {
			pt = getProcessInstance().getProcessType();

		}
		return pt;
	}

	@Override
	public IAdditionalItems<IRatingItem> getRatingItems() {
		throw new SEDNABlueLineException("Additional items are not supported for tasks. Use IProcessInstance.getRatingItems");
	}

	@Override
	public Date getReadyDate() {
		return getSednaRuntimeTaskNotNullChecked("getReadyAt").getReadyAt();
	}

	public Long getReadyDuration() {
		return getSednaRuntimeTaskNotNullChecked("getReadyTime").getReadyTime();
	}

}
