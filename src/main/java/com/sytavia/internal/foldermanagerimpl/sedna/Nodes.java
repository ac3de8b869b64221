package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMNodeType;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.INodes;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.TOState;

import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The collection-class for Node-Objects.
 */
public class Nodes implements INodes {
	/**
	 * New nodes get local IDs of NEW_NODE_ID_PREFIX plus a UID. Local and global nodes are
	 * numbered separately, and maxLocalIndex is the next free local index. Example: local indices
	 * 0..2 give 3.
	 */
	private static final Log log = LogFactory.getLog(Nodes.class);
	
	/** Prefix for local IDs of new nodes. Prefix + a generated UID will result in the node's local ID. */
	private static final String NEW_NODE_ID_PREFIX = "*_";
	
	/** The nodes, which will be removed from the Modified version. */
	private List<Node> removedNodes = new ArrayList<>(0);
	/** The complete nodelist on the current level. */
	private List<Node> nodesList = new ArrayList<>(0);
	/** Contains the nodes which have been moved. */
	private List<Node> movedNodes = new ArrayList<>(0);
	/** The Index of the Parent-Node in the Node-Hierarchie */
	private int parentHierachyIndex = 0;
	/** True, if something changed. */
	private boolean changed = false;
	/** The number of global nodes on the current level. */
	private int globalNodeCount = 0;
	/** The current session. */
	private Session session = null;
	/** The current parent node. */
	private Node parentNode = null;
	/** the holded local - index of the nodes. This value will be incremented by every call of addNew or decremented by calling remove. */
	private int maxLocalIndex = 0;
	/** the current folder. */
	private Folder folder = null;
	/** will hold a backup of the current nodes for doing a rollback. */
	private Nodes backup = null;
	
	/**
	 * Constructor
	 * 
	 * @param session
	 * @param folder
	 * @param parentHierachyIndex the Index of the Parent Node inside the hierarchy.
	 * @param parentNode the parent node.
	 */
	public Nodes(ISession session, Folder folder, int parentHierachyIndex, Node parentNode) { 
		super();
		this.parentHierachyIndex = parentHierachyIndex;
		this.session = (Session) session;
		this.parentNode = parentNode;
		this.folder = folder;
		// Loads this level from the first version's cached folder nodes. backup() also runs this
		// constructor, then overwrites the copy's list.
		initalizeNodes(null, false);
	}
	
