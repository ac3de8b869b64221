/*
 * Nameable, access-controlled external data provider described by its EDPType, a default owner id,
 * raw configuration bytes and a set of attribute mappings.
 */
package com.sytavia.sedna.client.model.federation;

import com.sytavia.sedna.client.model.NameableAccessControlledObject;

import java.util.Set;

public interface ExternalDataProvider extends NameableAccessControlledObject {
	
	public EDPType getEDPType();
	
	public void setEDPType(EDPType eDPType);
	
	public String getDefaultOwnerId();

	public void setDefaultOwnerId(String defaultOwnerId);
	
	/**
	 * Mappings can be changed singly through add and remove, each returning a boolean, or replaced
	 * wholesale via the set setter.
	 */
	public boolean addExternalAttributeMapping(
			ExternalAttributeMapping externalAttributeMapping);

	public boolean removeExternalAttributeMapping(ExternalAttributeMapping externalAttributeMapping);

	public Set<ExternalAttributeMapping> getExternalAttributeMappings();
	
	public void setExternalAttributeMappings(Set<ExternalAttributeMapping> externalAttributeMappings);
	
	public byte[] getConfiguration();
	
	public void setConfiguration(byte[] configuration);
}
