/*
 * Extends LastDeletionDateContainerData with a java.util.List of
 * InformationObjectTypeMappingExtensionData instead of an array, so its accessors differ from the
 * getData and setData pair that the array-based classes share.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

public class  LastDeletionInformationObjectTypeMappingExtensionData
	extends
		LastDeletionDateContainerData
{
	/**
	 * The setter keeps the caller's list itself, so later additions or removals on it show through
	 * the getter.
	 */
	private List<InformationObjectTypeMappingExtensionData> informationObjectTypeMappingExtensionDatas;
	
	public List<InformationObjectTypeMappingExtensionData> getInformationObjectTypeMappingExtensionDatas()
	{
		return informationObjectTypeMappingExtensionDatas;
	}

	public void setInformationObjectTypeMappingExtensionDatas(List<InformationObjectTypeMappingExtensionData> informationObjectTypeMappingExtensionDatas)
	{
		this.informationObjectTypeMappingExtensionDatas = informationObjectTypeMappingExtensionDatas;
	}
}
