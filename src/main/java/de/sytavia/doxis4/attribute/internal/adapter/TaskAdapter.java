/*
 * Read-only view of a workflow task, generic over the platform's status, workflow type, reminder
 * status and lifecycle types. The implementing class supplies the task-level data. Every
 * process-instance getter is a default that delegates to getProcessAdapter() and falls back to
 * null, or 0 for int results, when that adapter is absent. getSchedule() sorts an open task into a
 * due-date category from its status, its scheduled end date and the near-future day count in
 * getExtendedLocale(), and it compares the status by ordinal against TaskStatus.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.ReceiverAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.TaskDefinitionAdapter;
import de.sytavia.doxis4.attribute.internal.util.TaskSchedule;
import de.sytavia.doxis4.attribute.internal.util.TaskStatus;

import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("squid:MethodCyclomaticComplexity for taskschedule")
public interface TaskAdapter<TASK_STATUS extends Enum, TASK_WORKFLOW_TYPE, REMINDER_STATUS, LIFECIRCLE_STATE>
    extends BPMAdapter<LIFECIRCLE_STATE> {
  /**
   * The qualifier returned here is what Context passes to DescriptorDefinitions.hasInScope when
   * deciding whether a descriptor context built on a task is active.
   */
  @Override
  default Qualifier getQualifier() {
    return Qualifier.T;
  }

  long getNumericTaskId();

  String getName();

  String getCode();

  String getSubject();

  TASK_STATUS getStatus();

  TASK_WORKFLOW_TYPE getWorkflowType();

  Boolean isOptional();

  String getSummary();

  Date getScheduledStartDate();

  Date getScheduledEndDate();

  Object getPreviousWorkbasketId();

  Object getOriginalWorkbasketId();

  Object getCurrentWorkbasketId();

  Date getAcceptedDate();

  String getAcceptedByUserId();

  String getFinishedByUserId();

  Date getFinishedDate();

  String getUserInfo();

  String getServerInfo();

  @Override
  Date getFirstVersionDate();

  @Override
  Date getCurrentVersionDate();

  int getPriority();

  Integer getPercentageDone();

  Date getReadyDate();

  Long getExecutionDuration();

  Long getReadyDuration();

  ReceiverAdapter getReceiver();

  Object getDecisionDefinitionId();

  REMINDER_STATUS getReminderStatus();

  Date getReminderDate();

  String getReminderInfo();

  TaskDefinitionAdapter getDefinition();

  /**
   * By default the referenced build-time definition is simply the task's own definition;
   * implementations may override it to point elsewhere.
   */
  default TaskDefinitionAdapter getReferencedBuildtimeDefinition() {
    return getDefinition();
  }

  /**
   * This and each following process-instance getter read through getProcessAdapter() once into a
   * local, so a null process adapter yields null here and 0 for the int-valued priority and link
   * count.
   */
  @Override
  default Date getProcessInstanceFinishedDate() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getProcessInstanceFinishedDate();
  }

  @Override
  default int getProcessInstancePriority() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? 0 : pi.getProcessInstancePriority();
  }

  @Override
  default Date getProcessInstanceScheduledEndDate() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getProcessInstanceScheduledEndDate();
  }

  @Override
  default String getProcessInstanceModificatorId() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getProcessInstanceModificatorId();
  }

  @Override
  default TaskSchedule getProcessInstanceSchedule() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getProcessInstanceSchedule();
  }

  @Override
  default String getProcessInstanceCreatorId() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getProcessInstanceCreatorId();
  }

  @Override
  default String getCommentPreview() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getCommentPreview();
  }

  @Override
  default Date getEntityModificationDate() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getEntityModificationDate();
  }

  @Override
  default Integer getNumberOfCommentItems() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getNumberOfCommentItems();
  }

  @Override
  default Integer getNumberOfLikeItems() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getNumberOfLikeItems();
  }

  @Override
  default Integer getNumberOfThumbnailItems() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getNumberOfThumbnailItems();
  }

  @Override
  default Integer getNumberOfPositionItems() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getNumberOfPositionItems();
  }

  @Override
  default Integer getNumberOfUserDefinedAdditionalItems() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getNumberOfUserDefinedAdditionalItems();
  }

  @Override
  default Double getAverageRating() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getAverageRating();
  }

  @Override
  default String getProcessInstanceSubject() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getProcessInstanceSubject();
  }

  @Override
  default int getInformationObjectLinkCount() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? 0 : pi.getInformationObjectLinkCount();
  }

  @Override
  default String getLockOwnerId() {
    ProcessAdapter pi = getProcessAdapter();
    return pi == null ? null : pi.getLockOwnerId();
  }

  /**
   * May return null; the delegating defaults above all guard against that case.
   */
  ProcessAdapter getProcessAdapter();

  /**
   * Returns null for a missing status, a finished or otherwise closed status, or a missing
   * scheduled end date; otherwise EXPIRED, NEAR_FUTURE or FUTURE.
   */
  default TaskSchedule getSchedule() {
    Date currentDate = new Date();
    Enum taskStatus = getStatus();
    if (taskStatus == null) {
      return null;
    }
    // The status is matched by ordinal, not by identity, so the implementing status enum must
    // declare its constants in the same order as TaskStatus or tasks fall into the wrong branch.
    int status = getStatus().ordinal();
    // These statuses mark tasks that are no longer open, and such tasks get no schedule category.
    if ((TaskStatus.COMPLETED.ordinal() == status)
        || (TaskStatus.COMPLETED_WITH_ERROR.ordinal() == status)
        || (TaskStatus.CANCELED.ordinal() == status)
        || (TaskStatus.SKIPPED.ordinal() == status)
        || (TaskStatus.NOT_EXECUTABLE.ordinal() == status)
        || (TaskStatus.IGNORED.ordinal() == status)
        || (TaskStatus.NOT_EXECUTABLE_COMPLETED.ordinal() == status)) {
      return null;
    }
    if (getScheduledEndDate() != null) {
      /**
       * Wenn Enddatum nach heute aber vor Grenze liegt, NEAR_FUTURE liefern
       */
      if (getScheduledEndDate().after(currentDate)) {

        // Threshold is midnight at the start of today plus the configured number of days; e.g. at
        // 10:30 today with a setting of 3, an end date two days ahead at 23:00 is NEAR_FUTURE,
        // while one three days ahead at 01:00 is FUTURE.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DATE, getExtendedLocale().getScheduleNearFutureConfiguration());
        Date nearFutureThresholdDate = calendar.getTime();

        if (getScheduledEndDate().after(nearFutureThresholdDate)) {
          return TaskSchedule.FUTURE;
        }

        return TaskSchedule.NEAR_FUTURE;
      } else {
        // after() is strict, so an end date equal to or earlier than the current instant counts as
        // EXPIRED.
        return TaskSchedule.EXPIRED;
      }
    }
    return null;
  }
}
