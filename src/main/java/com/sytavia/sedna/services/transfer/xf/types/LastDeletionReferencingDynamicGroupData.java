/*
 * Extends LastDeletionDateContainerData with a ReferencingDynamicGroupData array; setData keeps
 * the caller's array, so later edits show in getData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionReferencingDynamicGroupData
	extends
		LastDeletionDateContainerData
{
	private ReferencingDynamicGroupData[] data;
	
	public ReferencingDynamicGroupData[] getData()
	{
		return data;
	}

	public void setData(ReferencingDynamicGroupData[] data)
	{
		this.data = data;
	}
}
