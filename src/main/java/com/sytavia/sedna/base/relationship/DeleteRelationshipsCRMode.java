package com.sytavia.sedna.base.relationship;

/**
 * The modes differ in how the compound entity type restricts which relationships are deleted.
 */
public enum DeleteRelationshipsCRMode 
{
	/**
	 * only delete relationship with same compound entity type
	 */
	COMPOUND_ENTITY_TYPE_ONLY,
	
	/**
	 * ignore compound entity type
	 */
	USER_DEFINED_ONLY,
	
	ALL;
}
