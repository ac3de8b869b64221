/*
 * Extends LastDeletionDateContainerData with a MimeTypeData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionMimeTypeData
	extends
		LastDeletionDateContainerData
{
	private MimeTypeData[] data;
	
	public MimeTypeData[] getData()
	{
		return data;
	}

	public void setData(MimeTypeData[] data)
	{
		this.data = data;
	}
}
