/*
 * Wraps one server-side FolderNode as a folder-manager node and keeps an editable copy of its
 * values in plain fields. update() loads those fields from the server object. Each setter calls
 * backup() to snapshot the node at its first change and then marks it dirty; rollback() restores
 * that snapshot. save() writes only differing values and dirty sub-objects back into the
 * FolderNode, and reset() then clears the tracking. Rights come from cached security-service
 * answers, or from the parent when default rights apply. Inheritable settings are resolved up the
 * parent chain against the folder's archive class, and refreshNodes() merges server changes into
 * the loaded subtree.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IQueryExpression;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.PrimaryParentMode;
import com.sytavia.blueline.ReferencingDocumentType;
import com.sytavia.blueline.ReferencingQueryType;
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
import com.sytavia.foldermanager.FMSearchUnit;
import com.sytavia.foldermanager.FMThresholdAction;
import com.sytavia.foldermanager.IAttributes;
import com.sytavia.foldermanager.IElement;
import com.sytavia.foldermanager.IElementDefinition;
import com.sytavia.foldermanager.IElements;
import com.sytavia.foldermanager.IFolderDefinition;
import com.sytavia.foldermanager.IFolderDefinitions;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.INodeGeneric;
import com.sytavia.foldermanager.INodes;
import com.sytavia.foldermanager.INodesGeneric;
import com.sytavia.foldermanager.IPresentation;
import com.sytavia.foldermanager.IQueryDefinition;
import com.sytavia.foldermanager.ImmutabilityPropagationMode;
import com.sytavia.foldermanager.security.IObjectRightProperties;
import com.sytavia.foldermanager.security.IRights;
import com.sytavia.foldermanager.security.ISecurityEntries;
import com.sytavia.foldermanager.security.ISecurityObject;
import com.sytavia.foldermanager.security.Owner;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.document.query.StatementParser;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ObjectClassBase;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.internal.FolderNodeInt;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.NodeFreezePropagationType;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.QueryDefinition;
import com.sytavia.sedna.client.model.RelaTargetVersionSpecifier;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipLabel;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.TOState;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.securityservice.SecurityService;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalNode;
import de.serac.bluelineimpl.interfaces.IInternalNodeDefinition;
import de.sst.tools.BluelineUtils;
import de.sst.tools.SearchUnit;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One shared state serves all implemented interfaces. The expected lifecycle is: construct,
 * update() from a server FolderNode, edit through setters, save() to produce the FolderNode to
 * send, then reset() or a further update(). rollback() undoes edits made since the last clean
 * state. Child nodes, elements, the query definition and security entries are created lazily, and
 * the hasTouched methods tell whether each one exists yet.
 */
public class Node implements IInternalNodeDefinition, IInternalNode, ISecurityObject, ISednaObjectWrapper
{
	/**
	 * Name of the security object class whose rights list drives the mask handling in checkRights,
	 * checkDelegateRights, getAllowedRights and getDelegableRights.
	 */
	private static final String FOLDER_NODES = "FolderNodes";

	private static final Log log = LogFactory.getLog(Node.class);

	/**
	 * Client data of a node before update() supplies the bytes stored on the server.
	 */
	private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
	/**
	 * Thrown by setAllowedDatabases and setFilingEnvironmentRelationshipMode when the node is not
	 * local.
	 */
	private static final String CHANGE_GLOBAL_NODE_ERROR_MSG = "Changing a global node is not allowed";

	/**
	 * Fallbacks for the resolve methods when neither the node, its ancestors, the archive folder
	 * class nor the folder definition supply a value.
	 */
	private static final boolean DEFAULT_VALUE_FILING_ENV_SUPPORTED = true;
	private static final boolean DEFAULT_VALUE_QUICK_FILING_SUPPORTED = false;
	private static final VersionIdentifier DEFAULT_STATIC_LINKS_VERSION_IDENTIFIER = VersionIdentifier.CURRENT_VERSION;

	/**
	 * Cached element definitions: one for FMLinkType.NONE and one shared by every other link type.
	 * The shared one is built on first request with the link type that first caller passed.
	 */
	private ElementDefinition elementDefinitionNonLink = null;
	private ElementDefinition elementDefinitionLink = null;
	/**
	 * Only used by dynamic nodes; its concrete class follows the query type chosen in
	 * setQueryDefinitionType or updateQueryDefinition.
	 */
	protected NodeQueryDefinition queryDefinition = null;
	protected SecurityEntries securityEntries = null;
	private CompoundEntity compoundEntity = null;
	protected ElementLabels elementLabels = null;
	protected Presentation presentation = null;
	/**
	 * Server object this node mirrors. update() and saveOwnerChange() replace it, and save()
	 * writes into it and returns it. isRootNode(), save() and getQueryParameter() read it, so
	 * update() or copy() must set it before they are called.
	 */
	private FolderNode sednaNode = null; // SEDNAFolderNode
	protected Elements elements = null;
	private ISession session = null;
	/**
	 * Created by getChildNodes() on first use; hasTouchedChildNodes() reports whether it exists,
	 * and refresh() reloads children only when it does.
	 */
	private Nodes childNodes = null; // Specifies the NodesCollection that contains the childnodes of the current node
	private VirtualGroupNodes virtualChildNodes = null;
	/**
	 * Loaded from the server object in updateFields, replaced at once by setOwner, and restored
	 * from the server object by resetOwnerID.
	 */
	private String ownerID = null; // Die Internal-ID des Eigentuemers
	/**
	 * Set by every setter through setDirty(). backup() only takes a snapshot while this is false,
	 * and reset() and rollback() clear it.
	 */
	private boolean dirty = false; // Zeigt an, ob gespeichert werden muss
	/**
	 * Parent the node left in its first tracked move. setLocalRemove and
	 * updateNodeAndIdentifyParentsIfMoved read it, and reset() clears it.
	 */
	private Node oldParent = null;
	private Folder folder = null;
	private Node parent = null;
	private NodeClientData clientData = null;

	/**
	 * Caches of granted and of delegable rights, keyed by right bit value; an empty map means not
	 * yet loaded. reset() clears both, updateFields() clears only the granted map, and update()
	 * with refresh clears both.
	 */
	private HashMap<Long, Boolean> localRightsMap = new HashMap<Long, Boolean>(0);
	private HashMap<Long, Boolean> localDelegateRightsMap = new HashMap<Long, Boolean>(0);
	private IObjectRightProperties objectRightProperties = null;

	private Set<InformationObjectType> allowedTargetTypes;
	private InformationObjectType defaultTargetType;
	private String activeXWindowDefinitionID;

	private boolean allowAllDatabases = true;
	private PrimaryParentMode primaryParentMode;

	/**
	 * Internal database IDs; getAllowedDatabases() converts them to external IDs on every call.
	 */
	private String[] allAllowedDatabases;
	private boolean showElementsInplace;
	/**
	 * Collection this node lives in. Its parent node is this node's parent, and its global-node
	 * count offsets getIndex().
	 */
	private Nodes parentNodes = null; // the child collection of the parent node

	private boolean useDefaultRights;
	private String contentRepository;
	/**
	 * Hierarchy index of the parent. moveWithoutNodeStateChange and copyAndMoveNode set it from
	 * the new or the old parent.
	 */
	private int parentHierachyIndex;
	/**
	 * Parent node ID as loaded from the server. updateNodeAndIdentifyParentsIfMoved compares it
	 * with the server's current parent to detect moves.
	 */
	private String parentNodeId;
	/**
	 * Pending owner GUID, set by setOwner and cleared by saveOwnerChange. While it is non-null,
	 * saveDifferingValuesToSednaNode may set the UPDATE state on the server node.
	 */
	private String newOwnerId;
	private Date instanceDate;
	/**
	 * When nodes are inserted or deleted locally, a node with hierarchy index h sits in slot h-1
	 * of the folder node array.
	 */
	private int hierachyIndex; // 0 ^= Root Node
	private boolean isFinal;
	private boolean removed;
	private FMNodeType type;

	/**
	 * Set on every backup() call, even when the setter then throws or changes nothing. isChanged()
	 * can therefore be true while isDirty() is false.
	 */
	private boolean changed;
	private String filter;
	private boolean local;
	private String iconID;
	private String name;
	private String code;
	private String id;
	/**
	 * Position among the local nodes of this level, without global nodes; getIndex() adds the
	 * global count for local non-root nodes.
	 */
	private int index;

	/**
	 * Snapshot of the fields as they were before the first change, restored by rollback().
	 * moveNode() also reads its parent to detect a move back to the original place.
	 */
	private Node backup = null;
	private VersionIdentifier staticLinksVersionIdentifier;
	private ImmutabilityPropagationMode immutabilityPropagationMode;

	/**
	 * Move tracking flags, all cleared by reset(). alreadyMoved stops a second preserved copy
	 * after the first move. moved marks a stored node placed under another parent. localRemoved
	 * marks a node removed locally.
	 */
	private boolean alreadyMoved = false;
	private boolean localRemoved = false;
	private boolean moved = false; // Indicate the moving status of this node
	private boolean indexChanged = false;
	private boolean rootNode = false;
	/**
	 * Set by initVirtualGroupNodes and cleared by resetVirtualGroupNodes, which keeps the
	 * collection itself.
	 */
	private boolean virtGroupNodesInitialized = false;

	/**
	* Use this constructor for root nodes!
	*
	* @param folder
	* @param nodes
	* @param session
	* @param isRootNode
	*/
	public Node(Folder folder, Nodes nodes, ISession session, boolean isRootNode) {
		// Uses the common setup. Only root nodes get their SecurityEntries here, built with the
		// extra true flag; other nodes create them lazily in getSecurityEntries().
		this(folder, nodes, session);
		if (isRootNode) {
			securityEntries = new SecurityEntries(session, this, true);
		}
		// isRootNode() relies on this flag while the node has no Sedna ID yet.
		rootNode = isRootNode;
	}

	/**
	* @param folder
	* @param nodes
	* @param session
	*/
	public Node(Folder folder, Nodes nodes, ISession session) {
		// Read once here; getCompoundEntity() reads the folder again and does not use this field.
		compoundEntity = folder.getSednaCompoundEntity();
		presentation = new Presentation(session, this);
		// Snapshots the fresh presentation right away so a later rollback has a baseline.
		presentation.backup();
		parentNodes = nodes;
		this.session = session;
		this.folder = folder;
		clientData = new NodeClientData(EMPTY_BYTE_ARRAY, session);
	}

	/**
	 * Returns 0 when the folder or its first version is missing; otherwise the first version
	 * counts entries by this node's ID.
	 */
	public int getCount() {
		return getFolder() != null && getFolder().getFirstVersion() != null
				? getFolder().getFirstVersion().getCountByNodeID(getID()) : 0;
	}

	protected NodeClientData getClientData() {
		return this.clientData;
	}

	/**
	 * These delegate to the client data without backup() or setDirty().
	 */
	void setElementHitLimit(int hitLimit) {
		this.clientData.setElementHitLimit(hitLimit);
	}

	void setElementHitLimitThreshold(int hitLimitThreshold) {
		this.clientData.setElementHitLimitThreshold(hitLimitThreshold);
	}

	int getElementHitLimit() {
		return this.clientData.getElementHitLimit();
	}

	/**
	 * Replaces the child collection without any change tracking.
	 */
	public void setChildrenNodes(Nodes nodes) {
		this.childNodes = nodes;
	}

	public void setHierachyIndex(int hierachyIndex) {
		this.hierachyIndex = hierachyIndex;
	}

	@Override
	public void setName(String name) {
		// Setters follow one pattern: backup() before the change so the first change is
		// snapshotted, then setDirty() so isDirty() and save() see it.
		backup();
		this.name = name;
		setDirty();
	}

	public void setFinal(boolean finalNode) {
		backup();
		this.isFinal = finalNode;
		setDirty();
	}

	/**
	 * Swaps places with the sibling now shown at newIndex, counting global nodes as getIndex()
	 * does. The sibling takes this node's local index, and this node takes newIndex minus the
	 * level's global nodes, not below 0. Example: two global nodes, this node at local 0 (shown
	 * 2), newIndex 4. The sibling at local 2 gets 0 and this node gets 4-2=2. newIndex may equal
	 * the node count; if no sibling matches, the index stays but the node is still marked dirty.
	 */
	public void setIndex(int newIndex)
	{
		backup();

		int nodeCount = parentNodes.getCount();

		if (newIndex >= 0 && newIndex <= nodeCount) {
			for (int i = 0; i < nodeCount; i++)
			{
				Node childNode = (Node) parentNodes.getItem(i);

				if (null == childNode) {
					continue;
				}

				if (childNode.getIndex() == newIndex) {
					// The sibling receives the raw local index, not the shown one.
					childNode.index = index;
					childNode.setDirty();

					int ni = newIndex - parentNodes.getGlobalNodesOnCurrentLevel();
					if (ni < 0) {
						ni = 0;
					}

					index = ni; // index is an index in MEMORY, i.e. without global nodes, so deduct globals on this level

					break;
				}
			}

			setDirty();
		} else {
			// Out-of-range input throws after backup() has already run, so changed stays set.
			throw new SEDNABlueLineException("Index is not in range of 0 and maximum number of nodes");
		}
	}

	/**
	 * Sets the local index with no backup and no dirty flag; used for preserved copies and for
	 * index shuffles during server merges.
	 */
	public void setIndexSilently(int index) {
		this.index = index;
	}

	/**
	 * Only entries that already exist are reset; nothing is loaded here.
	 */
	public void resetSecurityEntries() {
		if (this.hasTouchedSecurityEntries()) {
			this.securityEntries.reset();
		}
	}

	public void setParentHierachyIndex(int parentHierachyIndex) {
		this.parentHierachyIndex = parentHierachyIndex;
	}

	/**
	 * Re-parents a local node inside a modifiable folder. The current parent is the remembered one
	 * or else the owner of parentNodes. Choosing that same parent does nothing, and a null target
	 * means the folder's root node. Final targets and the node's own direct children are rejected.
	 * An unarchived target folder gets a silent move; otherwise moveNode() records the move so
	 * later saves and refreshes can track it.
	 */
	public void setParent(INodeGeneric genericNode) {
		backup();

		Node parentNode = parent;

		if (parentNode == null) {
			parentNode = parentNodes.getParentNode();
		}

		if (parentNode == genericNode) {
			return;
		}

		// Checked after the no-op test, so setting the current parent again also works when the
		// folder is not locked.
		if (!this.isModifiable()) {
			throw new FMException(FMException.ERR_COMPOUNDENTITY_NOTLOCKED);
		}

		if (!this.isLocal()) {
			throw new FMException(FMException.ERR_NODE_NOTLOCAL);
		}

		INodeGeneric node = genericNode == null ? folder.getFirstVersion().getSednaRootNode(true) : genericNode;

		if (node != null) {
			if (node.isFinal()) {
				throw new FMException(FMException.ERR_NODE_CREATEFAIL);
			}

			// Only the target's direct parent is compared with this node.
			if (node.getParent() == this) {
				throw new FMException(FMException.ERR_INVALID_PARENTNODE);
			}

			// The target folder's archived state decides between the silent move and the tracked
			// move.
			if (!((Node) node).getFolder().isArchived())
			{
				moveWithoutNodeStateChange(parentNode, (Node) node);
			}
			else
			{
				moveNode(parentNode, (Node) node);
			}
		} else {
			log.warn("Unexpected state: node is null, but even if parameter is nulll, at least root node should be set for node variable");
		}

		// When the target stays null even after the root lookup, parent becomes null as well.
		this.parent = (Node) node;
	}

	/**
	* Creates a copy of this node whose sedna node carries the given state. The fields are copied one by one.
	*
	* @param state
	*/
	public Node copy(TOState state)
	{
		// Builds a shallow copy. Children, elements, presentation, query definition, security
		// entries and both right caches are shared objects; client data is duplicated. code,
		// changed, the backup, oldParent, parentNodeId and element labels keep their defaults. The
		// copy gets a new server FolderNode of the same meta type and locality, with this node's
		// ID, content repository and the given state. moveNode() uses REMOVE here to keep a node's
		// old position.
		Node copiedNode = new Node(folder, parentNodes, session);
		copiedNode.activeXWindowDefinitionID = activeXWindowDefinitionID;
		copiedNode.allAllowedDatabases = allAllowedDatabases;
		copiedNode.allowAllDatabases = allowAllDatabases;
		copiedNode.allowedTargetTypes = allowedTargetTypes;
		copiedNode.childNodes = childNodes;
		copiedNode.compoundEntity = compoundEntity;
		copiedNode.contentRepository = contentRepository;
		copiedNode.defaultTargetType = defaultTargetType;
		copiedNode.dirty = dirty;
		copiedNode.primaryParentMode = primaryParentMode;
		copiedNode.elementDefinitionLink = elementDefinitionLink;
		copiedNode.elementDefinitionNonLink = elementDefinitionNonLink;
		copiedNode.elements = elements;
		copiedNode.filter = filter;
		copiedNode.folder = folder;
		copiedNode.hierachyIndex = hierachyIndex;
		copiedNode.iconID = iconID;
		copiedNode.id = id;
		copiedNode.index = index;
		copiedNode.instanceDate = instanceDate;
		copiedNode.isFinal = isFinal;
		copiedNode.local = local;
		// These maps are the same objects in both nodes, so clearing the caches on the copy also
		// clears them here.
		copiedNode.localRightsMap = localRightsMap;
		copiedNode.localDelegateRightsMap = localDelegateRightsMap;
		copiedNode.name = name;
		copiedNode.objectRightProperties = objectRightProperties;
		copiedNode.ownerID = ownerID;
		copiedNode.parent = parent;
		copiedNode.parentHierachyIndex = parentHierachyIndex;
		copiedNode.parentNodes = parentNodes;
		copiedNode.presentation = presentation;
		copiedNode.queryDefinition = queryDefinition;
		copiedNode.removed = removed;
		copiedNode.securityEntries = securityEntries;
		copiedNode.session = session;
		copiedNode.showElementsInplace = showElementsInplace;
		copiedNode.type = type;
		copiedNode.useDefaultRights = useDefaultRights;
		copiedNode.immutabilityPropagationMode = immutabilityPropagationMode;
		copiedNode.staticLinksVersionIdentifier = staticLinksVersionIdentifier;
		copiedNode.localRemoved = localRemoved;
		copiedNode.indexChanged = indexChanged;
		copiedNode.alreadyMoved = alreadyMoved;
		copiedNode.moved = moved;

		copiedNode.clientData = new NodeClientData(this.clientData, session);

		try {
			// A NoPermissionException from the factory is rethrown as FMException.
			copiedNode.sednaNode = ((Session) session).getSednaSession().getRelationshipFactory().createFolderNode(sednaNode.getNodeMetaType(),
					sednaNode.isLocal());
			((FolderNodeInt) copiedNode.sednaNode).setId(id);
			((FolderNodeInt) copiedNode.sednaNode).setContentRepositoryId(contentRepository);
			copiedNode.sednaNode.setState(state);
		} catch (NoPermissionException e) {
			throw new FMException(e);
		}

		return copiedNode;
	}

	/**
	 * Moves the node between child collections without setting moved or oldParent, so no copy of
	 * the old position is kept. Only parentNodes and the parent hierarchy index change; the node's
	 * own hierarchy index stays.
	 */
	private void moveWithoutNodeStateChange(Node oldParent, Node newParent) {

		Nodes oldParentChildren = (Nodes) oldParent.getChildNodes();
		oldParentChildren.removeItemSilently(this);

		Nodes newParentChildren = (Nodes) newParent.getChildNodes();
		newParentChildren.addItemSilently(this);

		parentNodes = newParentChildren;
		this.parentHierachyIndex = newParent.getHierachyIndex();
	}

	/**
	 * Moves the node and tracks the move against its stored position; only nodes with a Sedna ID
	 * are flagged as moved. If the node goes back to its stored parent, or has none, and the
	 * backup shows it began under the new parent or under the root, the moved-node records are
	 * reset and the flags cleared. On the first move away from the stored parent, a REMOVE copy at
	 * the old index joins the old parent's moved nodes; alreadyMoved prevents a second copy.
	 */
	private void moveNode(Node oldParent, Node newParent) {
		// Captured before the collections change so the preserved copy keeps the original slot.
		final int oldIndex = index;

		Nodes oldParentChildren = (Nodes) oldParent.getChildNodes();
		oldParentChildren.removeItemSilently(this);

		this.oldParent = oldParent;

		Nodes newParentChildren = (Nodes) newParent.getChildNodes();
		newParentChildren.addItemSilently(this);

		parentNodes = newParentChildren;

		if (sednaNode.getSednaId() != null) {
			moved = true;
		}

		/*
		 * if the node has not been moved away from its stored parent before, add a copy of it at its old position
		 * to the moved node collection of its old parent node
		 */
		if (sednaNode.getParentFolderNodeId() == null || sednaNode.getParentFolderNodeId().equals(newParent.getID())) {
			// backup.parent is the parent that backup() remembered before the first change.
			if (backup != null && backup.parent != null && backup.parent.getID() != null && backup.parent.getID().equals(newParent.getID())) {
				// in this case node has to be restored to the state of the last refresh
				((Nodes) newParent.getChildNodes()).resetMovedNodes(this);
				alreadyMoved = false;
				moved = false;
			}
			else if (backup != null && backup.parent == null && backup.getParent(true) != null && newParent.isRootNode()) {
				// in this case node has to be restored to the state of the last refresh
				((Nodes) backup.getParent(true).getChildNodes()).resetMovedNodes(this);
				alreadyMoved = false;
				moved = false;
			}
		} else if (!alreadyMoved) {
			// preserve old position
			Node movedNode = copyAndMoveNode(TOState.REMOVE, folder.getMaxFolderNodeCountAndIncrement(), oldParent.hierachyIndex, oldParent.getID());
			movedNode.setIndexSilently(oldIndex);

			oldParentChildren.addMovedNode(movedNode);

			alreadyMoved = true;
		}
	}

