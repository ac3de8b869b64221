/*
 * Extends LastDeletionDateContainerData with a NamespaceData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionNamespaceData
	extends
		LastDeletionDateContainerData
{
	private NamespaceData[] data;
	
	public NamespaceData[] getData()
	{
		return data;
	}

	public void setData(NamespaceData[] data)
	{
		this.data = data;
	}
}
