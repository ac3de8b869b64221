package com.sytavia.blueline;

import java.util.List;

/**
 * Information object links in the Blueline API.
 */
public interface IInformationObjectLinks {

	List<ILink> getLinks();

	boolean isInitialized();

	void refresh();

	IDocumentHitList resolveInformationObjects(VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly);
}
