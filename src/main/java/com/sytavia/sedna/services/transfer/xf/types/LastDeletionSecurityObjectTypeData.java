/*
 * Extends LastDeletionDateContainerData with a SecurityObjectTypeData array; setData keeps the
 * caller's array itself, uncopied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionSecurityObjectTypeData
	extends
		LastDeletionDateContainerData
{
	private SecurityObjectTypeData[] data;
	
	public SecurityObjectTypeData[] getData()
	{
		return data;
	}

	public void setData(SecurityObjectTypeData[] data)
	{
		this.data = data;
	}
}
