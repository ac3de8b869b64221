/*
 * Extends LastDeletionDateContainerData with a StorageProfileData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionStorageProfileData
	extends
		LastDeletionDateContainerData
{
	private StorageProfileData[] data;
	
	public StorageProfileData[] getData()
	{
		return data;
	}

	public void setData(StorageProfileData[] data)
	{
		this.data = data;
	}
}
