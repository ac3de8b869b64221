package com.sytavia.sedna.client.model;

/**
 * Interface of the associations between retention rules and their usage types for some form. 
 * 
 * 
 */
public interface RetentionRuleAssociation extends SednaObject {

	/**
	 * Tells if this association is marked to be used as the application default.
	 * 
	 * @return If this association is marked to be used as the application default.
	 */
	boolean isApplicationDefault();

	/**
	 * Tells if this association is marked to be used as the server default.
	 * 
	 * @return If this association is marked to be used as the server default.
	 */
	boolean isServerDefault();

	/**
	 * Tells if this association is marked to be used as the always retained by.
	 * 
	 * @return If this association is marked to be used as the always retained by.
	 */
	boolean isAlwaysRetainedBy();

	/**
	 * Returns the association usage type.
	 * 
	 * @return The association usage type.
	 */
	RetentionRuleAssociationUsageType getAssociationUsageType();

	/**
	 * Sets the association usage type.
	 * 
	 * @param associationUsageType The new association usage type.
	 */
	void setAssociationUsageType(RetentionRuleAssociationUsageType associationUsageType);

	/**
	 * Returns the retention rule.
	 * 
	 * @return The retention rule.
	 */
	RetentionRule getRetentionRule();

	/**
	 * Returns the retention rule id.
	 * 
	 * @return The retention rule id.
	 */
	String getRetentionRuleId();
}
