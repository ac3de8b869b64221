package com.sytavia.blueline.security;

/**
 * Ext security entry in the Blueline API.
 */
public interface IExtSecurityEntry<T> {

	T[] getRightMask();

	SecurityEntryType getSecurityEntryType();

	String getSecurityIdentifierID();

	SecurityIdentifierType getSecurityIdentifierType();
}
