/*
 * Extends LastDeletionDateContainerData with a PermissionData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionPermissionData
	extends LastDeletionDateContainerData
{
	private PermissionData[] data;

	public PermissionData[] getData()
	{
		return data;
	}

	public void setData(PermissionData[] data)
	{
		this.data = data;
	}
}
