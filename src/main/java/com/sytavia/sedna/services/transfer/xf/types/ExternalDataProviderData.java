/*
 * Describes an external data provider for transfer: its EDPType, a default owner id, a raw
 * configuration byte array and its attribute mappings, on top of the name and access control
 * fields of its base class.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.federation.EDPType;

public class ExternalDataProviderData extends NameableAccessControlledData
{
	private EDPType							edpType;
	private String							defaultOwnerId;
	/**
	 * Both arrays are stored and returned by reference, so callers share them with this object.
	 */
	private byte[]							configuration;
	private ExternalAttributeMappingData[]	externalAttributeMappings;

	public ExternalAttributeMappingData[] getExternalAttributeMappings()
	{
		return this.externalAttributeMappings;
	}

	public void setExternalAttributeMappings(ExternalAttributeMappingData[] externalAttributeMappings)
	{
		this.externalAttributeMappings = externalAttributeMappings;
	}

	public String getDefaultOwnerId()
	{
		return this.defaultOwnerId;
	}

	public EDPType getEDPType()
	{
		return this.edpType;
	}

	public void setDefaultOwnerId(String defaultOwnerId)
	{
		this.defaultOwnerId = defaultOwnerId;
	}

	public void setEDPType(EDPType edpType)
	{
		this.edpType = edpType;
	}

	public byte[] getConfiguration()
	{
		return this.configuration;
	}

	public void setConfiguration(byte[] configuration)
	{
		this.configuration = configuration;
	}

}
