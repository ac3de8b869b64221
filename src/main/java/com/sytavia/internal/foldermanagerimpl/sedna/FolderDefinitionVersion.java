package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.INodesGeneric;
import com.sytavia.foldermanager.IPresentation;
import com.sytavia.internal.relationshipimpl.AbstractObject;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinitionVersion;
import com.sytavia.sedna.client.model.FolderNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One version of a folder definition. Its node tree is fetched on first use and cached for the
 * life of the object.
 */
public class FolderDefinitionVersion extends AbstractObject {
	private ArrayList<NodeDefinition> cachedFolderNodes = new ArrayList<NodeDefinition>();
	private FolderDefinition parentCompoundStructureDef;
	private String versionNumber;
	private Date validFrom, validTo;
	private boolean nodesLoaded;
	private String rootNodeId;
	private Date rootNodeDate;

	private NodeDefinition rootNode = null;

	/**
	 * The session is kept for the later node query and for the NodeDefinitions built from it.
	 */
	public FolderDefinitionVersion(ISession theSession, FolderDefinition theParentCompoundStructureDefinition) {
		session = theSession;
		parentCompoundStructureDef = theParentCompoundStructureDefinition;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}

	public IPresentation getPresentationObject() {
		initializeNodes();
		return rootNode.getPresentation();
	}

	public INodesGeneric getFolderNodes() {
		initializeNodes();
		return rootNode.getChildNodes();
	}

	/**
	 * Retrieves the parent compound structure definition / FolderDefinition object.
	 * @return The parent of this FolderDefinitionVersion
	 */
	public FolderDefinition getParentCompoundStructureDefinition() {
		return parentCompoundStructureDef;
	}

	public NodeDefinition getRootNode() {
		initializeNodes();
		return rootNode;
	}

	/**
	 * Only copies the header fields; nodes are not reloaded, and nodesLoaded is not reset.
	 */
	public void update(CompoundStructureDefinitionVersion theCompoundStructureDefinitionVersion){
		versionNumber = theCompoundStructureDefinitionVersion.getVersionNumber();
		validFrom = theCompoundStructureDefinitionVersion.getValidFrom();
		validTo = theCompoundStructureDefinitionVersion.getValidTo();
		rootNodeId = theCompoundStructureDefinitionVersion.getRootFolderNodeReferenceId();
		rootNodeDate = theCompoundStructureDefinitionVersion.getRootFolderNodeInstanceDate();
	}

	/**
	 * Calls findGlobalFolderNodeWithChildren and stores the returned sedna FolderNodes as
	 * NodeDefinition objects inside a List.  Saves the root node separately in
	 *  the rootNode variable. The resulting List is sorted based on Index.
	 *  @throws FMException
	 */
	public void initializeNodes() {
		// Every exception leaves as FMException; ones already of that type are not wrapped again.
		try{
			if(!nodesLoaded){
				cachedFolderNodes.clear();
				Set<FolderNode> folderNodes;
				// The query always passes RECORD as the meta type, whatever the parent
				// definition's schema type is.
				folderNodes = getRelationshipService().findGlobalFolderNodeWithChildren(rootNodeId, rootNodeDate, CompoundSchemaMetaType.RECORD);
				Iterator<FolderNode> folderNodeIterator = folderNodes.iterator();
				while(folderNodeIterator.hasNext()){
					FolderNode folderNode = folderNodeIterator.next();
					NodeDefinition nodeDefinition = new NodeDefinition (session, this);
					nodeDefinition.update(folderNode);
					// rootNode stays null if no returned node has a Sedna ID equal to rootNodeId.
					// The root node is also added to the cached list.
					if(folderNode.getSednaId() != null && folderNode.getSednaId().equals(rootNodeId)){
						rootNode = nodeDefinition;
					}
					cachedFolderNodes.add(nodeDefinition);
				}

				// Sorts ascending by getIndex(), so the cached list follows node index order, not
				// query order.
				cachedFolderNodes.sort(new Comparator<NodeDefinition>(){
					@Override
					public int compare(NodeDefinition o1, NodeDefinition o2) {
						return o1.getIndex()-o2.getIndex();
					}

				});
				// Set only after the list is built and sorted, so an exception skips it.
				nodesLoaded=true;
			}
		}catch (FMException e) {
			throw e;
		}catch (Exception e) {
			throw new FMException(e);
		}
	}

	/**
	 * Returns the array list of the loaded folder definition nodes.
	 * @return The array list of the loaded folder definition nodes.
	 */
	public List<NodeDefinition> getCachedNodes() {
		// Returns the live list rather than a copy, and it is empty until initializeNodes() has
		// run.
		return cachedFolderNodes;
	}

	/**
	 * Gets the static links version identifier of the root node
	 * @return static links version identifier
	 */
	public VersionIdentifier getStaticLinksVersionIdentifier() {
		return getRootNode().getStaticLinksVersionIdentifier();
	}

}
