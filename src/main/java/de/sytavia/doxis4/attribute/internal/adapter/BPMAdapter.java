/*
 * Adds process and task accessors to the information object adapter: ids, priority, schedule
 * state, subject, link count and dates. The lock owner and version-date methods have defaults in
 * the parent but are redeclared here without bodies, so implementors must supply them.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

import de.sytavia.doxis4.attribute.internal.util.TaskSchedule;

import java.util.Date;

public interface BPMAdapter<LIFECIRCLE_STATE> extends InformationObjectAdapter<LIFECIRCLE_STATE> {
  long getNumericProcessId();

  int getProcessInstancePriority();

  TaskSchedule getProcessInstanceSchedule();

  String getProcessInstanceModificatorId();

  Date getProcessInstanceFinishedDate();

  Date getProcessInstanceScheduledEndDate();

  String getProcessInstanceCreatorId();

  String getLockOwnerId();

  String getProcessInstanceSubject();

  int getInformationObjectLinkCount();

  Date getEntityModificationDate();

  Date getFirstVersionDate();

  Date getCurrentVersionDate();
}
