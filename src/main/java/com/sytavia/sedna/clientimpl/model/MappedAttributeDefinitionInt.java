/*
 * Adds a setter for how a mapped attribute definition is mapped, given as an AttDefMappingType.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AttDefMappingType;
import com.sytavia.sedna.client.model.MappedAttributeDefinition;

public interface MappedAttributeDefinitionInt extends MappedAttributeDefinition {

	public void setMappingType(AttDefMappingType attDefMappingType);

}
