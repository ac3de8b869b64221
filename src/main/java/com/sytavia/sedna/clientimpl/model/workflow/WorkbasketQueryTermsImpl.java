/*
 * Holds editable search terms for workbaskets on top of a WorkbasketQueryTermsData. Task statuses,
 * reminder statuses and task meta types are converted out of the dto into client enum sets once,
 * in the constructor, and then live only in fields. Their setters change just those fields, and
 * prepareSave writes them back converted to the base enum types, so edits reach the dto only after
 * prepareSave runs. All other terms read and write the dto directly, and the multivalue fetch flag
 * is kept as an additional property.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.workflow.ModifiableWorkbasketQueryTerms;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskMetaType;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.BaseSearchTermsImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketQueryTermsData;

import java.util.Date;
import java.util.Set;

public class WorkbasketQueryTermsImpl extends BaseSearchTermsImpl<WorkbasketQueryTermsData> implements ModifiableWorkbasketQueryTerms
{

	private Set<TaskStatus> taskStatuses;
	private Set<ReminderStatus> reminderStatuses;
	private Set<TaskMetaType> taskMetaTypes;

	public WorkbasketQueryTermsImpl(SEDNASessionBean session, WorkbasketQueryTermsData dto)
	{
		super(session, dto);

		// Conversion runs once here; later changes to the dto's own enum sets are not seen by the
		// getters.
		this.taskStatuses = SEDNAUtilsImpl.safeSetValueOf(TaskStatus.class, dto.getTaskStatuses());
		this.reminderStatuses = SEDNAUtilsImpl.safeSetValueOf(ReminderStatus.class, dto.getReminderStatuses());
		this.taskMetaTypes = SEDNAUtilsImpl.safeSetValueOf(TaskMetaType.class, dto.getTaskMetaTypes());

	}
	@Override
	public Set<TaskStatus> getTaskStatuses()
	{
		return taskStatuses;
	}
	@Override
	public void setTaskStatuses(Set<TaskStatus> taskStatuses)
	{
		// The given set is stored as is, so later changes the caller makes to it also end up in
		// prepareSave.
		this.taskStatuses = taskStatuses;
	}
	@Override
	public Date getMinReminderAt()
	{
		return dto.getMinReminderAt();
	}
	@Override
	public void setMinReminderAt(Date minReminderAt)
	{
		dto.setMinReminderAt(minReminderAt);
	}
	@Override
	public Date getMaxReminderAt()
	{
		return dto.getMaxReminderAt();
	}
	@Override
	public void setMaxReminderAt(Date maxReminderAt)
	{
		dto.setMaxReminderAt(maxReminderAt);
	}

	@Override
	public Set<ReminderStatus> getReminderStatuses()
	{
		return reminderStatuses;
	}

	@Override
	public void setReminderStatuses(Set<ReminderStatus> reminderStatuses)
	{
		this.reminderStatuses = reminderStatuses;
	}

	@Override
	public Set<TaskMetaType> getTaskMetaTypes()
	{
		return taskMetaTypes;
	}

	@Override
	public void setTaskMetaTypes(Set<TaskMetaType> taskMetaTypes)
	{
		this.taskMetaTypes = taskMetaTypes;
	}

	@Override
	public Set<String> getRepositoryIds()
	{
		return dto.getRepositoryIds();
	}

	@Override
	public void setRepositoryIds(Set<String> repositoryIds)
	{
		dto.setRepositoryIds(repositoryIds);
	}


	@Override
	public Set<String> getProcessTypeIds()
	{
		return dto.getProcessTypeIds();
	}

	@Override
	public void setProcessTypeIds(Set<String> processTypeIds)
	{
		dto.setProcessTypeIds(processTypeIds);
	}

	@Override
	public boolean isFetchMultivalueAttributes()
	{
		// When the property was never set, the flag reads as true.
		return dto.getAdditionalPropertyBoolean("wqt_fetch_multivalues", true);
	}

	@Override
	public void setFetchMultivalueAttributes(boolean fetchMultivalueAttributes)
	{
		// Only enabling is version-checked; disabling is always stored, and on such a server the
		// getter can still report true through the default when nothing was stored.
		if (fetchMultivalueAttributes && !getSEDNASession().isServerVersionGreaterOrEqual_4_0())
		{
			// servers before 4.0 keep the stored setting when enabling is requested
			return;
		}

		dto.setAdditionalProperty("wqt_fetch_multivalues", fetchMultivalueAttributes);
	}
	
	@Override
	public void prepareSave() throws ObjectStorageFailedException
	{
		// The base class prepares its part first, then the three field-held enum sets are copied
		// into the dto.
		super.prepareSave();
		dto.setTaskStatuses(SEDNAUtilsImpl.safeSetValueOf(com.sytavia.sedna.base.workflow.TaskStatus.class, getTaskStatuses()));
		dto.setReminderStatuses(SEDNAUtilsImpl.safeSetValueOf(com.sytavia.sedna.base.workflow.ReminderStatus.class, getReminderStatuses()));
		dto.setTaskMetaTypes(SEDNAUtilsImpl.safeSetValueOf(com.sytavia.sedna.base.workflow.TaskMetaType.class, getTaskMetaTypes()));
	}
}
