package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IThumbnailItem;
import com.sytavia.blueline.IUserDefinedItem;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessItem;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.ProcessInstanceScope;
import com.sytavia.blueline.bpm.RefinementType;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskMetaStatus;
import com.sytavia.blueline.bpm.TaskMetaType;
import com.sytavia.blueline.bpm.TaskSchedule;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.blueline.security.ProcessPermission;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.clientimpl.model.workflow.TaskInt;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.annotation.concurrent.NotThreadSafe;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Only hasRight guards its work with a lock. All other state here assumes access from one thread
 * at a time.
 */
@NotThreadSafe
public class Task extends AbstractBpmInformationObject<RuntimeTask> implements ITask {

	private static final Log LOG = LogFactory.getLog( Task.class );

	private IProcessInstance	processInstance					= null;
	/**
	 * buildtaskDefinition link if this buildtask is instance of a buildtask
	 */
	private TaskDefinition		taskDefinition					= null;

	/**
	 * buildsubtaskDefinitions, added/changed by ITask.addSubTaskDefinition
	 */
	private List<ITaskDefinition>	adhocSubTaskDefinitions					= new ArrayList<ITaskDefinition>();

	private boolean							adhocSubTaskDefinitionsDirty		= false;

	/**
	 * whether the sub tasks of this task have been fetched
	 */
	private boolean subTasksFetched = false;


	/**
	 * TaskState follows the corresponding IS entry. SKIPPED_UPDATE is used only temporarily during
	 * update processing.
	 */
	private TaskState taskState = TaskState.UPDATED;
	private boolean userInfoPropertyChanged = false;
	private String longUserInfoForCI = null;

	private PermissionHelper.EffectiveTaskRightsContainer taskRightsContainer;
	private Object hasRightSyncObject = new Object();

	@Override
	public IReceivers getReceivers() {
		IReceivers receivers = null;
		com.sytavia.sedna.client.model.workflow.Receivers sednaReceivers = getSednaRuntimeTaskNotNullChecked( "getReceivers" ).getPredefinedReceivers();
		// No predefined receivers gives null, not an empty wrapper.
		receivers = sednaReceivers != null ? new Receivers( this.session, sednaReceivers ) : null;
		return receivers;
	}

	@Override
	public void setReceivers( IReceivers receiver ) {
		// The buildtime check applies only to buildtime tasks. Adhoc tasks pass null as the
		// buildtime value.
		checkOverwriteBuildtimePropertyNotAllowed( "receivers", isBuildtime() ? getTaskDefinition().getReceivers() : null );
		// A non-null receiver must be this package's Receivers, or the cast fails.
		getSednaRuntimeTaskNotNullChecked( "setReceivers" ).setPredefinedReceivers( receiver != null ? ( (Receivers) receiver ).getSednaObject() : null );
	}
	
	enum TaskState {
		/**
		 * reflects the state of the corresponding IS entry and is per default UPDATED
		 */
		UPDATED,
		/**
		 * reflects the state of the corresponding IS entry
		 */
		NOT_UPDATED,
		/**
		 * temporary internal flag; is used for update processing
		 */
		SKIPPED_UPDATE,
		/**
		 * reflects the state of the corresponding IS entry
		 */
		MARKED_FOR_DELETION;
	}

	@Override
	public VersionedInformationObjectReference getReference() {
		final String contentRepId = getSednaInformationObject().getContentRepositoryId();
		final String refId = getSednaInformationObject().getSednaId();
		// The task number, as a string, serves as the version of the reference.
		final String versionNumber = Integer.toString( getNumber() );
		final Date date = getSednaInformationObject().getInstanceDate();
		
		return this.session.getSednaSession().getRelationshipFactory().createVersionedReference( contentRepId, refId, versionNumber, date );
	}

	private Long notArchivedReferencedBuildtimeTaskNumericId = null;
	private static final String METHOD_NAME_ASSIGN = "assign";
	private static final String METHOD_NAME_COMPLETE = "complete";

	/**
	 * used to reference a buildtime task. This setter is only allowed for not archived tasks!
	 * 
	 * @param referencedBuildtimeTaskNumericId
	 *            the ID of an 'parent' buildtime task instance
	 * @throws BlueLineException
	 *             if isArchived() for this ITask
	 */
	public void setReferencedBuildtimeTaskNumericId( Long referencedBuildtimeTaskNumericId ) {
		if ( isArchived() ) {
			throw new BlueLineException( "setReferencedBuildTimeTaskNumericId() not allowed for archived tasks!" );
		} else {
			this.notArchivedReferencedBuildtimeTaskNumericId = referencedBuildtimeTaskNumericId;
		}
	}

