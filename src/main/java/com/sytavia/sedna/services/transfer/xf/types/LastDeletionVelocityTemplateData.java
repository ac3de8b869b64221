/*
 * Extends LastDeletionDateContainerData with a VelocityTemplateData array; setData keeps the
 * caller's array itself, uncopied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionVelocityTemplateData
	extends
		LastDeletionDateContainerData
{
	private VelocityTemplateData[] data;
	
	public VelocityTemplateData[] getData()
	{
		return data;
	}

	public void setData(VelocityTemplateData[] data)
	{
		this.data = data;
	}
}