	/**
	 * Initializes all Nodes from the Version-Node-List and stores their Information in the Wrapper-Classes.
	 * 
	 * @param folderNodes
	 * @param refresh
	 */
	public synchronized void initalizeNodes(FolderNode[] folderNodes, boolean refresh) {
		
		// A null argument means "use the first version's cache". If that cache is also null,
		// nothing changes, and removedNodes is not cleared either.
		if (folderNodes == null) {
			folderNodes = folder.getFirstVersion().getCachedFolderNodes();
		}
		
		if (folderNodes != null) {
			ArrayList<Node> updatedNodes = new ArrayList<>();
			// Wir iterieren über alle Folder-Nodes.
			for (FolderNode sednaFolderNode : folderNodes) {
				
				// Wenn die Parent-Folder-Node-ID null oder ungleich der ID des Parent-Nodes ist...
				if (sednaFolderNode.getParentFolderNodeId() == null || !sednaFolderNode.getParentFolderNodeId().equals(parentNode.getID())) {
					// ...dann überspringen wir diesen Knoten.
					continue;
				}

				// Matches first by server ID, then by temporary ID. An entry already held under
				// its temporary ID is then updated in place rather than added twice.
				Node node = findNodeById(sednaFolderNode.getSednaId());
				if (node == null) {
					// wir versuchen der Folder-Node im lokalen Arbeitsspeicher per temporäre ID zu finden
					node = findNodeById(sednaFolderNode.getTemporaryId());
				}
				
				if (node != null) {
					node.update(sednaFolderNode, refresh);
					node.resetLinkCounts();
					updatedNodes.add(node);
				} else {
					node = new Node(folder, this, session);
					node.update(sednaFolderNode, refresh);
					updatedNodes.add(node);
					// These counters move only for nodes not seen before. maxLocalIndex is
					// recomputed below anyway.
					if (sednaFolderNode.isLocal()) {
						++maxLocalIndex;
					} else {
						++globalNodeCount;
					}
					
					nodesList.add(node);
				}
			}
			
			// Only on refresh are held nodes missing from the incoming array dropped. When both
			// sizes are equal, nothing is dropped.
			if (updatedNodes.size() != nodesList.size() && refresh) {
				ArrayList<Node> nonUpdatedNodeList = new ArrayList<>();
				for (int j = 0; j < nodesList.size(); j++) {
					Node currentNode = nodesList.get(j);
					if (!updatedNodes.contains(currentNode)) {
						nonUpdatedNodeList.add(currentNode);
					}
				}
				
				if (!nonUpdatedNodeList.isEmpty()) {
					for (int i = 0; i < nonUpdatedNodeList.size(); i++) {
						nodesList.remove(nonUpdatedNodeList.get(i));
					}
				}
			}
			
			// Sets maxLocalIndex to one past the highest local index. Local indices 0, 1, 4 give
			// 5, and no local nodes give 0. localCount tells a single node at index 0 (result 1)
			// apart from no local nodes.
			int localCount = 0;
			int tmpMaxLocalIndex = 0;
			for (int i = 0; i < nodesList.size(); i++) {
				Node currentNode = nodesList.get(i);
				if (currentNode.isLocal()) {
					++localCount;
					if (currentNode.getLocalIndex() > tmpMaxLocalIndex) {
						tmpMaxLocalIndex = currentNode.getLocalIndex();
					}
				}
			}
			
			if (tmpMaxLocalIndex == 0 && localCount==0) {
				maxLocalIndex = 0;
			} else {
				maxLocalIndex = tmpMaxLocalIndex + 1;
			}
			
			// List.sort is stable, so nodes with equal indices keep their insertion order.
			nodesList.sort(Comparator.comparingInt(Node::getIndex));
			removedNodes.clear();
		}
	}
	
	/**
	 * Returns true if nodes have been moved.
	 *  
	 * @return true if nodes have been moved.
	 */
	public boolean hasMovedNodes() {
		return !movedNodes.isEmpty();
	}
	
	/**
	 * Adds the given node to the list of moved nodes.
	 * 
	 * @param node the node to add.
	 */
	public void addMovedNode(Node node) {
		// Drops an earlier entry with the same ID first, so a node moved twice appears once.
		resetMovedNodes(node);
		movedNodes.add(node);
	}
	
	/**
	 * Returns a list of nodes which should be moved.
	 * 
	 * @return a list of nodes which should be moved.
	 */
	public List<Node> getMovedNodes() {
		return movedNodes;
	}
	
	/**
	 * Deletes Node from moved nodes list.
	 * 
	 * @param node the node to be deleted.
	 */
	public void resetMovedNodes(Node node) {
		Node rmvNode = null;
		for (int i = 0; i < movedNodes.size(); i++) {
			// Matching is by ID. Entries with a null ID never match, and the argument must be
			// non-null.
			if (movedNodes.get(i) != null && movedNodes.get(i).getID() != null && movedNodes.get(i).getID().equals(node.getID())) {
				rmvNode = movedNodes.get(i);
				break;
			}
		}
		if (rmvNode!=null) {
			movedNodes.remove(rmvNode);
		}
	}
	
