/*
 * Extends LastDeletionDateContainerData with a RetrievalProfileData array; setData keeps the
 * caller's array itself, uncopied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionRetrievalProfileData
	extends
		LastDeletionDateContainerData
{
	private RetrievalProfileData[] data;
	
	public RetrievalProfileData[] getData()
	{
		return data;
	}

	public void setData(RetrievalProfileData[] data)
	{
		this.data = data;
	}
}
