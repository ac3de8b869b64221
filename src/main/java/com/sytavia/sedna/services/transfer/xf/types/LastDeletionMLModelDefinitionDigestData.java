/*
 * Extends LastDeletionDateContainerData with an array of MLModelDefinitionDigestData from the ml
 * subpackage; setData keeps the caller's array uncopied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.services.transfer.xf.types.ml.MLModelDefinitionDigestData;

public class LastDeletionMLModelDefinitionDigestData
	extends LastDeletionDateContainerData
{
	private MLModelDefinitionDigestData[] data;
	
	public MLModelDefinitionDigestData[] getData()
	{
		return data;
	}

	public void setData(MLModelDefinitionDigestData[] data)
	{
		this.data = data;
	}
}
