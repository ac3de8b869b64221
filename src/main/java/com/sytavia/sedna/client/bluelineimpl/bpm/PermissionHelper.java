/*
 * Decides whether the current user holds a requested process permission (READ or WRITE) on a task
 * or process instance by consulting several sources: the session's type-level permission,
 * task-level grants from workbasket membership and task status, write access inherited from a
 * parent task, and effective task rights fetched from the BPM service. The check methods share the
 * readAccessGranted and writeAccessGranted flags. checkTypeLevelPermission overwrites both flags.
 * The task-level and server checks only set a flag to true, while a valid cached container
 * replaces both flags. The user's workbasket IDs are fetched once per helper. Server results are
 * kept in an EffectiveTaskRightsContainer, which getTaskRightsContainer exposes so it can be
 * handed to a later helper's constructor.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.security.ProcessInstanceRight;
import com.sytavia.blueline.security.ProcessPermission;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.workflow.TaskRight;
import com.sytavia.sedna.client.workflow.BpmServiceException;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class PermissionHelper {

	private static Log LOG = LogFactory.getLog(PermissionHelper.class);

	/**
	 * Running results of the checks made so far on this helper; the private isPermissionGranted
	 * combines them with permissionToCheck.
	 */
	private boolean readAccessGranted;
	private boolean writeAccessGranted;

	/**
	 * Stays null until isWorkbasketAccessible first sees a workbasket with an ID, then holds the
	 * user's workbasket IDs for the rest of this helper's life.
	 */
	private Set<String> accessibleWorkbasketIDs;

	private Session session;
	private String processTypeID;
	private ProcessPermission permissionToCheck;
	/**
	 * Null or a container from an earlier helper; checkEffectiveTaskRights replaces it after every
	 * server call.
	 */
	private EffectiveTaskRightsContainer taskRightsContainer;

	/**
	 * The container argument may be null, in which case the first checkEffectiveTaskRights call
	 * always goes to the server.
	 */
	public PermissionHelper(Session session, String processTypeID, ProcessPermission permissionToCheck,
			EffectiveTaskRightsContainer taskRightsContainer) {
		super();
		this.session = session;
		this.processTypeID = processTypeID;
		this.permissionToCheck = permissionToCheck;
		this.taskRightsContainer = taskRightsContainer;
	}

	/**
	 * Maps a right to the permission it requires: WRITE for the modifying rights, READ for
	 * VIEW_PROCESS_INSTANCE, and null for CREATE_PROCESS_INSTANCE, every other listed right and
	 * any unlisted constant through the default branch.
	 */
	public static ProcessPermission getNecessaryProcessPermission(ProcessInstanceRight right) {
		switch (right) {
		case CREATE_PROCESS_INSTANCE:
			// Mind the default return value, so no case here
			break;
		case ASSIGN_TASK:
		case ADD_DOCUMENT:
		case REMOVE_DOCUMENT:
		case UPDATE_PROCESS_INSTANCE:
		case LOCK_PROCESS_INSTANCE:
		case KEYCHANGE_PROCESS_INSTANCE:
		case SET_PRIMARY_PARENT:
		case CANCEL_TASK:
		case REFINE_TASK:
		case REASSIGN_PROCESS_CLASS:
		case UPDATE_FINISHED_PROCESS_INSTANCE:
		case UPDATE_TASK_PLANNING_ATTRIBUTES:
		case CREATE_NON_EXECUTABLE_TASKS:
		case CHANGE_CLASSIFICATION_SCHEME:
		case EXECUTE_FOREIGN_TASKS:
			return ProcessPermission.WRITE;

		case VIEW_PROCESS_INSTANCE:
			return ProcessPermission.READ;

		case ADD_COMMENT_ITEM:
		case EDIT_COMMENT_ITEM:
		case DELETE_COMMENT_ITEM:
		case DELETE:
		case EDIT:
		case USE_RATING_AND_LIKE_ITEMS:
		case EDIT_FOREIGN_COMMENT_ITEM:
		case DELETE_FOREIGN_COMMENT_ITEM:
		case DELETE_FOREIGN_RATING_AND_LIKE_ITEMS:
			break;

		case EXTEND_WRITE_ACCESS_TO_ALL_TASKS:
		case EXTEND_WRITE_ACCESS_TO_SUBTASKS:
			break;

		case IGNORE_PARENT_RIGHTS:
			break;
		case HANDLE_TASK_ERROR:
		case RESTART_PROCESS_INSTANCE:
		case SUBSCRIBE_NOTIFICATION:
		case REVOKE_PROCESS_INSTANCE_LOCKS:
		case DELETE_PROCESS_INSTANCE:
		case RECALL_TASK:
			// TODO Check if there is a corresponding permission on the triglav side
			break;

		default:
			break;
		}
		return null;
	}

	/**
	 * Numeric overload: the listed values return null at once; any other value must equal the
	 * client value of some ProcessInstanceRight and is resolved through the enum overload.
	 */
	public static ProcessPermission getNecessaryProcessPermission(long processRight) {
		// These right values have no necessary process permission
		if (processRight == 1L || processRight == 2L || processRight == 16779264L || processRight == 16781312L
				|| processRight == 16785408L || processRight == 16842752L || processRight == 16809984L
				|| processRight == 16908288L || processRight == 16793600L || processRight == 4L) { return null; }

		// values() is in declaration order, so if two constants share a client value the first
		// declared one decides the result.
		for (ProcessInstanceRight right : ProcessInstanceRight.values()) {
			if (processRight == right.getClientValue()) { return getNecessaryProcessPermission(right); }
		}
		// A value matching no constant is an error rather than a null result.
		throw new SEDNABlueLineException("Invalid value provided in getNecessaryProcessPermission: " + processRight);
	}

	/**
	 * Accepts only this package's Task or ProcessInstance and throws for anything else, including
	 * null. Returns true only when this call added a grant and the combined flags satisfy
	 * permissionToCheck. A BpmServiceException is logged and yields false.
	 */
	public boolean checkEffectiveTaskRights(IInformationObject informationObject) {
		Set<VersionedInformationObjectReference> references = new HashSet<>();
		if (informationObject instanceof Task) {
			references.add(((Task) informationObject).getReference());
		} else if (informationObject instanceof ProcessInstance) {
			references.add(((ProcessInstance) informationObject).getReference());
		} else {
			throw new SEDNABlueLineException("Invalid type of InformationObject: " + informationObject);
		}

		try {
			// Marks whether this call added a grant. If the type-level check already set READ and
			// the server grants only READ, the flag stays false and the method returns false.
			boolean changed = false;

			// A valid cached container replaces both flags instead of merging with them. Any
			// cached grant counts as a change.
			if (taskRightsContainer != null && taskRightsContainer.isValid(informationObject)) {
				readAccessGranted = taskRightsContainer.isReadAccessGranted();
				writeAccessGranted = taskRightsContainer.isWriteAccessGranted();

				if (readAccessGranted || writeAccessGranted) {
					// Cached rights count as granted on the task/process instance itself
					changed = true;
				}

				if (LOG.isDebugEnabled()) {
					LOG.debug("Use cached effective task rights (" + readAccessGranted + ", " + writeAccessGranted + ") for "
							+ informationObject.getID());
				}
			} else {

				// Call the server
				for (TaskRight taskRight : session.getSednaBpmService().getEffectiveTaskRights(references)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("ServerResponse: Permission: " + taskRight.getPermission() + " Granted: " + taskRight.isGranted()
								+ " Source: " + taskRight.getSource());
					}

					// Only granted READ or WRITE entries matter. Denied entries and other
					// permissions leave the flags as they are.
					if (taskRight.isGranted()) {
						if (com.sytavia.sedna.client.model.workflow.ProcessPermission.WRITE.equals(taskRight.getPermission())
								&& !writeAccessGranted) {
							writeAccessGranted = true;
							changed = true;
						} else if (com.sytavia.sedna.client.model.workflow.ProcessPermission.READ.equals(taskRight.getPermission())
								&& !readAccessGranted) {
							readAccessGranted = true;
							changed = true;
						}
					}
				}

				// The container stores the merged flags, including grants set by earlier checks,
				// not just what the server returned.
				taskRightsContainer = new EffectiveTaskRightsContainer(informationObject, readAccessGranted, writeAccessGranted);
			}

			// Example: permissionToCheck WRITE with type-level READ, and the server grants WRITE;
			// write becomes true, changed is true, both flags are set, so the result is true.
			if (changed && isPermissionGranted(permissionToCheck, readAccessGranted, writeAccessGranted)) {
				return true;
			} else {
				return false;
			}
		} catch (BpmServiceException e) {
			LOG.error("Error in getEffectiveTaskRights", e);
		}

		return false;
	}

	/**
	 * Applies only while write is not yet granted and the task is DISABLED or WAITING. It succeeds
	 * when some loaded ancestor sits in one of the user's workbaskets. Write is assumed for that
	 * evaluation only and is not stored in writeAccessGranted. Example: requested WRITE with read
	 * false and an accessible parent gives isPermissionGranted(WRITE, false, true), which is true.
	 */
	public boolean checkImplicitExtendWriteAccessToSubTasksRight(ITask task) {
		if (!writeAccessGranted
				&& (TaskStatus.DISABLED.equals(task.getStatus()) || TaskStatus.WAITING.equals(task.getStatus()))) {
			// Disabled or waiting tasks are modifiable if the parent task is editable

			if (LOG.isDebugEnabled()) {
				LOG.debug("Check rights for disabled / waiting task");
			}

			// The do-while moves to the parent before testing, so the task's own workbasket is
			// never checked here, and the loop ends at the first accessible ancestor or at the top
			// of the chain.
			ITask parent = task;

			do {
				parent = parent.getLoadedParentTask();

				if (parent != null && LOG.isDebugEnabled()) {
					LOG.debug("Check parent task: " + parent.getID());
				}
			} while (parent != null && !isWorkbasketAccessible(parent.getCurrentWorkbasket()));

			if (parent != null) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Write access is granted for disabled / waiting task");
				}

				// TODO ensure that it is not possible to delete a task

				if (isPermissionGranted(permissionToCheck, readAccessGranted, true)) { return true; }
			}
		}

		return false;
	}

	/**
	 * Grants nothing unless the task's current workbasket is one of the user's. Within such a
	 * workbasket, READ is granted for any status except finished, completed with error or not
	 * executable completed. WRITE is granted only for the five open statuses listed below.
	 */
	public boolean checkTaskLevelPermission(ITask task) {
		boolean changed = false;

		if (LOG.isDebugEnabled()) {
			LOG.debug("Check implicit right for task " + task.getID() + " in workbasket "
					+ (task.getCurrentWorkbasket() != null ? task.getCurrentWorkbasket().getID() : null) + " and status "
					+ task.getStatus());
		}

		if (isWorkbasketAccessible(task.getCurrentWorkbasket())) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Current workbasket is accessible");
			}

			if (!TaskStatus.FINISHED_TASKS.contains(task.getStatus())
					&& !TaskStatus.COMPLETED_WITH_ERROR.equals(task.getStatus())
					&& !TaskStatus.NOT_EXECUTABLE_COMPLETED.equals(task.getStatus())) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Read access is granted");
				}

				if (!readAccessGranted) {
					readAccessGranted = true;
					changed = true;
				}
			}

			TaskStatus taskStatus = task.getStatus();
			if ((taskStatus == TaskStatus.WAITING) || (taskStatus == TaskStatus.READY)
					|| (taskStatus == TaskStatus.READY_WITH_MISSING_RECEIVER) || (taskStatus == TaskStatus.ACTIVE)
					|| (taskStatus == TaskStatus.WAITING_FOR_SUBTASK_COMPLETION)) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Write access is granted");
				}

				if (!writeAccessGranted) {
					writeAccessGranted = true;
					changed = true;
				}
			}
		}

		// Like the server check, this returns true only when this call set a new flag. A flag that
		// was already true from an earlier check does not count.
		if (changed && isPermissionGranted(permissionToCheck, readAccessGranted, writeAccessGranted)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true when the type-level permission is READ_WRITE or equals permissionToCheck, and
	 * leaves the flags untouched in that case. Otherwise it overwrites both flags, discarding
	 * values set by any earlier check.
	 */
	public boolean checkTypeLevelPermission() {
		// The current user has rights on type level
		ProcessPermission currentUserTypeLevelPermission = session.getTypeLevelProcessPermission(processTypeID);
		if (LOG.isDebugEnabled()) {
			LOG.debug("Found type level permission: " + currentUserTypeLevelPermission);
		}

		if (isPermissionGranted(permissionToCheck, currentUserTypeLevelPermission)) { return true; }
		// Remember the type level access for the following checks
		readAccessGranted = isReadAcccessGranted(currentUserTypeLevelPermission);
		writeAccessGranted = isWriteAcccessGranted(currentUserTypeLevelPermission);

		return false;
	}

	/**
	 * Independent of the flags: a NOT_EXECUTABLE task counts as accessible only when its
	 * workbasket is one of the user's. Every other status returns false.
	 */
	public boolean isNotExecutableTaskInAccessibleWorkbasket(ITask task) {

		// Not executable tasks are accessible if they are in one of the current participants' workbaskets
		if (TaskStatus.NOT_EXECUTABLE.equals(task.getStatus())) {
			if (task.getCurrentWorkbasket() != null && isWorkbasketAccessible(task.getCurrentWorkbasket())) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Permission " + permissionToCheck + " is granted for not executable task");
				}
				return true;
			} else if (LOG.isDebugEnabled()) {
				LOG.debug("Permission " + permissionToCheck + " is not granted for not executable task in workbasket "
						+ task.getCurrentWorkbasket());
			}
		}
		return false;
	}

	/**
	 * A null allowed permission never grants. READ_WRITE grants any request, and otherwise the two
	 * must be equal. Example: allowed WRITE with requested READ gives false; requested READ_WRITE
	 * with allowed READ also gives false.
	 */
	public boolean isPermissionGranted(ProcessPermission requestedPermission, ProcessPermission allowedPermission) {
		if (allowedPermission != null) {
			if (ProcessPermission.READ_WRITE.equals(allowedPermission)) {
				return true;
			} else if (allowedPermission.equals(requestedPermission)) { return true; }
		}
		return false;
	}

	/**
	 * True for READ and READ_WRITE, false for WRITE and null.
	 */
	public boolean isReadAcccessGranted(ProcessPermission pp) {
		return (ProcessPermission.READ_WRITE.equals(pp) || ProcessPermission.READ.equals(pp));
	}

	/**
	 * True for WRITE and READ_WRITE, false for READ and null.
	 */
	public boolean isWriteAcccessGranted(ProcessPermission pp) {
		return (ProcessPermission.READ_WRITE.equals(pp) || ProcessPermission.WRITE.equals(pp));
	}

	/**
	 * The parameters shadow the fields, so callers can test hypothetical flags. With both flags
	 * set, any request passes, even null. With a single flag, only the matching single permission
	 * passes, so READ_WRITE needs both.
	 */
	private boolean isPermissionGranted(ProcessPermission requestedPermission, boolean readAccessGranted,
			boolean writeAccessGranted) {
		if (readAccessGranted || writeAccessGranted) {
			if (readAccessGranted && writeAccessGranted) {
				return true;
			} else if (readAccessGranted && ProcessPermission.READ.equals(requestedPermission)) {
				return true;
			} else if (writeAccessGranted && ProcessPermission.WRITE.equals(requestedPermission)) { return true; }
		}
		return false;
	}

	/**
	 * A null workbasket or ID returns false without a remote call. A service failure is rethrown
	 * as an unchecked exception rather than treated as no access.
	 */
	private boolean isWorkbasketAccessible(IWorkbasket workbasket) {
		if (workbasket != null && workbasket.getID() != null) {
			// Cache the access to the set of IDs to avoid to many remote calls
			if (accessibleWorkbasketIDs == null) {
				try {
					accessibleWorkbasketIDs = (session.getSednaSession().getBpmService().getMyWorkbasketIds());
				} catch (BpmServiceException e) {
					throw new SEDNABlueLineException(e);
				}
			}

			return accessibleWorkbasketIDs.contains(workbasket.getID());
		}

		return false;
	}

	public EffectiveTaskRightsContainer getTaskRightsContainer() {
		return taskRightsContainer;
	}

	/**
	 * Inner snapshot of the read and write flags together with the object's modification dates and
	 * the time of capture. It is used to skip the server call for an unchanged object.
	 */
	public class EffectiveTaskRightsContainer {

		/**
		 * For a task, the first date is the task's modification date and the second is its process
		 * instance's logical modification date. For a process instance, the first date is its
		 * logical modification date and the second is null.
		 */
		private Date modificationDate1;
		private Date modificationDate2;
		private boolean readAccessGranted;
		private boolean writeAccessGranted;
		private long currentTimeMillis;

		/**
		 * Only the outer class can create it. For an object that is neither type, both dates stay
		 * null, and isValid then always fails.
		 */
		private EffectiveTaskRightsContainer(IInformationObject informationObject, boolean readAccessGranted,
				boolean writeAccessGranted) {
			super();
			this.writeAccessGranted = writeAccessGranted;
			this.readAccessGranted = readAccessGranted;

			if (informationObject instanceof ProcessInstance) {
				modificationDate1 = ((ProcessInstance) informationObject).getLogicalModificationDate();
				modificationDate2 = null;
			} else if (informationObject instanceof Task) {
				modificationDate1 = ((Task) informationObject).getModificationDate();
				modificationDate2 = ((Task) informationObject).getProcessInstance().getLogicalModificationDate();
			}

			currentTimeMillis = System.currentTimeMillis();
		}

		/**
		 * Fails when there is no first date or when more than 60,000 ms have passed since capture.
		 * Otherwise the current dates must equal the stored ones exactly. Example: a container
		 * built for a task and then checked against a process instance fails, because the stored
		 * second date is non-null while the new one is null.
		 */
		protected boolean isValid(IInformationObject informationObject) {
			// After one minute the cache is outdated
			if (modificationDate1 == null || System.currentTimeMillis() - currentTimeMillis > 60 * 1000) { return false; }
			Date modDate1 = null;
			Date modDate2 = null;

			if (informationObject instanceof ProcessInstance) {
				modDate1 = ((ProcessInstance) informationObject).getLogicalModificationDate();
				modDate2 = null;
			} else if (informationObject instanceof Task) {
				modDate1 = ((Task) informationObject).getModificationDate();
				modDate2 = ((Task) informationObject).getProcessInstance().getLogicalModificationDate();
			}

			return modificationDate1.equals(modDate1)
					&& ((modDate2 == null && modificationDate2 == null) || (modDate2 != null && modDate2.equals(modificationDate2)));
		}

		public boolean isReadAccessGranted() {
			return readAccessGranted;
		}

		public boolean isWriteAccessGranted() {
			return writeAccessGranted;
		}

	}

}
