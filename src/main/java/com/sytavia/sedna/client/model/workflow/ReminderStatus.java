package com.sytavia.sedna.client.model.workflow;

/**
 * Status of the Reminders. Act as a filter for the AdminCockpit. Optimization.
 * RuntimeDatabase Table: Task 
 *
 */
public enum ReminderStatus {
	/** ReminderStatus NOT_ACTIVE indicates that there is no Reminder. */
	NOT_ACTIVE,
	/** ReminderStatus ACTIVE indicates that there is a Reminder. */
	ACTIVE,
	/**
	 * ReminderStatus OCCURRED indicates that the Reminder of the task was
	 * handled.
	 */
	OCCURRED;
}
