/*
 * A named, access-controlled definition of a compound structure. It holds a schema meta type, a
 * propagation rule, and its set of versions, with the first version held separately.
 */
package com.sytavia.sedna.client.model;

import java.util.Set;

public interface CompoundStructureDefinition 
	extends NameableAccessControlledObject, StorableObject {
	CompoundSchemaMetaType getCompoundSchemaMetaType();
	void setCompoundSchemaMetaType(CompoundSchemaMetaType compoundSchemaMetaType);

	PropagationRule getPropagationRule();
	void setPropagationRule(PropagationRule propagationRule);

	Set<CompoundStructureDefinitionVersion> getVersions();
	void setVersions(Set<CompoundStructureDefinitionVersion> versions);

	CompoundStructureDefinitionVersion getFirstVersion();
	void setFirstVersion(CompoundStructureDefinitionVersion firstVersion);
}
