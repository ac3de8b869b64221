/*
 * Checks, denies, or lifts the denial of a right for a session on a security object; each right is
 * a long, the same type as the right enums' client values.
 */
package com.sytavia.blueline.security;

import com.sytavia.blueline.ISession;

/**
 * Security manager in the Blueline API.
 */
public interface ISecurityManager {

	void denyRight(ISession session, ISecurityObject securityObject, long right);

	boolean hasRight(ISession session, ISecurityObject securityObject, long right);

	void removeRightDenial(ISession session, ISecurityObject securityObject, long right);
}
