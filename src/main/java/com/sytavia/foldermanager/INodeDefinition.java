/*
 * Declares the editable definition of a folder node. It extends the generic node view with rights
 * checks and delegation, ownership, allowed databases and target classes, filing and virtual-group
 * modes, and query setup. Rights travel as long bit masks, checked one bit or several at a time.
 * Getters that return Optional report an unset own value as empty, so callers can tell it apart
 * from an explicit false.
 */
package com.sytavia.foldermanager;

import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.ClipboardFilingMode;
import com.sytavia.blueline.metaDataComponents.FilingEnvironmentRelationshipMode;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.metaDataComponents.QuickFilingMode;
import com.sytavia.blueline.metaDataComponents.ResolveVirtualGroupUIMode;
import com.sytavia.blueline.metaDataComponents.VirtualGroupsCreateDocMode;
import com.sytavia.blueline.metaDataComponents.VirtualGroupsDisplayMode;
import com.sytavia.foldermanager.security.IObjectRightProperties;
import com.sytavia.foldermanager.security.ISecurityEntries;
import com.sytavia.foldermanager.security.Owner;
import java.util.List;
import java.util.Optional;

/**
 * Node definition in the folder manager API.
 */
public interface INodeDefinition extends INodeGeneric {

	boolean canChangeOwner();

	boolean canChangeProperty();

	boolean canChangeUseDefaultRights();

	/**
	 * lRights may be a single right or an OR of several. Node's version requires every configured
	 * right bit in a combined value, so 9 (1 | 8) is true only if both 1 and 8 are held.
	 */
	boolean checkRights(long lRights);

	/**
	 * Node rejects this for unsaved nodes and records the denial in the session's permission
	 * cache, where it wins even over inherited rights.
	 */
	void denyRight(long lRight);

	String getActiveXWindowDefinitionID();

	String[] getAllowedDatabases();

	/**
	 * In Node, an OR of each configured right that checkRights accepts. If the lookup fails, the
	 * bits gathered so far are returned.
	 */
	long getAllowedRights();

	List<IObjectClassBase> getAllowedTargetClasses();

	IAttributes getAttributes();

	INodesGeneric getChildNodes();

	ClipboardFilingMode getClipboardFilingMode();

	String getCode();

	String getDefaultLinkTag(LinkType linkType);

	IObjectClassBase getDefaultTargetClass();

	long getDelegableRights();

	String getDisplayString();

	String getDocFilter();

	IElementDefinition getElementDefinition(FMLinkType fmLinkType);

	FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode();

	String getFolderDefinitionRef();

	String getGUID();

	String getIconID();

	ImmutabilityPropagationMode getImmutabilityPropagationMode();

	String getLinkTagStringMatrixID(LinkType linkType);

	int getMutability();

	IObjectRightProperties getObjectRightProperties();

	Owner getOwner();

	QuickFilingMode getQuickFilingMode();

	ResolveVirtualGroupUIMode getResolveVirtualGroupMode();

	ISecurityEntries getSecurityEntries();

	VersionIdentifier getStaticLinksVersionIdentifier();

	boolean getUseDefaultRights();

	List<String> getVirtualGroupDescriptorIDs();

	VirtualGroupsCreateDocMode getVirtualGroupsCreateDocMode();

	VirtualGroupsDisplayMode getVirtualGroupsDisplayMode();

	boolean isAllDatabasesAllowed();

	boolean isAutomaticPrimaryParent();

	Optional<Boolean> isFilingEnvironmentSupported();

	Optional<Boolean> isQuickFilingSupported();

	boolean isRemoved();

	void removeRightDenial(long lRight);

	void setActiveXWindowDefinitionID(String sActiveXWindowDefinitionID);

	void setAllDatabasesAllowed(boolean bAllDatabasesAllowed);

	/**
	 * Node accepts this only on local nodes. Names that resolve to no database are dropped
	 * silently.
	 */
	void setAllowedDatabases(String[] sAllowedDatabases);

	void setDocFilter(String sFilter);

	void setFilingEnvironmentRelationshipMode(FilingEnvironmentRelationshipMode relationshipMode);

	void setFinal(boolean bFinal);

	void setFolderDefinitionRef(String sFolderDefinitionRef);

	void setIconID(String sIconID);

	/**
	 * Node treats iIndex as the visible position, counting the level's global nodes, and swaps
	 * with the node there. Values outside 0 to the level's node count throw.
	 */
	void setIndex(int iIndex);

	void setName(String sName);

	/**
	 * Node requires a non-null owner and holds the server-side change until saveOwnerChange.
	 */
	void setOwner(Owner oOwner);

	/**
	 * In Node, null means the folder's root node. Only local nodes of a new or locked folder can
	 * move.
	 */
	void setParent(INodeGeneric oParent);

	void setQueryDefinitionType(FMQueryType fmQueryType);

	void setUseDefaultRights(boolean bUseDefaultRights);
}
