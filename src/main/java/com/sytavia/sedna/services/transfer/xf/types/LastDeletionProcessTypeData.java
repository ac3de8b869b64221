/*
 * Extends LastDeletionDateContainerData with a ProcessTypeData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionProcessTypeData
	extends
		LastDeletionDateContainerData
{
	private ProcessTypeData[] data;

	public ProcessTypeData[] getData()
	{
		return data;
	}

	public void setData(ProcessTypeData[] data)
	{
		this.data = data;
	}
}
