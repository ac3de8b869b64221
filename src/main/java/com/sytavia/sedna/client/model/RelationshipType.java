/*
 * Relationship kinds that RelaSearchTerms.getRelationshipType uses as a search filter.
 */
package com.sytavia.sedna.client.model;

public enum RelationshipType {

	LINK,
	PROCESS,
	FOLDER_NODE
}
