/*
 * Wraps a FolderNode model object as a read-only folder-definition node. The update method stores
 * the FolderNode and passes its client data into a NodeClientData. For dynamic nodes, update also
 * builds a query definition whose class depends on the query type. Most getters read straight from
 * the stored FolderNode or from the client data, while every setter and each right-changing call
 * throws FMException ERR_NOTIMPL. Parent and child lookups scan the cached node list of the owning
 * FolderDefinitionVersion and match nodes by parent folder node id, and getters that read the
 * FolderNode need update to have run first.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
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
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.FMNodeType;
import com.sytavia.foldermanager.FMQueryType;
import com.sytavia.foldermanager.IAttributes;
import com.sytavia.foldermanager.IElementDefinition;
import com.sytavia.foldermanager.INodeGeneric;
import com.sytavia.foldermanager.INodesGeneric;
import com.sytavia.foldermanager.IPresentation;
import com.sytavia.foldermanager.IQueryDefinition;
import com.sytavia.foldermanager.ImmutabilityPropagationMode;
import com.sytavia.foldermanager.security.IObjectRightProperties;
import com.sytavia.foldermanager.security.ISecurityEntries;
import com.sytavia.foldermanager.security.ISecurityObject;
import com.sytavia.foldermanager.security.Owner;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.QueryDefinition;
import com.sytavia.sedna.client.model.SednaObject;

import de.serac.bluelineimpl.interfaces.IInternalNodeDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NodeDefinition implements IInternalNodeDefinition, ISednaObjectWrapper, ISecurityObject {
	
	/**
	 * Supplies the cached node list and the root node that getParent and getChildNodes search; it
	 * is set once in the constructor.
	 */
	private FolderDefinitionVersion folderDefinitionVersion = null;
	/**
	 * Set by update for dynamic nodes, or created lazily by getQueryDefinition when update left it
	 * null.
	 */
	private NodeQueryDefinition queryDefinition;
	/**
	 * Stays null until update is called, so any getter that dereferences it throws
	 * NullPointerException before then.
	 */
	private FolderNode sednaFolderNode = null;
	private Presentation presentation = null;
	private ISession session = null;
	/**
	 * Never null, because the constructor seeds it from an empty byte array and update later
	 * refills it from the FolderNode; what its getters return before update depends on
	 * NodeClientData.
	 */
	private NodeClientData clientData = null;
	
	private static final Log log = LogFactory.getLog(NodeDefinition.class);

	public NodeDefinition(ISession session, FolderDefinitionVersion folderDefinitionVersion) {
		this.folderDefinitionVersion = folderDefinitionVersion;
		this.session = session;		
		this.clientData = new NodeClientData(new byte[0], session);
	}
	
	/**
	 * Package-private so that other classes in this package can read the hit limits from the
	 * client data.
	 */
	int getElementHitLimit() {
		return this.clientData.getElementHitLimit();
	}

	int getElementHitLimitThreshold() {
		return this.clientData.getElementHitLimitThreshold();
	}

	@Override
	public void setName(String sName) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void setFinal(boolean bFinal) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void setIndex(int iIndex) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void setParent(INodeGeneric oParent) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void setDocFilter(String sFilter) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void setQueryDefinitionType(FMQueryType fmQueryType) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public String getFolderDefinitionRef() {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void setFolderDefinitionRef(String sFolderDefinitionRef) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void setActiveXWindowDefinitionID(String sActiveXWindowDefinitionID) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void setAllDatabasesAllowed(boolean bAllDatabasesAllowed) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void setAllowedDatabases(String[] sAllowedDatabases) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void setIconID(String sIconID) {
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public boolean isRemoved() {
		// Like the other FolderNode getters, this fails with NullPointerException if update has
		// not yet set sednaFolderNode.
		return sednaFolderNode.isLogicallyDeleted();
	}

	@Override
	public String getID() {
		return sednaFolderNode.getSednaId();
	}

	@Override
	public String getName() {
		return sednaFolderNode.getName();
	}
	
	@Override
	public String getCode() {
		return sednaFolderNode.getCode();
	}

	@Override
	public ResolveVirtualGroupUIMode getResolveVirtualGroupMode() {
		return clientData.getResolveVirtualGroupMode();
	}

	@Override
	public VirtualGroupsCreateDocMode getVirtualGroupsCreateDocMode() {
		return clientData.getVirtualGroupsCreateDocMode();
	}

	@Override
	public List<String> getVirtualGroupDescriptorIDs() {
		// A null list from the client data becomes a new empty list, so callers can iterate
		// without a null check; the client-data getter is called twice.
		return clientData.getVirtualGroupDescriptorIDs() == null ? new ArrayList<>(0) :
			clientData.getVirtualGroupDescriptorIDs();
	}

	@Override
	public VirtualGroupsDisplayMode getVirtualGroupsDisplayMode() {
		return clientData.getVirtualGroupsDisplayMode();
	}

	@Override
	public String getLinkTagStringMatrixID(LinkType linkType) {
		return clientData.getLinkTagStringMatrixID(linkType);
	}

	@Override
	public String getDefaultLinkTag(LinkType linkType) {
		return clientData.getDefaultLinkTag(linkType);
	}

	@Override
	public FMNodeType getType() {		
		return Node.parseNodeType(sednaFolderNode.getNodeMetaType());
	}

	@Override
	public boolean isFinal() {		
		return sednaFolderNode.isFinal();
	}

	@Override
	public int getIndex() {		
		return sednaFolderNode.getIndex();
	}

	@Override
	public String getDisplayString() {		
		// The session must be the concrete Session class, otherwise the cast throws
		// ClassCastException.
		return ((Session) session).getTranslatedText(sednaFolderNode.getName());
	}

	@Override
	public INodeGeneric getParent() {		
		// Scans the cached nodes for the one whose ID equals this node's parent folder node id;
		// the first such match decides the result.
		List<NodeDefinition> cachedNodes = folderDefinitionVersion.getCachedNodes();
		
		for (int i = 0; i < cachedNodes.size(); i++) {
			
			NodeDefinition nodeDefinition = cachedNodes.get(i);
			if (nodeDefinition.getID() != null && nodeDefinition.getID().equals(sednaFolderNode.getParentFolderNodeId())) {
				// A parent that is the version's root node is reported as null. For example, with
				// root R, node A under R and node B under A, A gets null and B gets A; a parent
				// missing from the cache also gives null.
				if (folderDefinitionVersion.getRootNode() != null && folderDefinitionVersion.getRootNode().getID() != null && folderDefinitionVersion.getRootNode().getID().equals(nodeDefinition.getID())) {
					return null;
				}
				return nodeDefinition;
			}
		}		
		return null;
	}

	@Override
	public IPresentation getPresentation() {
		// Built from the FolderNode on the first call only; a later update does not rebuild the
		// cached presentation.
		if (presentation == null) {
			presentation = new Presentation(session, this);
			presentation.update(sednaFolderNode);
		}

		return presentation;
	}

	/**
	 * Gets the docFilter string value.
	 */
	@Override
	public String getDocFilter() {		
		return sednaFolderNode.getFilter();
	}

	@Override
	public IAttributes getAttributes() {		
		// A new Attributes object is created on each call, and nothing is cached in this node.
		return new Attributes(1, null);
	}

	@Override
	public IElementDefinition getElementDefinition(FMLinkType fmLinkType) {		
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	@Override
	public INodesGeneric getChildNodes() {
		
		// Collects every cached node whose parent folder node id equals this node's ID, keeping
		// the cache order; nodes without a FolderNode or without a parent id are skipped.
		List<NodeDefinition> cachedNodes = folderDefinitionVersion.getCachedNodes();
		List<NodeDefinition> children = new ArrayList<>();
		
		for (int i = 0; i < cachedNodes.size(); i++) {
			
			NodeDefinition nodeDefinition = cachedNodes.get(i);
			if (nodeDefinition.getSednaObject() != null && nodeDefinition.getSednaObject().getParentFolderNodeId() != null &&
				nodeDefinition.getSednaObject().getParentFolderNodeId().equals(this.getID())) {
				children.add(nodeDefinition);				
			}
		}	
		
		return new NodeDefinitions(children);
		
	}

	@Override
	public IQueryDefinition getQueryDefinition() {
		
		// Only dynamic nodes carry a query, so any other node type gets ERR_INVALID_NODETYPE.
		if (this.getType() != FMNodeType.DYNAMIC) {
			throw new FMException(FMException.ERR_INVALID_NODETYPE);			
		}

		// Reached when update did not build a query definition, either because the FolderNode had
		// none or because building it failed. In that case a base NodeQueryDefinition is built
		// from the current FolderNode.
		if (queryDefinition == null) {
			
			queryDefinition = new NodeQueryDefinition(session, sednaFolderNode);
			queryDefinition.update(sednaFolderNode.getQueryDefinition());			
		}
		
		return queryDefinition;
		
	}

	@Override
	public String getActiveXWindowDefinitionID() {		
		return sednaFolderNode.getExternalReference();
	}

	@Override
	public boolean isAllDatabasesAllowed() {		
		return sednaFolderNode.areAllContentRepositoriesAllowed();
	}

	@Override
	public String[] getAllowedDatabases() {		
		return sednaFolderNode.getAllowedContentRepositories();
	}

	@Override
	public boolean checkRights(long lRights) {		
		// Grants every requested rights mask without consulting any security data.
		return true;
	}

	@Override
	public boolean isAutomaticPrimaryParent() {		
		// The FolderNode stores the opposite flag, so it is inverted here.
		return !sednaFolderNode.isDisabledAsPrimaryNode();
	}

	@Override
	public List<IObjectClassBase> getAllowedTargetClasses() {		
		List<IObjectClassBase> classes = new ArrayList<>();
		// Keeps only information object classes whose target class resolves to non-null.
		if (sednaFolderNode.getAllowedTargetObjectTypes() != null && !sednaFolderNode.getAllowedTargetObjectTypes().isEmpty()) {
			for (InformationObjectType type : sednaFolderNode.getAllowedTargetObjectTypes()) {
				if (SednaUtil.isInformationObjectClass(type)) {
					IObjectClassBase targetClass = SednaUtil.getTargetClass(session, type);
					if (targetClass != null) {
						classes.add(targetClass);
					}
				}
			}
			// A non-empty source list yields an unmodifiable result, but an absent or empty one
			// returns a plain mutable empty ArrayList.
			return Collections.unmodifiableList(classes);
		} else {
			return classes;
		}
	}

	@Override
	public IObjectClassBase getDefaultTargetClass() {		
		InformationObjectType informationObjectType = sednaFolderNode.getDefaultTargetObjectType();
		if (informationObjectType != null) {
			return SednaUtil.getTargetClass(session, informationObjectType);
		}
		return null;
	}

	@Override
	public String getContentRepositoryId() {		
		return sednaFolderNode.getContentRepositoryId();
	}

	@Override
	public Date getInstanceDate() {		
		return sednaFolderNode.getInstanceDate();
	}

	/**
	 * Replaces the wrapped FolderNode and refreshes the client data. sednaFolderNode must be
	 * assigned before getType is called, because getType reads it.
	 */
	public void update(FolderNode sednaNodeDefinition) {		
		sednaFolderNode = sednaNodeDefinition;
		clientData.update(sednaNodeDefinition.getClientData());
		// Non-dynamic nodes leave queryDefinition unchanged. The same holds for a dynamic node
		// whose FolderNode has no query definition, which keeps any earlier value.
		if (FMNodeType.DYNAMIC.equals(getType())) {
			try {
				QueryDefinition sednaQueryDefinition = sednaFolderNode.getQueryDefinition();
				if (sednaQueryDefinition != null) {					
					FMQueryType fmQueryType = NodeQueryDefinition.parseQueryType(sednaQueryDefinition.getQueryType());
					// ITA queries get ItaQueryDefinition, WF queries get WFQueryDefinition, and
					// every other query type gets ReferencedDocsQueryDefinition.
					if (FMQueryType.ITA == fmQueryType) {
						queryDefinition = new ItaQueryDefinition(session, sednaFolderNode);
					} else if (FMQueryType.WF == fmQueryType) {						
						queryDefinition = new WFQueryDefinition(session, sednaFolderNode);
					} else {
						queryDefinition = new ReferencedDocsQueryDefinition(session, sednaFolderNode);
					}
					queryDefinition.update(sednaQueryDefinition);					
				}				
			} catch (FMException e) {
				queryDefinition = null;
				log.error("Error while init query definition", e);
			}
		}
	}

	@Override
	public FolderNode getSednaObject() {
		return sednaFolderNode;
	}
	
	@Override
	public Class<? extends SednaObject> getSednaType() {
		return FolderNode.class;
	}

	// Implementation of 'ISecurityObject' interface
	@Override
	public String getGUID() {		
		// The security GUID is the same value as the node ID.
		return this.getID();
	}

	@Override
	public boolean getUseDefaultRights() {		
		return sednaFolderNode.isUseParentRights();
	}

	@Override
	public void setUseDefaultRights(boolean bUseDefaultRights) {		
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	@Override
	public boolean canChangeOwner() {		
		return false;
	}

	@Override
	public boolean canChangeProperty() {		
		return false;
	}

	@Override
	public boolean canChangeUseDefaultRights() {		
		return false;
	}

	@Override
	public long getAllowedRights() {		
		// Reports an empty rights mask, consistent with the other ISecurityObject getters that
		// refuse changes.
		return 0;
	}

	@Override
	public long getDelegableRights() {		
		return 0;
	}

	@Override
	public IObjectRightProperties getObjectRightProperties() {		
		return null;
	}

	@Override
	public ISecurityEntries getSecurityEntries() {		
		throw new FMException(FMException.ERR_NOTIMPL);
	}
	
	/**
	 * Classifies the owner id by searching the organisation cache for a user, then a role, then a
	 * unit. The first hit decides the result; a null owner id or no hit returns null.
	 */
	protected String getOwnerType() {
		String rc = null;
		
		String id = this.sednaFolderNode.getOwnerId();
		if (id == null) {
			return null;
		}
		
		try {
			if(((Session) this.session).getOrgaCache().getUserByInternalId(id) != null) rc = "Person";
			else if(((Session) this.session).getOrgaCache().getRoleByInternalId(id) != null) rc = "Role";
			else if(((Session) this.session).getOrgaCache().getUnitByInternalId(id) != null) rc = "Unit";
		} catch (BlueLineException e) {
			// Wraps the checked BlueLineException so that callers only deal with FMException.
			throw new FMException(e);
		}		
		return rc;
	}

	@Override
	public Owner getOwner() {
		// With no owner id, both the id and the type in the returned Owner are null.
		return new Owner(this.sednaFolderNode.getOwnerId(), getOwnerType());
	}

	@Override
	public void setOwner(Owner oOwner) {		
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	@Override
	public void denyRight(long lRight) {		
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	@Override
	public void removeRightDenial(long lRight) {		
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	@Override
	public Optional<Boolean> isFilingEnvironmentSupported() {
		return this.clientData.isFilingEnvironmentSupported();
	}

	@Override
	public Optional<Boolean> isQuickFilingSupported() {
		return this.clientData.isQuickFilingSupported();
	}

	@Override
	public QuickFilingMode getQuickFilingMode() {
		return this.clientData.getQuickFilingMode();
	}

	@Override
	public ClipboardFilingMode getClipboardFilingMode() {
		return this.clientData.getClipboardFilingMode();
	}

	@Override
	public ImmutabilityPropagationMode getImmutabilityPropagationMode() {		
		return SednaUtil.convertMutabilityPropagationType(this.sednaFolderNode.getFreezePropagationType());
	}

	@Override
	public VersionIdentifier getStaticLinksVersionIdentifier() {		
		return SednaUtil.convertVersionIdentifier(sednaFolderNode.getTargetVersionSpecifier());
	}

	@Override
	public int getMutability() {
		// Unlike most getters, this one tolerates a missing FolderNode. It returns 5 when there is
		// no FolderNode or when the lifecycle state converts to null.
		if (sednaFolderNode != null) {
			Integer modificationProtectionValue = InternalDescriptorHelper.convertMutabilityValue(sednaFolderNode.getLifecycleState());
			if (modificationProtectionValue != null) {
				return modificationProtectionValue;
			}
		}
		return 5;
	}

	@Override
	public String getIconID() {
		return sednaFolderNode.getIconId();
	}

	@Override
	public FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode() {
		return this.clientData.getFilingEnvironmentRelationshipMode();
	}

	@Override
	public void setFilingEnvironmentRelationshipMode(FilingEnvironmentRelationshipMode relationshipMode) {
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	@Override
	public PrimaryParentMode getPrimaryParentMode() {
		// A missing mode, or any value other than AUTOMATIC or MANUAL, maps to USE_DEFAULT.
		if (sednaFolderNode.getPrimaryParentMode() == null) {
			return PrimaryParentMode.USE_DEFAULT;
		}
		switch (sednaFolderNode.getPrimaryParentMode()) {
		case AUTOMATIC:
			return PrimaryParentMode.AUTOMATIC;
		case MANUAL:
			return PrimaryParentMode.MANUAL; 
		default:
			return PrimaryParentMode.USE_DEFAULT;
		}
	}

}
