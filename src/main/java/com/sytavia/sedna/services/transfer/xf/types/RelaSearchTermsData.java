package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.RelationshipType;

import java.util.Set;

/**
 * Common search terms for relationship queries. Every field except appendSourceSubNodeFolderName
 * is null until set.
 */
public class RelaSearchTermsData extends DTO {
	
	/**
	 * Boolean.FALSE is unboxed to the primitive false, which matches the default.
	 */
	private boolean appendSourceSubNodeFolderName = Boolean.FALSE;
	
	/**
	 * The field is plural, but the accessors use the singular RelationshipDefinitionId. Bean-based
	 * mapping follows the accessor names.
	 */
	private Set<String> relationshipDefinitionIds;
	
	private RelationshipType relationshipType;
	
	/**
	 * Returns the ids of all relationship definitions that
	 * are used within these search terms.
	 * 
	 * @return the relationship definitions ids
	 */
	public Set<String> getRelationshipDefinitionId() {
		// Returns the stored set itself, or null if it was never set.
		return relationshipDefinitionIds;
	}

	/**
	 * Sets the ids of all relationship definitions that
	 * are used within these search terms.
	 * 
	 * @param inRelationshipDefinitionId the relationship definition ids
	 */
	public void setRelationshipDefinitionId(Set<String> inRelationshipDefinitionId) {
		relationshipDefinitionIds = inRelationshipDefinitionId;
	}

	/**
	 * Returns the relationship type (document reference, link, etc.) which is
	 * defined by the relationship definitions that are referred to by
	 * the search terms or said differently: All relationships
	 * that will be resolved by this object must have the same specified type;
	 * 
	 * @return the type of all relationships that are resolved thru this object
	 */
	public RelationshipType getRelationshipType() {
		return relationshipType;
	}
	
	/**
	 * Sets the relationship type (document reference, link, etc.) which is
	 * defined by the relationship definitions that are referred to by
	 * the search terms or said differently: All relationships
	 * that will be resolved by this object must have the same specified type;
	 * 
	 * @param inRelationshipType the type of all relationships which have to be resolved by this object
	 */
	public void setRelationshipType(RelationshipType inRelationshipType) {
		relationshipType = inRelationshipType;
	}

	public boolean isAppendSourceSubNodeFolderName() {
		return appendSourceSubNodeFolderName;
	}

	public void setAppendSourceSubNodeFolderName(boolean appendFolderNodeName) {
		appendSourceSubNodeFolderName = appendFolderNodeName;
	}
	
}
