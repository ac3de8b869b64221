/*
 * Search terms for workbasket queries that extend the base terms with filters on task and reminder
 * status, reminder date range, task meta type, and repository and process type ids.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.BaseSearchTerms;

import java.util.Date;
import java.util.Set;

public interface WorkbasketQueryTerms extends BaseSearchTerms {
    Set<TaskStatus> getTaskStatuses();

    /**
     * Lower bound of the reminder date range; getMaxReminderAt gives the upper bound.
     */
    Date getMinReminderAt();

    Date getMaxReminderAt();

    Set<ReminderStatus> getReminderStatuses();

    Set<TaskMetaType> getTaskMetaTypes();

    Set<String> getRepositoryIds();

    Set<String> getProcessTypeIds();

    boolean isFetchMultivalueAttributes();
}
