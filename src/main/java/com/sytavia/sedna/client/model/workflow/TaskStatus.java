package com.sytavia.sedna.client.model.workflow;

/**
 * State of a task. The outcome also impacts the dependency transition tries to transition
 * to the next task. This behaviour depends on the desiredTaskStatus property of each dependency transition. Based on this, 
 * the next task gets created either in Waiting or in DISABLED state. The target task can be scheduled or left waiting
 * until a certain task completion is reported.
 * <br><br>
 * The General logic is: When a task went into one of its final states, the workflow engine continues with the control flow models. If dependents 
 * are found, then based on the task status the dependent is influenced by the transitions. These dependents are notified only once. 
 * After this, the target tasks (as runtime) can get other state, e.g. {@link #READY}. The logic of following is guided by {@link Task#getAutoCompletionRule()} 
 * and {@link Task#getSkipCondition()}. Finally. state {@link #SKIPPED} is only used when no runtime task exists for a buildtime task.
 * <br> <br>
 * <b>For the non-general branching logic in task creation:</b> It influences the next path for the scheduling, but the complete logic has to be observed. The branch is finished only after some 
 * of the following is fulfilled:
 * <ul>
 * 		<li><i>state of the source task</i> AND ( skipCondition OR autoCompletionRule ). The skipCondition is only evaluated for statuses {@link #SKIPPED} and {@link #COMPLETED_WITH_ERROR}.</li>   
 * 		<li><i>desired state of dependency transition</i> and ( skipCondition ) under the condition that an existing runtime task is pointed.
 * 		<li><i>state of the source task</i> only under the condition that no runtime task exists 
 * </ul>
 * 
 * <br>
 *
 */
public enum TaskStatus {
	
	/** The Task is disabled since its dependency is not yet started (irregular state). */
	DISABLED,
	
	/** The task is waiting but its dependency is started (regular state). */
	WAITING,
	
	/** The task is ready for work (regular state). */
	READY,

	/** The task is ready for work, but no valid receiver is found. */
	READY_WITH_MISSING_RECEIVER,
	
	/** The task is active (regular state). */
	ACTIVE,	
	
	/** The task has already started but is still waiting for the completion of at least one of its sub tasks (regular state). */
	WAITING_FOR_SUBTASK_COMPLETION,
	
	/** The Agent of the container/decision task failed (irregular state). */
	AGENT_FAILED,

	/** The task is completed (regular final state). */
	COMPLETED,

	/** The task is completed (irregular final state). */
	COMPLETED_WITH_ERROR,

	/** The task is canceled (regular final state). */
	CANCELED,

	/** The task is skipped when it detected in building phase but all of its parents are completed (regular final state). */
	SKIPPED,

	/** The task is not executable because a receiver could not be found. */
	NOT_EXECUTABLE,

	/**
	 * The task is not relevant. If a runtime task exists, then all of its children (if exists) will be also set to IGNORED. 
	 * If the task was not existing, it will be created anyway but with the state {@link #IGNORED}
	 * <br><br>
	 * The "normal" case at this state is task creation or auto start, where the task will be ignored either during building (if not already existing at runtime) or at runtime
	 */
	IGNORED,

	/** The task is not executable but it has completed its execution. */
	NOT_EXECUTABLE_COMPLETED
}
