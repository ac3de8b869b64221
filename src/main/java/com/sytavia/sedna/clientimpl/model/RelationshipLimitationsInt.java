/*
 * Adds setters for the sets of target repository ids and target object type ids that a
 * relationship may point to.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.RelationshipLimitations;

import java.util.Set;

public interface RelationshipLimitationsInt extends RelationshipLimitations {

	public void setAllowedTargetRepositoryIds(Set<String> targetRepositoryIds);

	public void setAllowedTargetObjectTypeIds(Set<String> targetObjectTypeIds);

}
