package de.sytavia.doxis4.attribute.internal.util;

/**
 * Task states; from maps an int to a constant by declaration order, so reordering constants
 * changes the mapping.
 */
public enum TaskStatus {

  DISABLED, WAITING, READY, READY_WITH_MISSING_RECEIVER, ACTIVE, WAITING_FOR_SUBTASK_COMPLETION, AGENT_FAILED,
  COMPLETED, COMPLETED_WITH_ERROR, CANCELED, SKIPPED, NOT_EXECUTABLE, IGNORED, NOT_EXECUTABLE_COMPLETED;

  public static TaskStatus from(int status) {
    // Values outside 0 to 13 throw ArrayIndexOutOfBoundsException.
    return values()[status];
  }
}
