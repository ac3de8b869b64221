/*
 * Read-only metadata category with its namespace and parent IDs, a display string localised per
 * session, and its security object class name and ID.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;

/**
 * Meta data category in the Blueline API.
 */
public interface IMetaDataCategory {

	String getDisplayString(ISession session);

	String getFullyQualifiedName();

	String getID();

	String getName();

	String getNamespaceID();

	String getParentID();

	String getSecurityObjectClassName();

	String getSecurityObjectID();
}
