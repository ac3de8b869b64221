/*
 * Carries one task count together with the workbasket, repository, task status, reminder status
 * and process type it was tallied against. It is a plain bean extending DTO. Its static property
 * table feeds the inherited toString machinery: getToStringProperties appends these six entries
 * after the parent's entries, so the inherited values print first and the count prints last.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ReminderStatus;
import com.sytavia.sedna.base.workflow.TaskStatus;

import java.util.Iterator;

public class TaskCountData extends DTO
{
	/**
	 * Shared by every instance. Each entry calls its getter only when a string is built, so the
	 * output follows the current field values rather than the values at construction.
	 */
	private final static Property[] TO_STRING_PROPERTIES = new Property[] {
		new Property<TaskCountData>("workbasket")
		{
			@Override
			public Object getValue(TaskCountData bean) throws Exception
			{
				return bean.getWorkbasketId();
			}
		},
		new Property<TaskCountData>("repository")
		{
			@Override
			public Object getValue(TaskCountData bean) throws Exception
			{
				return bean.getRepositoryId();
			}
		},
		new Property<TaskCountData>("taskStatus")
		{
			@Override
			public Object getValue(TaskCountData bean) throws Exception
			{
				return bean.getTaskStatus();
			}
		},
		new Property<TaskCountData>("reminderStatus")
		{
			@Override
			public Object getValue(TaskCountData bean) throws Exception
			{
				return bean.getReminderStatus();
			}
		},
		new Property<TaskCountData>("processType")
		{
			@Override
			public Object getValue(TaskCountData bean) throws Exception
			{
				return bean.getProcessTypeId();
			}
		},
		new Property<TaskCountData>()
		{
			// Unlike the five entries before it, this last entry is built without a name; it
			// reports the count.
			@Override
			public Object getValue(TaskCountData bean) throws Exception
			{
				return bean.getCount();
			}
		},
	};

	/**
	 * Set to 0 when the no-argument constructor is used and setCount is never called.
	 */
	private long count;
	private String workbasketId;
	private String repositoryId;
	private TaskStatus taskStatus;
	private ReminderStatus reminderStatus;
	private String processTypeId;

	/**
	 * Sets only status and count; the four identifier fields stay null until their setters are
	 * called.
	 */
	public TaskCountData(TaskStatus taskStatus, long count)
	{
	    this.taskStatus = taskStatus;
	    this.count = count;
    }

	public TaskCountData()
    {
    }

	public long getCount()
	{
		return count;
	}

	public void setCount(long count)
	{
		this.count = count;
	}

	public String getWorkbasketId()
	{
		return workbasketId;
	}

	public void setWorkbasketId(String workbasketId)
	{
		this.workbasketId = workbasketId;
	}

	public String getRepositoryId()
	{
		return repositoryId;
	}

	public void setRepositoryId(String repositoryId)
	{
		this.repositoryId = repositoryId;
	}

	public TaskStatus getTaskStatus()
	{
		return taskStatus;
	}

	public void setTaskStatus(TaskStatus taskStatus)
	{
		this.taskStatus = taskStatus;
	}

	public ReminderStatus getReminderStatus()
	{
		return reminderStatus;
	}

	public void setReminderStatus(ReminderStatus reminderStatus)
	{
		this.reminderStatus = reminderStatus;
	}

	public String getProcessTypeId()
	{
		return processTypeId;
	}

	public void setProcessTypeId(String processTypeId)
	{
		this.processTypeId = processTypeId;
	}

	@Override
	protected Iterator<Property> getToStringProperties()
	{
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}
}
