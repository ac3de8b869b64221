/*
 * Maps an attribute definition, by its id, to a name used on the external side, along with the ids
 * of an external content repository, an external data provider and a data provider view. All five
 * values are plain strings with getters and setters and no checks, so any of them may be null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class ExternalAttributeMappingData extends IdentifiableData
{
	private String	externalContentRepositoryId;
	private String	attributeDefinitionId;
	private String	externalName;
	private String	externalDataProviderId;
	private String	externalDataProviderViewId;

	public String getAttributeDefinitionId()
	{
		return this.attributeDefinitionId;
	}

	public void setAttributeDefinitionId(String attributeDefinitionId)
	{
		this.attributeDefinitionId = attributeDefinitionId;
	}

	public String getExternalContentRepositoryId()
	{
		return this.externalContentRepositoryId;
	}

	/**
	 * The parameter name differs from the field, but the value is stored as
	 * externalContentRepositoryId.
	 */
	public void setExternalContentRepositoryId(String contentRepositoryId)
	{
		this.externalContentRepositoryId = contentRepositoryId;
	}

	public String getExternalDataProviderId()
	{
		return this.externalDataProviderId;
	}

	public void setExternalDataProviderId(String externalDataProviderId)
	{
		this.externalDataProviderId = externalDataProviderId;
	}

	public String getExternalName()
	{
		return this.externalName;
	}

	public void setExternalName(String externalName)
	{
		this.externalName = externalName;
	}

	public String getExternalDataProviderViewId()
	{
		return this.externalDataProviderViewId;
	}

	public void setExternalDataProviderViewId(String externalDataProviderViewId)
	{
		this.externalDataProviderViewId = externalDataProviderViewId;
	}

}
