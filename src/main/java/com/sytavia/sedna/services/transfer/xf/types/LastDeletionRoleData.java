/*
 * Extends LastDeletionDateContainerData with a RoleData array that setData stores by reference.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionRoleData
	extends LastDeletionDateContainerData
{
	private RoleData[] data;
	
	public RoleData[] getData()
	{
		return data;
	}

	public void setData(RoleData[] data)
	{
		this.data = data;
	}
}
