/*
 * Declares a node of the folder manager, extending INodeGeneric, with its settings, attributes,
 * elements, child and virtual group nodes, and refresh and query calls. Many settings appear
 * twice, as a get or is method and as a resolve method, for example getAllowedDatabases and
 * resolveAllowedDatabases or getDefaultTargetClass and resolveDefaultTargetClass; the interface
 * leaves what sets the two apart to its implementations.
 */
package com.sytavia.foldermanager;

import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.PrimaryParentMode;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.ClipboardFilingMode;
import com.sytavia.blueline.metaDataComponents.FilingEnvironmentRelationshipMode;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.metaDataComponents.QuickFilingMode;
import com.sytavia.blueline.metaDataComponents.ResolveVirtualGroupUIMode;
import com.sytavia.blueline.metaDataComponents.VirtualGroupsCreateDocMode;
import com.sytavia.blueline.metaDataComponents.VirtualGroupsDisplayMode;
import java.util.List;
import java.util.Optional;

/**
 * Node in the folder manager API.
 */
public interface INode extends INodeGeneric {

	boolean checkRights(long rights);

	String getActiveXWindowDefinitionID();

	String[] getAllowedDatabases();

	List<IObjectClassBase> getAllowedTargetClasses();

	IAttributes getAttributes();

	INodesGeneric getChildNodes();

	ClipboardFilingMode getClipboardFilingMode();

	String getCode();

	/**
	 * Keyed by the blueline LinkType, like getLinkTagStringMatrixID, whereas getElementDefinition
	 * takes the folder manager's FMLinkType.
	 */
	String getDefaultLinkTag(LinkType linkType);

	IObjectClassBase getDefaultTargetClass();

	String getDocFilter();

	IElementDefinition getElementDefinition(FMLinkType linkType);

	IElements getElements();

	FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode();

	String getFolderDefinitionRef();

	String getIconID();

	ImmutabilityPropagationMode getImmutabilityPropagationMode();

	String getLinkTagStringMatrixID(LinkType linkType);

	int getMutability();

	IQueryParameter getQueryParameter();

	QuickFilingMode getQuickFilingMode();

	ResolveVirtualGroupUIMode getResolveVirtualGroupMode();

	VersionIdentifier getStaticLinksVersionIdentifier();

	List<String> getVirtualGroupDescriptorIDs();

	INodes getVirtualGroupNodes();

	VirtualGroupsCreateDocMode getVirtualGroupsCreateDocMode();

	VirtualGroupsDisplayMode getVirtualGroupsDisplayMode();

	boolean isAllDatabasesAllowed();

	boolean isArchived();

	boolean isAutomaticPrimaryParent();

	/**
	 * Returns an Optional, so the setting may be absent, while resolveFilingEnvironmentSupported
	 * returns a plain boolean.
	 */
	Optional<Boolean> isFilingEnvironmentSupported();

	boolean isLocal();

	/**
	 * Optional in the same way; resolveQuickFilingSupported returns a plain boolean.
	 */
	Optional<Boolean> isQuickFilingSupported();

	boolean isRemoved();

	boolean isVirtualGroup();

	boolean isVirtuallyGrouped();

	/**
	 * Takes an IQueryParameter, the same type getQueryParameter returns.
	 */
	void prepareDocumentQuery(IQueryParameter queryParameter);

	void refresh(boolean force);

	/**
	 * Takes the same force flag as refresh but returns a list of nodes.
	 */
	List<INode> refreshNodes(boolean force);

	String[] resolveAllowedDatabases();

	List<IObjectClassBase> resolveAllowedTargetClasses();

	ClipboardFilingMode resolveClipboardFilingMode();

	IObjectClassBase resolveDefaultTargetClass();

	FilingEnvironmentRelationshipMode resolveFilingEnvironmentRelationshipMode();

	boolean resolveFilingEnvironmentSupported();

	boolean resolveIsAllDatabasesAllowed();

	boolean resolveIsAllTargetClassesAllowed();

	PrimaryParentMode resolvePrimaryParentMode();

	QuickFilingMode resolveQuickFilingMode();

	boolean resolveQuickFilingSupported();

	VersionIdentifier resolveStaticLinksVersionIdentifier();

	void setName(String name);
}
