/*
 * Extends the public security manager with checks of a long right value for a session on a
 * security object.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.blueline.security.ISecurityObject;

/**
 * Implementation-side extension of {@link ISecurityManager}.
 */
public interface IInternalSecurityManager extends ISecurityManager {

	boolean hasRight(ISession session, ISecurityObject securityObject, long right, boolean isOwner);

	/**
	 * Takes the same arguments as the overload above plus a flag for delegate rights.
	 */
	boolean hasRight(ISession session, ISecurityObject securityObject, long right, boolean isOwner, boolean isDelegateRight);
}