	/**
	 * returns the referenced buildtime task refNumericId of this task if this task is part of an
	 * work process. Otherwise it returns null..
	 * 
	 * @return the referenced buildtime task refNumericId or null if not existent
	 * 
	 */
	public Long getReferencedBuildtimeTaskNumericId() {
		if ( isArchived() ) {
			return getSednaRuntimeTaskNotNullChecked( "getReferencedBuildtimeTaskNumericId" ).getReferencedBuildtimeTaskNumericId();
		} else {
			return this.notArchivedReferencedBuildtimeTaskNumericId;
		}
	}

	/**
	 * returns the referenced runtime task refId of this task if this task is part of an work process
	 * and is an cloned instance of a template task. Otherwise it returns null.
	 * 
	 * @return the referenced runtime task refNumericId or null if not existent
	 * 
	 */
	public Long getReferencedRuntimeTaskNumericId() {
		return getSednaRuntimeTaskNotNullChecked( "getReferencedRuntimeTaskNumericId" ).getReferencedRuntimeTaskNumericId();
	}

	public Date getReminderDate() {
		return getSednaRuntimeTaskNotNullChecked( "getReminderAt" ).getReminderAt();
	}

	public void setReminderDate( Date reminderAt ) {
		getSednaRuntimeTaskNotNullChecked( "setReminderAt" ).setReminderAt( reminderAt );
	}

	public String getReminderInfo() {
		return getSednaRuntimeTaskNotNullChecked( "getReminderInfo" ).getReminderInfo();
	}


	public void setReminderInfo( String reminderInfo ) {
		getSednaRuntimeTaskNotNullChecked( "setReminderInfo" ).setReminderInfo( reminderInfo );
	}

	public ReminderStatus getReminderStatus() {
		return SednaUtil.convertEnum( ReminderStatus.class, getSednaRuntimeTaskNotNullChecked( "getReminderStatus" ).getReminderStatus() );
	}

	public void setReminderStatus( ReminderStatus reminderStatus ) {
		// Null is rejected before conversion.
		checkParameterNotNull( reminderStatus, "reminderStatus" );
		getSednaRuntimeTaskNotNullChecked( "setReminderStatus" ).setReminderStatus( SednaUtil.convertEnum( com.sytavia.sedna.client.model.workflow.ReminderStatus.class, reminderStatus ) );
	}

	/**
	 * Returns null when there is no runtime task, when the status is final or not executable, or
	 * when there is no scheduled end date.
	 */
	public TaskSchedule getSchedule() {
		RuntimeTask sednaRunTimeTask = getSednaRuntimeTask();
		if ( sednaRunTimeTask != null ) {
			final Date currentDate = new Date();
			final TaskStatus status = this.getStatus();
			if( TaskStatus.COMPLETED == status || TaskStatus.COMPLETED_WITH_ERROR == status || TaskStatus.CANCELED == status || TaskStatus.SKIPPED == status || TaskStatus.NOT_EXECUTABLE == status
					|| TaskStatus.IGNORED == status || TaskStatus.NOT_EXECUTABLE_COMPLETED == status) {
				return null;
			}
			if ( sednaRunTimeTask.getScheduledEndDate() != null ) {
				if ( sednaRunTimeTask.getScheduledEndDate().after( currentDate ) ) {
					// The near-future threshold is today's midnight plus the configured number of
					// days. With a setting of 3, a check at 10:00 on day D gives a threshold of
					// 00:00 on D+3. An end date after the threshold is FUTURE, one before it is
					// NEAR_FUTURE, and one not after now is EXPIRED.
					Calendar calendar = Calendar.getInstance();
					calendar.setTime( currentDate );
					calendar.set( Calendar.HOUR_OF_DAY, 0 );
					calendar.set( Calendar.MINUTE, 0 );
					calendar.set( Calendar.SECOND, 0 );
					calendar.add( Calendar.DAY_OF_MONTH, session.getTaskScheduleNearFutureConfiguration() );
					final Date nearFutureThresholdDate = calendar.getTime();
					if ( sednaRunTimeTask.getScheduledEndDate().after( nearFutureThresholdDate ) ) {
						return TaskSchedule.FUTURE;
					} else {
						return TaskSchedule.NEAR_FUTURE;
					}
				} else {
					return TaskSchedule.EXPIRED;
				}
			}
		}
		return null;
	}