	public void setIndexChanged()
	{
		indexChanged = true;
	}

	public boolean isIndexChanged()
	{
		return indexChanged;
	}

	public boolean isAlreadyMoved() {
		return alreadyMoved;
	}

	/**
	 * Runs copy(), then overwrites the position data; parentNodeId is set here because copy() does
	 * not carry it.
	 */
	private Node copyAndMoveNode(TOState state, int hierachyIndex, int parentHierachyIndex, String parentNodeId)
	{
		Node copiedNode = copy(state);
		copiedNode.hierachyIndex = hierachyIndex;
		copiedNode.parentHierachyIndex = parentHierachyIndex;
		copiedNode.parentNodeId = parentNodeId;

		return copiedNode;
	}

	public void setDocFilter(String filter) {
		backup();
		this.filter = filter;
		setDirty();
	}

	public boolean isMovedNode() {
		return moved;
	}

	public int getHierachyIndex() {
		return this.hierachyIndex;
	}

	/**
	 * Only dynamic nodes accept a query type, but backup() runs before the check, so a rejected
	 * call still marks the node changed. ITA and WF get their own definition classes; any other
	 * type, null included, gets a ReferencedDocsQueryDefinition. The new object replaces the
	 * previous definition object.
	 */
	public void setQueryDefinitionType(FMQueryType queryType) {
		backup();
		if (FMNodeType.DYNAMIC != this.type) {
			throw new FMException(FMException.ERR_INVALID_NODETYPE);
		}

		if (FMQueryType.ITA.equals(queryType)) {
			try {
				this.queryDefinition = new ItaQueryDefinition(this.session, this);
			} catch (BlueLineException e) {
				throw new FMException(e);
			}
		} else if (FMQueryType.WF.equals(queryType)) {
			this.queryDefinition = new WFQueryDefinition(this.session, this);
		} else {
			this.queryDefinition = new ReferencedDocsQueryDefinition(this.session, this);
		}
		this.queryDefinition.setQueryType(queryType);
		this.setDirty();
	}

