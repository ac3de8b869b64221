/*
 * Identifiable transfer object that holds the set of mapped attribute definitions. The setter
 * keeps the given set itself, so duplicate handling follows that set's own equality rules.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Set;

public class InformationObjectTypeMappingExtensionData extends IdentifiableData{

	private static final long serialVersionUID = -5898264034654832277L;

	private Set<MappedAttributeDefinitionData> mappedAttributeDefinitions;

	public Set<MappedAttributeDefinitionData> getMappedAttributeDefinitions() {
		return mappedAttributeDefinitions;
	}

	public void setMappedAttributeDefinitions(Set<MappedAttributeDefinitionData> mappedAttributeDefinitions) {
		this.mappedAttributeDefinitions = mappedAttributeDefinitions;
	}
	
	
}