	public boolean isDeadlineAgentProcessed() {
		return getSednaRuntimeTaskNotNullChecked( "isDeadlineAgentProcessed" ).isDeadlineActionProcessed();
	}

	public Date getScheduledEndDate() {
		return getSednaRuntimeTaskNotNullChecked( "getScheduledEndDate" ).getScheduledEndDate();
	}

	public void setScheduledEndDate( Date scheduledEndDate ) {
		getSednaRuntimeTaskNotNullChecked( "setScheduledEndDate" ).setScheduledEndDate( scheduledEndDate );
	}

	public Date getScheduledStartDate() {
		return getSednaRuntimeTaskNotNullChecked( "getScheduledStartDate" ).getScheduledStartDate();
	}

	public void setScheduledStartDate( Date scheduledStartDate ) {
		getSednaRuntimeTaskNotNullChecked( "setScheduledStartDate" ).setScheduledStartDate( scheduledStartDate );
	}

	@Override
	public RuntimeTask getSednaObject() {
		return getSednaRuntimeTask();
	}

	public com.sytavia.sedna.client.model.workflow.ProcessInstance getSednaProcessInstance() {
		return processInstance != null ? ( (ProcessInstance) processInstance ).getSednaObject() : null;
	}

	/**
	 * An existing process instance wrapper is updated in place, so references to it stay valid. A
	 * new wrapper is built only when none exists.
	 */
	private void setSednaProcessInstance( com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance ) {
		if ( getProcessInstance() != null ) {
			( (ProcessInstance) getProcessInstance() ).setSednaInformationObject( sednaProcessInstance );
		} else {
			setProcessInstance( new ProcessInstance( this.session, sednaProcessInstance,this ) );
		}
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return RuntimeTask.class;
	}

	@Override
	public String getSednaVUUID() {
		return getSednaInformationObject().getVUUID();
	}

	public String getServerInfo() {
		return getSednaRuntimeTaskNotNullChecked( "getInfo" ).getTaskInfo();
	}

	@Override
	public TaskStatus getStatus() {
		return SednaUtil.convertEnum( TaskStatus.class, getSednaRuntimeTaskNotNullChecked( "getStatus" ).getTaskStatus() );
	}

	/**
	 * A buildtime task whose refinement is not COPY_MODEL starts from its definition's items. For
	 * a referenced workflow, that definition is the one the task was executed as. The task's real
	 * sub-tasks are then merged in. Otherwise, an archived task uses its sub-tasks, and a
	 * non-archived one collects the instance's non-archived tasks whose loaded parent is this
	 * task.
	 */
	@Override
	public Collection<IProcessItem> getSubProcessItems() {
		Collection<IProcessItem> subProcessItems = new ArrayList<IProcessItem>();
		ITaskDefinition td = this.getTaskDefinition();
		this.getSednaRuntimeTask().getSubTaskExecutedAsNumericId();
		if(this.isBuildtime() && ! RefinementType.COPY_MODEL.equals( td.getAllowedRefinement() ) ) {
			if ( WorkflowType.REFERENCED == td.getWorkflowType() ) {
				ITaskDefinition bTd = this.session.getBpmService().findTaskDefinitionByNumericID( this.getSednaRuntimeTask().getSubTaskExecutedAsNumericId() );
				subProcessItems = ((TaskDefinition)bTd).getSubProcessItems();
			} else {
				subProcessItems = ((TaskDefinition)td).getSubProcessItems();
			}
			addOrReplaceTasksInProcessItems( this.getSubTasks(), subProcessItems );
		} else {
			if( this.isArchived() ) {
				for(ITask t: this.getSubTasks()) {
					subProcessItems.add( t );
				}
			} else {
				for(ITask t: this.getProcessInstance().getNotArchivedTasks()) {
					if( this.equals( t.getLoadedParentTask() ) ) {
						subProcessItems.add( t );
					}
				}
			}
		}

		return subProcessItems;
	}

	/**
	 * Returns -1 when the runtime task has no such ID.
	 */
	public long getSubTaskExecutedAsNumericId() {
		Long subTaskExecutedAsNumericId = getSednaRuntimeTaskNotNullChecked( "getSubTaskExecutedAsNumericId" ).getSubTaskExecutedAsNumericId();
		if ( subTaskExecutedAsNumericId != null ) {
			return subTaskExecutedAsNumericId;
		}
		return -1;
	}

