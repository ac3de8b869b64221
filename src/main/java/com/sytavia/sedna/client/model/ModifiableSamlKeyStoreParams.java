package com.sytavia.sedna.client.model;

/**
 * Parameters for a SAML keystore object.
 */
public interface ModifiableSamlKeyStoreParams extends SamlKeyStoreParams {

	/**
	 * Sets the alias of the entry to be created.
	 * 
	 * @param alias
	 *            the alias of the entry
	 */
	public void setAlias(final String alias);

	/**
	 * Sets the password for the keystore file.
	 * 
	 * @param passwd
	 *            the keystore password
	 */
	public void setPasswd(final String passwd);

	/**
	 * Sets the validity of the entry in days.
	 * 
	 * @param validity
	 *            Valid time in days
	 */
	public void setValidity(final int validity);

	/**
	 * Sets the distinguished name.
	 * 
	 * @param dName
	 *            the distinguished name
	 */
	public void setDName(final String dName);
}
