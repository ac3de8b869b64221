/*
 * Archive class contract that extends the object class with its archive dialogs, default link tags
 * per link type, and a scope saying whether it belongs to internal repositories or an external
 * provider.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.LinkType;

/**
 * Archive class in the Blueline API.
 */
public interface IArchiveClass extends IObjectClass {

	IArchiveDlg getArchiveDlg(String type);

	IArchiveDlg[] getArchiveDlgs();

	DatabaseArchiveClassScope getDatabaseScope();

	String getDefaultLinkTag(LinkType linkType);

	int getDefaultMutability();

	String getLinkTagStringMatrixID(LinkType linkType);

	String getPrimaryParentTypeID();

	boolean isAdditionalItemAllowed(AdditionalItemType type);
}