	public Collection<ITask> getSubTasks() {
		return ((ProcessInstance)getProcessInstance()).getSubTasks( this );
	}
	
	public boolean getSubTasksFetched() {
		return this.subTasksFetched ;
	}

	public String getSubject() {
		return getSednaRuntimeTaskNotNullChecked( "getSubject" ).getTaskSubject();
	}

	/**
	 * @param subject
	 *            the new subject to set
	 */
	public void setSubject( String subject ) {
		getSednaRuntimeTaskNotNullChecked( "setSubject" ).setTaskSubject( subject );
	}

	@Override
	public ITaskDefinition getTaskDefinition() {
		return taskDefinition;
	}

	public void setTaskDefinition( ITaskDefinition taskDefinition ) {
		// Only TaskDefinition instances are accepted; any other ITaskDefinition fails the cast.
		this.taskDefinition = (TaskDefinition) taskDefinition;
	}
	
	/**
	 * see: {@link TaskMetaStatus}
	 */
	public TaskMetaStatus getTaskMetaStatus() {
		return SednaUtil.convertEnum( TaskMetaStatus.class, getSednaRuntimeTaskNotNullChecked( "getTaskMetaStatus" ).getTaskMetaStatus() );
	}

	public void setTaskMetaStatus( TaskMetaStatus taskMetaStatus ) {
		getSednaRuntimeTaskNotNullChecked( "setTaskMetaStatus" ).setTaskMetaStatus( SednaUtil.convertEnum( com.sytavia.sedna.client.model.workflow.TaskMetaStatus.class, taskMetaStatus ) );
	}

	public TaskMetaType getTaskMetaType() {
		return SednaUtil.convertEnum( TaskMetaType.class, getSednaRuntimeTaskNotNullChecked( "getTaskMetaType" ).getTaskMetaType() );
	}

	@Override
	public void setTaskMetaType( TaskMetaType taskMetaType ) {
		getSednaRuntimeTaskNotNullChecked( "setTaskMetaType" ).setTaskMetaType( SednaUtil.convertEnum( com.sytavia.sedna.client.model.workflow.TaskMetaType.class, taskMetaType ) );
	}

	public TaskState getTaskState() {
		return taskState;
	}

	public String getTemporaryId() {
		// The runtime task must be a TaskInt for this cast to succeed.
		return ( (TaskInt) getSednaRuntimeTask() ).getTemporaryId();
	}

	public void setTemporaryId( String temporaryId ) {
		( (TaskInt) getSednaRuntimeTask() ).setTemporaryId(temporaryId);
	}

	@Override
	public IAdditionalItems<IThumbnailItem> getThumbnailItems() {
		// Tasks never provide additional items; they belong to the process instance.
		throw new SEDNABlueLineException( "Additional items are not supported for tasks. Use IProcessInstance.getThumbnailItems" );
	}

	@Override
	public IAdditionalItems<IUserDefinedItem> getUserDefinedItems() {
		throw new SEDNABlueLineException( "Additional items are not supported for tasks. Use IProcessInstance.getUserDefinedItems" );
	}

	public String getUserInfo() {
		return getSednaRuntimeTaskNotNullChecked( "getUserInfo" ).getUserInfo();
	}

	/**
	 * The full text is kept in longUserInfoForCI and marked as changed, while adoptUserInfoLength
	 * may later shorten the stored value.
	 */
	public void setUserInfo( String userInfo ) {
		getSednaRuntimeTaskNotNullChecked( "getUserInfo" ).setUserInfo( userInfo );
		this.longUserInfoForCI = userInfo;
		this.userInfoPropertyChanged = true;
	}

	void adoptUserInfoLength() {
		getSednaRuntimeTaskNotNullChecked( "getUserInfo" ).setUserInfo( truncateLongUserInfo( getUserInfo() ) );
	}

	/**
	 * Longer text is cut to 1021 characters plus "...", so the result is exactly 1024. For
	 * example, 1500 characters become 1024. Text of 1024 characters or fewer, and null, pass
	 * through unchanged.
	 */
	private String truncateLongUserInfo( String longUserInfo ) {
		if ( longUserInfo != null && longUserInfo.length() > 1024 ) {
			return longUserInfo.substring( 0, 1024 - 3 ).concat( "..." );
		} else {
			return longUserInfo;
		}
	}

