/*
 * Read-only view of one query view of an external database: it names its database by ID, carries
 * its query text and exposes the archive class for its results.
 */
package com.sytavia.blueline.federation;

import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.INamespace;

/**
 * IEDP view in the Blueline API.
 */
public interface IEDPView {

	String getExternalDatabaseID();

	String getFullyQualifiedName();

	String getID();

	String getName();

	INamespace getNamespace();

	String getQueryText();

	IArchiveClass getResultArchiveClass();

	String getShortName();

	boolean isDefault();
}
