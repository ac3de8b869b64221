/*
 * Derives the BPM accessors of a process instance from its process data and fixes the qualifier to
 * P. Priority, creator and entity modification date map to the general accessors, and the
 * scheduled end date reads as null once a finished date exists. The schedule state compares that
 * end date with now and with a near-future horizon whose day count comes from the locale settings.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

import de.sytavia.doxis4.attribute.internal.util.TaskSchedule;

import java.util.Calendar;
import java.util.Date;

public interface ProcessAdapter<LIFECIRCLE_STATE> extends BPMAdapter<LIFECIRCLE_STATE> {
  default Qualifier getQualifier() {return Qualifier.P;}

  int getPriority();

  Date getProcessInstanceScheduledEndDateInternal();

  Date getProcessInstanceFinishedDate();

  Long getMigrationId();

  Date getFirstVersionDate();

  Date getCurrentVersionDate();

  default TaskSchedule getProcessInstanceSchedule() {
    if (getProcessInstanceFinishedDate() != null) {
      return null;
    } else {
      Date currentDate = new Date();
      Date piScheduledEndDate = getProcessInstanceScheduledEndDate();
      if (piScheduledEndDate != null) {
        // after is strict, so an end date equal to now counts as EXPIRED.
        if (piScheduledEndDate.after(currentDate)) {
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(currentDate);
          // The horizon is today with hours, minutes and seconds zeroed in the default time zone,
          // plus the configured days. E.g. with 3 days, an end on the evening of day +2 is
          // NEAR_FUTURE and one at noon on day +3 is FUTURE.
          calendar.set(Calendar.HOUR_OF_DAY, 0);
          calendar.set(Calendar.MINUTE, 0);
          calendar.set(Calendar.SECOND, 0);
          calendar.add(Calendar.DATE, getExtendedLocale().getScheduleNearFutureConfiguration());
          Date nearFutureThresholdDate = calendar.getTime();
          if (piScheduledEndDate.after(nearFutureThresholdDate)) {
            return TaskSchedule.FUTURE;
          } else {
            return TaskSchedule.NEAR_FUTURE;
          }
        } else {
          return TaskSchedule.EXPIRED;
        }
      } else {
        // Without a scheduled end date there is no schedule state.
        return null;
      }
    }

    }

  default int getProcessInstancePriority() {
    return getPriority();
  }

  default Date getProcessInstanceScheduledEndDate() {
    if (getProcessInstanceFinishedDate() != null) {
      return null;
    } else {
      return getProcessInstanceScheduledEndDateInternal();
    }
  }

  default String getProcessInstanceCreatorId() {
    return getCreatorId();
  }
  default Date getEntityModificationDate() {
    return getModificationDate();
  }
}
