package com.sytavia.sedna.client.model;

/**
 * Label for one of the ten custom properties of a relationship. Property numbers run from 0 to 9,
 * like columns CUSTOM_PROP_0 to CUSTOM_PROP_9.
 */
public interface RelationshipLabel extends SednaObject {

	/**
	 * Gets property number of the corresponding custom property (0-9).
	 * @return number of property
	 */
	public int getPropertyNumber();

	/**
	 * Sets property number of the corresponding custom property (0-9).
	 * @param propertyNumber number of property
	 */
	public void setPropertyNumber(int propertyNumber);

	/**
	 * The label of the property (can be in format of a path to translate)
	 * @return The label of the property
	 */
	public String getPropertyLabel();

	/**
	 * Sets the label of the property (can be in format of a path to translate)
	 * @param propertyLabel The label of the property
	 */
	public void setPropertyLabel(String propertyLabel);

	/**
	 * Gets relationship label type. See {@link RelationshipLabelType} object
	 * with all possible values for relationship label type.
	 * @return relationship label type
	 */
	public RelationshipLabelType getRelationshipLabelType();

	/**
	 * Sets relationship label type. See {@link RelationshipLabelType} object
	 * with all possible values for relationship label type.
	 * @param relationshipLabelType relationship label type
	 */
	public void setRelationshipLabelType(RelationshipLabelType relationshipLabelType);
}
