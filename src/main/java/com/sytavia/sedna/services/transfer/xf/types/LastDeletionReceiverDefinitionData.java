/*
 * Extends LastDeletionDateContainerData with a ReceiverDefinitionData array; setData keeps the
 * caller's array itself, uncopied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionReceiverDefinitionData
	extends
		LastDeletionDateContainerData
{
	private ReceiverDefinitionData[] data;
	
	public ReceiverDefinitionData[] getData()
	{
		return data;
	}

	public void setData(ReceiverDefinitionData[] data)
	{
		this.data = data;
	}
}
