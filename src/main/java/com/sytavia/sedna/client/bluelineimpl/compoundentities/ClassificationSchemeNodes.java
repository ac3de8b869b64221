/*
 * Lazily loads and maintains the child nodes of one classification scheme node, or of the scheme's
 * root when no parent node is given, building the list from the server's folder nodes the first
 * time any accessor runs. Known node objects are reused: first those the metadata service already
 * holds, then, on refresh, a unique name match from the previous list, each updated with the fresh
 * server data. addNew registers a new folder node in the scheme's first version and renumbers the
 * siblings, while removeNodeByID moves nodes to a removed list and deletes their server objects.
 * The list-level dirty flag and each node's own dirty state decide what isDirty reports and what
 * saveNodes writes.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.compoundentities.ClassificationSchemeNodeType;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNodes;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;

import de.sst.tools.ArrayIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ClassificationSchemeNodes implements IClassificationSchemeNodes {
	
	/**
	 * Filled only by removeNodeByID and never cleared here; getRemovedNodesList returns this same
	 * live list.
	 */
	private ArrayList<IClassificationSchemeNode> removeNodeList = new ArrayList<IClassificationSchemeNode>();
	
	/**
	 * Null means not loaded yet, and every accessor except prepareNodes and saveNodes checks this
	 * and calls initNodes before use.
	 */
	private ArrayList<IClassificationSchemeNode> nodeList = null;
	
	private ClassificationScheme parent;
	private ClassificationSchemeNode parentNode;
	private boolean dirty = false;
	
	/**
	 * Highest index among loaded server nodes, which addNew increments to give a new node the next
	 * index; loaded indexes 0, 3 and 1 give 3, so the next new node gets 4.
	 */
	private int maxInternalIndex;
	
	
	protected ClassificationSchemeNodes(ClassificationScheme parent, ClassificationSchemeNode parentNode) {
		this.parent = parent;
		this.parentNode = parentNode;
		this.maxInternalIndex = 0;
	}
	
	/**
	 * Does nothing once nodeList is set, which is why refreshServerNodes clears it first. Children
	 * are read for parentNode's ID or, without a parent node, for the first version's root folder
	 * node reference. maxInternalIndex is only raised here, never reset.
	 */
	private synchronized void initNodes(List<IClassificationSchemeNode> oldNodeList) {
		if(nodeList == null) {
			Set<FolderNode> serverNodesSet = parent.getChildNodes(
					(parentNode != null) ? parentNode.getID()
							: parent.getCompoundStructureDefinition().getFirstVersion().getRootFolderNodeReferenceId());
	        FolderNode[] serverNodes;
	        // A null or empty result yields an empty list, so nodeList is never null after this
	        // method runs.
	        if (serverNodesSet == null || serverNodesSet.isEmpty()) {
	            serverNodes = new FolderNode[0];
	        } 
	        else {
	            serverNodes = new FolderNode[serverNodesSet.size()];
	            serverNodesSet.toArray(serverNodes);
	        }
	    	nodeList = new ArrayList<IClassificationSchemeNode>();
	    	for(int i=0;i<serverNodes.length;i++) {
	    		// Lookup by server ID comes first, so a node already known to the metadata service
	    		// keeps its identity across loads.
	    		IClassificationSchemeNode exNode = parent.getSession().getMetaDataService().getExistingClassificationSchemeNode(serverNodes[i].getId());
				if ((exNode == null) && (oldNodeList != null))
					exNode = findNodeInOldNodeList(oldNodeList, serverNodes[i]);

				if (exNode == null) {
					nodeList.add(new ClassificationSchemeNode(serverNodes[i], parent, parentNode));
				} else {
					((ClassificationSchemeNode) exNode).update(serverNodes[i], parent, parentNode);
					nodeList.add(exNode);
				}
				if(serverNodes[i].getIndex() > maxInternalIndex) maxInternalIndex = serverNodes[i].getIndex();
			}
	    }
	}
	
	// Returns the old node with the same name only if exactly one such node exists
	private IClassificationSchemeNode findNodeInOldNodeList(List<IClassificationSchemeNode> oldNodeList, FolderNode folderNode) {
		IClassificationSchemeNode uniqueNode = null;
	    // A server node without a name matches nothing and gets a fresh node object.
	    if (folderNode.getName() != null) {
	      for (IClassificationSchemeNode csn : oldNodeList) {
	    	  if(folderNode.getName().equals(csn.getName())) {
	    		  if (uniqueNode == null) {
	    			  uniqueNode = csn;
	    		  } else {
	    			  // A second node with the same name makes the match ambiguous, so no old node
	    			  // is reused.
	    			  return null;
	    		  }
	    	  }
	      }
	    }
	    return uniqueNode;
	}
	
	
	private void initNodes() {
		initNodes(null);
	}
	
	/**
	 * Hands the previous list to initNodes as a fallback for matching nodes by name; when nothing
	 * was loaded an empty list is passed, which matches nothing.
	 */
	public void refreshServerNodes() {
		List<IClassificationSchemeNode> oldNodeList;
		if(nodeList != null) {
			oldNodeList = new ArrayList<IClassificationSchemeNode>(nodeList);
		} 
		else {
			oldNodeList = new ArrayList<IClassificationSchemeNode>();
		}
		nodeList = null;
		initNodes(oldNodeList);
	}
	
	/**
	 * Resets only nodes already loaded and the list-level flag; it neither reloads from the server
	 * nor touches removeNodeList.
	 */
	public void reset() {
		if(nodeList != null) {
			nodeList.stream().forEach(n -> ((ClassificationSchemeNode) n).reset());
		}
		this.dirty = false;
	}
	
	@Override
	public int getCount() {
		if(nodeList == null) initNodes();
		return nodeList.size();
	}

	@Override
	public IClassificationSchemeNode getItem(int index) {
		if(nodeList == null) initNodes();
		// An index out of range gives null rather than an exception.
		if((index>=0) && (index<nodeList.size())) {
			return nodeList.get(index);
		} else {
			return null;
		}
	}

	public IClassificationSchemeNode getItemByID(String ID) {
		if(nodeList == null) initNodes();
		if(ID == null) return null;
		for(int i=0;i<nodeList.size();i++) {
			// Exact, case-sensitive comparison, unlike removeNodeByID, which ignores case.
			if(ID.equals(nodeList.get(i).getID())) return nodeList.get(i);
		}
		return null;
	}
	
	@Override
	public Iterator<IClassificationSchemeNode> iterator() { 
		if(nodeList == null) initNodes();
		// Iterates over a copied array, so adding or removing nodes while iterating does not
		// affect the iterator.
		return new ArrayIterator<IClassificationSchemeNode>(nodeList.toArray(new IClassificationSchemeNode[nodeList.size()]));
	}

	public IClassificationSchemeNode addNew(ClassificationSchemeNodeType nodeType, String name) { 
		if(nodeList == null) initNodes();
		FolderNode folderNode = null; 
		try {
			SEDNASession session = parent.getSession().getSednaSession();
			folderNode = session.getRelationshipFactory()
					.createFolderNode(parent.convertClassificationnSchemeNodeTypeBL2SEDNA(nodeType), false);
			String parentID;
			int parentHierachyIndex;
			if(parentNode == null) {
				// With no parent node, the scheme's root node supplies both the parent ID and the
				// parent hierarchy index.
				parentID = parent.getRootNode().getSednaId();
				parentHierachyIndex = parent.getRootNode().getHierarchyIndex();
			} else {
				parentID = parentNode.getID();
				parentHierachyIndex = parentNode.getSednaObject().getHierarchyIndex();
			}
			folderNode.setParentFolderNodeId(parentID);
			// The hierarchy index is counted across the whole scheme: one above the scheme's
			// current maximum, which the later setter raises to match, so a maximum of 7 gives the
			// new node 8 and the maximum becomes 8.
			folderNode.setHierarchyIndex(parent.getMaximalHierachyIndex() + 1);
			this.maxInternalIndex++;
			folderNode.setIndex(maxInternalIndex);
			folderNode.setParentHierarchyIndex(parentHierachyIndex);
			folderNode.setName(name);
			// The temporary ID identifies the new node before it has a server ID.
			folderNode.setTemporaryId(SednaUtil.generateTemporaryId());
			folderNode.setAllContentRepositoriesAllowed(true);
			folderNode.setUseParentRights(true);
			parent.setMaximalHierachyIndex(parent.getMaximalHierachyIndex() + 1); 
			// Rebuilds the first version's folder node array with the new node added; passing
			// through a HashSet does not keep the array order.
			Set<FolderNode> allFolderNodeSet = new HashSet<>(Arrays.asList(parent.getCompoundStructureDefinition().getFirstVersion().getFolderNodes()));
			allFolderNodeSet.add(folderNode);
		    parent.getCompoundStructureDefinition().getFirstVersion().setFolderNodes(allFolderNodeSet.toArray(new FolderNode[0]));
		} catch (Exception ex) {
			throw new SEDNABlueLineException(ex);
		}
		ClassificationSchemeNode node = new ClassificationSchemeNode(folderNode, parent, parentNode, nodeType);
		nodeList.add(node);
		this.dirty = true;
		// Renumbering places the new node's index directly after its siblings.
		this.prepareNodes();
		return node;
	}

	
	public void removeNodeByID(String ID) {
		// A null ID throws instead of silently removing nothing.
		if(ID == null) throw new SEDNABlueLineException("Unable to remove node: ID equals null");
		// IDs are compared ignoring case. Every match is moved to removeNodeList, deleted, and
		// lowers the internal counter by one, and the scheme maximum only when it held that maximum.
		for(int i=0;i<getCount();i++) {
			IClassificationSchemeNode node = getItem(i);
			if( (node.getID() != null) && node.getID().equalsIgnoreCase(ID)) {
				nodeList.remove(node);
				removeNodeList.add(node);
				this.maxInternalIndex--;
				if(((ClassificationSchemeNode) node).getSednaObject().getHierarchyIndex() == parent.getMaximalHierachyIndex())
					parent.setMaximalHierachyIndex(parent.getMaximalHierachyIndex() - 1);
				((ClassificationSchemeNode) node).getSednaObject().delete(); 
			}
		}
		// Renumbering closes the gap the removed nodes left in the index sequence.
		this.prepareNodes();
		this.dirty = true;
	}
	
	// Renumbers the nodes consecutively from 0 in order of their current index
	public void prepareNodes() {	
		// Works on a copy, repeatedly taking the node with the lowest index and giving it the next
		// number, so indexes 2, 5 and 9 become 0, 1 and 2. The order of nodes with equal indexes
		// depends on set iteration.
		Set<IClassificationSchemeNode> folderNodeList = new HashSet<IClassificationSchemeNode>(nodeList);
		int index = 0;
		
		while(!folderNodeList.isEmpty()) {
			IClassificationSchemeNode folderNode = getLowestFolderNode(folderNodeList);
			if (folderNode != null) {
				((ClassificationSchemeNode) folderNode).setIndexInternal(index);
				folderNodeList.remove(folderNode);
				index++;
			}
		} 
	}

	/**
	 * Linear scan that returns null only for an empty set; among equal indexes it keeps the first
	 * one the iterator yields.
	 */
	private IClassificationSchemeNode getLowestFolderNode(Set<IClassificationSchemeNode> folderNodeList) {
	    Iterator<IClassificationSchemeNode> iterator = folderNodeList.iterator();
	    IClassificationSchemeNode lowestNode = null;
	    while(iterator.hasNext()) {
	    	IClassificationSchemeNode folderNode = iterator.next();
	    	if(lowestNode == null) {
	    		lowestNode = folderNode;
	    	} else { 
	    		if(lowestNode.getIndex() > folderNode.getIndex()) {
	    			lowestNode = folderNode;
	    		}
	    	}
	    }
	    return lowestNode;
	}
	
	@Override
	public boolean isDirty() {
		// The list-level flag covers adds and removes; otherwise the first dirty child is enough,
		// which loads the list if needed.
		if(dirty) return true;
		for(int i=0;i<this.getCount();i++) {
			if(this.getItem(i).isDirty()) return true;
		}
		return false;
	}

	/**
	 * Saves only dirty nodes and does not call initNodes, so nodeList must already be loaded;
	 * removed nodes are not handled here.
	 */
	public void saveNodes(SEDNASession sednaSession) throws RelationshipServiceException, NoPermissionException, InvalidSessionException { 
		for (IClassificationSchemeNode node : this.nodeList) {
			ClassificationSchemeNode n = (ClassificationSchemeNode) node;
			if (n.isDirty()) {
				n.saveNode(sednaSession);
			}
		}
	}
	
	public List<IClassificationSchemeNode> getRemovedNodesList() {
		return removeNodeList;
	}
	
	
}
