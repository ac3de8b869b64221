package com.sytavia.sedna.client.model;

/**
 * An elementary class that is only utilized to return the number of relationships of an information object (source and target may both serve).
 */
public interface RelationshipCounter2 extends RelationshipCounter {

	/**
	 * Returns target meta type of the information object of which the
	 * relationships counted.
	 * 
	 * @return Target meta type of the information object of which the
	 *         relationships counted.
	 */
	public NonSchemaMetaType getNonSchemaMetaType();


	/**
	 * Sets target meta type of the information object of which the
	 * relationships counted.
	 * 
	 * @param nonSchemaMetaType
	 *            Target meta type of the information object (either person,
	 *            contract or document). If not applicable, the value is set to
	 *            {@link NonSchemaMetaType#UNKNOWN}.
	 */
	public void setNonSchemaMetaType(final NonSchemaMetaType nonSchemaMetaType);


	/**
	 * Returns information of this relationship that defines type of target
	 * object of which the relationships counted.
	 * 
	 * @return Information about target reference type.
	 */
	public TargetReferenceType getTargetReferenceType();


	/**
	 * Sets information about the target reference's type.
	 * 
	 * @param targetReferenceType
	 *            Information about target reference type.
	 */
	public void setTargetReferenceType(final TargetReferenceType targetReferenceType);

}
