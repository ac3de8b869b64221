/*
 * Extends LastDeletionDateContainerData with an IndexDefinitionData array; setData keeps the
 * caller's array, so later edits to it show in getData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionIndexDefinitionData
	extends
		LastDeletionDateContainerData
{
	private IndexDefinitionData[] data;

	public IndexDefinitionData[] getData()
	{
		return data;
	}

	public void setData(IndexDefinitionData[] indexDefinitionData)
	{
		this.data = indexDefinitionData;
	}
}
