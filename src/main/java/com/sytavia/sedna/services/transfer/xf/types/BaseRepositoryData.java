/*
 * Describes a repository by a short name plus the ids of its attribute definitions and information
 * object types, extending NameableAccessControlledData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class BaseRepositoryData extends NameableAccessControlledData
{
    private String shortName;
    /**
     * The id arrays are stored and returned as the same array, with no copy, so later changes by
     * the caller show through; both are null until set.
     */
    private String[] attributeDefinitionIds;
    private String[] informationObjectTypeIds;

    public String[] getAttributeDefinitionIds()
    {
        return attributeDefinitionIds;
    }

    public void setAttributeDefinitionIds(String[] attributeDefinitionIds)
    {
        this.attributeDefinitionIds = attributeDefinitionIds;
    }

    public String getShortName()
    {
        return shortName;
    }

    public void setShortName(String shortName)
    {
        this.shortName = shortName;
    }

	public String[] getInformationObjectTypeIds() {
		return informationObjectTypeIds;
	}

	public void setInformationObjectTypeIds(String[] informationObjectTypeIDs) {
		this.informationObjectTypeIds = informationObjectTypeIDs;
	}
}
