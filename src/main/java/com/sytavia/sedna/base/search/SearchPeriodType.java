package com.sytavia.sedna.base.search;

import com.sytavia.sedna.base.attribute.AttributeIndexType;

/**
 * @see FullTextSearchCondition
 *
 */
public enum SearchPeriodType {

	/**
	 * These three are searched in the HORIZONTAL index; the constants below use
	 * HORIZONTAL_VERSIONINDEPENDENT.
	 */
	CREATION_DATE(AttributeIndexType.HORIZONTAL), MODIFICATION_DATE(AttributeIndexType.HORIZONTAL),
	INSTANCE_DATE(AttributeIndexType.HORIZONTAL),

	CREATION_DATE_HI(AttributeIndexType.HORIZONTAL_VERSIONINDEPENDENT),
	MODIFICATION_DATE_HI(AttributeIndexType.HORIZONTAL_VERSIONINDEPENDENT),
	ENTITY_FIRST_INSTANCE_DATE(AttributeIndexType.HORIZONTAL_VERSIONINDEPENDENT),
	/** Instance date of current version of entity. **/
	CURRENT_VERSION_INSTANCE_DATE(AttributeIndexType.HORIZONTAL_VERSIONINDEPENDENT);

	/**
	 * Each constant fixes its index type once; getAttributeIndexType returns it unchanged.
	 */
	SearchPeriodType(AttributeIndexType attributeIndexType) {
		this.attributeIndexType = attributeIndexType;
	}

	/**
	 * @return the {@link AttributeIndexType} this search period type is searched in
	 */
	public AttributeIndexType getAttributeIndexType() {
		return attributeIndexType;
	}

	private final AttributeIndexType attributeIndexType;

}
