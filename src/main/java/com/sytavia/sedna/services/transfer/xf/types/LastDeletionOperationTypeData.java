/*
 * Extends LastDeletionDateContainerData with an OperationTypeData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionOperationTypeData
	extends
		LastDeletionDateContainerData
{
	private OperationTypeData[] data;
	
	public OperationTypeData[] getData()
	{
		return data;
	}

	public void setData(OperationTypeData[] data)
	{
		this.data = data;
	}
}
