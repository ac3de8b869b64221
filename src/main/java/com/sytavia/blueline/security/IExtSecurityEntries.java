/*
 * Iterable collection of security entries whose rights have type T; setSecurityIdentifier takes an
 * entry type, an identifier ID and type, and any number of rights.
 */
package com.sytavia.blueline.security;

import java.util.Iterator;

/**
 * Ext security entries in the Blueline API.
 */
public interface IExtSecurityEntries<T> extends Iterable<IExtSecurityEntry<T>> {

	Iterator<IExtSecurityEntry<T>> iterator();

	void setSecurityIdentifier(SecurityEntryType securityEntryType, String securityIdentifierID, SecurityIdentifierType securityIdentifierType, T... rights);
}
