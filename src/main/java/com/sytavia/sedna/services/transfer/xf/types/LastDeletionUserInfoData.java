/*
 * Extends LastDeletionDateContainerData with a UserInfoData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionUserInfoData
	extends
		LastDeletionDateContainerData
{
	private UserInfoData[] data;

	public UserInfoData[] getData()
	{
		return data;
	}

	public void setData(UserInfoData[] data)
	{
		this.data = data;
	}
}
