package com.sytavia.sedna.client.model;

/**
 * This enumeration describes the current checkout status of an
 * {@link InformationObject} and its {@link InformationObjectVersion} .
 * 
 *
 * @see InformationObject
 * @see InformationObjectVersion
 */
public enum CheckoutStatus {
	/**
	 * No checkout exists.
	 */
	NONE,
	/**
	 * The checkout is owned by the actual logged on {@link User}. 
	 */
	SESSION_OWNER,
	/**
	 * The checkout is owned by someone else.
	 */
	OTHER;
}
