/*
 * Database that is also a security object, identified by database ID, internal ID, id and several
 * name forms, and linked by ID to a primary parent database and to referencing databases.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.security.ISecurityObject;

/**
 * Database in the Blueline API.
 */
public interface IDatabase extends ISecurityObject {

	String getDatabaseID();

	String getDatabaseName();

	String getDisplayName();

	int getFulltextEngine();

	String getFullyQualifiedName();

	String getId();

	String getInternalID();

	String getName();

	String getPrimaryParentDatabaseID();

	String[] getReferencingDatabaseIDs();

	String getShortName();

	boolean isExternal();
}
