package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Nameable data that has an owner.
 */

public interface INameableAccessControlledData extends INameableData
{

	/**
	 * Returns the ID of the user representing the owner of this
	 * access-controlled object
	 * 
	 * @return the ID of the user representing the owner of this
	 *         access-controlled object
	 */
	String getOwnerId ();

	/**
	 * Set the ID of the user representing the owner of this
	 * access-controlled object
	 * 
	 * @param ownerId
	 *            the ID of the user representing the owner of this
	 *            access-controlled object
	 */
	void setOwnerId (String ownerId);
}