	/**
	 * Both this accessor and setFolderDefinitionRef always throw ERR_NOTIMPL.
	 */
	@Override
	public String getFolderDefinitionRef() {
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	public void setFolderDefinitionRef(String defRef) {
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	public void setActiveXWindowDefinitionID(String id)
	{
		backup();
		this.activeXWindowDefinitionID = id;
		this.setDirty();
	}

	/**
	 * Returns early on an unchanged value, so neither the backup nor the dirty flag is touched.
	 */
	public void setAllDatabasesAllowed(boolean allDatabasesAllowed)
	{
		if (this.allowAllDatabases == allDatabasesAllowed) {
			return;
		}

		backup();
		this.allowAllDatabases = allDatabasesAllowed;
		this.setDirty();
	}

	/**
	 * Resolves each given database through the session and stores its internal ID; names the
	 * session does not know are dropped without error. Example: {"A","Unknown"} with only A known
	 * stores one ID. Only local nodes may change this list, and that check runs before backup().
	 */
	public void setAllowedDatabases(String[] allowedDatabases)
	{
		// Nur lokale Knoten...
		if (!local) {
			throw new FMException(new SEDNABlueLineException(CHANGE_GLOBAL_NODE_ERROR_MSG));
		}

		backup();

		final ArrayList<String> allowedDatabaseList = new ArrayList<>();
		for (final String allowedDatabase : allowedDatabases) {
			final IDatabase database = session.getDatabase(allowedDatabase);
			if (database != null) {
				allowedDatabaseList.add(database.getInternalID());
			}
		}

		allAllowedDatabases = allowedDatabaseList.toArray(new String[0]);

		this.setDirty();
	}

	public void setIconID(String iconID) {
		backup();
		this.iconID = iconID;
		this.setDirty();
	}

	@Override
	public boolean isRemoved() {
		return removed;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public FMNodeType getType() {
		return type;
	}

	@Override
	public boolean isFinal() {
		return isFinal;
	}

	/**
	 * Turns the stored local index into the shown index by adding the level's global nodes, for
	 * local non-root nodes only. Example: local index 1 with three global nodes gives 4. Global
	 * and root nodes return the stored value.
	 */
	@Override
	public int getIndex()
	{
		int thisIndex = this.index;

		if (this.isLocal() && !this.isRootNode())
		{
			thisIndex += parentNodes.getGlobalNodesOnCurrentLevel(); // add the global nodes of this level
		}

		return thisIndex;
	}

	/**
	 * Raw index as stored and saved, without global nodes.
	 */
	public int getLocalIndex()
	{
		return this.index;
	}

	/**
	 * Global nodes show the session translation of their name when one exists; local nodes always
	 * show the stored name.
	 */
	public String getDisplayString() {
		if (this.isLocal()) {
			return this.name;
		} else {
			String translatedName = session.getTranslation(this.name);
			if (translatedName == null) {
				return this.name;
			} else {
				return translatedName;
			}
		}
	}

	@Override
	public INodeGeneric getParent() {

		return getParent(false);
	}

	/**
	 * Returns the owner of parentNodes, but the root node only when rootNodeAsFallback is true.
	 * With no collection, or for a child of the root with false, the result is null. getParent()
	 * passes false, so children of the root report no parent there.
	 */
	public Node getParent(boolean rootNodeAsFallback) {

		Node node = null;

		if (parentNodes != null) {
			node = parentNodes.getParentNode();

			if (node.isRootNode() && rootNodeAsFallback || !node.isRootNode()) {
				return node;
			}
		}
		return null;
	}

	public int getParentHierachyIndex() {
		return this.parentHierachyIndex;
	}

	@Override
	public IPresentation getPresentation() {
		return presentation;
	}

	@Override
	public String getDocFilter() {
		return filter;
	}

	public void setID(String id) {
		this.id = id;
	}

	@Override
	public IAttributes getAttributes() {
		return new Attributes(1, null);
	}

	/**
	 * Returns the cached definition, building it and its labels on first use. Every link type
	 * other than NONE shares one instance, created with the first such type requested.
	 */
	@Override
	public IElementDefinition getElementDefinition(FMLinkType linkType)
	{
		ElementDefinition elementDefinition;

		if (FMLinkType.NONE == linkType)
		{
			if (elementDefinitionNonLink == null)
			{
				elementDefinitionNonLink = new ElementDefinition(linkType, this);
				elementDefinitionNonLink.initializeLabels();
			}
			elementDefinition = elementDefinitionNonLink;
		}
		else
		{
			if (elementDefinitionLink == null)
			{
				elementDefinitionLink = new ElementDefinition(linkType, this);
				elementDefinitionLink.initializeLabels();
			}
			elementDefinition = elementDefinitionLink;
		}
		return elementDefinition;
	}

	/**
	 * Creates an empty child collection on the first call, tied to this node's hierarchy index.
	 */
	@Override
	public INodesGeneric getChildNodes() {
		if (childNodes == null) {
			childNodes = new Nodes(session, folder, this.hierachyIndex, this);
		}
		return childNodes;
	}

	/**
	 * Throws for non-dynamic nodes. A dynamic node without a definition gets a plain
	 * NodeQueryDefinition on the first call.
	 */
	@Override
	public IQueryDefinition getQueryDefinition()
	{
		if (getType() != FMNodeType.DYNAMIC)
			throw new FMException(FMException.ERR_INVALID_NODETYPE);

		if (queryDefinition == null)
			queryDefinition = new NodeQueryDefinition(session, this);

		return queryDefinition;
	}

	@Override
	public String getActiveXWindowDefinitionID() {
		return this.activeXWindowDefinitionID;
	}

	@Override
	public boolean isAllDatabasesAllowed() {
		return this.allowAllDatabases;
	}

	/**
	 * Loads the server list once when nothing is set locally. It always returns a new array of
	 * external IDs, so changes to the result do not reach the node; no list at all gives an empty
	 * array.
	 */
	@Override
	public String[] getAllowedDatabases() {
		if (allAllowedDatabases == null && sednaNode != null) {
			allAllowedDatabases = sednaNode.getAllowedContentRepositories();
		}
		if (allAllowedDatabases == null) {
			return new String[0];
		}

		final String[] allowedDatabases = new String[allAllowedDatabases.length];
		for (int i = 0; i < allAllowedDatabases.length; i++) {
			allowedDatabases[i] = Database.getExternalDatabaseId(allAllowedDatabases[i]);
		}
		return allowedDatabases;
	}

	/**
	 * Accepts either one right bit or a mask. A value from the listed single bits is checked
	 * directly. Any other value is split over the rights defined for the FolderNodes class, and
	 * each defined right whose bit lies in the mask must be granted. Example: 3 checks the defined
	 * rights 1 and 2 and is true only if both are granted. A mask that covers no defined right
	 * returns false.
	 */
	@Override
	public boolean checkRights(long rights)
	{
		boolean hasRight = false;

		if ((1 != rights) && (8 != rights) && (64 != rights) && (32 != rights) && (4 != rights) && (1024 != rights) && (2 != rights)
				&& (16 != rights) && (128 != rights) && (512 != rights) && (256 != rights))
		{
			IRights rightObjects = folder.getSecurityObjectClasses().getItemByName(FOLDER_NODES).getRights();

			for (int i = 0; i < rightObjects.getCount(); i++)
			{
				long rightID = rightObjects.getItem(i).getBitField();
				if ((rights & rightID) != 0)
				{
					hasRight = hasRight(rightID);
					if (false == hasRight)
					{
						return false;
					}
				}
			}
		}
		else
		{
			hasRight = hasRight(rights);
		}

		return hasRight;
	}

	/**
	 * Same split as checkRights, but each bit is asked of hasDelegateRight.
	 */
	public boolean checkDelegateRights(long rights)
	{
		boolean hasRight = false;

		if ((1 != rights) && (8 != rights) && (64 != rights) && (32 != rights) && (4 != rights) && (1024 != rights) && (2 != rights)
				&& (16 != rights) && (128 != rights) && (512 != rights) && (256 != rights))
		{
			IRights rightObjects = folder.getSecurityObjectClasses().getItemByName(FOLDER_NODES).getRights();

			for (int i = 0; i < rightObjects.getCount(); i++)
			{
				long rightID = rightObjects.getItem(i).getBitField();
				if ((rights & rightID) != 0)
				{
					hasRight = hasDelegateRight(rightID);
					if (false == hasRight)
					{
						return false;
					}
				}
			}
		}
		else
		{
			hasRight = hasDelegateRight(rights);
		}

		return hasRight;
	}

	@Override
	public boolean isLocal() {
		return this.local;
	}

	@Override
	public IElements getElements() {
		if (elements == null)
			elements = new Elements(this.session, this);
		return elements;
	}

	/**
	 * Reloads this node and its children from the server. A dirty node needs force, and nodes
	 * without a stored ID return at once. Elements are dropped so they reload on next access, and
	 * link counts are reset. This node is updated from its own entry, and children are
	 * re-initialized only if their collection already exists. An empty server answer raises
	 * ERR_NODE_NOTFOUND.
	 */
	@Override
	public void refresh(boolean force) {
		if (isDirty() && !force)
			throw new FMException(FMException.ERR_NO_REFRESH_FOR_DIRTY_NODE);

		// new nodes are not refreshed
		if (isNew())
			return;

		elements = null; // init Elements so they are read with the next request

		SEDNASession sednaSession = ((Session) this.session).getSednaSession();
		// Reference to the folder's first version, which scopes the node lookup.
		VersionedInformationObjectReference vior = sednaSession.getRelationshipFactory().createVersionedReference(folder.getContentRepositoryID(),
				folder.getInternalId(), folder.getFirstVersion().getVersionNumber(), folder.getFirstVersion().getInstanceDate());

		try {
			final Set<FolderNode> folderNodes = sednaSession.getRelationshipService().findLocalFolderNodeWithChildren(sednaNode.getSednaId(),
					sednaNode.getInstanceDate(), CompoundSchemaMetaType.RECORD, vior);

			if (SednaUtil.isCollectionEmpty(folderNodes)) {
				throw new FMException(FMException.ERR_NODE_NOTFOUND);
			}

			resetLinkCounts();

			FolderNode[] newChildNodes = getNewChildNodes(folderNodes);

			// only refresh child nodes, if previously initialized
			if (childNodes != null) {
				childNodes.initalizeNodes(newChildNodes, true);
			}

		} catch (RelationshipServiceException e) {
			throw new FMException(e);
		}
	}

	/**
	 * Splits the server set into this node and its children. The array has one slot fewer than the
	 * set because one entry is expected to be this node. That entry is applied through update(...,
	 * true). When its parent appears in the first version's node list, parent and parentNodes are
	 * pointed at it. Children keep the set's iteration order.
	 */
	private FolderNode[] getNewChildNodes(Set<FolderNode> folderNodes) {
		FolderNode[] newChildNodes = new FolderNode[folderNodes.size() - 1];
		Iterator<FolderNode> iterator = folderNodes.iterator();
		int i = 0;

		while (iterator.hasNext()) {
			final FolderNode folderNode = iterator.next();

			if (folderNode.getSednaId() != null && folderNode.getSednaId().equals(id)) {
				update(folderNode, true);

				// if Parent is in same folder version, get the parent node from there and use this information to refresh the node/parent relation
				FolderVersion folderVersion = folder.getFirstVersion();
				if (folderVersion != null) {
					Node parentNode = folderVersion.findNodeById(folderVersion.getFolderNodes(false), folderNode.getParentFolderNodeId());

					if (parentNode != null) {
						this.parentNodes = (Nodes) parentNode.getChildNodes();
						this.parent = parentNode;
					}
				}
			} else {
				newChildNodes[i] = folderNode;
				i++;
			}
		}
		return newChildNodes;
	}

	@Override
	public void prepareDocumentQuery(IQueryParameter queryParameter)
	{
		prepareDocumentQuery(queryParameter, false);
	}

	public void prepareDocumentQuery(IQueryParameter queryParameter, boolean includeSubNodes)
	{
		prepareDocumentQuery(queryParameter, includeSubNodes, false);
	}

	/**
	 * Fills queryParameter so a document query covers this node. New nodes, and folders whose
	 * first version has no ID, are rejected. Static nodes add their node IDs and return them;
	 * dynamic ALL_REFERENCED_DOCS nodes set only the folder ID and return null; other node types
	 * throw. With onlyCollectNodes the parameter is neither type-checked nor changed, so a static
	 * node just yields its ID list.
	 */
	public List<String> prepareDocumentQuery(IQueryParameter queryParameter, boolean includeSubNodes, boolean onlyCollectNodes)
	{
		if (this.getID() == null)
		{
			throw new FMException(FMException.ERR_NOTSUPPORTED, " prepareDocumentQuery is not supported for new nodes");
		}

		if ((folder == null) || (folder.getFirstVersion().getId() == null))
		{
			throw new FMException(FMException.ERR_NOTSUPPORTED, " prepareDocumentQuery is not supported for new records");
		}

		if (!onlyCollectNodes && !(queryParameter instanceof QueryParameter))
		{
			throw new FMException(FMException.ERR_NOTSUPPORTED, " queryParameter is not of type QueryParameter");
		}

		if (FMNodeType.STATIC.equals(this.getType()))
		{
			return prepareDocumentQueryForStaticNode(queryParameter, includeSubNodes, onlyCollectNodes);
		}
		else if (FMNodeType.DYNAMIC.equals(this.getType()) && FMQueryType.ALL_REFERENCED_DOCS.equals(this.getQueryDefinition().getType()))
		{
			// Here copying list is unnecessary - ok to return null
			if (!onlyCollectNodes)
			{
				((QueryParameter) queryParameter).initFolderInformation(this.folder.getID(), null, null, null);

				copyHitLimits(queryParameter, includeSubNodes);
			}
		}
		else
		{
			throw new FMException(FMException.ERR_NOTSUPPORTED,
					" prepareDocumentQuery is not supported for nodes of type \"" + this.getType() + "\"");
		}

		return null;
	}

	private List<String> prepareDocumentQueryForStaticNode(IQueryParameter queryParameter, boolean includeSubNodes, boolean onlyCollectNodes)
	{
		// Erzeuge Liste der Node-Id, fuer die Dokumente gesucht werden sollen

		List<String> nodeids = new ArrayList<String>();
		// The node's own ID always comes first; subnode IDs follow in depth-first order.
		nodeids.add(this.getID());

		// Traversiere evtl. Unterknoten
		if (includeSubNodes && hasRight(256L))
		{
			// Subnodes are added only when requested and only if this node grants right 256.
			INodes subnodes = (INodes) this.getChildNodes();

			for (int i = 0; i < subnodes.getCount(); i++)
			{
				INode subnode = subnodes.getItem(i);

				addNode(nodeids, subnode);
			}
		}

		if (!onlyCollectNodes)
		{

			copyHitLimits(queryParameter, includeSubNodes);

			((QueryParameter) queryParameter).initFolderInformation2(this.folder.getID(), nodeids, this.getInstanceDate(),
					this.getContentRepositoryId());
		}

		return nodeids;
	}

	/**
	 * Does nothing when subnodes are included or the archive configuration turns hit limits off
	 * for static nodes. With threshold action LIMIT, max hits is set to the resolved threshold.
	 * The hit limit is set only when linked documents, folders and tasks together exceed the
	 * hit-limit threshold and the action is LIMIT or NONE. Example: 300 documents, 20 folders and
	 * 5 tasks give 325. With threshold 250 and action NONE, hit limit and threshold are set but
	 * max hits is not.
	 */
	private void copyHitLimits(IQueryParameter queryParameter, boolean includeSubNodes)
	{
		if (includeSubNodes || (!BLConfig.getArchiv(((Session) session).getServerKey()).isUseHitLimitForStaticNodes()))
		{
			return;
		}

		if (FMThresholdAction.LIMIT.equals(this.presentation.getElementThresholdAction()))
		{
			queryParameter.setMaxHits(presentation.resolveElementThreshold());
		}

		int linkedDocAndFolderCount = getCountByLinkType(FMLinkType.DOCUMENT) + getCountByLinkType(FMLinkType.FOLDER)
				+ getCountByLinkType(FMLinkType.TASK);

		if (linkedDocAndFolderCount > presentation.getElementHitLimitThreshold() && (FMThresholdAction.LIMIT.equals(presentation.getElementThresholdAction())
				|| FMThresholdAction.NONE.equals(presentation.getElementThresholdAction())))
		{
			queryParameter.setHitLimit(presentation.resolveElementHitLimit());
			queryParameter.setHitLimitThreshold(presentation.resolveElementHitLimitThreshold());
		}
	}

	/**
	 * Adds subnode IDs depth-first. A subnode missing right 128 or right 256 is skipped together
	 * with its whole subtree. A permitted non-static subnode adds no ID, but its children are
	 * still visited.
	 */
	private void addNode(List<String> nodeids, INode subnode)
	{
		Node sn = (Node) subnode;

		boolean hasRight128 = sn.hasRight(128L);
		boolean hasRight256 = sn.hasRight(256L);

		// If user hasn't a right for a node, it cannot be referenced in query !
		if (!hasRight128 || !hasRight256)
		{
			return;
		}

		if (FMNodeType.STATIC.equals(sn.getType()))
		{
			if (sn.getID() != null)
			{
				nodeids.add(sn.getID());
			}
		}

		INodes subnodes = (INodes) sn.getChildNodes();

		for (int i = 0; i < subnodes.getCount(); i++)
		{
			addNode(nodeids, subnodes.getItem(i));
		}

	}

	/**
	 * Counts this node's links of one type. A dynamic ALL_REFERENCED_DOCS node counts over the
	 * whole folder version with a null node ID, and only for documents, folders and tasks; other
	 * types give 0. When elements are loaded the count comes from memory, so unsaved element
	 * changes are included. Otherwise the first version supplies the stored count.
	 */
	public int getCountByLinkType(FMLinkType linkType)
	{
		if (linkType == null)
			throw new FMException(FMException.ERR_INVALID_ARGUMENT, ": linkType must not be null");

		if ((getFolder() == null) || (getFolder().getFirstVersion() == null))
			return 0;

		if (FMNodeType.DYNAMIC.equals(this.getType()) && FMQueryType.ALL_REFERENCED_DOCS.equals(queryDefinition.getType()))
			return FMLinkType.isOfAnyType(linkType, new FMLinkType[]
			{ FMLinkType.DOCUMENT, FMLinkType.FOLDER, FMLinkType.TASK }) ? getFolder().getFirstVersion().getCountByNodeIDAndLinkType(null, linkType) : 0;

		if (elements != null && elements.areElementsInitialized()) {
			return getCountByLinkTypeFromElements(linkType);
		} else {
			return getFolder().getFirstVersion().getCountByNodeIDAndLinkType(getID(), linkType);
		}
	}

	/**
	 * Walks all elements through getCount2 and getItem2 and counts those with an equal link type;
	 * a null link type on an element never matches.
	 */
	private int getCountByLinkTypeFromElements(FMLinkType linkType) {
		int count = 0;

		if (linkType == null) {
			throw new FMException(FMException.ERR_INVALID_ARGUMENT, ": linkType must not be null");
		}

		for (int i = 0; i < getElements().getCount2(); i++) {
			IElement e = getElements().getItem2(i);

			if (linkType.equals(e.getLinkType())) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Builds the query parameter by server meta type. Dynamic nodes go through
	 * getQueryParameterForDynamicNode. Static nodes get an empty parameter, prepared only when the
	 * folder's first version is stored. Other meta types return null. FMException passes through
	 * unchanged; other runtime exceptions are wrapped.
	 */
	@Override
	public IQueryParameter getQueryParameter()
	{
		IQueryParameter queryParam = null;

		if (NodeMetaType.DYNAMIC == sednaNode.getNodeMetaType()) {
			queryParam = getQueryParameterForDynamicNode();
		} else if (NodeMetaType.STATIC == sednaNode.getNodeMetaType()) {
			try {
				queryParam = (session.getDocumentServer().getClassFactory().getQueryParameterInstance(session, new String[0], null, null));

				if ((folder != null) && (folder.getFirstVersion() != null) && (folder.getFirstVersion().getId() != null)) {
					prepareDocumentQuery(queryParam);
				}
			} catch (FMException e) {
				throw e;
			} catch (RuntimeException e) {
				throw new FMException(e);
			}
		}

		return queryParam;
	}

	/**
	 * Turns the dynamic query definition into a QueryParameter; workflow queries are rejected.
	 * Databases come from the definition or, if it lists none, from the FROM tables of the parsed
	 * statement; naming both with different lists throws. Date range and limits are copied, plus
	 * period, statuses and version identifier on servers from 3.0.0. Referencing settings and the
	 * folder scope are applied, then the parameter is marked as a dynamic node query. A missing
	 * definition logs a warning and returns null.
	 */
	private IQueryParameter getQueryParameterForDynamicNode() {
		IQueryParameter result = null;

		if (queryDefinition != null) {
			if (FMQueryType.WF.equals(this.queryDefinition.getType())) {
				throw new FMException(FMException.ERR_INVALID_QUERYTYPE);
			}

			final String[] contentRepositories = queryDefinition.getDatabases();
			// IDs the session cannot resolve leave a null name at their position.
			String[] contentRepoShortNames = getContentRepositoriesShortNames(contentRepositories);

			final String extDBView = queryDefinition.getExternalDatabaseView();

			try {
				final FMSearchUnit searchUnit = queryDefinition.getSearchRangeUnit();
				final SearchUnit searchRange = getSearchRangeByUnit(searchUnit);

				final Date from = BluelineUtils.getQueryFrom(searchRange, (int) queryDefinition.getSearchRangeCount(),
						queryDefinition.getSearchRangeStartDate());
				final Date to = BluelineUtils.getQueryTo(searchRange, queryDefinition.getSearchRangeEndDate());
				final StatementParser statementParser = new StatementParser();
				statementParser.setRemoveFromPart(true);

				String query;
				final DocumentServer documentServer = ((Session) session).getDocumentServer();
				FolderVersion compoundEntityVersion = folder.getFirstVersion();
				Folder parentCompoundEntity = compoundEntityVersion.getParentCompoundEntity();

				log.debug("Original statement: " + queryDefinition.getSQLStatement());
				// The statement is parsed against the document of the parent compound entity of
				// the folder's first version.
				query = statementParser.getQueryStatement(((Session) session).getDocumentServer(), session, queryDefinition.getSQLStatement(),
						(IInformationObject) parentCompoundEntity.getDocument());

				if (contentRepoShortNames.length == 0) {
					contentRepoShortNames = statementParser.getFromTables();
				} else {
					// Query checkup for contradictory properties and values only if both are non-empty !!!
					if ((statementParser.getFromTables().length > 0)
							&& (!SednaUtil.stringArraysAreEqual(contentRepoShortNames, statementParser.getFromTables()))) {
						throw new SEDNABlueLineException(
								"The databases for the query must not be defined via property 'Databases' and via property 'SQLStatement'");
					}

				}

				QueryParameter queryParameter = new QueryParameter(session, contentRepoShortNames, from, to, null, null);
				// Long limits from the definition are narrowed to int, here and for the timeout.
				queryParameter.setHitLimit((int) queryDefinition.getHitLimit());
				queryParameter.setExtendedFrom(queryDefinition.getExtendedFrom());
				queryParameter.setExtendedWhere(queryDefinition.getExtendedWhere());
				queryParameter.setInformationObjectTypes(queryDefinition.getInformationObjectTypes());
				queryParameter.setMaxHits(queryDefinition.getMaxHits());
				queryParameter.setQueryToExecute(queryDefinition.getSQLStatement());
				queryParameter.setRetentionState(queryDefinition.getRetentionState());
				queryParameter.setTimeLimit((int) queryDefinition.getTimeout());
				if (extDBView != null)
					queryParameter.setExternalDatabaseView(extDBView);

				// new values for version identifier for search query and period type
				if (session.compareServerVersionTo(3, 0, 0) >= 0) {
					queryParameter.setSearchPeriodType(queryDefinition.getPeriodType());
					queryParameter.setReminderStatuses(queryDefinition.getReminderStatuses());
					queryParameter.setTaskStatuses(queryDefinition.getTaskStatuses());
					queryParameter.setVersionIdentifier(queryDefinition.getVersionIdentifier());
					queryParameter.setRootTaskOnly(queryDefinition.isRootTaskOnly());

					// An ITA definition flagged to search in the folder limits the query to this
					// folder's ID.
					if ((queryDefinition instanceof ItaQueryDefinition) && (((ItaQueryDefinition) queryDefinition).isSearchInFolder())) {
						queryParameter.initFolderInformation2(this.folder.getID(), null, null, null);
					}
				} else {
					queryParameter.setVersionIdentifier(VersionIdentifier.CURRENT_VERSION);
				}

				// May throw for referencing setups that dynamic nodes do not support.
				useReferencingQueryType(queryParameter);

				// Without a parsed statement, no expression is set.
				if (query != null) {
					query = CsbBluelineUtils.updateStatementForFolderNode(query);
					log.debug("Updated statement: " + query);

					IQueryExpression qExp = null;

					if (query.isEmpty() && ("".equalsIgnoreCase(query))) {
						qExp = documentServer.getClassFactory().getExpressionInstance("");
						queryParameter.setExpression(qExp);
					} else {
						qExp = documentServer.getClassFactory().getExpressionInstance(query);
						queryParameter.setExpression(qExp);
					}
				}

				// Reads the definition through getQueryDefinition(), which returns the same object
				// as the field because the field is non-null here.
				if (FMQueryType.ALL_REFERENCED_DOCS.equals(this.getQueryDefinition().getType())) {
					prepareDocumentQuery(queryParameter);
				}

				// at last set as dynamic node !!!
				queryParameter.setDynamicNodeQuery();
				result = queryParameter;
			} catch (FMException e) {
				throw e;
			} catch (RuntimeException | ParseException e) {
				throw new FMException(e);
			}

		} else {
			log.warn(String.format("The query definition for node %s is null, cannot get QueryParameter", this.getName()));
		}

		return result;
	}

	/**
	 * Applies an ITA definition's referencing settings. Referencing by SQL statement, or a target
	 * document, throws. For a source document the ID prefix decides: SR, SI and SF scope the query
	 * to that document and the referencing node IDs; ST and SP scope it to a process instance; any
	 * other prefix throws. Other definitions and other referencing types leave the parameter
	 * unchanged.
	 */
	private void useReferencingQueryType(QueryParameter queryParameter)
	{
		if (queryDefinition instanceof ItaQueryDefinition) {
			final ItaQueryDefinition itaQueryDef = (ItaQueryDefinition) queryDefinition;

			if (ReferencingQueryType.REFERENCING_SQL_STATEMENT.equals(itaQueryDef.getReferencingQueryType()) && itaQueryDef.getReferencingSQLStatement() != null) {
				throw new SEDNABlueLineException("Dynamic nodes with referencing sql statement are not supported");
			}

			if (ReferencingQueryType.REFERENCING_DOCUMENT_ID.equals(itaQueryDef.getReferencingQueryType()) && itaQueryDef.getReferencingDocumentId() != null) {
				if (ReferencingDocumentType.TARGET_DOCUMENT.equals(itaQueryDef.getReferencingDocumentType())) {
					throw new SEDNABlueLineException("Dynamic nodes with query for target document are not supported");
				}

				if (ReferencingDocumentType.SOURCE_DOCUMENT.equals(itaQueryDef.getReferencingDocumentType())) {
					if (itaQueryDef.getReferencingDocumentId().startsWith("SR") || itaQueryDef.getReferencingDocumentId().startsWith("SI")
							|| itaQueryDef.getReferencingDocumentId().startsWith("SF")) {
						queryParameter.initFolderInformation2(itaQueryDef.getReferencingDocumentId(), itaQueryDef.getReferencingNodeIds(), null, null);
					} else if (itaQueryDef.getReferencingDocumentId().startsWith("ST") || itaQueryDef.getReferencingDocumentId().startsWith("SP")) {
						queryParameter.initProcessInstanceInformation(itaQueryDef.getReferencingDocumentId());
					} else {
						throw new SEDNABlueLineException("Dynamic nodes with query for source document are not supported");
					}
				}
			}
		}
	}

	/**
	 * Maps the folder-manager search unit to the BluelineUtils unit; any other value, null
	 * included, gives null.
	 */
	private SearchUnit getSearchRangeByUnit(FMSearchUnit searchUnit) {
		SearchUnit searchRange = null;

		if (FMSearchUnit.FIXEDRANGE == searchUnit) {
			searchRange = SearchUnit.FIXED_RANGE;
		} else if (FMSearchUnit.FIXEDSTART == searchUnit) {
			searchRange = SearchUnit.FIXED_START;
		} else if (FMSearchUnit.DAY == searchUnit) {
			searchRange = SearchUnit.DAY;
		} else if (FMSearchUnit.MONTH == searchUnit) {
			searchRange = SearchUnit.MONTH;
		} else if (FMSearchUnit.YEAR == searchUnit) {
			searchRange = SearchUnit.YEAR;
		}
		return searchRange;
	}

	/**
	 * Keeps positions: one entry per input ID, null where the session finds no database. Null
	 * input gives an empty array.
	 */
	private String[] getContentRepositoriesShortNames(String[] contentRepositories) {
		String[] contentRepoShortNames = null;

		if (contentRepositories != null) {
			contentRepoShortNames = new String[contentRepositories.length];
			int i = 0;
			IDatabase database;
			for (String contentRepositoryID : contentRepositories) {
				try {
					database = session.getDatabase(contentRepositoryID);
				} catch (BlueLineException e) {
					throw new FMException(e);
				}

				if (database != null) {
					contentRepoShortNames[i] = database.getDatabaseName();
				}
				i++;
			}
		} else {
			contentRepoShortNames = new String[0];
		}

		return contentRepoShortNames;
	}

	/**
	 * Returns the configured icon id of this Node
	 */
	@Override
	public String getIconID()
	{
		return iconID;
	}

	/**
	 * Returns the GUID of this node, which is its ID
	 */
	public String getGUID()
	{
		return this.getID();
	}

	/**
	 * Returns whether this node uses the default rights or not
	 */
	public boolean getUseDefaultRights()
	{
		return useDefaultRights;
	}

	/**
	 * Sets wether this node uses the default rights or not
	 *
	 * @param useDefRights
	 */
	public void setUseDefaultRights(boolean useDefRights)
	{
		this.backup();
		this.useDefaultRights = useDefRights;
		this.setDirty();
	}

	/**
	 * Returns true only for local nodes on which the session user has the owner-change right (2048)
	 */
	public boolean canChangeOwner()
	{
		// Global nodes can never change their owner. For local ones hasRight decides, and that
		// check never falls back to the parent.
		if (!this.isLocal())
		{
			return false;
		}
		else
		{
			return this.hasRight(2048L);
		}
	}

	/**
	 * Always returns false
	 */
	public boolean canChangeProperty()
	{
		return false;
	}

	/**
	 * Always returns false
	 */
	public boolean canChangeUseDefaultRights()
	{
		return false;
	}

	/**
	 * Computes the rights mask filtering those rights which has the current user on this node (bitwise anded)
	 */
	public long getAllowedRights()
	{
		// ORs together every defined FolderNodes right that checkRights grants. Example: defined
		// rights 1, 2 and 4, with 1 and 4 granted, give 5. An FMException is logged and the bits
		// collected so far are returned.
		long allowedRights = 0;

		try
		{
			IRights rights = folder.getSecurityObjectClasses().getItemByName(FOLDER_NODES).getRights();

			for (int i = 0; i < rights.getCount(); i++)
			{
				long rightId = rights.getItem(i).getBitField();
				if (checkRights(rightId))
				{
					allowedRights |= rightId;
				}

			}

		} catch (FMException e)
		{
			log.error(e);
		}

		return allowedRights;
	}

	/**
	 * Computes the rights mask of those rights which the current user may delegate on this node
	 */
	public long getDelegableRights()
	{
		// Same loop as getAllowedRights, using checkDelegateRights.
		long allowedRights = 0;

		try
		{
			IRights rights = folder.getSecurityObjectClasses().getItemByName(FOLDER_NODES).getRights();

			for (int i = 0; i < rights.getCount(); i++)
			{
				long rightId = rights.getItem(i).getBitField();
				if (checkDelegateRights(rightId))
				{
					allowedRights |= rightId;
				}

			}

		} catch (FMException e)
		{
			log.error(e);
		}

		return allowedRights;
	}

	/**
	 * Provides access to the internal properties of the Node object
	 */
	public IObjectRightProperties getObjectRightProperties()
	{
		if (objectRightProperties == null)
			objectRightProperties = new ObjectRightProperties(this);

		return objectRightProperties;
	}

	/**
	 * Retrieves the securityEntries collection of this object
	 */
	public ISecurityEntries getSecurityEntries()
	{
		// Non-root nodes create their entries here on first access; root nodes already have them
		// from construction.
		if (securityEntries == null)
			securityEntries = new SecurityEntries(session, this);

		return securityEntries;
	}

	/**
	 * Returns wether the securityEntries collection of this object are 'dirty'
	 */
	public boolean areSecurityEntriesDirty()
	{
		if (securityEntries == null)
			return false;
		else
			return securityEntries.isDirty();
	}

	/**
	 * Returns the owner of the node
	 */
	public Owner getOwner()
	{
		// The owner type is looked up in the organisation cache on every call.
		return new Owner(ownerID, getOwnerType());
	}

	/**
	 * Parameter must not be null
	 */
	public void setOwner(Owner owner)
	{
		// backup() runs before the argument checks. Passing the current owner does nothing, and a
		// change needs a modifiable node. The new owner shows at once through ownerID and stays in
		// newOwnerId until saveOwnerChange sends it.
		this.backup();
		if (owner == null)
			throw new FMException(FMException.ERR_INVALID_ARGUMENT);

		if (owner.getGUID().equals(this.ownerID))
			return;

		if (!isModifiable())
			throw new FMException(FMException.ERR_COMPOUNDENTITY_NOTLOCKED);

		newOwnerId = owner.getGUID();
		ownerID = newOwnerId;

		changed = true;
		this.setDirty();
	}

	/**
	 * Returns the owner type
	 */
	private String getOwnerType()
	{
		// Checks users, then roles, then units; the first hit decides. An unknown ID or a lookup
		// error gives null, and the error is only logged.
		if (ownerID == null)
		{
			return null;
		}

		String rc = null;

		try
		{
			if (((Session) session).getOrgaCache().getUserByInternalId(ownerID) != null)
			{
				rc = "Person"; //$NON-NLS-1$
			}
			else if (((Session) session).getOrgaCache().getRoleByInternalId(ownerID) != null)
			{
				rc = "Role"; //$NON-NLS-1$
			}
			else if (((Session) session).getOrgaCache().getUnitByInternalId(ownerID) != null)
			{
				rc = "Unit"; //$NON-NLS-1$
			}
		} catch (BlueLineException e)
		{
			log.error("Error fetching OwnerType", e);
		}

		return rc;
	}

	private boolean isOwnerChanged()
	{
		if (newOwnerId != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * Sends a pending owner change to the relationship service. If the GUID belongs to a known
	 * user, that user's internal ID is sent; otherwise the GUID itself. The returned FolderNode
	 * replaces sednaNode and is applied with update(..., false), which ends with reset(). The
	 * pending change is cleared even when nothing is returned.
	 */
	public void saveOwnerChange()
	{
		if (isOwnerChanged())
		{
			try
			{
				IUser user = session.getDocumentServer().getUser(session, newOwnerId);
				String csbOwnerID;
				if (user != null)
				{
					csbOwnerID = user.getInternalId();
				}
				else
				{
					csbOwnerID = newOwnerId;
				}

				sednaNode = ((Session) session).getSednaSession().getRelationshipService().changeOwnerLocalFolderNode(sednaNode.getSednaId(),
						sednaNode.getInstanceDate(), CompoundSchemaMetaType.RECORD, csbOwnerID);

				if (sednaNode != null)
				{
					this.update(this.sednaNode, false);
				}

				// Reset the pending owner change
				newOwnerId = null;
			}
			catch (FMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw new FMException(e);
			}
		}

	}

	/**
	 * Records a session-wide denial in the permission cache, which hasRight() checks before any
	 * other source. Only stored nodes accept a denial.
	 */
	public void denyRight(long right)
	{
		if (isNew())
		{
			throw new FMException(FMException.ERR_OPERATION_NOT_ALLOWED_FOR_NEW_NODES);
		}

		((Session) session).getPermissionCache().denyNodeRight(this.getIDForRightDenial(), right);
	}

	/**
	 * Local nodes are keyed by their ID, global nodes by their ID plus "_" plus the folder's first
	 * version ID, so a global node is denied per folder version. Example: node "N1" in version
	 * "V7" gives "N1_V7".
	 */
	private String getIDForRightDenial()
	{
		if (this.isLocal())
		{
			return this.getID();
		}
		else
		{
			return this.getID() + "_" + this.folder.getFirstVersion().getId();
		}
	}

	/**
	 * Uses the same key as denyRight, so the matching denial is removed.
	 */
	public void removeRightDenial(long right)
	{
		if (isNew())
		{
			throw new FMException(FMException.ERR_OPERATION_NOT_ALLOWED_FOR_NEW_NODES);
		}

		((Session) session).getPermissionCache().removeNodeRightDenial(this.getIDForRightDenial(), right);
	}

	@Override
	public String getContentRepositoryId() {
		return contentRepository;
	}

	@Override
	public Date getInstanceDate() {
		return instanceDate;
	}

	/**
	 * Resolves one right in a fixed order. New nodes have every right, and a session denial
	 * refuses. A node using default rights asks its parent, root included, except for right 2048.
	 * Otherwise the cached server values answer, and a right missing from the cache counts as not
	 * granted. The parent question recurses until it reaches a node that does not use default
	 * rights or has no parent.
	 */
	private boolean hasRight(long fmRight)
	{
		if (isNew())
		{
			return true;
		}

		// Negative values skip the session denial check.
		if (fmRight > -1)
		{
			if (((Session) session).getPermissionCache().isNodeRightDenied(this.getIDForRightDenial(), fmRight))
			{
				return false;
			}
		}

		// the owner-change right (2048) is never taken from the parent
		if (useDefaultRights && (fmRight != 2048L))
		{
			INodeGeneric nodeGeneric = getParent(true);
			if (nodeGeneric != null)
			{
				return ((Node) nodeGeneric).hasRight(fmRight);
			}
		}

		try
		{
			fillLocalRightsMapIfEmpty();

			Boolean hasRight = (localRightsMap.get(Long.valueOf(fmRight)));

			if (hasRight == null)
			{
				return false;
			}

			return hasRight.booleanValue();
		} catch (SecurityServiceException e)
		{
			throw new FMException(e);
		}
	}

	/**
	 * Fills the local rights map from the security service if it is empty.
	 */
	private void fillLocalRightsMapIfEmpty() {
		// Loads the cache only while it is empty, so a server answer with no entries is requested
		// again on the next call. SecurityEntries.getRightForPermissionId turns each permission ID
		// into a right bit.
		if (localRightsMap.size() == 0) {

			SecurityService securityService = ((Session) session).getSednaSession().getSecurityService();
			Map<String, Boolean> permissionMap = securityService.getPermissionValues(getID(), getContentRepositoryId());

			for (Map.Entry<String, Boolean> entry : permissionMap.entrySet()) {

				// this permission id stands for both rights 256 and 512
				if ("00000003-0008-9000-0000-000000000003".equals(entry.getKey())) {
					localRightsMap.put(256L, entry.getValue());
					localRightsMap.put(512L, entry.getValue());
				} else {
					localRightsMap.put(SecurityEntries.getRightForPermissionId(entry.getKey()), entry.getValue());
				}
			}
		}
	}

	/**
	 * Same order as hasRight, without the session denial check and with its own delegate cache,
	 * filled the same way.
	 */
	private boolean hasDelegateRight(long fmRight)
	{
		if (isNew())
		{
			return true;
		}

		// the owner-change right (2048) is never taken from the parent
		if (useDefaultRights && (fmRight != 2048L))
		{
			INodeGeneric nodeGeneric = getParent(true);
			if (nodeGeneric != null)
			{
				return ((Node) nodeGeneric).hasDelegateRight(fmRight);
			}
		}

		SecurityService securityService = ((Session) session).getSednaSession().getSecurityService();
		try
		{
			if (localDelegateRightsMap.size() == 0) {
				Map<String, Boolean> permissionMap = securityService.getDelegatePermissionValues(getID(), getContentRepositoryId());

				for (Map.Entry<String, Boolean> entry : permissionMap.entrySet()) {

					// this permission id stands for both rights 256 and 512
					if ("00000003-0008-9000-0000-000000000003".equals(entry.getKey())) {
						localDelegateRightsMap.put(256L, entry.getValue());
						localDelegateRightsMap.put(512L, entry.getValue());
					} else {
						localDelegateRightsMap.put(SecurityEntries.getRightForPermissionId(entry.getKey()), entry.getValue());
					}
				}
			}

			Boolean hasRight = localDelegateRightsMap.get(Long.valueOf(fmRight));
			if (hasRight == null) {
				return false;
			} else {
				return hasRight.booleanValue();
			}
		} catch (SecurityServiceException e) {
			throw new FMException(e);
		}
	}

	/**
	 * Read from the folder on every call; the compoundEntity field is not used.
	 */
	public CompoundEntity getCompoundEntity() {
		return folder.getSednaCompoundEntity();
	}

	@Override
	public Folder getFolder() {
		return folder;
	}

	/**
	 * A node without an ID, or with an ID containing '*', counts as not yet stored. Several checks
	 * depend on this: such a node has every right, refresh skips it and denials are refused.
	 */
	public boolean isNew() {
		return id == null || id.contains("*");
	}

	@Override
	public boolean isArchived() {
		// A node counts as archived exactly when it is stored.
		return !isNew();
	}

	public void setVirtualGroupsDisplayMode(VirtualGroupsDisplayMode virtualGroupsDisplayMode) {
		clientData.setVirtualGroupsDisplayMode(virtualGroupsDisplayMode);
	}

	public void setLinkTagStringMatrixID(String stringMatrixID) {
		clientData.setLinkTagStringMatrixID(stringMatrixID);
	}

	public void setDefaultLinkTag(String defaultLinkTag) {
		clientData.setDefaultLinkTag(defaultLinkTag);
	}

	/**
	 * New nodes may always be changed; stored ones only while their folder is locked.
	 */
	private boolean isModifiable() {
		return isNew() || folder.isLocked();
	}

	@Override
	public FolderNode getSednaObject() {
		return sednaNode;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return FolderNode.class;
	}

	/**
	 * FMException passes through; other runtime exceptions from the factory are wrapped.
	 */
	public InformationObjectReference createInformationObjectReference() {
		InformationObjectReference infoObjRef = null;
		try {
			infoObjRef = ((Session) session).getSednaSession().getRelationshipFactory().createReference(getContentRepositoryId(), getID(), getInstanceDate());
		} catch (FMException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new FMException(e);
		}
		return infoObjRef;
	}

	@Override
	public String toString()
	{
		return getName();
	}

	public boolean hasTouchedSecurityEntries() {
		return securityEntries != null;
	}

	public boolean hasTouchedChildNodes() {
		return childNodes != null;
	}

	public boolean hasTouchedElements() {
		return elements != null;
	}

	public boolean hasTouchedQueryDefinition() {
		return queryDefinition != null;
	}

	/**
	 * Rolls back every sub-object that exists. Only if a backup exists and the node is dirty are
	 * its own fields restored from the snapshot. In that case the client data is replaced by a
	 * copy of the backed-up one, cached element definitions are dropped to be rebuilt, and dirty
	 * and changed are cleared. ownerID, parent, parentNodes and the move flags are not restored
	 * here.
	 */
	public void rollback(){
		if (hasTouchedChildNodes()) {
			this.childNodes.rollback();
		}

		if (hasTouchedElements()) {
			this.elements.rollback();
		}

		if (this.elementLabels != null) {
			this.elementLabels.rollback();
		}

		if (presentation != null) {
			this.presentation.rollback();
		}

		if (hasTouchedQueryDefinition()) {
			this.queryDefinition.rollback();
		}

		if (this.securityEntries != null) {
			this.securityEntries.rollback();
		}

		if ((this.backup != null) && this.dirty) {
			this.id = backup.id;
			this.name = backup.name;
			this.type = backup.type;
			this.code = backup.code;
			this.index = backup.index;
			this.local = backup.local;
			this.iconID = backup.iconID;
			this.filter = backup.filter;
			this.removed = backup.removed;
			this.isFinal = backup.isFinal;
			this.changed = backup.changed;
			this.newOwnerId = backup.newOwnerId;
			this.parentNodeId = backup.parentNodeId;
			this.instanceDate = backup.instanceDate;
			this.hierachyIndex = backup.hierachyIndex;
			this.useDefaultRights = backup.useDefaultRights;
			this.allowAllDatabases = backup.allowAllDatabases;
			this.defaultTargetType = backup.defaultTargetType;
			this.contentRepository = backup.contentRepository;
			this.allowedTargetTypes = backup.allowedTargetTypes;
			this.showElementsInplace = backup.showElementsInplace;
			this.allAllowedDatabases = backup.allAllowedDatabases;
			this.parentHierachyIndex = backup.parentHierachyIndex;
			this.primaryParentMode = backup.primaryParentMode;
			this.activeXWindowDefinitionID = backup.activeXWindowDefinitionID;
			this.immutabilityPropagationMode = backup.immutabilityPropagationMode;
			this.staticLinksVersionIdentifier = backup.staticLinksVersionIdentifier;

			this.clientData = new NodeClientData(backup.clientData, session);

			if (objectRightProperties != null) {
				((ObjectRightProperties) objectRightProperties).setUpdated(false);
			}

			this.elementDefinitionNonLink = null;
			this.elementDefinitionLink = null;

			changed = false;
			this.dirty = false; // reset dirty flag
			clientData.resetDirty();
		}
	}

	/**
	 * Marks the node changed on every call, but copies the fields only on the first change of a
	 * clean, unmoved node. Later calls keep that first snapshot, so rollback() returns to the
	 * state before all edits. The backup object is reused, and it also remembers the parent for
	 * moveNode().
	 */
	public void backup()
	{
		this.changed = true;

		if (this.dirty || isAlreadyMoved())
		{
			return; // Only the first change is backed up
		}

		if (this.backup == null)
		{
			this.backup = new Node(this.folder, this.parentNodes, this.session);
		}

		this.backup.id = this.id;
		this.backup.name = this.name;
		this.backup.type = this.type;
		this.backup.code = this.code;
		this.backup.index = this.index;
		this.backup.local = this.local;
		this.backup.iconID = this.iconID;
		this.backup.filter = this.filter;
		this.backup.removed = this.removed;
		this.backup.isFinal = this.isFinal;
		this.backup.changed = this.changed;
		this.backup.newOwnerId = this.newOwnerId;
		this.backup.parentNodeId = this.parentNodeId;
		this.backup.instanceDate = this.instanceDate;
		this.backup.hierachyIndex = this.hierachyIndex;
		this.backup.useDefaultRights = this.useDefaultRights;
		this.backup.allowAllDatabases = this.allowAllDatabases;
		this.backup.defaultTargetType = this.defaultTargetType;
		this.backup.contentRepository = this.contentRepository;
		this.backup.allowedTargetTypes = this.allowedTargetTypes;
		this.backup.showElementsInplace = this.showElementsInplace;
		this.backup.allAllowedDatabases = this.allAllowedDatabases;
		this.backup.parentHierachyIndex = this.parentHierachyIndex;
		this.backup.primaryParentMode = this.primaryParentMode;
		this.backup.activeXWindowDefinitionID = this.activeXWindowDefinitionID;
		this.backup.immutabilityPropagationMode = this.immutabilityPropagationMode;
		this.backup.staticLinksVersionIdentifier = this.staticLinksVersionIdentifier;
		this.backup.parent = this.parent;

		this.backup.clientData = new NodeClientData(this.clientData, session);
	}

	/**
	 * True if the node's own fields, its index or its move state need saving, or any sub-object
	 * that exists is dirty. Presentation and client data always exist and are always asked.
	 */
	public boolean isDirty()
	{
		return dirty || indexChanged
				|| hasTouchedChildNodes() && childNodes.isDirty()
				|| hasTouchedElements() && elements.isDirty()
				|| hasTouchedQueryDefinition() && queryDefinition.isDirty()
				|| presentation.isDirty()
				|| clientData.isDirty()
				|| isMovedNode()
				|| hasTouchedSecurityEntries() && securityEntries.isDirty()
				|| hasTouchedElementLabels() && elementLabels.isDirty();
	}

	/**
	 * Wider than isDirty(), because backup() sets the node's own changed flag on every call.
	 */
	public boolean isChanged() {
		return changed
				|| hasTouchedChildNodes() && this.childNodes.isChanged()
				|| hasTouchedElements() && this.elements.isChanged()
				|| hasTouchedElementLabels() && elementLabels.isChanged()
				|| presentation.isChanged()
				|| hasTouchedQueryDefinition() && this.queryDefinition.isChanged()
				|| hasTouchedSecurityEntries() && this.securityEntries.isChanged();
	}

	public void setDirty() {
		dirty = true;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean getDirty() {
		return dirty;
	}

	/**
	 * Clears all change and move tracking on this node and on its existing sub-objects after a
	 * save or update, and empties both right caches so rights are read again. The backup object is
	 * kept and is overwritten at the next first change.
	 */
	public void reset()
	{
		this.alreadyMoved = false;
		this.indexChanged = false;
		this.localRemoved = false;
		this.oldParent = null;
		this.moved = false; // Reinitialize the moving status
		dirty = false;
		clientData.resetDirty();
		changed = false;
		presentation.reset();

		if (hasTouchedElements()) {
			elements.reset();
		}

		if (hasTouchedQueryDefinition()) {
			this.queryDefinition.reset();
		}

		if (hasTouchedChildNodes()) {
			this.childNodes.reset();
		}

		if (hasTouchedElementLabels()) {
			elementLabels.reset();
		}

		if (localRightsMap.size() > 0) {
			localRightsMap.clear();
		}

		if (localDelegateRightsMap.size() > 0) {
			localDelegateRightsMap.clear();
		}
	}

	/**
	 * A node with no parent ID is the root when it is stored or was built as root; a new node
	 * without a parent ID is not.
	 */
	public boolean isRootNode() {
		return sednaNode.getParentFolderNodeId() == null && (sednaNode.getSednaId() != null || rootNode);
	}

	public ElementLabels getElementLabels() {
		if (this.elementLabels == null) {
			this.elementLabels = new ElementLabels(this.session);
		}
		return this.elementLabels;
	}

	public boolean hasTouchedElementLabels() {
		return elementLabels != null;
	}

	/**
	 * Update all Node information from the given FolderNode object retrieved by Sedna.
	 *
	 * @param sednaNode the updated FolderNote object
	 * @param refresh indicate if the update is invoked by refresh
	 */

	public void update(FolderNode sednaNode, boolean refresh) {
		// Update information of current node
		updateFields(sednaNode);

		// Update clientdata of this node
		clientData.update(sednaNode.getClientData());

		// Update element information
		ElementLabels currentElementLabels = getElementLabels();

		// update() first copies the server fields, client data and labels, so the node type and ID
		// are current for the later steps. Elements are refreshed only if loaded, and their
		// removed entries are cleared only when refresh is false. The closing reset() clears every
		// dirty flag, so update() discards pending local marks.
		currentElementLabels.update(sednaNode.getRelationshipLabels());

		if (hasTouchedElements()) {
			elements.resetInitializedElements();
			elements.updateElements(sednaNode.getRelationships());

			if (!refresh) {
				elements.clearRemovedElements();
			}

		}

		if (this.type == FMNodeType.DYNAMIC) {
			// Update QueryDefinition
			updateQueryDefinition(sednaNode);
		}

		// Update Presentation Information
		if (presentation != null) {
			presentation.update(sednaNode);
		}

		// A refresh drops both right caches; updateFields has already cleared the granted-rights
		// cache.
		if (refresh && (localRightsMap != null)) {
			localRightsMap.clear();

			if (localDelegateRightsMap != null) {
				localDelegateRightsMap.clear();
			}

		}

		// Virtual groups exist only for static and dynamic nodes. Existing ones are refreshed;
		// otherwise they are created when the client data asks to resolve them immediately.
		if (this.getType() == FMNodeType.DYNAMIC || this.getType() == FMNodeType.STATIC) {
			if (hasTouchedVirtualChildNodes()) {
				refreshVirtualChildNodes(false);
			} else if (getResolveVirtualGroupMode() == ResolveVirtualGroupUIMode.IMMEDIATELY) {
				initVirtualGroupNodes();
			}
		}

		reset();
	}

	/**
	 * Models the sedna object internally.
	 *
	 * @param sednaNode the Sedna FolderNode object
	 */
	private void updateFields(FolderNode sednaNode) {
		// Copies every mirrored server value into the fields and keeps the server object. It
		// leaves sub-objects and dirty flags alone, which lets updateLocalNode refresh a node
		// without disturbing its moved children.
		this.sednaNode = sednaNode;
		this.activeXWindowDefinitionID = sednaNode.getExternalReference();
		this.allAllowedDatabases = sednaNode.getAllowedContentRepositories();
		this.allowAllDatabases = sednaNode.areAllContentRepositoriesAllowed();
		this.contentRepository = sednaNode.getContentRepositoryId();
		this.filter = sednaNode.getFilter();
		this.hierachyIndex = sednaNode.getHierarchyIndex();
		this.iconID = sednaNode.getIconId();
		this.id = sednaNode.getSednaId();
		this.index = sednaNode.getIndex();
		this.instanceDate = sednaNode.getInstanceDate();
		this.isFinal = sednaNode.isFinal();
		this.local = sednaNode.isLocal();
		this.name = sednaNode.getName();
		this.parentHierachyIndex = sednaNode.getParentHierarchyIndex();
		this.useDefaultRights = sednaNode.isUseParentRights();

		this.primaryParentMode = CsbBluelineUtils.convertPrimaryParentMode(sednaNode.getPrimaryParentMode());
		this.type = parseNodeType(sednaNode.getNodeMetaType());
		this.allowedTargetTypes = sednaNode.getAllowedTargetObjectTypes();
		this.defaultTargetType = sednaNode.getDefaultTargetObjectType();
		this.removed = sednaNode.isLogicallyDeleted();
		this.parentNodeId = sednaNode.getParentFolderNodeId();
		this.ownerID = sednaNode.getOwnerId();
		this.code = sednaNode.getCode();
		this.staticLinksVersionIdentifier = SednaUtil.convertVersionIdentifier(sednaNode.getTargetVersionSpecifier());
		this.immutabilityPropagationMode = SednaUtil.convertMutabilityPropagationType(sednaNode.getFreezePropagationType());

		// Only the granted-rights cache is dropped here; the delegate cache stays.
		this.localRightsMap.clear();
	}

	/**
	 * @param sednaNode the updated FolderNote object
	 */
	private void updateQueryDefinition(FolderNode sednaNode) {
		// Picks the definition class from the server query type and loads it. With no server
		// definition, the current one stays. An FMException is logged and the node keeps the
		// definition it had.
		try {
			QueryDefinition sednaQueryDefinition = sednaNode.getQueryDefinition();

			if (sednaQueryDefinition != null) {
				FMQueryType fmQueryType = NodeQueryDefinition.parseQueryType(sednaQueryDefinition.getQueryType());

				// Try to find out which queryType is needed
				if (FMQueryType.ITA == fmQueryType) {
					queryDefinition = new ItaQueryDefinition(session, this);
				} else if (FMQueryType.WF == fmQueryType) {
					queryDefinition = new WFQueryDefinition(session, this);
				} else {
					queryDefinition = new ReferencedDocsQueryDefinition(session, this);
				}

				queryDefinition.update(sednaQueryDefinition);
			}
		} catch (FMException e) {
			log.error("Error while init query definition", e);
		}
	}

	/**
	 * Maps server meta types to folder-manager node types. FORM and EXT_COMPONENT both become
	 * ACTIVEX; null or any unlisted type gives null.
	 */
	public static FMNodeType parseNodeType(NodeMetaType nodeMetaType) {
		if (nodeMetaType == null) {
			return null;
		}

		if (NodeMetaType.DYNAMIC == nodeMetaType) {
			return FMNodeType.DYNAMIC;
		} else if (NodeMetaType.NODES_ONLY == nodeMetaType) {
			return FMNodeType.NODESONLY;
		} else if (NodeMetaType.STATIC == nodeMetaType) {
			return FMNodeType.STATIC;
		} else if (NodeMetaType.VIRTUAL == nodeMetaType) {
			return FMNodeType.VIRTUAL;
		} else if (NodeMetaType.FORM == nodeMetaType || NodeMetaType.EXT_COMPONENT == nodeMetaType) {
			return FMNodeType.ACTIVEX;
		} else {
			return null;
		}
	}

	/**
	 * Models the blueline dirty elements to the copy of the sedna object and saves it.
	 *
	 * @return the copy of the saved FolderNode object
	 */
	public FolderNode save() {
		// Writes only the values that differ from the server object. When elements were loaded,
		// the relationship array is replaced by the dirty elements plus the removed ones, so
		// unchanged elements are not sent again. Labels are written when non-empty and different,
		// and the query definition is saved with the inverse of the local flag. Presentation and
		// client data are written only when dirty. No flags are reset here.
		saveDifferingValuesToSednaNode();

		if (hasTouchedElements()) {
			ArrayList<Relationship> sednaRelationships = new ArrayList<>();

			for (int i = 0; i < elements.getCount2(); i++) {
				Element element = (Element) elements.getItem(i);
				if (element.isDirty()) {
					sednaRelationships.add(element.save());
				}
			}

			if (elements.hasRemovedElements()) {
				sednaRelationships.addAll(elements.getRemovedElements());
			}

			sednaNode.setRelationships(sednaRelationships.toArray(new Relationship[] {}));
		}

		// Save Reference Labels
		final RelationshipLabel[] relationshipLabels = this.getElementLabels().save();

		// Empty label arrays never overwrite the server labels.
		if (relationshipLabels.length > 0 && this.labelsEqual(relationshipLabels, this.sednaNode.getRelationshipLabels()) == false) {
			this.sednaNode.setRelationshipLabels(relationshipLabels);
		}

		// Update QueryDefinition
		if (queryDefinition != null && queryDefinition.isDirty()) {
			QueryDefinition sednaQueryDefinition = queryDefinition.save(!local);
			sednaNode.setQueryDefinition(sednaQueryDefinition);
		}

		// Update Presentation Information
		if (presentation.isDirty()) {
			presentation.save(sednaNode);
		}

		// Update clientdata of this node
		if (clientData.isDirty()) {
			sednaNode.setClientData(clientData.getBytes());
		}

		return sednaNode;
	}

	/**
	 * Null and empty arrays count as equal. Otherwise both arrays must have the same length and
	 * match position by position in property number and label. Example: [(1,"A"),(2,"B")] against
	 * [(2,"B"),(1,"A")] is unequal.
	 */
	private boolean labelsEqual(RelationshipLabel[] relationshipLabels, RelationshipLabel[] oldRelationshipLabels) {
		if (relationshipLabels == null) {
			return oldRelationshipLabels == null || oldRelationshipLabels.length == 0;
		}

		if (oldRelationshipLabels == null) {
			return relationshipLabels.length == 0;
		}

		if (relationshipLabels.length == oldRelationshipLabels.length) {
			for (int i = 0; i < relationshipLabels.length; i++) {
				if (relationshipLabels[i].getPropertyNumber() != oldRelationshipLabels[i].getPropertyNumber()) {
					return false;
				}

				if (CsbBluelineUtils.stringsDiffer(relationshipLabels[i].getPropertyLabel(), oldRelationshipLabels[i].getPropertyLabel())) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Copies each local value into the server object only when it differs, so unchanged server
	 * fields keep their values. The parent ID comes from getParent(true), the temporary ID mirrors
	 * this node's ID, and relationships are marked initialized. The owner itself is not written
	 * here; a pending change only sets the UPDATE state, and only when no state is set yet.
	 */
	private void saveDifferingValuesToSednaNode() {
		if (isDifferent(name, sednaNode.getName())) {
			sednaNode.setName(name);
		}

		if (isDifferent(index, sednaNode.getIndex())) {
			sednaNode.setIndex(index);
		}

		if (isDifferent(hierachyIndex, sednaNode.getHierarchyIndex())) {
			sednaNode.setHierarchyIndex(hierachyIndex);
		}

		Node parentNode = getParent(true); // either null or a node (can also be the root node)

		if (parentNode == null) {
			if (isDifferent(null, sednaNode.getParentFolderNodeId())) {
				sednaNode.setParentFolderNodeId(null);
			}
		} else {
			if (isDifferent(parentNode.getID(), sednaNode.getParentFolderNodeId())) {
				// an ID starting with '*' (e.g. the root node of a folder) is never sent to the server
				if (parentNode.getID().startsWith("*")) {
					sednaNode.setParentFolderNodeId(null);
				} else {
					sednaNode.setParentFolderNodeId(parentNode.getID());
				}
			}
		}

		if (isDifferent(parentHierachyIndex, sednaNode.getParentHierarchyIndex())) {
			sednaNode.setParentHierarchyIndex(parentHierachyIndex);
		}

		if (isDifferent(filter, sednaNode.getFilter())) {
			sednaNode.setFilter(filter);
		}

		if (isDifferent(local, sednaNode.isLocal())) {
			sednaNode.setLocal(local);
		}

		if (isDifferent(isFinal, sednaNode.isFinal())) {
			sednaNode.setFinal(isFinal);
		}

		if (isDifferent(showElementsInplace, sednaNode.isShowElementsInplace())) {
			sednaNode.setShowElementsInplace(showElementsInplace);
		}

		if (isDifferent(useDefaultRights, sednaNode.isUseParentRights())) {
			sednaNode.setUseParentRights(useDefaultRights);
		}

		if (isDifferent(activeXWindowDefinitionID, sednaNode.getExternalReference())) {
			sednaNode.setExternalReference(activeXWindowDefinitionID);
		}

		if (isDifferent(id, sednaNode.getTemporaryId())) {
			sednaNode.setTemporaryId(id);
		}

		// Forced to true on every save.
		if (isDifferent(true, sednaNode.areRelationshipsInitialized()))
		{
			sednaNode.setRelationshipsInitialized(true);
		}

		if (isDifferent(allowAllDatabases, sednaNode.areAllContentRepositoriesAllowed())) {
			sednaNode.setAllContentRepositoriesAllowed(allowAllDatabases);
		}

		if (isDifferent(allAllowedDatabases, sednaNode.getAllowedContentRepositories())) {
			sednaNode.setAllowedContentRepositories(allAllowedDatabases);
		}

		if (isDifferent(iconID, sednaNode.getIconId())) {
			sednaNode.setIconId(iconID);
		}

		if (isDifferent(primaryParentMode, sednaNode.getPrimaryParentMode())) {
			sednaNode.setPrimaryParentMode(CsbBluelineUtils.convertPrimaryParentMode(primaryParentMode));
		}

		if (this.isDifferent(defaultTargetType, sednaNode.getDefaultTargetObjectType())) {
			sednaNode.setDefaultTargetObjectType(defaultTargetType);
		}

		if (SednaUtil.isDifferent(allowedTargetTypes, sednaNode.getAllowedTargetObjectTypes())) {
			sednaNode.setAllowedTargetObjectTypes(allowedTargetTypes);
		}

		if (isDifferent(code, sednaNode.getCode())) {
			sednaNode.setCode(code);
		}

		if (isDifferent(SednaUtil.convertMutabilityPropagationType(immutabilityPropagationMode), sednaNode.getFreezePropagationType())) {
			sednaNode.setFreezePropagationType(SednaUtil.convertMutabilityPropagationType(immutabilityPropagationMode));
		}

		if (isDifferent(SednaUtil.convertVersionIdentifier(staticLinksVersionIdentifier), sednaNode.getTargetVersionSpecifier())) {
			sednaNode.setTargetVersionSpecifier(SednaUtil.convertVersionIdentifier(staticLinksVersionIdentifier));
		}

		if (newOwnerId != null)
		{
			if (isDifferent(newOwnerId, sednaNode.getOwnerId()) && (sednaNode.getState() == null)) {
				sednaNode.setState(TOState.UPDATE);
			}
		}
	}

	/**
	 * Compares the two enum types by constant name; null equals only null.
	 */
	private boolean isDifferent(PrimaryParentMode blueLineMode, com.sytavia.sedna.client.model.PrimaryParentMode sednaMode) {
		if (blueLineMode == null) {
			return sednaMode != null;
		} else if (sednaMode == null) {
			return true;
		} else {
			return !blueLineMode.name().equals(sednaMode.name());
		}
	}

	/**
	 * Null equals only null; otherwise equals() decides. The same holds for the freeze propagation
	 * overload below.
	 */
	private boolean isDifferent(RelaTargetVersionSpecifier convertedSpecifier, RelaTargetVersionSpecifier targetVersionSpecifier)
	{
		if (convertedSpecifier == null && targetVersionSpecifier == null)
		{
			return false;
		}

		if (convertedSpecifier == null || targetVersionSpecifier == null)
		{
			return true;
		}

		return !convertedSpecifier.equals(targetVersionSpecifier);
	}

	private boolean isDifferent(NodeFreezePropagationType convertedMode, NodeFreezePropagationType freezePropagationType)
	{
		if (convertedMode == null && freezePropagationType == null)
		{
			return false;
		}

		if (convertedMode == null || freezePropagationType == null)
		{
			return true;
		}

		return !convertedMode.equals(freezePropagationType);
	}

	/**
	 * Compares two arrays as sets, ignoring order. Nulls equal only nulls, lengths must match, and
	 * single elements are compared directly. Example: {"b","a"} equals {"a","b"}. {"a","a"}
	 * differs from {"a","b"} because the sets differ in size. {"a","a","b"} equals {"a","b","b"}
	 * because both sets are {"a","b"}.
	 */
	private boolean isDifferent(String[] str1, String[] str2) {
		// Sonderbehandlung fuer null arrays

		if (str1 == null) {
			if (str2 == null) {
				return false;
			} else {
				return true;
			}
		}

		if (str2 == null) {
			if (str1 == null) {
				return false;
			} else {
				return true;
			}
		}

		if (str1.length != str2.length) {
			return true;
		}

		if (str1.length == 0) {
			return false;
		}

		// Nur ein Element
		if (str1.length == 1) {
			return isDifferent(str1[0], str2[0]);
		}

		// Konvertiere zu Set, damit Vergleich OHNE Sortierung ausgeht
		SortedSet<String> s1 = new TreeSet<String>();
		SortedSet<String> s2 = new TreeSet<String>();

		for (int i = 0; i < str1.length; i++) {
			s1.add(str1[i]);
			s2.add(str2[i]);
		}

		if (s1.size() != s2.size()) {
			return true; // Die ist bei Konvertierung nach Set entstanden
		}

		Iterator<String> t1 = s1.iterator();
		Iterator<String> t2 = s2.iterator();

		boolean different = false;
		while (!different && t1.hasNext()) {
			different = isDifferent(t1.next(), t2.next());
		}

		return different;
	}

	private boolean isDifferent(String str1, String str2) {
		if (str1 == null) {
			if (str2 == null) {
				return false;
			} else {
				return true;
			}
		}
		return !str1.equals(str2);
	}

	/**
	 * True exactly when the two values differ.
	 */
	private boolean isDifferent(boolean b1, boolean b2) {
		return ((b1) && (!b2)) || ((b2) && (!b1));
	}

	private boolean isDifferent(int b1, int b2) {
		return b1 != b2;
	}

	/**
	 * Servers older than 3.2.0 always report manual mode here.
	 */
	@Override
	public boolean isAutomaticPrimaryParent() {
		if (checkServerTooOldForTargetClasses()) {
			return false; // Default fuer veralteten Server ist MANUAL
		}

		return PrimaryParentMode.AUTOMATIC.equals(primaryParentMode);
	}

	@Override
	public PrimaryParentMode getPrimaryParentMode() {
		return primaryParentMode;
	}

	/**
	 * Intersects the database IDs allowed by the archive folder class with the first explicit list
	 * found on this node or its ancestors; an empty side adds no restriction. Example: class {X,Y}
	 * and hierarchy {Y,Z} give {Y}, and class {} gives the hierarchy list unchanged.
	 */
	@Override
	public String[] resolveAllowedDatabases() {
		List<String> valuesInArchClass = isFolderArchiveClassInitialized()
				? folder.getArchiveFolderClass().getAllowedTargetDatabases().stream().map(IDatabase::getDatabaseID).collect(Collectors.toList())
				: new ArrayList<>(0);

		String[] allowedDBsInHierarchy = findFirstExplicitAllowedDBValueInNodeHierarchy();

		return getIntersectionOfResolvedValues(valuesInArchClass, allowedDBsInHierarchy);
	}

	/**
	 * Walks up only when this node has no list and the archive class enables inheritance; the
	 * first ancestor, root included, with a non-empty list wins. Otherwise this node's own list is
	 * returned, which may be empty.
	 */
	private String[] findFirstExplicitAllowedDBValueInNodeHierarchy() {
		String[] allowedDBsInHierarchy = new String[0];

		if ( (this.getAllowedDatabases().length == 0) && isFolderArchiveClassInitialized() && folder.getArchiveFolderClass().isInheritParentNodeProperties() ) {
			INode parentNode = (INode) this.getParent();

			while ( parentNode != null && allowedDBsInHierarchy.length == 0 ) {
				if (parentNode.getAllowedDatabases().length > 0)
					allowedDBsInHierarchy = parentNode.getAllowedDatabases();

				parentNode = ((Node) parentNode).getParent(true);
			}
		} else {
			allowedDBsInHierarchy = this.getAllowedDatabases();
		}

		return allowedDBsInHierarchy;
	}

	/**
	 * Same walk as for databases, over allowed target classes; the inherited path returns a new
	 * modifiable list.
	 */
	private List<IObjectClassBase> findFirstExplicitAllowedTargetClassInNodeHierarchy() {
		List<IObjectClassBase> allowedClassesInHierarchy = new ArrayList<>(2);

		boolean inheritanceAllowed = isFolderArchiveClassInitialized() && this.folder.getArchiveFolderClass().isInheritParentNodeProperties();
		if ( this.getAllowedTargetClasses().isEmpty() && inheritanceAllowed ) {
			INode parentNode = (INode) this.getParent();

			while (parentNode != null && allowedClassesInHierarchy.isEmpty()) {
				if (! parentNode.getAllowedTargetClasses().isEmpty()) {
					allowedClassesInHierarchy.addAll(parentNode.getAllowedTargetClasses());
				}

				parentNode = ((Node) parentNode).getParent(true);
			}
		} else {
			allowedClassesInHierarchy = this.getAllowedTargetClasses();
		}

		return allowedClassesInHierarchy;
	}

	/**
	 * Without its own default class, the node takes the nearest ancestor's, root included, but
	 * only when inheritance is enabled; the result can be null.
	 */
	private IObjectClassBase findFirstExplicitDefaultTargetClassInNodeHierarchy() {
		IObjectClassBase defaultTargetClass = this.getDefaultTargetClass();
		if (defaultTargetClass == null && isFolderArchiveClassInitialized()
				&& folder.getArchiveFolderClass().isInheritParentNodeProperties()) {
			INode parentNode = (INode) this.getParent();

			while (parentNode != null && defaultTargetClass == null) {
				if (parentNode.getDefaultTargetClass() != null) {
					defaultTargetClass = parentNode.getDefaultTargetClass();
				}

				parentNode = ((Node) parentNode).getParent(true);
			}
		}

		return defaultTargetClass;
	}

	/**
	 * With inheritance, all databases are allowed only when the resolved intersection is empty and
	 * neither the node chain nor the archive class lists any database. Without inheritance the
	 * node's own flag decides.
	 */
	@Override
	public boolean resolveIsAllDatabasesAllowed()
	{
		boolean allDatabasesAllowed = false;
		boolean inheritChecksDone = false;

		if ( (this.isFolderArchiveClassInitialized()) && (this.folder.getArchiveFolderClass().isInheritParentNodeProperties()) ) {
			String[] resolveAllowedDatabases = this.resolveAllowedDatabases();

			if (resolveAllowedDatabases.length == 0) {
				String[] allowedDBsInHierarchy = findFirstExplicitAllowedDBValueInNodeHierarchy();
				List<IDatabase> allowedDBsInFolderArchClass = folder.getArchiveFolderClass().getAllowedTargetDatabases();

				allDatabasesAllowed = (allowedDBsInHierarchy.length == 0) && (allowedDBsInFolderArchClass.isEmpty());
			}

			inheritChecksDone = true;
		}

		if (!inheritChecksDone)
			allDatabasesAllowed = isAllDatabasesAllowed();

		return allDatabasesAllowed;
	}

	/**
	 * All three must be present before any archive-class value is read.
	 */
	protected boolean isFolderArchiveClassInitialized() {
		return folder != null && folder.getCompoundEntityTypeId() != null && folder.getArchiveFolderClass() != null;
	}

	/**
	 * Same combination as resolveAllowedDatabases, applied to target classes.
	 */
	@Override
	public List<IObjectClassBase> resolveAllowedTargetClasses() {
		List<IObjectClassBase> valuesInArchClass = isFolderArchiveClassInitialized() ? folder.getArchiveFolderClass().getAllowedTargetClasses()
				: new ArrayList<>(0);
		List<IObjectClassBase> allowedTargetClassesInHierarchy = findFirstExplicitAllowedTargetClassInNodeHierarchy();

		return getIntersectionOfResolvedValues(valuesInArchClass, allowedTargetClassesInHierarchy);
	}

	/**
	 * With inheritance, true only when nothing is listed in the node chain or in the archive
	 * class. Without it, true when the node's own list is empty.
	 */
	@Override
	public boolean resolveIsAllTargetClassesAllowed()
	{
		boolean allTargetClassesAllowed = false;
		boolean inheritChecksDone = false;

		if ( (this.isFolderArchiveClassInitialized()) && (this.folder.getArchiveFolderClass().isInheritParentNodeProperties()) ) {
			List<IObjectClassBase> resolveAllowedTargetClasses = this.resolveAllowedTargetClasses();

			if (resolveAllowedTargetClasses.isEmpty()) {
				List<IObjectClassBase> allowedClassesInHierarchy = findFirstExplicitAllowedTargetClassInNodeHierarchy();
				List<IObjectClassBase> allowedTargetClassesInFolderArchClass = folder.getArchiveFolderClass().getAllowedTargetClasses();

				allTargetClassesAllowed = (allowedClassesInHierarchy.isEmpty()) && (allowedTargetClassesInFolderArchClass.isEmpty());
			}

			inheritChecksDone = true;
		}

		if (!inheritChecksDone)
			allTargetClassesAllowed = this.getAllowedTargetClasses().isEmpty();

		return allTargetClassesAllowed;
	}

	/**
	 * Uses the nearest explicit default class in the hierarchy, else the archive class's default,
	 * looked up through the document server.
	 */
	@Override
	public IObjectClassBase resolveDefaultTargetClass()
	{
		IObjectClassBase resObjectClassBase = findFirstExplicitDefaultTargetClassInNodeHierarchy();
		if (resObjectClassBase == null &&
				this.isFolderArchiveClassInitialized()) {
			String defaultTargetForFolderClass = folder.getArchiveFolderClass().getDefaultTargetClassID();
			resObjectClassBase = session.getDocumentServer().getArchiveClass(defaultTargetForFolderClass, session);
		}

		return resObjectClassBase;
	}

	/**
	 * Starting from this node, USE_DEFAULT is replaced by the nearest ancestor's mode when the
	 * archive class enables inheritance. A USE_DEFAULT that remains becomes DEFAULT_VALUE. The
	 * first step includes the root; later steps use getParent(), which stops before the root.
	 */
	@Override
	public PrimaryParentMode resolvePrimaryParentMode() {
		PrimaryParentMode currValue = getPrimaryParentMode();
		INodeGeneric parentNode = null;

		if ( (currValue.equals(PrimaryParentMode.USE_DEFAULT)) && (isFolderArchiveClassInitialized()) && (folder.getArchiveFolderClass().isInheritParentNodeProperties()) ) {
			parentNode = getParent(true);
		}

		while ((currValue.equals(PrimaryParentMode.USE_DEFAULT)) && (parentNode != null)) {
			currValue = parentNode.getPrimaryParentMode();
			parentNode = parentNode.getParent();
		}

		if (currValue.equals(PrimaryParentMode.USE_DEFAULT)) {
			currValue = PrimaryParentMode.DEFAULT_VALUE;
		}

		return currValue;
	}

	/**
	 * An empty class list returns the hierarchy values, and an empty hierarchy array returns the
	 * class values. Otherwise the hierarchy values that also appear in the class list are kept, in
	 * hierarchy order and without duplicates.
	 */
	private static String[] getIntersectionOfResolvedValues(List<String> valuesInArchClass, String[] resolvedValuesInHierarchy) {
		String[] intersectedValues;

		if (valuesInArchClass.isEmpty()) {
			intersectedValues = resolvedValuesInHierarchy;
		} else if (resolvedValuesInHierarchy.length == 0) {
			intersectedValues = valuesInArchClass.toArray(new String[0]);
		} else {
			intersectedValues = getIntersectionValues(resolvedValuesInHierarchy, valuesInArchClass);
		}

		return intersectedValues;
	}

	/**
	 * Same rule for classes. The intersection compares class IDs and keeps hierarchy order and
	 * duplicates.
	 */
	private static List<IObjectClassBase> getIntersectionOfResolvedValues(List<IObjectClassBase> valuesInArchClass,
			List<IObjectClassBase> resolvedValuesInHierarchy) {
		List<IObjectClassBase> intersectedValues;

		if (valuesInArchClass.isEmpty()) {
			intersectedValues = resolvedValuesInHierarchy;
		} else if (resolvedValuesInHierarchy.isEmpty()) {
			intersectedValues = valuesInArchClass;
		} else {
			intersectedValues = getIntersectionValues(resolvedValuesInHierarchy, valuesInArchClass);
		}

		return intersectedValues;
	}

	private static String[] getIntersectionValues(String[] setA, List<String> setB){
		if (setA == null || setB == null)
			throw new SEDNABlueLineException("Cannot get intersection of set A(" + (setA == null ? null : Arrays.toString(setA)) +
					") and B (" + (setB == null ? null : String.join(", ", setB)) + ") because one or both are null");

		return Arrays.stream(setA).filter(setB::contains).distinct().toArray(String[]::new);
	}

	/**
	 * Keeps each class from setA whose ID matches the ID of any class in setB.
	 */
	private static List<IObjectClassBase> getIntersectionValues(List<IObjectClassBase> setA, List<IObjectClassBase> setB){
		if (setA == null || setB == null)
			throw new SEDNABlueLineException("Cannot get intersection of set A(" +
					(setA == null ? null : setA.stream().map(Object::toString).collect(Collectors.joining(", "))) +
					") and B (" +
					(setB == null ? null : setB.stream().map(Object::toString).collect(Collectors.joining(", "))) +
					") because one or both are null");

		return setA.stream().filter(
				classBaseFromA -> setB.stream().map(IObjectClassBase::getID).anyMatch(id -> id.equals(classBaseFromA.getID())))
				.collect(Collectors.toList());
	}

	/**
	 * Found only when the archive class is initialized and the folder names a definition;
	 * otherwise null.
	 */
	private IFolderDefinition retrieveFolderDefinition() {
		IFolderDefinition folderDefinition = null;

		if (isFolderArchiveClassInitialized()) {
			String folderDefID = folder.getFolderDefinitionID();

			if (folderDefID != null) {
				IFolderDefinitions folderDefs = this.session.getFolderConnection().getFolderDefinitions();
				folderDefinition = folderDefs.getItemByID(folderDefID);
			}
		}

		return folderDefinition;
	}

	public String getParentNodeID() {
		return parentNodeId;
	}

	/**
	 * Returns all allowed target classes for this node
	 */
	@Override
	public List<IObjectClassBase> getAllowedTargetClasses()
	{
		List<IObjectClassBase> classes = new ArrayList<>();

		// Returns an empty modifiable list when no types are set. Otherwise only information
		// object classes the session can resolve are kept, unresolved ones are logged, and the
		// result is unmodifiable.
		if (SednaUtil.isCollectionEmpty(allowedTargetTypes))
		{
			return classes;
		}

		for (InformationObjectType allowedTargetType : allowedTargetTypes)
		{
			if (SednaUtil.isInformationObjectClass(allowedTargetType))
			{
				IObjectClassBase targetClass = SednaUtil.getTargetClass(session, allowedTargetType);

				if (targetClass == null)
				{
					log.info("Could not find IObjectClassBase for type with ID \"" + allowedTargetType.getSednaId() + "\" of class "
							+ allowedTargetType.getSchemaMetaType() + "\" " + allowedTargetType.getName());
					continue;
				}

				classes.add(targetClass);
			}
		}

		return Collections.unmodifiableList(classes);
	}

	/**
	 * Returns the default target class for this node
	 */
	@Override
	public IObjectClassBase getDefaultTargetClass()
	{
		// A type that cannot be resolved is logged and gives null, just like an unset one.
		if (defaultTargetType != null)
		{
			IObjectClassBase defaultClass = SednaUtil.getTargetClass(session, defaultTargetType);

			if (defaultClass == null)
			{
				log.info("Could not find IObjectClassBase for type with ID \"" + defaultTargetType.getSednaId() + "\" of class " + type.getClass().getName());
			}
			return defaultClass;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Sets wether the primary parent of the information objects should be chosen automatically
	 *
	 * @param automaticPrimaryParent
	 */
	public void setAutomaticPrimaryParent(boolean automaticPrimaryParent) {
		// Maps the flag to AUTOMATIC or MANUAL. Servers older than 3.2.0 accept only MANUAL. An
		// unchanged mode returns early, and a change needs a modifiable node; backup() runs only
		// after all checks.
		PrimaryParentMode newPrimaryParentMode = automaticPrimaryParent ? PrimaryParentMode.AUTOMATIC : PrimaryParentMode.MANUAL;

		boolean serverToOld = checkServerTooOldForTargetClasses();
		if (serverToOld && !PrimaryParentMode.MANUAL.equals(newPrimaryParentMode)) {
			throw new FMException(FMException.ERR_NOTSUPPORTED, "The primary parent mode property must be set to USE_DEFAULT for this server version.");
		}

		if (this.primaryParentMode == newPrimaryParentMode) {
			return;
		}

		if (this.primaryParentMode != null && newPrimaryParentMode == null) {
			throw new FMException(FMException.ERR_NOTSUPPORTED, "Setting the primary parent mode property to null is not allowed for this server version.");
		}

		if (!this.isModifiable()) {
			throw new FMException(FMException.ERR_COMPOUNDENTITY_NOTLOCKED);
		}

		this.backup();
		this.primaryParentMode = newPrimaryParentMode;
		this.setDirty();
	}

	/**
	 * Servers older than 3.2.0 accept only USE_DEFAULT. Once a mode is set, it cannot be cleared
	 * to null.
	 */
	public void setPrimaryParentMode(PrimaryParentMode primaryParentMode)
	{
		boolean serverToOld = checkServerTooOldForTargetClasses();
		if (serverToOld && !PrimaryParentMode.USE_DEFAULT.equals(primaryParentMode)) {
			throw new FMException(FMException.ERR_NOTSUPPORTED, "The primary parent mode property must be set to USE_DEFAULT for this server version.");
		}
		if (this.primaryParentMode == primaryParentMode) {
			return;
		}

		if (this.primaryParentMode != null && primaryParentMode == null) {
			throw new FMException(FMException.ERR_NOTSUPPORTED, "Setting the primary parent mode property to null is not allowed for this server version.");
		}

		if (!this.isModifiable()) {
			throw new FMException(FMException.ERR_COMPOUNDENTITY_NOTLOCKED);
		}

		this.backup();
		this.primaryParentMode = primaryParentMode;
		this.setDirty();
	}

	/**
	 * Sets all allowed target classes for this node. If the given list is empty null the list gets inherited from the parent node.
	 *
	 * @param classes
	 */
	public void setAllowedTargetClasses(List<IObjectClassBase> classes)
	{
		// backup() runs first, so a rejected or unchanged call still marks the node changed. A
		// null or empty list is stored as null, which means inherit. Null entries are skipped and
		// the rest converted to server types. Old servers accept only an empty list, and a real
		// change needs a modifiable node.
		this.backup();
		boolean serverToOld = checkServerTooOldForTargetClasses();
		if (serverToOld && !SednaUtil.isCollectionEmpty(classes)) {
			throw new FMException(FMException.ERR_NOTSUPPORTED, "Setting the allowed target classes is not allowed for this server version.");
		}

		Set<InformationObjectType> newAllowedTargetTypes;

		if (SednaUtil.isCollectionEmpty(classes))
		{
			newAllowedTargetTypes = null;
		}
		else
		{
			newAllowedTargetTypes = new HashSet<>();
			for (IObjectClassBase objectClass : classes)
			{
				if (objectClass != null)
				{
					InformationObjectType newType = ((ObjectClassBase) objectClass).getSednaInformationObjectType();
					newAllowedTargetTypes.add(newType);
				}
			}
		}

		if (!SednaUtil.isDifferent(allowedTargetTypes, newAllowedTargetTypes))
		{
			return;
		}

		if (!this.isModifiable())
		{
			throw new FMException(FMException.ERR_COMPOUNDENTITY_NOTLOCKED);
		}

		allowedTargetTypes = newAllowedTargetTypes;
		this.setDirty();
	}

	/**
	 * Sets the default target class for this node. If the given value is null, the value gets inherited from the parent node.
	 *
	 * @param defaultTargetClass
	 */
	public void setDefaultTargetClass(IObjectClassBase defaultTargetClass)
	{
		// Same rules as setAllowedTargetClasses for a single class; null means inherit.
		this.backup();
		boolean serverToOld = checkServerTooOldForTargetClasses();
		if (serverToOld && defaultTargetClass != null) {
			throw new FMException(FMException.ERR_NOTSUPPORTED, "Setting the default target class is not allowed for this server version.");
		}

		InformationObjectType newTargetType;

		if (defaultTargetClass == null)
		{
			newTargetType = null;
		}
		else
		{
			newTargetType = ((ObjectClassBase) defaultTargetClass).getSednaInformationObjectType();
		}

		if (!this.isDifferent(defaultTargetType, newTargetType))
		{
			return;
		}

		if (!this.isModifiable())
		{
			throw new FMException(FMException.ERR_COMPOUNDENTITY_NOTLOCKED);
		}

		defaultTargetType = newTargetType;
		this.setDirty();
	}

	/**
	 * Target-class features need server 3.2.0 or newer.
	 */
	private boolean checkServerTooOldForTargetClasses() {
		boolean serverToOld = false;
		try {
			if (session.compareServerVersionTo(3, 2, 0) < 0) {
				serverToOld = true;
			}
		} catch (RuntimeException e) {
			// ignored, the server is then not treated as too old
		}
		return serverToOld;
	}

	private boolean isDifferent(InformationObjectType type1, InformationObjectType type2)
	{
		if (type1 == null)
		{
			return type2 != null;
		}
		if (type2 == null)
		{
			return type1 != null;
		}
		return !type1.equals(type2);
	}

	/**
	 * Restores the server owner on this node and, recursively, on every loaded child. Pending
	 * GUIDs in newOwnerId are left as they are.
	 */
	public void resetOwnerID() {
		if (sednaNode != null) {
			this.ownerID = sednaNode.getOwnerId();
		}
		if (this.hasTouchedChildNodes()) {
			for (int i = 0; i < this.childNodes.getCount(); i++) {
				((Node) this.childNodes.getItem(i)).resetOwnerID();
			}
		}
	}

	public void setCode(String code) {
		this.backup();
		this.code = code;
		this.setDirty();
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public ImmutabilityPropagationMode getImmutabilityPropagationMode() {
		return immutabilityPropagationMode;
	}

	public void setImmutabilityPropagationMode(ImmutabilityPropagationMode propagationType) {
		this.backup();
		this.immutabilityPropagationMode = propagationType;
		this.setDirty();
	}

	@Override
	public VersionIdentifier getStaticLinksVersionIdentifier() {
		return staticLinksVersionIdentifier;
	}

	public void setStaticLinksVersionIdentifier(VersionIdentifier versionIdentifier) {
		this.backup();
		this.staticLinksVersionIdentifier = versionIdentifier;
		this.setDirty();
	}

	/**
	 * Converts the server lifecycle state; without a server node or a converted value it returns
	 * 5.
	 */
	@Override
	public int getMutability() {
		if (sednaNode != null) {
			Integer mutability = InternalDescriptorHelper.convertMutabilityValue(sednaNode.getLifecycleState());
			if (mutability != null) {
				return mutability;
			}
		}
		return 5;
	}

	/**
	 * Also flags, with the same call, the preserved copies that share this ID in the old parent's
	 * moved nodes.
	 */
	public void setLocalRemove() {
		localRemoved = true;

		// set all nodes with this ID to localRemoved, which are moved nodes of old parent
		if (oldParent != null) {
			for (Node movedNode : ((Nodes) oldParent.getChildNodes()).getMovedNodes()) {
				if (movedNode.getID() != null && this.getID() != null && movedNode.getID().equals(this.getID())) {
					movedNode.setLocalRemove();
				}
			}
		}
	}

	/**
	 * Clearing affects only this node, not the copies.
	 */
	protected void setLocalRemove(boolean setToRemoved) {
		if (setToRemoved) {
			setLocalRemove();

		} else {
			localRemoved = false;
		}
	}

	public boolean isLocalRemoved() {
		return localRemoved;
	}

	@Override
	public Optional<Boolean> isFilingEnvironmentSupported() {
		return clientData.isFilingEnvironmentSupported();
	}

	@Override
	public FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode() {
		return clientData.getFilingEnvironmentRelationshipMode();
	}

	protected int getElementHitLimitThreshold() {
		return this.clientData.getElementHitLimitThreshold();
	}

	/**
	 * Only local nodes accept a mode. The value goes straight to the client data, without backup()
	 * or setDirty().
	 */
	public void setFilingEnvironmentRelationshipMode(FilingEnvironmentRelationshipMode mode) {
		// Nur lokale Knoten...
		if (!local) {
			throw new FMException(new SEDNABlueLineException(CHANGE_GLOBAL_NODE_ERROR_MSG));
		}

		clientData.setFilingEnvironmentRelationshipMode(mode);
	}

	@Override
	public Optional<Boolean> isQuickFilingSupported() {
		return clientData.isQuickFilingSupported();
	}

	@Override
	public QuickFilingMode getQuickFilingMode() {
		return clientData.getQuickFilingMode();
	}

	@Override
	public ClipboardFilingMode getClipboardFilingMode() {
		return clientData.getClipboardFilingMode();
	}

	/**
	 * The filing setters back up and mark dirty only when the client data reports a different
	 * value.
	 */
	public void setFilingEnvironmentSupported(Boolean filingEnvironmentSupported) {
		if (clientData.hasDifferentFilingEnvironmentSupported(filingEnvironmentSupported)) {
			this.backup();
			clientData.setFilingEnvironmentSupported(filingEnvironmentSupported);
			this.setDirty();
		}
	}

	public void setQuickFilingSupported(Boolean quickFilingSupported) {
		if (clientData.hasDifferentQuickFilingSupported(quickFilingSupported)) {
			this.backup();
			clientData.setQuickFilingSupported(quickFilingSupported);
			this.setDirty();
		}
	}

	public void setQuickFilingMode(QuickFilingMode quickFilingMode) {
		if (clientData.hasDifferentQuickFilingMode(quickFilingMode)) {
			this.backup();
			clientData.setQuickFilingMode(quickFilingMode);
			this.setDirty();
		}
	}

	public void setClipboardFilingMode(ClipboardFilingMode clipboardFilingMode) {
		if (clientData.hasDifferentClipboardFilingMode(clipboardFilingMode)) {
			this.backup();
			clientData.setClipboardFilingMode(clipboardFilingMode);
			this.setDirty();
		}
	}

	/**
	 * With inheritance enabled, the node's own identifier wins, then the nearest ancestor's
	 * non-null one (root included), then the folder definition's. Without inheritance, the node's
	 * own value or else the folder definition's applies. A null result falls back to the current
	 * version.
	 */
	@Override
	public VersionIdentifier resolveStaticLinksVersionIdentifier() {
		VersionIdentifier parentIdentifier = null;
		VersionIdentifier resolvedIdentifier;

		if (isFolderArchiveClassInitialized() && folder.getArchiveFolderClass().isInheritParentNodeProperties()) {
			if (this.getStaticLinksVersionIdentifier() == null) {
				INode parentNode = (INode) getParent();

				while (parentNode != null
						&& (parentIdentifier = parentNode.getStaticLinksVersionIdentifier()) == null) {
					parentNode = ((Node) parentNode).getParent(true);
				}

				resolvedIdentifier = (parentNode == null)
						? retrieveStaticLinksVersionIdentifierValueFromFolderDefinition()
						: parentIdentifier;
			} else {
				resolvedIdentifier = this.getStaticLinksVersionIdentifier();
			}
		} else {
			resolvedIdentifier = (this.getStaticLinksVersionIdentifier() == null)
					? retrieveStaticLinksVersionIdentifierValueFromFolderDefinition()
					: this.getStaticLinksVersionIdentifier();
		}

		if (resolvedIdentifier == null) {
			resolvedIdentifier = DEFAULT_STATIC_LINKS_VERSION_IDENTIFIER;
		}

		return resolvedIdentifier;
	}

	/**
	 * Uses the current version when no folder definition is found. A definition may still return
	 * null, which the caller replaces.
	 */
	private VersionIdentifier retrieveStaticLinksVersionIdentifierValueFromFolderDefinition() {
		VersionIdentifier staticVersionIdentifier = DEFAULT_STATIC_LINKS_VERSION_IDENTIFIER;
		IFolderDefinition folderDefinition = retrieveFolderDefinition();

		if (folderDefinition != null) {
			staticVersionIdentifier = folderDefinition.getStaticLinksVersionIdentifier();
		}

		return staticVersionIdentifier;
	}

	/**
	 * Returns this node, then its descendants with each child after its own descendants. When
	 * requested and this node is dirty, all locally removed nodes below it are added too.
	 */
	private List<INode> getSubtree(boolean includeRemovedNodes) {
		List<INode> childrenList = new ArrayList<>(1);
		childrenList.add(this);

		appendAllDescendants(childrenList);

		List<INode> allLocallyRemovedNodes = (includeRemovedNodes && this.isDirty())
				? this.childNodes.getAllRemovedNodes() : new ArrayList<>(0);

		// get all removed child nodes and add them as well
		childrenList.addAll(allLocallyRemovedNodes);

		return childrenList;
	}

	/**
	 * Asks the server for changed nodes in this subtree and returns the local nodes updated or
	 * created. If a local node may have been deleted or moved away and this is not the root, the
	 * whole folder is refreshed instead. Otherwise each server node is classified, modified nodes
	 * are updated and re-ordered, new ones are created, and duplicates are removed from the
	 * combined list. An empty server answer returns an empty list without resetting link counts.
	 */
	@Override
	public List<INode> refreshNodes(boolean force) {
		Set<FolderNode> modifiedFolderNodes = getModifiedNodesFromServer();
		List<INode> nodeListToReturn = new ArrayList<>(0);

		if (!modifiedFolderNodes.isEmpty()) {
			boolean someNodeIsDeletedOrMoved = isAnyNodePossiblyDeletedOrMovedOutAtServer(modifiedFolderNodes);

			if (someNodeIsDeletedOrMoved && !this.isRootNode()) {
				// if nodes are deleted at server, but this isn't the root node, we refresh the whole folder
				nodeListToReturn = getFolder().refreshNodes(force);
			} else if (!modifiedFolderNodes.isEmpty()) {
				List<INode> modifiedLocalNodes = new ArrayList<>(0);
				List<FolderNode> newNodesAddedAtServer = new ArrayList<>(0);

				for (FolderNode serverNode : modifiedFolderNodes) {
					compareServerNodeToLocalNode(serverNode, force, modifiedLocalNodes, newNodesAddedAtServer);
				}

				List<FolderNode> sortedModifiedNodes = modifiedFolderNodes.stream().sorted(Comparator.comparing(FolderNode::getHierarchyIndex))
						.collect(Collectors.toList());

				// add local nodes with new information
				List<INode> newCreatedNodes = mergeChangesInModifiedNodes(modifiedLocalNodes, newNodesAddedAtServer, sortedModifiedNodes);

				nodeListToReturn.addAll(modifiedLocalNodes);
				nodeListToReturn.addAll(newCreatedNodes);

				nodeListToReturn = nodeListToReturn.stream().distinct().collect(Collectors.toList());

			}

			resetLinkCounts();
		}

		return nodeListToReturn;
	}

	/**
	 * Resets the first version's stored link counts for this node and marks loaded elements for
	 * re-reading.
	 */
	protected void resetLinkCounts() {
		if (this.folder != null && this.folder.getFirstVersion() != null) {
			this.folder.getFirstVersion().resetLinkCounts(this.getID());

			if (this.elements != null && this.elements.areElementsInitialized()) {
				this.elements.resetInitializedElements();
			}
		}
	}

	/**
	 * Treats the subtree as possibly changed away at the server if a local node is missing from
	 * the server answer and no locally added node shares its name. Locally removed nodes and
	 * preserved copies of moved nodes are checked too. Matching added nodes by name lets unsaved
	 * new nodes pass. Example: a stored child that is absent from the answer returns true.
	 */
	private boolean isAnyNodePossiblyDeletedOrMovedOutAtServer(Set<FolderNode> modifiedNodes) {
		SednaUtil.checkParameterNotNull(modifiedNodes, "modifiedNodes");

		List<INode> subtree = getSubtree(true);

		// Add all moved nodes as well, inserting a new node at the beginning of a list increases the indices of all its children!
		subtree.addAll(childNodes.getAllMovedNodes(false));

		boolean someNodeCouldNotBeFoundAtServer = false;

		for (INode localNode : subtree) {
			final boolean nodeWasNotFoundAtServer = !modifiedNodes.stream().anyMatch(e -> e.getId().equals(localNode.getID()));
			final boolean nodeHasNotBeenAddedLocally = !((Nodes) this.getChildNodes()).getLocallyAddedNodes().stream()
					.anyMatch(e -> e.getName().equals(localNode.getName()));

			if (nodeWasNotFoundAtServer && nodeHasNotBeenAddedLocally) {
				someNodeCouldNotBeFoundAtServer = true;
			}
		}

		return someNodeCouldNotBeFoundAtServer;
	}

	/**
	 * Passes the stored modification date of this node's server object; service errors become
	 * SEDNABlueLineException.
	 */
	private Set<FolderNode> getModifiedNodesFromServer() {
		RelationshipService rsService = ((Session) this.session).getSednaSession().getRelationshipService();
		Set<FolderNode> modifiedNodes;
		try {
			modifiedNodes = rsService.findLocalFolderNodeWithChildrenIfModified(this.getID(), this.getInstanceDate(), CompoundSchemaMetaType.RECORD,
					this.getFolder().getReference(), this.getSednaObject().getModificationDate());
		} catch (RelationshipServiceException e) {
			throw new SEDNABlueLineException(e);
		}

		log.debug("Size of list with modified nodes: " + modifiedNodes.size());

		return modifiedNodes;
	}

	/**
	 * Compares the {@link FolderNode} object from server with local subtree and checks for relevant changes. If local changes have appeared, SEDNABlueLineExceptions will be
	 * thrown. If force is true, local changes will be overwritten by server node. Nodes new at server are collected in newNodesAtServer.
	 *
	 * @param serverNode
	 *            a new node at server
	 * @param force
	 *            indicates if local changes should be overwritten by server changes
	 * @param modifiedLocalNodesList
	 *            adds to this list all {@link Node} objects which have been modified at server but also locally
	 * @param newNodesAtServer
	 *            adds to this list all modified {@link FolderNode} objects, which are not present locally at all
	 */
	private void compareServerNodeToLocalNode(FolderNode serverNode, boolean force, List<INode> modifiedLocalNodesList, List<FolderNode> newNodesAtServer) {
		// Classifies one server node against the loaded tree. Without force, a local node that is
		// newer at the server throws when it was moved elsewhere locally or has local edits. Nodes
		// moved into an unloaded branch, or newer at the server, are collected for update. Locally
		// removed nodes and nodes unknown locally go to their handlers, and an unchanged local
		// node only has its link counts reset.
		final List<INode> locallyRemovedNodes = childNodes.getAllRemovedNodes();
		INode localNode = getNodeByID(serverNode.getId());
		final boolean noForce = !force;
		final boolean nodeDoesNotExistLocally = localNode == null;
		final boolean nodeExistsLocallyAndWasModified = !nodeDoesNotExistLocally && isLocalNodeOutdatedByServerNode(localNode, serverNode);
		boolean nodeWasLocallyRemoved = false;

		if (nodeDoesNotExistLocally) {
			// Looked up only when the node is missing from the loaded tree.
			nodeWasLocallyRemoved = locallyRemovedNodes.stream().anyMatch(e -> e.getID().equals(serverNode.getId()));
		}

		final boolean nodeExistsLocallyAndWasModifiedAndForceIsFalse = noForce && nodeExistsLocallyAndWasModified;
		INode localNodeMovedToDiffBranch = null;
		boolean nodeWasMovedOutOfBranchAtServer = false;

		if (nodeDoesNotExistLocally && this.folder != null && this.folder.getFirstVersion() != null) {
			// Searches the whole first version, so a node the server moved into another branch is
			// found; a preserved moved copy does not count.
			localNodeMovedToDiffBranch = this.getFolder().getFirstVersion().getLoadedNode(null, serverNode.getId());
			nodeWasMovedOutOfBranchAtServer = localNodeMovedToDiffBranch != null && !((Node) localNodeMovedToDiffBranch).isMovedNode();
		}

		if (nodeExistsLocallyAndWasModifiedAndForceIsFalse) {
			final boolean movedToDifferentLocations = ((Node) localNode).isMovedNode() && !serverNode.getParentFolderNodeId().equals(localNode.getParent().getID());

			if (movedToDifferentLocations) {
				throw new SEDNABlueLineException("The local node '" + localNode.getName() + "' has been moved to a different location than the modified node at server.");
			} else if (((Node) localNode).isDirty()) {
				throw new SEDNABlueLineException("The version of node '" + localNode.getName() + "' at server is newer than the local (modified) version of node. ");
			}
		}

		if (nodeWasMovedOutOfBranchAtServer || nodeExistsLocallyAndWasModified) {
			// If node was moved to a completely different node that has not been loaded, we refresh this node as well
			localNode = nodeWasMovedOutOfBranchAtServer ? localNodeMovedToDiffBranch : localNode;
			modifiedLocalNodesList.add(localNode);
		} else if (nodeWasLocallyRemoved) {
			// Handle the locally removed node
			handleLocallyRemovedNodes(serverNode, modifiedLocalNodesList, locallyRemovedNodes, noForce);
		} else if (nodeDoesNotExistLocally) {
			// Handle new nodes at server
			handleLocallyNonExistentNodes(serverNode, modifiedLocalNodesList, newNodesAtServer, noForce);
		} else if (localNode instanceof Node) {
			((Node) localNode).resetLinkCounts();
		}
	}

	/**
	 * Handles a server node not found in the subtree. Its parent must be loaded, or the node or
	 * its parent must be among the moved nodes; otherwise it throws. Without force, a node moved
	 * out locally throws; with force it is collected only when outdated at its new position. A
	 * node under a moved parent is ignored, and every other node is recorded as new.
	 */
	private void handleLocallyNonExistentNodes(FolderNode serverNode, List<INode> modifiedLocalNodesList,
			List<FolderNode> newNodesAtServer, final boolean noForce) {
		final boolean parentNotFoundLocally = (this.getNodeByID(serverNode.getParentFolderNodeId()) == null);
		final Optional<INode> movLocNode = ((Nodes) this.getChildNodes()).getAllMovedNodes(true).stream()
				.filter(e -> (e.getID().equals(serverNode.getId())))
				.findFirst();
		final Optional<INode> movParent = ((Nodes) this.getChildNodes()).getAllMovedNodes(true).stream()
				.filter(e -> e.getID().equals(serverNode.getParentFolderNodeId()))
				.findFirst();

		if (parentNotFoundLocally && !movLocNode.isPresent() && !movParent.isPresent()) {
			throw new SEDNABlueLineException("The parent of new node '" + serverNode.getName() + "' could not be found locally.");
		}

		if (movLocNode.isPresent()) {
			if (noForce) {
				throw new SEDNABlueLineException("The node '" + movLocNode.get().getName() + "' has been modified at server but was moved out of subtree locally.");
			}

			INode movedNodeAtNewPos = this.getFolder().getNodeByID(movLocNode.get().getID());
			if (isLocalNodeOutdatedByServerNode(movedNodeAtNewPos, serverNode)) {
				modifiedLocalNodesList.add(movLocNode.get());
			}
		} else if (!movParent.isPresent()) {
			// only need to add modified node to list, if it is a completely new node (no moved node)
			newNodesAtServer.add(serverNode);
		}
	}

	/**
	 * Without force, a locally removed node changed at the server throws; with force it is
	 * collected for update. An unchanged one stays removed, and a missing entry in the removed
	 * list throws.
	 */
	private static void handleLocallyRemovedNodes(FolderNode serverNode, List<INode> modifiedLocalNodesList, final List<INode> locallyRemovedNodes,
			final boolean noForce) {
		INode localRemNode = locallyRemovedNodes.stream().filter(e -> e.getID().equals(serverNode.getId())).findFirst().orElse(null);
		if (localRemNode == null) {
			throw new SEDNABlueLineException(
					"The local node '" + serverNode.getName() + "' that is supposed to be in locally removed nodes could not be found. ");
		}
		if (isLocalNodeOutdatedByServerNode(localRemNode, serverNode)) {
			if (noForce) {
				throw new SEDNABlueLineException("The server node '" + serverNode.getName() + "' has been changed but was removed locally.");
			}
			modifiedLocalNodesList.add(localRemNode);
		}
	}

	/**
	 * Function checks, if local node has a modification date older then the server node or if local node has not been loaded/created yet. In these cases return value is
	 * true.
	 *
	 * @param localNode
	 *            A local node
	 * @param serverNode
	 *            A server node
	 * @return If local node needs to be modified/created true, if not false
	 */
	private static boolean isLocalNodeOutdatedByServerNode(INode localNode, FolderNode serverNode) {
		// A missing local node needs creating unless the server node is the root, recognised by
		// parent hierarchy index 0. An existing node is outdated only when the server modification
		// date is strictly later.
		boolean isModified = false;
		final boolean isRootNode = (serverNode.getParentHierarchyIndex() == 0);

		if (localNode == null) {
			if (!isRootNode) {
				isModified = true;
			}
		} else if (serverNode.getModificationDate().after(((Node) localNode).getSednaObject().getModificationDate())) {
			isModified = true;
		}

		return isModified;
	}

	/**
	 * Updates local modified nodes with server changes. Hierarchically refresh moved branches and adds new nodes to local subtree.
	 *
	 * @param modifiedLocalNodesList
	 *            Contains all modified local nodes
	 * @param newNodesAddedAtServer
	 *            Contains all new nodes at server
	 * @param modServerNodes
	 *            Contains all modified {@link FolderNode} objects from server
	 * @return Return new or modified nodes
	 */
	private List<INode> mergeChangesInModifiedNodes(List<INode> modifiedLocalNodesList, List<FolderNode> newNodesAddedAtServer, List<FolderNode> modServerNodes) {
		// Updates the collected local nodes first, then creates the new server nodes in ascending
		// index order. A node already present by then is returned as it is.
		updateModifiedNodes(modifiedLocalNodesList, modServerNodes);
		List<INode> createdNodes = new ArrayList<>(newNodesAddedAtServer.size());

		newNodesAddedAtServer.sort(Comparator.comparing(FolderNode::getIndex));

		for (FolderNode nodeNewAtServer : newNodesAddedAtServer) {
			INode newNode = getNodeByID(nodeNewAtServer.getId());

			if (newNode == null) {
				newNode = createLocalNodeFromServerNode(nodeNewAtServer);
			}

			createdNodes.add(newNode);
		}

		return createdNodes;
	}

	/**
	 * Function updates all local nodes in modifiedLocalNodesList with the corresponding server node. Additionally all removed nodes of a moved node get the local removed
	 * flag set to true, all other moved nodes will be refreshed as well.
	 *
	 * @param modifiedLocalNodesList
	 *            A list with all local nodes, which have been modified at server but also locally (or could not be found at server)
	 * @param modServerNodes
	 *            A list with all modified {@link FolderNode} objects from server
	 */
	private void updateModifiedNodes(List<INode> modifiedLocalNodesList, List<FolderNode> modServerNodes) {
		// Updates each collected node from its server counterpart, which must exist. An unmoved
		// root is updated directly; other nodes go through move detection. Afterwards the moved
		// nodes and their old and new parents are refreshed in server hierarchy order, and their
		// locally removed children are restored.
		List<INode> movedNodes = new ArrayList<>(0);
		HashMap<String, List<INode>> removedChildrenOfMovedNodes = new HashMap<>(0);
		List<INode> newParentsInBranch = new ArrayList<>();

		for (INode localNode : modifiedLocalNodesList) {
			String idOfLocalNode = localNode.getID();
			FolderNode serverNode = modServerNodes.stream()
					.filter(e -> e.getId().equals(idOfLocalNode))
					.findFirst()
					.orElseThrow(() -> new SEDNABlueLineException("Unexpected error. ServerNode with id " + idOfLocalNode + "could not be found."));

			if (((Node) localNode).isRootNode() && !((Node) localNode).isMovedNode()) {
				updateLocalNode((Node) localNode, serverNode);
			} else {
				updateNodeAndIdentifyParentsIfMoved(localNode, serverNode, movedNodes, removedChildrenOfMovedNodes);

				// check each node if parent has new children
				if (localNode.getParent() != null && modServerNodes.stream()
						.anyMatch(e -> e.getId().equals(localNode.getParent().getID()) && !modifiedLocalNodesList.contains(localNode.getParent()))) {
					newParentsInBranch.add((Node) localNode.getParent());
				}
			}

			((Node) localNode).resetLinkCounts();
		}

		// refresh hierarchically all parent nodes of moved nodes
		refreshHierarchically(movedNodes, removedChildrenOfMovedNodes, modServerNodes);
	}

	/**
	 * Updates/refreshes each local node with its new values and identifies nodes that have been moved to another parent node and adds all removed child {@link Node}
	 * objects.
	 *
	 * @param localNode
	 *            A modified/new {@link Node} object at server
	 * @param serverNode
	 *            Its corresponding {@link FolderNode} at server
	 * @param movedNodes
	 *            Contains all moved local nodes
	 * @param removedChildrenOfMovedNodes
	 *            A {@link HashMap}, mapping all removed child nodes to their parent nodes
	 */
	private void updateNodeAndIdentifyParentsIfMoved(INode localNode, FolderNode serverNode, List<INode> movedNodes,
			HashMap<String, List<INode>> removedChildrenOfMovedNodes) {

		// A node counts as moved at the server when its loaded parent ID differs from the server's
		// or its index changed. Example: loaded parent "P1" at index 2 against server parent "P1"
		// at index 3 counts as moved. A locally moved node keeps its recorded old parent, or else
		// the node with its loaded parent ID. A server move finds the new parent by the server's
		// parent ID and silently removes the node from the old parent's children.
		final boolean wasMovedLocally = ((Node) localNode).isMovedNode();
		final boolean indexHasChanged = serverNode.getIndex() != localNode.getIndex();
		final boolean wasMovedAtServer = !((Node) localNode).getParentNodeID().equals(serverNode.getParentFolderNodeId()) || indexHasChanged;
		Node oldParentOfMovedNode = null;
		INode localNewParent = null;

		if (wasMovedLocally) {
			// node has been moved locally, and we classify the old parent of the moved node
			oldParentOfMovedNode = (((Node) localNode).oldParent == null) ? (Node) this.getNodeByID(((Node) localNode).getParentNodeID())
					: ((Node) localNode).oldParent;
			localNewParent = (INode) localNode.getParent();
		} else if (wasMovedAtServer) {
			// Node has been moved at server, we search for the new parent node
			localNewParent = getNodeByID(serverNode.getParentFolderNodeId());
			oldParentOfMovedNode = ((Node) localNode).getParent(true);
			((Nodes) oldParentOfMovedNode.getChildNodes()).removeItemSilently(localNode);
		}

		// Collected before updateLocalNode runs, so these removed children can be restored after
		// the refresh.
		final List<INode> locRemChildren = ((Nodes) localNode.getChildNodes()).getAllRemovedNodes();

		if (wasMovedLocally || wasMovedAtServer) {
			// If node was moved, we need to preserve the children about which the removed flag should be reset later
			updateLocalNode((Node) localNode, serverNode);

			// identify the parent nodes and add the nodes need to be refreshed and
			movedNodes.add(localNode);
			if (oldParentOfMovedNode != null) {
				movedNodes.add(oldParentOfMovedNode);
			}
			this.appendNewParent(oldParentOfMovedNode, localNewParent, localNode, movedNodes);
			removedChildrenOfMovedNodes.put(localNode.getID(), locRemChildren);

		} else {
			updateLocalNode((Node) localNode, serverNode);
		}
	}

	/**
	 * Updates the local node with server node information. If any of its child nodes has already been flagged as a moved node,
	 * only {@link Node#updateFields(FolderNode)} is invoked, otherwise the whole {@link Node#update(FolderNode, boolean)} method is invoked.
	 *
	 * @param localNode
	 *            The local node to update
	 * @param serverNode
	 *            The corresponding server node
	 */
	private static void updateLocalNode(Node localNode, FolderNode serverNode) {
		// Looks only at direct children for the moved flag. If any child is moved, just the fields
		// are copied and children, elements and removed nodes stay untouched; otherwise the full
		// update(..., true) runs.
		boolean isAnyNodeMovedBelowLocalNode = false;

		for (int i = 0; i < localNode.getChildNodes().getCount() && !isAnyNodeMovedBelowLocalNode; i++) {
			isAnyNodeMovedBelowLocalNode = ((Node) ((Nodes) localNode.getChildNodes()).getItem(i)).isMovedNode();
		}

		if (isAnyNodeMovedBelowLocalNode) {
			// only update the information silently, removed nodes will not be affected
			localNode.updateFields(serverNode);
		} else {
			localNode.update(serverNode, true);
		}

	}

	/**
	 * Appends the new parent nodes of a moved node to the given list, unless they are the old parent.
	 *
	 * @param listToAppendTo
	 *            The list with all parent nodes which will be refreshed
	 * @param localNewParent
	 *            The parent node to access children that have already been added silently by setParent()
	 * @param movedLocalNode
	 *            The node that has been moved
	 * @param oldParentOfMovedNode
	 *            The old parent of the moved node, may be null
	 */
	private void appendNewParent(INode oldParentOfMovedNode, INode localNewParent, INode movedLocalNode, List<INode> listToAppendTo) {
		// Adds the parent found by the node's parent ID, which the preceding update took from the
		// server, when it differs from the old parent. It also adds the local new parent when that
		// differs from both. Example: old "A", server parent "B" and local new parent "C" add B
		// and C; with local new parent "B" only B is added.
		Node newParent = (Node) this.getNodeByID(((Node) movedLocalNode).getParentNodeID());
		String newParentID = (newParent == null) ? null : newParent.getID();
		String oldParentOfMovedNodeID = (oldParentOfMovedNode == null) ? null : oldParentOfMovedNode.getID();

		// new node location (at server)
		if (newParent != null && oldParentOfMovedNode != null && !newParent.getID().equals(oldParentOfMovedNode.getID())) {
			// add newParent when its ID is not equal to the oldParentId in oldParent
			listToAppendTo.add(newParent);
		}

		// if node is moved locally and navigated away to a different location and back again -> check if newLocalParent should be added
		boolean newLocalParentDiffers = localNewParent != null
				&& !Objects.equals(localNewParent.getID(), newParentID)
				&& !Objects.equals(localNewParent.getID(), oldParentOfMovedNodeID);

		if (newLocalParentDiffers) {
			listToAppendTo.add(localNewParent);
		}
	}

	/**
	 * Traverses nodes in the order of their actual hierarchical position in the refreshed folder and refreshes them and restores tracking.
	 *
	 * @param nodesToRefresh
	 *            List of nodes to refresh
	 * @param removedChildrenOfMovedNodes
	 *            Map of moved nodes to their children that have been locally moved out of/in the node
	 * @param serverNodes
	 *            The set of modified server nodes, we need this structure to find the current position of all nodes for traversing
	 */
	private void refreshHierarchically(List<INode> nodesToRefresh, HashMap<String, List<INode>> removedChildrenOfMovedNodes, List<FolderNode> serverNodes) {
		// Refreshes each collected node with force, in server hierarchy order, after making sure
		// its children exist. The matching node in this subtree, removed ones included, is then
		// pointed at the refreshed child collection, and its locally removed children are
		// restored.
		if (!nodesToRefresh.isEmpty()) {
			List<INode> sortedNodes = sortNodesByCurrentServersHierarchyIndices(nodesToRefresh, serverNodes);

			// call refresh on every node in its new position
			for (INode node : sortedNodes) {
				node.getChildNodes(); // initialize child nodes if necessary
				node.refresh(true);

				// set the child nodes reference of the local node object found for this ID to the refreshed child nodes
				Node localNodeForNode = (Node) this.getNodeByID(node.getID(), true);

				if (localNodeForNode != null) {
					localNodeForNode.childNodes = (Nodes) node.getChildNodes();
				}

				resetLocallyRemovedChildrenNodes(removedChildrenOfMovedNodes, node, serverNodes);
			}
		}
	}

	/**
	 * Creates a sorted list of nodes traversed by their server hierarchical indices.
	 *
	 * @param nodesToSort
	 *            The original unsorted list of nodes to refresh
	 * @param serverNodes
	 *            Set of all modified {@link FolderNode} objects at server
	 * @return Sorted list with all nodes to refresh their new server hierarchical index position
	 */
	private static List<INode> sortNodesByCurrentServersHierarchyIndices(List<INode> nodesToSort, List<FolderNode> serverNodes) {
		// Insertion sort by server hierarchy index, which is also written into each node; ties
		// keep their input order and duplicates are skipped. Nodes absent from the server list are
		// left out, but first their locally moved-in children that are also being refreshed are
		// removed.
		List<INode> sortedNodes = new ArrayList<>(nodesToSort.size());

		// create a sorted list of nodes traversed by their hierarchical indices
		for (INode node : nodesToSort) {
			if (!sortedNodes.contains(node)) {
				Optional<FolderNode> serverN = serverNodes.stream().filter(sn -> sn.getId().equals(node.getID())).findFirst();

				if (serverN.isPresent()) {
					((Node) node).hierachyIndex = serverN.get().getHierarchyIndex();

					int i = 0;
					while (i < sortedNodes.size() && serverN.get().getHierarchyIndex() >= ((Node) sortedNodes.get(i)).getHierachyIndex()) {
						i++;
					}

					sortedNodes.add(i, node);
				} else {
					// remove children from parent, that only have the moved flag set to true
					removeChildrenThatWereLocallyMovedIn(node, nodesToSort);
				}
			}
		}

		return sortedNodes;
	}

	/**
	 * Removes those children from the parent node, that have already been moved in and do not exist at server.
	 *
	 * @param parent
	 *            A major parent node of the refreshed tree. For each child of this node we check if the node has the moved flag set to true.
	 * @param modifiedNodes
	 *            All nodes that have been modified/new at server.
	 */
	private static void removeChildrenThatWereLocallyMovedIn(INode parent, List<INode> modifiedNodes) {
		// Walks backwards so removals do not shift children not yet visited.
		for (int i = parent.getChildNodes().getCount() - 1; i >= 0; i--) {
			Node childNode = (Node) ((Nodes) parent.getChildNodes()).getItem(i);

			boolean isLocallyMoved = childNode.isMovedNode();
			boolean isInNodesToRefresh = modifiedNodes.stream().anyMatch(e -> e.getID().equals(childNode.getID()));

			if (isLocallyMoved && isInNodesToRefresh) {
				((Nodes) parent.getChildNodes()).removeItemSilently(childNode);
			}
		}
	}

	/**
	 * For a moved node with recorded removed children, each child's parent is updated from the
	 * server and the child is then removed again by ID. A parent missing locally or at the server
	 * is only logged.
	 */
	private void resetLocallyRemovedChildrenNodes(HashMap<String, List<INode>> removedChildrenOfMovedNodes, INode node, List<FolderNode> serverNodes) {
		// if node has some locally removed children (from moved nodes), restore them in their locally removed state
		if (removedChildrenOfMovedNodes.containsKey(node.getID())) {
			for (INode locRemNode : removedChildrenOfMovedNodes.get(node.getID())) {
				Node parentOfRemNode = (Node) this.getNodeByID(locRemNode.getParent().getID());
				FolderNode parentAtServer = (parentOfRemNode == null) ? null
						: serverNodes.stream().filter(e -> e.getId().equals(parentOfRemNode.getID())).findFirst().orElse(null);

				if (parentOfRemNode != null && parentAtServer != null) {
					parentOfRemNode.update(parentAtServer, true);

					// remove moved node with locally removed children from childNodes
					((Nodes) parentOfRemNode.getChildNodes()).removeByID(locRemNode.getID());
				} else {
					log.info("Error while refreshing a moved subtree. Parent of removed node '" + node.getName() + "' could not be found! "
							+ "Could not restore local removed state.");
				}
			}
		}
	}

	/**
	 * Creates new Node object and inserts it into the local folder model if it isn't already present there.
	 *
	 * @param nodeNewAtServer
	 *            The {@link FolderNode} object that is new and has no local counterpart
	 * @return The new {@link Node} object which is now also present in local model
	 */
	private INode createLocalNodeFromServerNode(FolderNode nodeNewAtServer) {
		// Adds a new child to the loaded parent, named and filled from the server node. If the
		// server index is already taken, the occupying node moves to the last slot of the level,
		// and indices are recalculated when the level has removed nodes. The server node is then
		// written into the flat folder node list at its hierarchy position. A missing parent
		// throws.
		final Node parentOfAddedNode = (Node) this.getNodeByID(nodeNewAtServer.getParentFolderNodeId());
		if (parentOfAddedNode == null) {
			throw new SEDNABlueLineException("Could not find parent node of added node by ID: " + nodeNewAtServer.getParentFolderNodeId());
		}

		final Nodes levelToAddTo = (Nodes) parentOfAddedNode.getChildNodes();
		final INode newNode = levelToAddTo.addNew(parseNodeType(nodeNewAtServer.getNodeMetaType()));

		newNode.setName(nodeNewAtServer.getName());
		((Node) newNode).update(nodeNewAtServer, false);

		// if there is a node at its index, that node gets the index of the last node in this layer, so that the new node can be inserted
		final int currIndex = newNode.getIndex();
		// An index beyond the level means no node occupies that slot.
		final Node nodeExistAtThatIndex = (currIndex >= levelToAddTo.getCount()) ? null : (Node) levelToAddTo.getItem(currIndex);

		// sets the index of the occupied node to the back of the layer
		if (nodeExistAtThatIndex != null) {
			nodeExistAtThatIndex.setIndexSilently(levelToAddTo.getCount() - 1);
		}

		// after index reset, recalculate other indices by removing locally removed nodes
		if (levelToAddTo.hasRemovedNodes()) {
			levelToAddTo.recalculateIndices();
		}

		// now we insert the new node into the local compound entity model
		nodeNewAtServer.setIndex(currIndex);
		addNewNodeFromServerToLocalFolderNodes(nodeNewAtServer);
		log.debug("Server node " + nodeNewAtServer.getName() + " has been added to local folder structure and updated.");

		return newNode;
	}

	/**
	 * Inserts modified {@link FolderNode} object from server into current tree model and recalculates hierarchy indices of all concerned children nodes.
	 *
	 * @param modNode
	 *            A new {@link FolderNode} object from server
	 * @return True, if the node has been successfully added to the local model, false if it already has been present.
	 */
	private boolean addNewNodeFromServerToLocalFolderNodes(FolderNode modNode) {
		// Inserts the node into the first version's flat folder node array at slot hierarchy index
		// minus one and shifts later nodes up one slot. Shifted nodes get their hierarchy index
		// raised by one, and their parent index too when it points past the insertion slot.
		// Example: four nodes with hierarchy 1 to 4 and a new node with hierarchy 3. Old nodes 3
		// and 4 move to slots 3 and 4 as hierarchy 4 and 5, while slots 0 and 1 stay. A node
		// already present by ID leaves the array untouched and returns false.
		SednaUtil.checkParameterNotNull(modNode, "modNode");

		FolderNode[] currentFolderNodes = getCompoundEntity().getFirstVersion().getFolderNodes();

		// use the cached array if it holds more nodes
		if (this.getFolder().getFirstVersion().getCachedFolderNodes().length > currentFolderNodes.length) {
			currentFolderNodes = this.getFolder().getFirstVersion().getCachedFolderNodes();
		}

		FolderNode[] newFolderNodes = new FolderNode[currentFolderNodes.length + 1];
		boolean nodeAdded = false;

		if (Arrays.stream(currentFolderNodes).noneMatch(e -> e.getId().equals(modNode.getId()))) {
			final int hierarchyIndexToInsertTo = modNode.getHierarchyIndex();
			final int indexOfLastNodeToMove = hierarchyIndexToInsertTo - 1;

			// move each node to appropriate array index position and increment also hierarchical index, if the moved node is part of its ancestry
			for (int folderIndex = newFolderNodes.length - 1; folderIndex >= 0; folderIndex--) {
				if (folderIndex > indexOfLastNodeToMove) {
					// all nodes behind newly inserted node, will their index and parent index incremented
					FolderNode node = currentFolderNodes[folderIndex - 1];
					node.setHierarchyIndex(node.getHierarchyIndex() + 1);

					// increment index of parent node, if it hasn't been incremented already
					if (node.getParentHierarchyIndex() > indexOfLastNodeToMove) {
						node.setParentHierarchyIndex(node.getParentHierarchyIndex() + 1);
					}

					newFolderNodes[folderIndex] = node;

				} else if (folderIndex < indexOfLastNodeToMove) {
					// all nodes before newly inserted node, will remain as they are
					newFolderNodes[folderIndex] = currentFolderNodes[folderIndex];
				}
			}

			// insert new element into its correct position in the new array
			newFolderNodes[indexOfLastNodeToMove] = modNode;
			getCompoundEntity().getFirstVersion().setFolderNodes(newFolderNodes);
			nodeAdded = true;
		}

		return nodeAdded;
	}

	/**
	 * Deletes folder node from local model and recalculates hierarchical indices of its children recursively.
	 *
	 * @param nodeToDelete
	 *            The {@link FolderNode} object that should be deleted
	 * @param modFolderNodes
	 *            All modified server nodes, needed to call this method recursively with the correct folder nodes
	 */
	protected void deleteLocalNodeThatHasBeenDeletedAtServer(FolderNode nodeToDelete, Set<FolderNode> modFolderNodes) {
		// Removes the node at slot hierarchy index minus one from the flat array. Later nodes move
		// down one slot and their hierarchy index drops by one; parent indices stay. Example: with
		// five nodes, deleting hierarchy 3 turns hierarchy 4 and 5 into 3 and 4. Then each
		// remaining node whose parent index equals the deleted index, and that appears in
		// modFolderNodes with the same parent index, is deleted recursively.
		SednaUtil.checkParameterNotNull(nodeToDelete, "nodeToDelete");

		FolderNode[] currentFolderNodes = getCompoundEntity().getFirstVersion().getFolderNodes();

		// use the cached array if it holds more nodes
		if (this.getFolder().getFirstVersion().getCachedFolderNodes().length > currentFolderNodes.length) {
			currentFolderNodes = this.getFolder().getFirstVersion().getCachedFolderNodes();
		}

		FolderNode[] newFolderNodes = new FolderNode[currentFolderNodes.length - 1];

		final int hierarchyIndexToDelete = nodeToDelete.getHierarchyIndex();
		final int arrayIndexOfNodeToDelete = hierarchyIndexToDelete - 1;
		final int indexOfLastNodeToMove = currentFolderNodes.length - 1;

		// copy all elements from current to new folder nodes, but skip node which should be deleted
		for (int arrayIndex = 0; arrayIndex <= indexOfLastNodeToMove; arrayIndex++) {
			if (arrayIndex < arrayIndexOfNodeToDelete) {
				// all nodes before the node to be deleted will remain at their position and their indices won't be changed
				newFolderNodes[arrayIndex] = currentFolderNodes[arrayIndex];
			} else if (arrayIndex > arrayIndexOfNodeToDelete) {
				// decrement hierarchy indices of following folder nodes
				FolderNode node = currentFolderNodes[arrayIndex];
				node.setHierarchyIndex(node.getHierarchyIndex() - 1);
				newFolderNodes[arrayIndex - 1] = node;
			}
		}

		// set new folder node array at local memory
		getCompoundEntity().getFirstVersion().setFolderNodes(newFolderNodes);

		// go through all previous children and search for child folder nodes to be deleted as well
		Arrays.stream(newFolderNodes)
				.filter(n -> n.getParentHierarchyIndex() == hierarchyIndexToDelete)
				.forEach(childNode -> modFolderNodes
						.stream()
						.filter(modNode -> modNode.getId().equals(childNode.getId()) && modNode.getParentHierarchyIndex() == hierarchyIndexToDelete)
						.forEach(childToDelete -> deleteLocalNodeThatHasBeenDeletedAtServer(childToDelete, modFolderNodes)));
	}

	protected INode getOldParent() {
		return this.oldParent;
	}

	/**
	 * Function traverses through the node information model downwards and searches for a {@link Node} with a specific id. In case of success the {@link Node} object will
	 * be returned.
	 *
	 * @param id
	 *            The id of the wanted {@link Node} object
	 * @return The wanted {@link Node} object or null if it is not found
	 */
	private INode getNodeByID(String id) {
		// Returns this node on an ID match, otherwise searches the loaded children depth-first;
		// null or empty IDs give null. At the top only the existing childNodes field is searched.
		// getSubnodeByID calls getChildNodes(), which creates empty collections below as it goes.
		INode node = null;

		if (id != null && id.length() > 0) {
			final INodes nodes = this.childNodes;

			if (this.getID().equals(id)) {
				node = this;
			} else if (nodes != null) {
				INode n;

				for (int i = 0; i < nodes.getCount() && node == null; i++) {
					n = nodes.getItem(i);

					node = id.equals(n.getID()) ? n : this.getSubnodeByID(n, id);
				}
			}
		}

		return node;
	}

	/**
	 * Falls back to the removed nodes of this node's child collection when the tree search finds
	 * nothing.
	 */
	private INode getNodeByID(String id, boolean includeRemovedNodes) {
		INode node = this.getNodeByID(id);

		// if no node is found, check also removed child nodes
		if (node == null && includeRemovedNodes) {
			node = ((Nodes) this.getChildNodes()).getAllRemovedNodes().stream().filter(e -> e.getID().equals(id)).findFirst().orElse(null);
		}

		return node;
	}

	/**
	 * Function traverses through the node information model downwards and searches for a {@link Node} with a specific id. In case of success the {@link Node} object will
	 * be returned.
	 *
	 * @param parent
	 *            The parent {@link Node} object from which the downward search should start
	 * @param id
	 *            The id of the wanted {@link Node} object
	 * @return The wanted {@link Node} object or null if it is not found
	 */
	private INode getSubnodeByID(INode parent, String id) {
		// Stops at the first match, checking each child and its whole subtree before the next
		// sibling.
		INode node = null;
		final INodes nodes = (INodes) parent.getChildNodes();

		for (int i = 0; i < nodes.getCount() && node == null; i++) {
			INode n = nodes.getItem(i);

			node = id.equals(n.getID()) ? n : this.getSubnodeByID(n, id);
		}

		return node;
	}

	/**
	 *
	 * @param listToAppendAllDescTo
	 *            A list to which all descendants will be added.
	 */
	void appendAllDescendants(List<INode> listToAppendAllDescTo) {
		// Adds descendants children-first: each child's own descendants come before the child.
		// Example: under A, a child B with child C gives C, then B. The caller's list is never
		// cleared.
		SednaUtil.checkParameterNotNull(listToAppendAllDescTo, "listToAppendAllDescTo");

		Nodes currentLevel = (Nodes) this.getChildNodes();

		if (currentLevel.getCount() > 0) {
			for (int childNo = 0; childNo < currentLevel.getCount(); childNo++) {
				((Node) currentLevel.getItem(childNo)).appendAllDescendants(listToAppendAllDescTo);
				listToAppendAllDescTo.add(currentLevel.getItem(childNo));
			}
		}
	}

	/**
	 * With inheritance, the node's own value wins, then the nearest ancestor that sets one, then
	 * the archive class. Without an archive class, the node's value or true applies. With an
	 * archive class but no inheritance, the node's value or the class value applies.
	 */
	@Override
	public boolean resolveFilingEnvironmentSupported() {
		Optional<Boolean> filingEnvSupportedForNode = this.isFilingEnvironmentSupported();
		boolean filEnvSupported;

		if (isFolderArchiveClassInitialized() && folder.getArchiveFolderClass().isInheritParentNodeProperties()) {
			if (filingEnvSupportedForNode.isPresent()) {
				filEnvSupported = filingEnvSupportedForNode.get();
			} else {
				INode parentNode = (INode) this.getParent();

				while (parentNode != null && !parentNode.isFilingEnvironmentSupported().isPresent()) {
					parentNode = ((Node) parentNode).getParent(true);
				}

				Optional<Boolean> parentFilingEnvSuppOpt = Optional.empty();
				if (parentNode != null) {
					parentFilingEnvSuppOpt = parentNode.isFilingEnvironmentSupported();
				}

				filEnvSupported = parentFilingEnvSuppOpt.orElseGet(() -> folder.getArchiveFolderClass().isFilingEnvironmentSupported());
			}
		} else if (isFolderArchiveClassInitialized() == false) {
			// no FolderArchiveClass-object is set
			filEnvSupported = filingEnvSupportedForNode.orElse(DEFAULT_VALUE_FILING_ENV_SUPPORTED);
		} else {
			filEnvSupported = filingEnvSupportedForNode.orElse(folder.getArchiveFolderClass().isFilingEnvironmentSupported());
		}

		return filEnvSupported;
	}

	/**
	 * USE_DEFAULT resolves like the filing flag: to the nearest ancestor with a concrete mode when
	 * inheriting, then to the archive class. Without inheritance it takes the archive class's
	 * mode, or DEFAULT_VALUE when there is no class.
	 */
	@Override
	public FilingEnvironmentRelationshipMode resolveFilingEnvironmentRelationshipMode() {
		FilingEnvironmentRelationshipMode resolvedMode;

		if (isFolderArchiveClassInitialized() && folder.getArchiveFolderClass().isInheritParentNodeProperties()) {
			if (this.getFilingEnvironmentRelationshipMode() == FilingEnvironmentRelationshipMode.USE_DEFAULT) {
				INode parentNode = (INode) this.getParent();

				while (parentNode != null
						&& parentNode.getFilingEnvironmentRelationshipMode() == FilingEnvironmentRelationshipMode.USE_DEFAULT) {
					parentNode = ((Node) parentNode).getParent(true);
				}

				resolvedMode = (parentNode == null) ? folder.getArchiveFolderClass().getFilingEnvironmentRelationshipMode()
						: parentNode.getFilingEnvironmentRelationshipMode();
			} else {
				resolvedMode = this.getFilingEnvironmentRelationshipMode();
			}
		} else {
			if (this.getFilingEnvironmentRelationshipMode() == FilingEnvironmentRelationshipMode.USE_DEFAULT) {
				resolvedMode = this.isFolderArchiveClassInitialized() ? folder.getArchiveFolderClass().getFilingEnvironmentRelationshipMode()
						: FilingEnvironmentRelationshipMode.DEFAULT_VALUE;
			} else {
				resolvedMode = this.getFilingEnvironmentRelationshipMode();
			}
		}

		return resolvedMode;
	}

	/**
	 * Same order as resolveFilingEnvironmentSupported, with false as the default when no archive
	 * class exists.
	 */
	@Override
	public boolean resolveQuickFilingSupported() {
		Optional<Boolean> valueForNode = this.isQuickFilingSupported();
		boolean quickFilingSupported;

		if (isFolderArchiveClassInitialized() && folder.getArchiveFolderClass().isInheritParentNodeProperties()) {
			if (valueForNode.isPresent())
				quickFilingSupported = valueForNode.get();
			else {
				INode parentNode = (INode) this.getParent();

				while (parentNode != null && !parentNode.isQuickFilingSupported().isPresent()) {
					parentNode = ((Node) parentNode).getParent(true);
				}

				if (parentNode == null)
					quickFilingSupported = folder.getArchiveFolderClass().isQuickFilingSupported();
				else
					quickFilingSupported = parentNode.isQuickFilingSupported().orElse(false);

			}
		} else if (isFolderArchiveClassInitialized() == false) {
			// no FolderArchiveClass-object is set
			quickFilingSupported = isQuickFilingSupported().orElse(DEFAULT_VALUE_QUICK_FILING_SUPPORTED);
		}

		else {
			quickFilingSupported = isQuickFilingSupported().orElse(folder.getArchiveFolderClass().isQuickFilingSupported());
		}

		return quickFilingSupported;
	}

	/**
	 * Same resolution as the relationship mode, for quick filing.
	 */
	@Override
	public QuickFilingMode resolveQuickFilingMode() {
		QuickFilingMode resolvedMode;

		if (isFolderArchiveClassInitialized() && folder.getArchiveFolderClass().isInheritParentNodeProperties()) {
			if (this.getQuickFilingMode() == QuickFilingMode.USE_DEFAULT) {
				INode parentNode = (INode) this.getParent();

				while (parentNode != null && parentNode.getQuickFilingMode() == QuickFilingMode.USE_DEFAULT) {
					parentNode = ((Node) parentNode).getParent(true);
				}

				resolvedMode = (parentNode == null) ? folder.getArchiveFolderClass().getQuickFilingMode()
						: parentNode.getQuickFilingMode();
			} else {
				resolvedMode = getQuickFilingMode();
			}
		} else {
			if (this.getQuickFilingMode() == QuickFilingMode.USE_DEFAULT) {
				resolvedMode = this.isFolderArchiveClassInitialized() ? folder.getArchiveFolderClass().getQuickFilingMode()
						: QuickFilingMode.DEFAULT_VALUE;
			} else {
				resolvedMode = this.getQuickFilingMode();
			}
		}
		return resolvedMode;
	}

	/**
	 * Same resolution again, for clipboard filing.
	 */
	@Override
	public ClipboardFilingMode resolveClipboardFilingMode() {
		ClipboardFilingMode resolvedMode;

		if (isFolderArchiveClassInitialized() && folder.getArchiveFolderClass().isInheritParentNodeProperties()) {
			if (this.getClipboardFilingMode() == ClipboardFilingMode.USE_DEFAULT) {
				INode parentNode = (INode) this.getParent();

				while (parentNode != null && parentNode.getClipboardFilingMode() == ClipboardFilingMode.USE_DEFAULT) {
					parentNode = ((Node) parentNode).getParent(true);
				}

				resolvedMode = (parentNode == null) ? folder.getArchiveFolderClass().getClipboardFilingMode()
						: parentNode.getClipboardFilingMode();
			} else {
				resolvedMode = getClipboardFilingMode();
			}
		} else {
			if (this.getClipboardFilingMode() == ClipboardFilingMode.USE_DEFAULT) {
				resolvedMode = this.isFolderArchiveClassInitialized() ? folder.getArchiveFolderClass().getClipboardFilingMode()
						: ClipboardFilingMode.DEFAULT_VALUE;
			} else {
				resolvedMode = getClipboardFilingMode();
			}
		}
		return resolvedMode;
	}

	@Override
	public ResolveVirtualGroupUIMode getResolveVirtualGroupMode() {
		return this.clientData.getResolveVirtualGroupMode();
	}

	@Override
	public VirtualGroupsCreateDocMode getVirtualGroupsCreateDocMode() {
		return this.clientData.getVirtualGroupsCreateDocMode();
	}

	@Override
	public List<String> getVirtualGroupDescriptorIDs() {
		// Returns a new empty list when the client data has none.
		return clientData.getVirtualGroupDescriptorIDs() == null ? new ArrayList<>(0) : clientData.getVirtualGroupDescriptorIDs();
	}

	@Override
	public VirtualGroupsDisplayMode getVirtualGroupsDisplayMode() {
		return this.clientData.getVirtualGroupsDisplayMode();
	}

	@Override
	public String getLinkTagStringMatrixID(LinkType linkType) {
		return this.clientData.getLinkTagStringMatrixID(linkType);
	}

	@Override
	public String getDefaultLinkTag(LinkType linkType) {
		return this.clientData.getDefaultLinkTag(linkType);
	}

	/**
	 * Grouped when at least one descriptor ID is set.
	 */
	@Override
	public boolean isVirtuallyGrouped() {
		return clientData.getVirtualGroupDescriptorIDs() != null && !clientData.getVirtualGroupDescriptorIDs().isEmpty();
	}

	/**
	 * Nodes of this class are never virtual groups themselves.
	 */
	@Override
	public boolean isVirtualGroup() {
		return false;
	}

	/**
	 * Throws for node types other than static and dynamic.
	 */
	@Override
	public INodes getVirtualGroupNodes() {
		initVirtualGroupNodes();

		return this.virtualChildNodes;
	}

	/**
	 * Creates the collection once and marks it initialized; other node types throw.
	 */
	private void initVirtualGroupNodes() {
		if (this.getType() != FMNodeType.STATIC && this.getType() != FMNodeType.DYNAMIC) {
			throw new FMException(FMException.ERR_NODE_TYPE_DOES_NOT_SUPPORT_VIRTUAL_GROUP_NODES);
		} else {
			if (this.virtualChildNodes == null) {
				this.virtualChildNodes = new VirtualGroupNodes(session, this);
			}
			virtGroupNodesInitialized = true;
		}
	}

	protected void refreshVirtualChildNodes(boolean onlyLocalChanges) {
		if (this.hasTouchedVirtualChildNodes()) {
			this.virtualChildNodes.refresh(onlyLocalChanges);
		}
	}

	protected void resetVirtualGroupNodes() {
		virtGroupNodesInitialized = false;
	}

	/**
	 * After resetVirtualGroupNodes the collection is kept, but this returns false until the next
	 * initVirtualGroupNodes.
	 */
	protected boolean areVirtualGroupNodesInitialized() {
		return virtGroupNodesInitialized && hasTouchedVirtualChildNodes();
	}

	public boolean hasTouchedVirtualChildNodes() {
		return this.virtualChildNodes != null;
	}
}