	/**
	 * Returns the node with the given identifier.
	 * 
	 * @param id the identifier
	 * @return the node.
	 */
	private Node findNodeById(String id) {
		// Nodes without an ID are skipped. A null id matches nothing.
		for (Node node : nodesList) {
			if (node.getID()!=null) {
				if (node.getID().equals(id)) {
					return node;
				}				
			}
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.foldermanager.INodes#getCount()
	 */
	@Override
	public int getCount() {
		return nodesList.size();
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.foldermanager.INodes#getItem(int)
	 */
	@Override
	public INode getItem(int index) {
		return nodesList.get(index);
	}
	
	/**
	 * Reverts all modifications that have been made.
	 */
	public void rollback(){
		// Each node undoes its own state first. The backup then restores list membership, order
		// and the changed flag, as a shallow copy of the same Node instances, and the removed and
		// moved lists are cleared.
		for (int i=0; i<nodesList.size(); i++) {
			Node node = nodesList.get(i);
			node.rollback();
		}
		if (backup!=null) {
			nodesList = new ArrayList<>(backup.nodesList);
			for (Node removedNode : removedNodes) {
				removedNode.rollback();
			}
			removedNodes.clear();
			movedNodes.clear();
			changed = false;
		}
	}
	
	/**
	 * Returns the maximum local index.
	 * 
	 * @return the maximum local index.
	 */
	int getMaxLocalIndex() {
		return maxLocalIndex;
	}
	
	/**
	 * Saves a backup of the current Nodes.
	 */
	public void backup() {
		// The changed flag is set even when no snapshot is taken. The snapshot is taken only while
		// nothing on this level is dirty. It therefore keeps the last clean state across several
		// edits.
		changed = true;
		
		// If the node is dirty no backup is required
		if (isDirty()) {
			return;
		}		
		if (backup == null) {
			backup = new Nodes(session, folder, parentHierachyIndex, parentNode);
		}
		
		backup.nodesList = new ArrayList<>(nodesList);		
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.foldermanager.INodes#getItemByID(java.lang.String)
	 */
	@Override
	public INode getItemByID(String id) {
		if(id==null) {
    		return null;
    	}
		INode node;
		for (int i = 0; i < nodesList.size(); i++) {
			node = nodesList.get(i);
			// Unlike findNodeById, this expects every node to have a non-null ID.
			if (node.getID().equals(id)) {
				return node;
			}
		}
		return null;
	}
	
	/**
	 * Returns the item with the passed name
	 * 
	 * @param name the name
	 * @return The node.
	 */
	public INode getItemByName(String name) {
		INode node;
		INode nodeToReturn = null;
		if (name!=null) {
			int i = 0;
			while(i<nodesList.size() && nodeToReturn == null) {
				node = nodesList.get(i);
				// Case-sensitive match. The first node in list order wins.
				if (node.getName().equals(name)) {
					nodeToReturn = node;
				} else {
					++i;
				}
			}
		}
		return nodeToReturn;
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.foldermanager.INodes#addNew(com.sytavia.foldermanager.FMNodeType)
	 */
	public INode addNew(FMNodeType nodeType) {
		// backup() runs before any check, so even a rejected call marks the level changed.
		backup();
		try {
			// No node may be created below a final node.
			if (parentNode!=null && parentNode.isFinal()) {
				// This exception is caught below and wrapped in another FMException.
				throw new FMException(FMException.ERR_NODE_CREATEFAIL);	// User tries to create a Folder on a final Node.
			}
		} catch (Exception e){
			throw new FMException(e);
		}

		// Node types not mapped here return null without adding a node.
		NodeMetaType nodeMetaType = null;
		if (FMNodeType.ACTIVEX == nodeType) {
			nodeMetaType = NodeMetaType.EXT_COMPONENT;
		}else if (FMNodeType.DYNAMIC == nodeType) {
			nodeMetaType = NodeMetaType.DYNAMIC;
		}else if (FMNodeType.NODESONLY == nodeType) {
			nodeMetaType = NodeMetaType.NODES_ONLY;
		}else if (FMNodeType.STATIC == nodeType) {
			nodeMetaType = NodeMetaType.STATIC;
		}else if (FMNodeType.VIRTUAL == nodeType) {
			nodeMetaType = NodeMetaType.VIRTUAL;
		}

		Node newFolderNode = null;
		if (nodeMetaType != null) {
			FolderNode sednaNode = null;
			try {
				// The new node is local and takes the next local index. With local indices 0..2 it
				// gets 3, and maxLocalIndex becomes 4. The hierarchy index comes from a counter
				// shared by the whole folder.
				sednaNode = session.getSednaSession().getRelationshipFactory().createFolderNode(nodeMetaType, true);
				sednaNode.setParentHierarchyIndex(parentHierachyIndex);
				sednaNode.setHierarchyIndex(folder.getMaxFolderNodeCountAndIncrement());
				sednaNode.setAllContentRepositoriesAllowed(true);
				sednaNode.setIndex(maxLocalIndex);
				sednaNode.setUseParentRights(true);
				sednaNode.setLocal(true);
				maxLocalIndex++;
				newFolderNode = new Node(folder, this, session);
				newFolderNode.update(sednaNode, false);
				// The "*_" prefix plus a UID gives a unique ID before the node exists on the
				// server. It is set after update(), so it is the final ID.
				newFolderNode.setID(NEW_NODE_ID_PREFIX + new UID().toString());
				newFolderNode.setDirty();
				nodesList.add(newFolderNode);
			} catch (Exception e) {
				// The original exception is wrapped.
				throw new FMException(e);
			}
		}
		return newFolderNode;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.foldermanager.INodes#remove(int)
	 */
	public void remove(int index) {
		backup();
		// An out-of-range index throws from the list. A non-local node is rejected before the list
		// is touched.
		Node possibleRemovedNode = nodesList.get(index);
		if (possibleRemovedNode!=null) {
			if (!possibleRemovedNode.isLocal()) {
				throw new FMException(FMException.ERR_NODE_NOTLOCAL);
			}
		}
		Node removedNode = nodesList.remove(index);
		removedNode.setLocalRemove();
		removedNodes.add(removedNode);
		maxLocalIndex -= 1;
		// Shifts the nodes whose index is above the removed node's index down by one.
		recalculateIndices(removedNode.getIndex());
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.foldermanager.INodes#removeByID(java.lang.String)
	 */
	public void removeByID(String id) {
		// backup() runs before the null check, so a null id still marks the level changed.
		backup();
		if(id==null) {
    		return;
    	}

		Node removedNode = null;
		for (Node node : nodesList) {
			// Only the first node with this ID is handled. If it is not local, an exception is
			// thrown and nothing is removed.
			if (node.getID().equals(id)) {
				if (node.isLocal()) {
					removedNode = node;
					break;
				} else {
					throw new FMException(FMException.ERR_NODE_NOTLOCAL);
				}
			}
		}
		if (removedNode!=null) {
			nodesList.remove(removedNode);
			maxLocalIndex -= 1;
			recalculateIndices(removedNode.getIndex());
			removedNodes.add(removedNode);
			removedNode.setLocalRemove();
		}
	}
	
	/**
	 * Permanently deletes the node with the passed {@code ID} from removed nodes collection.
	 * This removed node is not anymore available to be restored after being permanently deleted. 
	 * 
	 * @param id
	 * @return true if the node with the passed {@code ID} was in removed nodes list, otherwise
	 * 		returns false indicating that this node could not be permanently delted as it was not even locally removed.
	 */
	protected boolean deleteRemovedNodeByID(String id) {
		// Removed nodes must have non-null IDs. A node dropped here gets no DELETE entry in
		// getRemovedFolderNodes and can no longer be restored.
		Optional<Node> nodeOpt = removedNodes.stream().filter(e -> e.getID().equals(id)).findFirst();
		boolean success;
		if (nodeOpt.isPresent()) {
			removedNodes.remove(nodeOpt.get());
			success = true;
		} else {
			log.debug("The node with ID '" + id + "' could not be deleted permanently because it was not in removed nodes list.");
			success = false;
		}
		return success;
	}
	
	/**
	 * Resets the local removal of the node identified by passed modified {@code id}.
	 * 
	 * @param id the Id of the previously removed node; if node with passed Id is not in removed nodes collection,
	 * 		this method logs an error and does nothing (returns without any action).
	 */
	protected void resetRemovalOfNodeByID(String id) {
		if (id != null) {
			Optional<Node> nodeToReset = removedNodes.stream().filter(e -> e.getID().equals(id)).findFirst();
			if (nodeToReset.isPresent()) {
				Node removedNode = nodeToReset.get();
				removedNodes.remove(removedNode);
				// The restored node is appended at the end of the list, not at its former
				// position.
				nodesList.add(removedNode);
				maxLocalIndex += 1;
				nodesList.stream()
					.filter(n -> n != removedNode && n.isLocal() && n.getIndex() >= removedNode.getIndex())
					.forEach(n -> {
						n.setIndexSilently(n.getLocalIndex() + 1);
						n.setIndexChanged();
					});
				removedNode.setLocalRemove();
			} else {
				log.error("Removal of node with id '" + id + "' could not be reset, because it was not removed.");
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.foldermanager.INodes#removeAll()
	 */
	public void removeAll() {
		backup();
		// Removes from last to first so the remaining positions stay valid. A non-local node
		// throws midway, and the removals already made stay in place.
		for (int i = nodesList.size(); i > 0; i--) {
			remove(i - 1);
		}
	}
	
	/**
	 * Repairs the Indices for every Node inside the Nodes-List.
	 * 
	 * @param removedIndex The Index of the removed Node.
	 */
	protected void recalculateIndices(int removedIndex) {
		// Example: removing position 1 from indices 0,1,2,3 renumbers nodes 2 and 3 to 1 and 2,
		// and marks them changed.
		nodesList.stream()
			.filter(n -> n.getIndex() > removedIndex)
			.forEach(n -> {
				int newIndex = n.getLocalIndex();
				newIndex--;
				n.setIndexSilently(newIndex);
				n.setIndexChanged();
			});
	}
	
	/**
	 * Repairs the Indices for every Node inside the Nodes-List.
	 */
	void recalculateIndices() {
		// Local and global nodes are numbered separately in list order. L,G,L,G gives local 0,1
		// and global 0,1. Only nodes whose index changes are marked.
		int indexGlobal = 0;
		int indexLocal = 0;
		for(Node node : nodesList) {
			if (node.isLocal() && indexLocal!=node.getIndex()) {
				node.setIndexSilently(indexLocal);
				node.setIndexChanged();
			} else if (!node.isLocal() && indexGlobal!=node.getIndex()) {
				node.setIndexSilently(indexGlobal);
				node.setIndexChanged();
			}
			indexLocal += node.isLocal() ? 1 : 0;
			indexGlobal += node.isLocal() ? 0 : 1;
		}
	}
	
	/**
	 * Returns true, if any node on this level is dirty.
	 * 
	 * @return true, if any node on this level is dirty.
	 */
	public boolean isDirty() {
		// Removed or moved nodes on this level also count as dirty.
		if (!removedNodes.isEmpty()) {
			return true;
		}
		
		for (int i=0; i<nodesList.size(); i++) {
			Node possibleDirtyNode = nodesList.get(i);
			
			if (possibleDirtyNode.isDirty()||possibleDirtyNode.isMovedNode()) {
				return true;
			}
		}
		
		return !movedNodes.isEmpty();
	}
	
	/**
	 * Returns true, if any node on this level has been removed.
	 * 
	 * @return true, if any node on this level has been removed.
	 */
	public boolean hasRemovedNodes() {
		return !removedNodes.isEmpty();
	}
	
	/**
	 * Returns the removed nodes that exist on the server, marked with the state DELETE.
	 * 
	 * @return the removed FolderNode instances.
	 */
	public List<FolderNode> getRemovedFolderNodes() {
		// Only removed nodes that already have a server ID produce DELETE entries. Locally created
		// ones are left out. Each entry takes the next value of the version's hierarchy counter
		// and advances it.
		FolderVersion folderVersion = parentNode.getFolder().getFirstVersion();
		List<FolderNode> folderNodes = new ArrayList<>();

		if (!removedNodes.isEmpty()) {
			FolderNode folderNode;
			for (Node removedNode : removedNodes) {
				folderNode = removedNode.getSednaObject();
				if (folderNode.getSednaId() != null) {
					folderNode.setState(TOState.DELETE);
					folderNode.setHierarchyIndex(folderVersion.currentIndexHierarchy);
					folderNodes.add(folderNode);
					
					// Relationships of removed elements are attached only for server 4.1.0 or
					// newer.
					if (session.compareServerVersionTo(4, 1, 0) >= 0) {
						if (removedNode.elements != null && removedNode.elements.hasRemovedElements()) {
							List<Relationship> sednaRelationships = new ArrayList<>();
							sednaRelationships.addAll(removedNode.elements.getRemovedElements());
							
							folderNode.setRelationships(sednaRelationships.toArray(new Relationship[0])); // set relationships of removed elements
						}
					}
					++folderVersion.currentIndexHierarchy;
				}
			}
		}
		
		return folderNodes;
	}
	
	/**
	 * Returns List of (locally) removed Nodes from <b>this level's</b> Nodes.
	 * 
	 * @return List of removed Nodes from this level.
	 */
	private List<Node> getRemovedNodes() {
		// A read-only view, used by the static helpers when walking other levels.
		return Collections.unmodifiableList(removedNodes);
	}
	
	/**
	 * Removes all items silently from Nodes.
	 */
	public void removeAllItemsSilently() {
		// Unlike removeAll, this does not check for local nodes and records nothing in
		// removedNodes.
		backup();
		nodesList.clear();
		maxLocalIndex = 0;
	}
	
	/**
	 * nodesList.remove(item) with Index-Recalculation.
	 * @param node
	 */
	public void removeItemSilently(INode node) {
		backup();
		if (node != null) {
			Node nodeToRemove = null;
			int index = 0;
			for (Node childNode : nodesList) {
				// index counts list positions up to the match. Nodes are matched by ID, and a null
				// ID never matches.
				if (node.getID() != null && childNode.getID() != null && node.getID().equals(childNode.getID())) {
					nodeToRemove = childNode;
					break;
				}
				
				index++;
			}
			
			nodesList.remove(nodeToRemove);
			recalculateIndices(index);
			maxLocalIndex -= 1;
		}		
	}
	
	/**
	 * Set maxLocalIndex to newIndex
	 * nodesList.add(node)
	 * @param node
	 */
	public void addItemSilently(Node node) {
		backup();
		// Example: with maxLocalIndex 3, the node gets index 3 and the counter becomes 4.
		node.setIndexSilently(maxLocalIndex);
		nodesList.add(node);
		maxLocalIndex++;
	}
	
	/**
	 * Returns the number of global nodes on this level.
	 * 
	 * @return number of global nodes on this level.
	 */
	public int getGlobalNodesOnCurrentLevel() {
		return globalNodeCount;
	}
	
	/**
	 * Returns the current parent Node.
	 * 
	 * @return the current parent Node.
	 */
	public Node getParentNode() {
		return parentNode;
	}
	
	/**
	 * Returns, if this Nodes-Instance has been modified.
	 * 
	 * @return true, if the is changed.
	 */
	public boolean isChanged() {
		boolean isChanged = false;
		isChanged = changed;
		// True if the flag is set or any node on this level is dirty.
		for(Node node : nodesList) {
			if (node.isDirty()) {
				isChanged = true;
			}
		}
		return isChanged;
	}
	
	/**
	 * Resets the changed flag.
	 */
	public void reset() {
		// Clears the removed and moved lists and each node's own state. nodesList itself is kept.
		changed = false;
		removedNodes.clear();
		movedNodes.clear();
		if (nodesList != null) {
			for (Node node : nodesList) {
				node.reset();
			}
		}
	}
	
	/**
	 * Returns the list of locally added nodes.
	 * 
	 * @return the list of locally added nodes.
	 */
	List<INode> getLocallyAddedNodes() {
		List<INode> locallyAddedNodes = new ArrayList<>(0);
		findAndAppendAddedNodes(getParentNode(), locallyAddedNodes);
		return locallyAddedNodes;
	}

	/**
	 * In using this method the passed {@code listOfAddedNodes} will be enlarged.
	 * 
	 * @param parent the base node beginning from which this method appends locally added nodes
	 * @param listOfAddedNodes the list to be enlarged for the passed {@code parent} locally added nodes
	 */
	private static void findAndAppendAddedNodes(INode parent, List<INode> listOfAddedNodes) {
		// Depth first, children before their parent, and the start node itself is checked too. All
		// nodes must be Node and all child collections Nodes, or the casts fail.
		if (parent.getChildNodes().getCount() > 0) {
			for (int childNo = 0; childNo < parent.getChildNodes().getCount(); childNo++) {
				findAndAppendAddedNodes(((Nodes)parent.getChildNodes()).getItem(childNo), listOfAddedNodes);
			}
		}
		
		// A node counts as added when it has no server ID, is local and dirty, and is neither
		// removed nor moved.
		boolean isLocalDirtyNode = ((Node)parent).getSednaObject().getId() == null && parent.isLocal() && ((Node)parent).isDirty();
		boolean isNeitherRemovedNorMoved = !parent.isRemoved() && !((Node)parent).isMovedNode();
		if (isLocalDirtyNode && isNeitherRemovedNorMoved) {
			listOfAddedNodes.add(parent);
		}
	}
	
	/**
	 * Returns all nodes removed locally on this or deeper nodes levels.
	 * 
	 * @return list of all nodes removed locally on this or deeper nodes levels.
	 */
	public List<INode> getAllRemovedNodes() {
		List<INode> locallyRemovedNodes = new ArrayList<>(0);
		findAndAppendRemovedNodes(getParentNode(), locallyRemovedNodes);
		return locallyRemovedNodes;
	}

	/**
	 * In using this method the passed {@code listOfAllRemovedNodes} will be enlarged.
	 * 
	 * @param thisLevelsParent the base node beginning from which this method appends locally removed nodes
	 * @param listOfAllRemovedNodes the list to be enlarged for the passed {@code base} locally removed nodes
	 */
	private static void findAndAppendRemovedNodes(INode thisLevelsParent, List<INode> listOfAllRemovedNodes) {
		// Children are visited first. A locally removed parent contributes its whole subtree;
		// otherwise this level's removed nodes are added directly.
		Nodes currentLevel = (Nodes)thisLevelsParent.getChildNodes();
		if(currentLevel.getCount() > 0) {
			for(int childNo=0; childNo < currentLevel.getCount(); childNo++){
				findAndAppendRemovedNodes(currentLevel.getItem(childNo), listOfAllRemovedNodes);
			}
		}

		List<Node> removedNodes = currentLevel.getRemovedNodes();
		removedNodes.forEach(removedNode -> removedNode.appendAllDescendants(listOfAllRemovedNodes));
		
		if (((Node)thisLevelsParent).isLocalRemoved()) {
			((Node)thisLevelsParent).appendAllDescendants(listOfAllRemovedNodes);
		} else {
			listOfAllRemovedNodes.addAll(currentLevel.getRemovedNodes());			
		}
	}
	
	/**
	 * Finds and returns recursively all nodes moved from this {@code parent} node.
	 * 
	 * @param includeParent indicates whether also this {@code parent} node should be included
	 * @return all nodes moved from this {@code parent} node (also this {@code parent} node)
	 * 		(may be empty, but never {@code null} for no moved nodes)
	 * @see #findAndAppendMovedNodes(INode, List)
	 */
	List<INode> getAllMovedNodes(boolean includeParent) {
		List<INode> locallyMovedNodes = new ArrayList<>(0);
		// The parent is listed first, and only when requested and it is itself moved.
		if (includeParent && getParentNode().isMovedNode()) {
			locallyMovedNodes.add(getParentNode());
		}
		findAndAppendMovedNodes(getParentNode(), locallyMovedNodes);
		return locallyMovedNodes;
	}

	/**
	 * Recursively finds and appends to passed {@code listOfAllMovedNodes} all nodes moved from this {@code thisLevelsParent} node.
	 * 
	 * @param thisLevelsParent the base folder from which all moved nodes (including descendants) should be collected
	 * @param listOfAllMovedNodes the list to which all the moved nodes should be appended (this instance's list can be enlarged and/or reordered)
	 */
	private static void findAndAppendMovedNodes(INode thisLevelsParent, List<INode> listOfAllMovedNodes) {
		Nodes currentLevel = (Nodes)thisLevelsParent.getChildNodes();
		if (currentLevel.getCount() > 0) {
			for (int childNo = 0; childNo < currentLevel.getCount(); childNo++) {
				findAndAppendMovedNodes(currentLevel.getItem(childNo), listOfAllMovedNodes);
			}
		}

		// A moved parent contributes its whole subtree; otherwise only this level's moved nodes
		// are added.
		if (((Node) thisLevelsParent).isMovedNode()) {
			((Node)thisLevelsParent).appendAllDescendants(listOfAllMovedNodes);
		} else {
			listOfAllMovedNodes.addAll(currentLevel.getMovedNodes());
		}
	}
	
	
	@Override
	public String toString() {
		// Joins each node's toString with ", ". An empty list gives an empty string.
		return StringUtils.join(nodesList, ", ");
	}

}
