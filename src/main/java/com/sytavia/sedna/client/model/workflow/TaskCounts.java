package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.SednaObject;

import java.util.Date;
import java.util.List;

/**
 * This class stores the number of tasks in different Workbaskets with different statuses.
 * Because of the algorithmic overhead, the map will be initialised with statuses and reminder status for Subscription support.
 * <br><br>
 *
 */
public interface TaskCounts extends SednaObject {
	
	/**
	 * One TaskCount per combination, with the single timestamp below applying to the whole list.
	 */
	public List<TaskCount> getCounts();

	public Date getTimestamp();
	
}
