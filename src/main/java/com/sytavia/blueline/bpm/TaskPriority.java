package com.sytavia.blueline.bpm;

/**
 * Values of the task priority in the Blueline API. A task stores its priority as a number; the
 * constants are its bands, as the client names them in the priority descriptor's texts
 * ({@code TASK_PRIORITY_LOW} ... {@code TASK_PRIORITY_URGENT}): below 0 low, 0 normal, 1 and 2
 * high, 3 and more urgent.
 */
public enum TaskPriority {

	LOW(-1),
	NORMAL(0),
	HIGH(1),
	URGENT(3);

	private final int priority;

	TaskPriority(int priority) {
		this.priority = priority;
	}

	/** The band of the number. */
	public static TaskPriority getTaskPriority(int priority) {
		if (priority < 0) {
			return LOW;
		} else if (priority == 0) {
			return NORMAL;
		} else if (priority < 3) {
			return HIGH;
		}
		return URGENT;
	}

	/** The number a priority of the band is stored as: the band's bound next to normal. */
	public int getPriority() {
		return priority;
	}
}
