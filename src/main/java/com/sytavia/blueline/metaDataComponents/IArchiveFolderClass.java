/*
 * Folder class contract that extends the object class with filing rules: which classes and
 * databases may be targets, default link tags per link type, quick filing and filing environment
 * modes, and security entries that carry record instance rights.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.RecordInstanceRight;
import java.util.List;

/**
 * Archive folder class in the Blueline API.
 */
public interface IArchiveFolderClass extends IObjectClass {

	List<IObjectClassBase> getAllowedTargetClasses();

	List<IDatabase> getAllowedTargetDatabases();

	IArchiveDlg[] getArchiveDlgs();

	ClipboardFilingMode getClipboardFilingMode();

	String getDefaultLinkTag(LinkType linkType);

	String getDefaultTargetClassID();

	/**
	 * FilingEnvironmentRelationshipMode.getValueOf parses such a mode from camel-case text and
	 * falls back to a default the caller supplies.
	 */
	FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode();

	String getFolderDefinitionID();

	String getLinkTagStringMatrixID(LinkType linkType);

	String getPrimaryParentTypeID();

	QuickFilingMode getQuickFilingMode();

	IExtSecurityEntries<RecordInstanceRight> getSecurityEntries();

	int getWriteAccess();

	boolean isFilingEnvironmentSupported();

	boolean isInheritParentNodeProperties();

	boolean isQuickFilingSupported();
}
