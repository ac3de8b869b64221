/*
 * Extends LastDeletionDateContainerData with a ProcessDefinitionData array; setData keeps the
 * caller's array itself, uncopied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionProcessDefinitionData
	extends
		LastDeletionDateContainerData
{
	private ProcessDefinitionData[] data;
	
	public ProcessDefinitionData[] getData()
	{
		return data;
	}

	public void setData(ProcessDefinitionData[] data)
	{
		this.data = data;
	}
}
