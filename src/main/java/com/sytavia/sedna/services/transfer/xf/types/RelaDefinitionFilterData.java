package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.RelationshipType;

import java.util.Set;

/**
 * A filter object for relationship definitions.
 */
public class RelaDefinitionFilterData extends DTO {

	/**
	 * Holds a set of ids despite the singular name. It is null until set, and the getter returns
	 * the stored set.
	 */
	private Set<String> relationshipDefinitionId;
	
	/**
	 * null until set, which leaves the type unrestricted only if the consumer treats null that
	 * way.
	 */
	private RelationshipType relationshipType;
	
	/**
	 * Returns the id of the used relationship definitions.
	 * 
	 * @return the relationship definition id
	 */
	public Set<String> getRelationshipDefinitionId() {
		return relationshipDefinitionId;
	}

	/**
	 * Sets the id of the used relationship definitions.
	 * 
	 * @param relationshipDefinitionId the relationship definition id
	 */
	public void setRelationshipDefinitionId(Set<String> relationshipDefinitionId) {
		this.relationshipDefinitionId = relationshipDefinitionId;
	}

	/**
	 * Returns the relationship type (document reference, link, etc.) of the
	 * filtered relationship definitions.
	 * 
	 * @return the relationship type
	 */
	public RelationshipType getRelationshipType() {
		return relationshipType;
	}
	
	/**
	 * Sets the relationship type (document reference, link, etc.) of the
	 * filtered relationship definitions.
	 * 
	 * @param type the relationship type
	 */
	public void setRelationshipType(RelationshipType type) {
		relationshipType = type;
	}	

}
