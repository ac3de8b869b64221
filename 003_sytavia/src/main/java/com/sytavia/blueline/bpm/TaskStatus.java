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

	public static final Set<TaskStatus> FINISHED_TASKS = Collections.unmodifiableSet(EnumSet.noneOf(TaskStatus.class));

	public static final Set<TaskStatus> FUTURE_TASKS = Collections.unmodifiableSet(EnumSet.noneOf(TaskStatus.class));

	public static final Set<TaskStatus> INFO_TASKS = Collections.unmodifiableSet(EnumSet.noneOf(TaskStatus.class));

	public static final Set<TaskStatus> IN_PROGRESS_TASKS = Collections.unmodifiableSet(EnumSet.noneOf(TaskStatus.class));

	public static final Set<TaskStatus> MODIFIED_RETURNING_TASKS = Collections.unmodifiableSet(EnumSet.noneOf(TaskStatus.class));

	public static final Set<TaskStatus> PENDING_TASKS = Collections.unmodifiableSet(EnumSet.noneOf(TaskStatus.class));

	public static final Set<TaskStatus> WORKBASKET_TASKS = Collections.unmodifiableSet(EnumSet.noneOf(TaskStatus.class));

	public Long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
