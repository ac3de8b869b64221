package com.sytavia.sedna.client.model;

/**
 * A permission.
 */
public interface Permission extends NameableObject, StorableObject {

	/** Returns the description of this permission. */
	public String getDescription();

	/** Returns true if the permission represents a creation permission. */
	public boolean isCreatePermission();

	/**
	 * Returns true if the permission is used internally only.
	 */
	public boolean isInternal();

	/**
	 * Sets the description of this permission.
	 * 
	 * @param description
	 *            The description
	 */
	public void setDescription(final String description);
}
