/*
 * A process type is an IObjectClassBase that links to its active IProcessDefinition and to allowed
 * target databases, archive dialogs, mandatory descriptor IDs and a meta type. Link tags are
 * looked up per LinkType, and security entries are typed by ProcessInstanceRight.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.ProcessInstanceRight;
import java.util.List;

/**
 * Process type in the Blueline API.
 */
public interface IProcessType extends IObjectClassBase {

	/**
	 * Joins the type to a definition whose getProcessType points back to an IProcessType.
	 */
	IProcessDefinition getActiveProcessDefinition();

	String getAllTaskReceiversDynamicGroupID();

	List<IDatabase> getAllowedTargetDatabases();

	IArchiveDlg[] getArchiveDlgs();

	String getDefaultLinkTag(LinkType linkType);

	String getLinkTagStringMatrixID(LinkType linkType);

	String[] getMandatoryDescriptorIDs();

	String getPrimaryParentTypeID();

	ProcessMetaType getProcessMetaType();

	VersionIdentifier getReferencedInformationObjectVersionIdentifier();

	IExtSecurityEntries<ProcessInstanceRight> getSecurityEntries();

	TaskUserInfoPropagation getTaskUserInfoPropagation();

	boolean isAdditionalItemTypeAllowed(AdditionalItemType additionalItemType);
}
