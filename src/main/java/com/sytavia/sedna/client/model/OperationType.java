package com.sytavia.sedna.client.model;

/**
 * Core interface of operation types for the audit trail service.
 */
public interface OperationType extends IdentifiableObject, StorableObject {

	/**
	 * Returns the audit category.
	 *
	 * @return the audit category
	 */
	public String getAuditCategoryId();

	/**
	 * Returns the description of the operation type.
	 *
	 * @return the description of the operation type
	 */
	public String getDescription();

	/**
	 * Returns the operation type number.
	 *
	 * @return the number identifying the operation type.
	 */
	public int getOperationTypeNr();

	/**
	 * Sets the number identifying the operation type.
	 *
	 * @param operationTypeNr
	 */
	public void setOperationTypeNr(final int operationTypeNr);

	/**
	 * Returns the target one of the log operation.
	 *
	 * @return the target one of the log operation
	 */
	public String getDescriptionTarget1();

	/**
	 * Returns the target two of the log operation.
	 *
	 * @return the target two of the log operation
	 */
	public String getDescriptionTarget2();

	/**
	 * Returns the target three of the log operation.
	 *
	 * @return the target three of the log operation
	 */
	public String getDescriptionTarget3();

	/**
	 * Returns the definition descriptionDefinition of a logged operation.
	 *
	 * @return the definition descriptionDefinition of the of a logged operation
	 */
	public String getDescriptionDefinition();

	/**
	 * Returns the sub number for further identification of the operation.
	 *
	 * @return the sub number for further identification of the operation
	 */
	public int getSubNr();

	/**
	 * Stores the subnumber for further identification.
	 *
	 * @param subNr
	 */
	public void setSubNr(final int subNr);

	/**
	 * Stores the description of the operation type.
	 *
	 * @param description
	 */
	public void setDescription(final String description);

	/**
	 * Stores the target one of the log operation.
	 *
	 * @param descriptionTarget1
	 */
	public void setDescriptionTarget1(final String descriptionTarget1);

	/**
	 * Stores the target two of the log operation.
	 *
	 * @param descriptionTarget2
	 */
	public void setDescriptionTarget2(final String descriptionTarget2);

	/**
	 * Stores the target three of the log operation.
	 *
	 * @param descriptionTarget3
	 */
	public void setDescriptionTarget3(final String descriptionTarget3);

	/**
	 * Stores the definition descriptionDefinition of a logged operation.
	 *
	 * @param definition
	 *            descriptionDefinition of a logged operation.
	 */
	public void setDescriptionDefinition(final String definition);
}
