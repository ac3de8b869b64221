package com.sytavia.sedna.client.model;

/**
 * Implemented by types whose deletion can be gated by a reference check, such as
 * CompoundEntityType.
 */
public interface CheckUpReferencesOnDeleteSupport {
	/**
	 * Getter for {@code checkUpReferencesOnDelete} property.
	 */
	CheckUpReferencesOnDelete getCheckUpReferencesOnDelete();
	/**
	 * Setter for {@code checkUpReferencesOnDelete} property.
	 * @param checkUpReferencesOnDelete new value of property.
	 */
	void setCheckUpReferencesOnDelete(CheckUpReferencesOnDelete checkUpReferencesOnDelete);
}
