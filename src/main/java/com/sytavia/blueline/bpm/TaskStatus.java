package com.sytavia.blueline.bpm;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Values of the task status in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.TaskStatus}, to which they are converted by name.
 */
public enum TaskStatus {

	DISABLED,
	WAITING,
	READY,
	READY_WITH_MISSING_RECEIVER,
	ACTIVE,
	WAITING_FOR_SUBTASK_COMPLETION,
	AGENT_FAILED,
	COMPLETED,
	COMPLETED_WITH_ERROR,
	CANCELED,
	SKIPPED,
	NOT_EXECUTABLE,
	IGNORED,
	NOT_EXECUTABLE_COMPLETED;

	/** Every task status. */
	public static final Set<TaskStatus> ALL_TASKS = Collections.unmodifiableSet(EnumSet.allOf(TaskStatus.class));

	/**
	 * The regular final states. COMPLETED_WITH_ERROR and NOT_EXECUTABLE_COMPLETED are not among
	 * them: the permission check on tasks tests them besides this set.
	 */
	public static final Set<TaskStatus> FINISHED_TASKS = Collections.unmodifiableSet(EnumSet.of(COMPLETED, CANCELED, SKIPPED, IGNORED));

	/** Tasks not started yet. */
	public static final Set<TaskStatus> FUTURE_TASKS = Collections.unmodifiableSet(EnumSet.of(DISABLED, WAITING));

	/** Information tasks (not executable): the workbasket's info view. */
	public static final Set<TaskStatus> INFO_TASKS = Collections.unmodifiableSet(EnumSet.of(NOT_EXECUTABLE));

	/** Tasks waiting for their subtasks: the workbasket's processing view. */
	public static final Set<TaskStatus> IN_PROGRESS_TASKS = Collections.unmodifiableSet(EnumSet.of(WAITING_FOR_SUBTASK_COMPLETION));

	/** The tasks an action returns as changed by it: those started, running or finished. */
	public static final Set<TaskStatus> MODIFIED_RETURNING_TASKS = Collections.unmodifiableSet(EnumSet.complementOf(EnumSet.of(DISABLED, WAITING)));

	/** Tasks to work on: the workbasket's current view. */
	public static final Set<TaskStatus> PENDING_TASKS = Collections.unmodifiableSet(EnumSet.of(READY, READY_WITH_MISSING_RECEIVER, ACTIVE, AGENT_FAILED));

	/** The tasks a workbasket holds by default: pending and info tasks. */
	public static final Set<TaskStatus> WORKBASKET_TASKS = Collections.unmodifiableSet(EnumSet.of(READY, READY_WITH_MISSING_RECEIVER, ACTIVE, AGENT_FAILED,
			NOT_EXECUTABLE));

	/**
	 * The value of the status in the client (the internal descriptor TaskStatusValue): the bit of
	 * its position, as the descriptor converter writes it ({@code 1 << ordinal}).
	 */
	public Long getClientValue() {
		return 1L << ordinal();
	}
}