	@Override
	public WorkflowType getWorkflowType() {
		return SednaUtil.convertEnum( WorkflowType.class, getSednaRuntimeTaskNotNullChecked( "getWorkflowType" ).getWorkflowType() );
	}

	public void setWorkflowType( WorkflowType workflowType ) {
		getSednaRuntimeTaskNotNullChecked( "setWorkflowType" ).setWorkflowType( SednaUtil.convertEnum( com.sytavia.sedna.client.model.workflow.WorkflowType.class, workflowType ) );
	}

	@Override
	public boolean hasAdhocSubTaskDefinitions() {
		return ! adhocSubTaskDefinitions.isEmpty();
	}
	
	public boolean hasDisabledAdhocSubTasks() {
		return getSednaRuntimeTaskNotNullChecked( "getHasDisabledSubTasks" ).getHasDisabledSubtasks();
	}

	/**
	* returns true, if the user currently logged in to this blueline session belongs to the instance
	* rights.
	*/
	public boolean hasInstanceRights(){
		return getProcessInstance().hasInstanceRights();
	}

	@Override
	public boolean hasPermission( ProcessPermission permission ) {
		// The one-argument form always allows the final server call.
		return hasPermission( permission, true );
	}

	/**
	 * Checks run from cheapest to most expensive: type level, task level, workbasket, sibling or
	 * sub-task rules, parent chain, and finally the server. Any one that passes returns true.
	 */
	public boolean hasPermission( ProcessPermission permission, boolean executeServerCall ) {

		if ( LOG.isDebugEnabled() ) {
			LOG.debug( "Check permission " + permission + " for task " + getID() );
		}

		// Tasks that are not archived yet are always permitted.
		if ( !isArchived() ) {
			return true;
		}

		PermissionHelper permissionHelper = new PermissionHelper( this.session, getClassID(), permission, taskRightsContainer );

		try {
			if ( permissionHelper.checkTypeLevelPermission() ) {
				return true;
			}
			if ( permissionHelper.checkTaskLevelPermission( this ) ) {
				return true;
			}
			/*
			 * Special check for a not executable task in an accessible work basket
			 */
			if ( permissionHelper.isNotExecutableTaskInAccessibleWorkbasket( this ) ) {
				return true;
			}

			// With process instance right 131072, task-level permission on any loaded task of the
			// instance is enough.
			if ( getProcessInstance().hasRight( this.session, 131072L ) ) {
				for ( ITask task : getProcessInstance().getLoadedTasks() ) {
					if ( permissionHelper.checkTaskLevelPermission( task ) ) {
						return true;
					}
				}
			} else {
				if ( permissionHelper.checkImplicitExtendWriteAccessToSubTasksRight( this ) ) {
					return true;
				}
			}

			/*
			 * Special task level rights for parent tasks
			 */
			if ( getProcessInstance().hasRight( this.session, 16778240L ) ) {
				// The IDs already visited stop the walk up the parents if the chain loops back on
				// itself.
				Set<String> checkedTasks = new HashSet<String>();
				ITask parent = this.getLoadedParentTask();
				while ( parent != null ) {
					if ( checkedTasks.contains( parent.getID() ) ) {
						parent = null;
						continue;
					}
					if ( permissionHelper.checkTaskLevelPermission( parent ) ) {
						return true;
					}
					checkedTasks.add( parent.getID() );
					parent = parent.getLoadedParentTask();
				}
			}

			// When executeServerCall is false, anything not settled locally counts as denied.
			if ( !executeServerCall ) {
				LOG.debug( "Server result not requested, because executeServerCall is false." );
				return false;
			}

			if ( !permissionHelper.checkEffectiveTaskRights( this ) ) {
				return false;
			}

			return true;
		} finally {
			// This runs on every exit, so the rights fetched by the helper are kept and reused by
			// later checks on this task.
			taskRightsContainer = permissionHelper.getTaskRightsContainer();
		}

	}
	
