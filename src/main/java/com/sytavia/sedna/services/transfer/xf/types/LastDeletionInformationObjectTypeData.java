/*
 * Extends LastDeletionDateContainerData with an InformationObjectTypeData array; setData keeps the
 * caller's array, so later edits to it show in getData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionInformationObjectTypeData
	extends
		LastDeletionDateContainerData
{
	private InformationObjectTypeData[] data;
	
	public InformationObjectTypeData[] getData()
	{
		return data;
	}

	public void setData(InformationObjectTypeData[] data)
	{
		this.data = data;
	}
}
