/*
 * Adds two fields to the runtime right data: a versioned reference to a task and the source of the
 * right, both null until set. The class defines no string properties of its own.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.TaskRightSource;

public class TaskRightData extends RuntimeRightData
{
	private VersionedInformationObjectReferenceData taskReference;
	private TaskRightSource source;

	public TaskRightSource getSource()
	{
		return source;
	}

	public void setSource(TaskRightSource source)
	{
		this.source = source;
	}

	public VersionedInformationObjectReferenceData getTaskReference()
	{
		return taskReference;
	}

	public void setTaskReference(VersionedInformationObjectReferenceData taskReference)
	{
		this.taskReference = taskReference;
	}
}
