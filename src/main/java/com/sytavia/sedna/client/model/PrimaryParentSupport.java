package com.sytavia.sedna.client.model;

/**
 * A configuration for handling of primary parent structures.
 */
public interface PrimaryParentSupport {
	/** Returns the id of the type that needs to be used as primary parent. */
	public String getAssociatedPrimaryObjectParentTypeId();

	/** Sets the id of the type that needs to be used as primary parent. */
	public void setAssociatedPrimaryObjectParentTypeId(final String associatedPrimaryObjectParentTypeId);

	/** Returns details about the type that needs to be used as primary parent. */
	public AllowedAsParentType getAssociatedPrimaryObjectParentType();

	/** Sets details of the type that needs to be used as primary parent. */
	public void setAssociatedPrimaryObjectParentType(final AllowedAsParentType type);

	/**
	 * Returns whether this type requires a relationship in order to set a primary parent.
	 */
	public boolean isRequiresRelationshipForParent();

	/**
	 * Define the requirement of relationship existence as pre-condition for primary parent establishment. See {@link #isRequiresRelationshipForParent()}.
	 */
	public void setRequiresRelationshipForParent(final boolean requiresRelationshipForParent);

	/**
	 * Indicator whether the primary parent connection is established automatically.
	 */
	public boolean isAutomaticallyEstablishPrimaryParentConnection();

	/**
	 * Defines the expectation of primary parent relationship to be established automatically.
	 */
	public void setAutomaticallyEstablishPrimaryParentConnection(final boolean automaticallyEstablishPrimaryParentConnection);

	/**
	 * Returns the permission behavior to be applied on the processed object.
	 */
	public InheritPermissionBehaviour getInheritedPermissionBehaviour();

	/**
	 * Sets the permission behavior to be applied on the processed object.
	 */
	public void setInheritedPermissionBehaviour(final InheritPermissionBehaviour behaviour);
}
