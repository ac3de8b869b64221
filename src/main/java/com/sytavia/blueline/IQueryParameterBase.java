package com.sytavia.blueline;

import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import java.util.Set;

/**
 * Query parameter base in the Blueline API.
 */
public interface IQueryParameterBase {

	Set<ReminderStatus> getReminderStatuses();

	Set<TaskStatus> getTaskStatuses();
}
