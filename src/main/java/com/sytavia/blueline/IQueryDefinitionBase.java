/*
 * Declares setters that shape a query definition: extra FROM and WHERE text, object types, hit
 * cap, period type, task and reminder status filters, retention state, root-task restriction and
 * version. It also exposes the owning session and a dirty check on the base object.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import java.util.Set;

/**
 * Query definition base in the Blueline API.
 */
public interface IQueryDefinitionBase {

	ISession getSession();

	boolean isBaseObjectDirty();

	void setExtendedFrom(String extendedFrom);

	void setExtendedWhere(String extendedWhere);

	void setInformationObjectTypes(InformationObjectType[] informationObjectTypes);

	void setMaxHits(int maxHits);

	void setPeriodType(SearchPeriodType periodType);

	void setReminderStatuses(Set<ReminderStatus> newReminderStatuses);

	void setRetentionState(int state);

	void setRootTaskOnly(boolean onlyRootTasks);

	void setTaskStatuses(Set<TaskStatus> newTaskStatuses);

	void setVersionIdentifier(VersionIdentifier versionIdent);
}
