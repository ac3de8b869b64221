/*
 * Links one attribute definition id to another and records the kind of link as an
 * AttDefMappingType, on top of IdentifiableData; each value is a plain settable field.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.AttDefMappingType;

public class MappedAttributeDefinitionData extends IdentifiableData
{
	private static final long serialVersionUID = 6816236013432396230L;

	/**
	 * These three fields have no access modifier, so code in the same package can read and write
	 * them directly, bypassing the accessors below.
	 */
	String myAttributeDefinitionId;
	String mappedAttributeDefinitionId;
	AttDefMappingType mappingType;
	
	public String getMyAttributeDefinitionId()
	{
		return myAttributeDefinitionId;
	}
	public void setMyAttributeDefinitionId(String myAttributeDefinitionId)
	{
		this.myAttributeDefinitionId = myAttributeDefinitionId;
	}
	public String getMappedAttributeDefinitionId()
	{
		return mappedAttributeDefinitionId;
	}
	public void setMappedAttributeDefinitionId(String mappedAttributeDefinitionId)
	{
		this.mappedAttributeDefinitionId = mappedAttributeDefinitionId;
	}
	public AttDefMappingType getMappingType()
	{
		return mappingType;
	}
	public void setMappingType(AttDefMappingType mappingType)
	{
		this.mappingType = mappingType;
	}
}
