/*
 * Declares elements added per link type, counted overall or per link type, found by index or by
 * link type and link, and resolved into a document hit list.
 */
package com.sytavia.foldermanager;

import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.VersionIdentifier;

/**
 * Elements in the folder manager API.
 */
public interface IElements {

	IElement addNew(FMLinkType linkType);

	int getCount2();

	int getCountByLinkType(FMLinkType linkType);

	IElement getItem2(int index);

	IElement getItemByLink2(FMLinkType linkType, String link);

	IDocumentHitList resolveInformationObjects(VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly);
}
