/*
 * Adds setters to workbasket query terms: task and reminder statuses, a reminder date window, task
 * meta types, repository and process type ids, and whether to fetch multivalue attributes.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.ModifiableBaseSearchTerms;

import java.util.Date;
import java.util.Set;

public interface ModifiableWorkbasketQueryTerms extends ModifiableBaseSearchTerms, WorkbasketQueryTerms {

  void setTaskStatuses(Set<TaskStatus> taskStatuses);

  void setMinReminderAt(Date minReminderAt);

  void setMaxReminderAt(Date maxReminderAt);

  void setReminderStatuses(Set<ReminderStatus> reminderStatuses);

  void setTaskMetaTypes(Set<TaskMetaType> taskMetaTypes);

  void setRepositoryIds(Set<String> repositoryIds);

  void setProcessTypeIds(Set<String> processTypeIds);

  void setFetchMultivalueAttributes(boolean fetchMultivalueAttributes);

}
