/*
 * Read-only view of one external provider database: it links back to its provider, both as an
 * object and by ID, and lists its views.
 */
package com.sytavia.blueline.federation;

import java.util.List;

/**
 * IEDP database in the Blueline API.
 */
public interface IEDPDatabase {

	List<String> getArchiveClassIDs();

	IExternalDataProvider getExternalDataProvider();

	String getExternalDataProviderID();

	List<IEDPView> getExternalDataProviderViews();

	String getFullyQualifiedName();

	String getId();

	String getName();

	String getShortName();
}
