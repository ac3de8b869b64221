/*
 * Extends LastDeletionDateContainerData with a ProcessTemplateData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionProcessTemplateData
	extends
		LastDeletionDateContainerData
{
	private ProcessTemplateData[] data;
	
	public ProcessTemplateData[] getData()
	{
		return data;
	}

	public void setData(ProcessTemplateData[] data)
	{
		this.data = data;
	}
}
