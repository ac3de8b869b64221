/*
 * Extends LastDeletionDateContainerData with a RelationshipDefinitionData array; setData keeps the
 * caller's array, so later edits show in getData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionRelationshipDefinitionData
	extends LastDeletionDateContainerData
{
	private RelationshipDefinitionData[] data;

	public RelationshipDefinitionData[] getData()
	{
		return data;
	}

	public void setData(RelationshipDefinitionData[] data)
	{
		this.data = data;
	}
}
