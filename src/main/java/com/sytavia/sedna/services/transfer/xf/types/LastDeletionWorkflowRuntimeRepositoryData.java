/*
 * Extends LastDeletionDateContainerData with a WorkflowRuntimeRepositoryData array; setData keeps
 * the caller's array, so later edits show in getData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionWorkflowRuntimeRepositoryData
	extends
		LastDeletionDateContainerData
{
	private WorkflowRuntimeRepositoryData[] data;
	
	public WorkflowRuntimeRepositoryData[] getData()
	{
		return data;
	}

	public void setData(WorkflowRuntimeRepositoryData[] data)
	{
		this.data = data;
	}
}
