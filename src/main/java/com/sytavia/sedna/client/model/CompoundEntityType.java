/*
 * Describes a compound entity type by joining many capability interfaces with its own settings:
 * one structure definition id, a set of allowed structure definition ids, whether members share
 * the primary retention rule, and whether hierarchical property propagation is used.
 */
package com.sytavia.sedna.client.model;

import java.util.Set;

public interface CompoundEntityType extends EntityType, FilterSecurityRegulations, StorableObject,
		AllowedAsParentType, PrimaryParentSupport, RelationshipLimitations, CheckUpReferencesOnDeleteSupport,
		AutoLinkCreationSupport, AutoLinkParentType, InstanceDeletionModeSupport {
	boolean getLetMembersSharePrimaryRetentionRule();

	/**
	 * @return the compoundStructureDefinitionId
	 */
	String getCompoundStructureDefinitionId();

	/**
	 * @param id the compoundStructureDefinitionId to set
	 */
	void setCompoundStructureDefinitionId(String id);


	void setSecurityObjectTypeId(String id);

	/**
	 * This set of ids is separate from the single id held by getCompoundStructureDefinitionId.
	 */
	Set<String> getAllowedCompoundStructureDefinitionIds();
	void setAllowedCompoundStructureDefinitionIds(Set<String> allowedCompoundStructureDefinitionsIds);

	/**
	 * Takes definition objects rather than ids, unlike the set setter above.
	 */
	boolean addAllowedCompoundStructureDefinitions(CompoundStructureDefinition... allowedCompoundStructureDefinitionIds);
	/**
	 * The removal counterpart of addAllowedCompoundStructureDefinitions, also taking definition
	 * objects.
	 */
	boolean removeCompoundStructureDefinitions(CompoundStructureDefinition... removedCompoundStructureDefinitionIds);

	/**
	 * @return the useHierarchicalPropertyPropagation
	 */
	boolean isUseHierarchicalPropertyPropagation();

	/**
	 * @param useHierarchicalPropertyPropagation the useHierarchicalPropertyPropagation to set
	 */
	void setUseHierarchicalPropertyPropagation(boolean useHierarchicalPropertyPropagation);


}