	/**
	 * Right 8388608 has its own checks first and then falls back to the ordinary check of right
	 * 65536. Task-level rights must hold on the task and also on the process instance for this
	 * task's number. All other rights go straight to the process instance. A null session always
	 * yields false.
	 */
	@Override
    public boolean hasRight( ISession session, long right ){
		if( session == null ) {
			return false;
		}
		if ( LOG.isDebugEnabled() ) {
			LOG.debug( "Execute task.hasRight for task " + getID() + " and permission " + right );
		}
        // Callers on the same thread can re-enter here through the nested hasRight call, because
        // Java monitors are reentrant.
        synchronized( hasRightSyncObject ){

            if ( right == 8388608L ){
            	check_right: {
            		try{
            			// An accessible current workbasket grants 8388608 at once, with no further
            			// check.
            			IWorkbasket wb = getCurrentWorkbasket();
            			if ( wb != null && wb.isAccessible() ) {
            				return true;
            			}

            			// A waiting or disabled task inherits the right from the nearest loaded
            			// parent whose workbasket is accessible or that has WRITE permission. Any
            			// other status must hold 65536 or is refused.
            			if( TaskStatus.WAITING.equals( getStatus() ) || TaskStatus.DISABLED.equals( getStatus() ) ) {
            				LOG.debug( "Found task in status waiting/disabled, Check parent tasks");
            				ITask parent = this;
	            			while (null != (parent = parent.getLoadedParentTask())) {
	            				if(LOG.isDebugEnabled()) {
	            					LOG.debug( "Check parent task: " + parent.getID() );
	            				}
	            				wb = parent.getCurrentWorkbasket();
	            				if ( wb != null && wb.isAccessible() ) {
		            				return true;
		            			} else if( parent.hasPermission( ProcessPermission.WRITE ) ) {
		            				return true;
	            				}
	            			}
            			} else if( !hasRight( session, 65536L ) ) {
            				return false;
            			}
            		}catch ( BlueLineException e ) {
            			LOG.error( "Error: Checking right failed: " + e );
            		}
            	}
            	right = 65536L;
            }
            // Task rights, which are only based on the necessary right on the task
            if ( right == 16384L || right == 262144L || right == 65536L
                    || right == 8388608L || right == 1048576L || right == 524288L
                    || right == 32768L || right == 8192L ){

                boolean allowed = super.hasRight( session, right );

                // A task completed with error may still get 16384 through an accessible
                // workbasket, but only against a server version of 4.0.0 or later.
                if ( !allowed && ( right == 16384L ) && TaskStatus.COMPLETED_WITH_ERROR.equals( getStatus() ) ) {
                    if ( session.compareServerVersionTo( 4, 0, 0 ) >= 0 ) {
                        if ( getCurrentWorkbasket() != null && getCurrentWorkbasket().isAccessible() ) {
                            allowed = true;
                        }
                    }
                }

                // Passing the task number limits the instance-level check to this task.
                return allowed ? ((ProcessInstance)getProcessInstance()).hasRightInternal( session, right, Integer.toString( this.getNumber() ) ) : false;
            }

            return getProcessInstance().hasRight( session, right );
        }
	}
	
	public boolean isAdhocSubTaskDefinitionsDirty() {
		return this.adhocSubTaskDefinitionsDirty;
	}

	void setAdhocSubTaskDefinitionsDirty(	boolean adhocSubTaskDefinitionsDirty) {
		this.adhocSubTaskDefinitionsDirty = adhocSubTaskDefinitionsDirty;
	}

	@Override
	public boolean isArchived() {
		RuntimeTask sRt;
		try {
			sRt = getSednaRuntimeTaskNotNullChecked( "isArchived" );
		} catch (NullPointerException e) {
			return false;
		}
		return (sRt.getVUUID() != null);
	}

	@Override
	public boolean isBuildtime() {
		return ! isAdhoc();
	}

	@Override
	public boolean isDirty( ProcessInstanceScope processInstanceScope ) {
		switch ( processInstanceScope ) {
		case TASK_ONLY:
			return isDirtyItsself();
		case TASK_ONLY_TRANSTIVE:
			return isDirtyItsselfTransitive();
		case PROCESS_INSTANCE_ONLY:
			return getProcessInstance().isDirty( ProcessInstanceScope.PROCESS_INSTANCE_ONLY );
		case PROCESS_INSTANCE_WITH_TASK:
			return isDirtyItsself() || getProcessInstance().isDirty( ProcessInstanceScope.PROCESS_INSTANCE_ONLY );
		case WHOLE_PROCESS_INSTANCE:
			return getProcessInstance().isDirty( ProcessInstanceScope.WHOLE_PROCESS_INSTANCE );
		default:
			// Only reached for a scope this switch does not list.
			throw new SEDNABlueLineException( "wrong processInstanceScope" + processInstanceScope );
		}
	}

	@Override
	public boolean isDirty() {
		try{
			return isDirty(ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
		}catch ( BlueLineException e ){
			return false;
		}
    }
}
