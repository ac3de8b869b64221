/*
 * Rights on a security object, typed by T: checking a right or delegate right, denying a right or
 * removing that denial, and a use-parent-rights flag.
 */
package com.sytavia.blueline.security;

/**
 * Ext security object in the Blueline API.
 */
public interface IExtSecurityObject<T> {

	void denyRight(T right);

	IExtSecurityEntries<T> getSecurityEntries();

	boolean hasDelegateRight(T right);

	boolean hasRight(T right);

	boolean isUseParentRights();

	void removeRightDenial(T right);

	void setUseParentRights(boolean useParentRights);
}
