/*
 * Parameters for a SAML key store entry: alias, password, validity and DName.
 */
package com.sytavia.sedna.client.model;

public interface SamlKeyStoreParams extends SednaObject {

	String getAlias();
	String getPasswd();
	int getValidity();
	String getDName();
	
}
