package com.sytavia.sedna.client.model.workflow;

import java.util.Date;

/**
 * Returns next request identificator and its modification date for a task by getTasks(). Is special to get tasks but LAZY,
 * only the ID and Timestamp of the requested task will be extracted and not task itself
 *
 */

public interface TaskRequestByIdAndDate {

	/**
	 * Primitive long, so it is never null, unlike the boxed numeric IDs on RuntimeTask.
	 */
	long getNumericTaskId();

	Date getModificationDate();
	
}
