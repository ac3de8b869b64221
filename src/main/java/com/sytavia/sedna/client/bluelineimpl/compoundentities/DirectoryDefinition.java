/*
 * Presents a compound structure definition as a directory definition, taking ID and names from it
 * and threshold and hit-limit settings from its root folder node. The root node is searched among
 * the first version's folder nodes by a reserved name, and otherwise fetched from the relationship
 * service by reference ID and instance date. Hit limits come from the root node's client data,
 * which is parsed once and cached, and the child node collection is likewise built on the first
 * getNodes call and then reused.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.compoundentities.DirectoryObjectType;
import com.sytavia.blueline.compoundentities.IDirectoryDefinition;
import com.sytavia.blueline.compoundentities.IDirectoryNodes;
import com.sytavia.blueline.compoundentities.ThresholdAction;
import com.sytavia.internal.foldermanagerimpl.sedna.NodeClientData;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;

import java.util.Arrays;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DirectoryDefinition implements IDirectoryDefinition {

    private static final Log logger = LogFactory.getLog(DirectoryDefinition.class);

    /**
     * Reserved name that marks the root among the first version's folder nodes.
     */
    private static final String ROOT_NODE_NAME = "__ROOT__";

    /**
     * Used as the client data when the root node has none or is not found.
     */
    public static final byte[] EMPTY_BYTES_ARRAY = new byte[0];

    private CompoundStructureDefinition compoundStructureDefinition = null;
    
    private DirectoryNodes directoryNodes = null;
    
    private ISession session = null;

    private NodeClientData rootNodeClientData;
    /**
     * A separate flag lets initClientData run only once, even when no root node was found.
     */
    private boolean rootNodeClientDataInitialized = false;

    
    public DirectoryDefinition(CompoundStructureDefinition compoundStructureDefinition, ISession session) {
    	this.compoundStructureDefinition = compoundStructureDefinition;
    	this.session = session;
    }
    
    /**
     * After this runs rootNodeClientData is never null: a missing root node or empty client data
     * falls back to EMPTY_BYTES_ARRAY.
     */
    private void initClientData() {
        if (!rootNodeClientDataInitialized) {
            FolderNode rootNode = getRootNode();
            
            byte[] clientDataBytes = null;
            
            if (rootNode != null) {
                clientDataBytes = rootNode.getClientData();
            }
            
            rootNodeClientData = (clientDataBytes == null || clientDataBytes.length <= 0) 
                    ? new NodeClientData(EMPTY_BYTES_ARRAY, session)
                    : new NodeClientData(clientDataBytes, session);
            
            rootNodeClientDataInitialized = true;
        }
    }
    
	@Override
	public String getID() {
		return this.compoundStructureDefinition.getSednaId();
	}

	@Override
	public String getName() {
        return this.compoundStructureDefinition.getName();
	}

    @Override
    public String getFullyQualifiedName() {
        try {
            return this.compoundStructureDefinition.getFullyQualifiedName();
        } catch(Exception e) {
            throw new SEDNABlueLineException(e);
        }
    }

	public IDirectoryNodes getNodes() {
    	// Built once on first call, starting at the first version's root folder node reference ID,
    	// and the same instance is returned afterwards.
    	if(directoryNodes == null) {
    		directoryNodes = new DirectoryNodes(session, this, this.compoundStructureDefinition.getFirstVersion().getRootFolderNodeReferenceId(), null);
    	}
		return directoryNodes;
	}

	public int getDocumentThreshold() {
		// Unlike the hit-limit getters, both threshold getters look up the root node again on
		// every call.
		return getRootNode().getRelationshipThreshold();
	}

	public ThresholdAction getDocumentThresholdAction() {
		return DirectoryNode.convertRelationshipThresholdAction( getRootNode().getRelationshipThresholdAction() );
	}
	
	public int getElementHitLimit() {
		initClientData();
		return rootNodeClientData.getElementHitLimit();
	}

	private FolderNode getRootNode() {
	    FolderNode[] nodes = this.compoundStructureDefinition.getFirstVersion().getFolderNodes();
	 
	    // The first folder node with the reserved name wins; getName is called on each node
	    // checked.
	    FolderNode rootNode = Arrays.stream(nodes).filter((e)-> {
	        return e.getName().equals(ROOT_NODE_NAME);
        }).findFirst().orElse(null);
	
	    // Falls back to the relationship service when the root is not among the first version's
	    // folder nodes.
	    if (rootNode == null) {
	        rootNode = findRootNodeInRelationshipService();
        }
	
        // Only logged; the caller receives null.
        if (rootNode == null) {
            logger.error("Could not find root node of directory definition '" + getName() + "'.");
        }
	    
		return rootNode;
	}

    private FolderNode findRootNodeInRelationshipService() {
	    FolderNode rootNode = null;
	    
	    String rootNodeId = this.compoundStructureDefinition.getFirstVersion().getRootFolderNodeReferenceId();
        Date rootNodeDate = this.compoundStructureDefinition.getFirstVersion().getRootFolderNodeInstanceDate();
        
        // Both the reference ID and the instance date are needed for the lookup; a service failure
        // is rethrown as SEDNABlueLineException.
        if (rootNodeId != null && rootNodeDate != null) {
            try {
                rootNode = ((Session) session).getSednaSession().getRelationshipService().findGlobalFolderNode(rootNodeId, rootNodeDate, compoundStructureDefinition.getCompoundSchemaMetaType());
            } catch (RelationshipServiceException e) {
                throw new SEDNABlueLineException("Error while obtaining root node with id '" + rootNodeId + "'.", e);
            }
        } else {
            // Builds a message naming what is missing, so both missing reads "Could not find root
            // node's id and date of directory definition 'X'."
            boolean bothAreNull = (rootNodeId == null) && (rootNodeDate == null);
            logger.warn("Could not find root node's "
                    + ((rootNodeId == null) ? "id " : "")
                    + ((bothAreNull) ? "and " : "")
                    + ((rootNodeDate == null) ? "date " : "")
                    + "of directory definition '" + getName() + "'.");
        }
        
	    return rootNode;
    }    

	public int getElementHitLimitThreshold() {
		initClientData();
		return rootNodeClientData.getElementHitLimitThreshold();
	}
	
	public CompoundStructureDefinition getCompoundStructureDefinition() {
		return this.compoundStructureDefinition;
	}

    /**
     * A null definition or any meta type other than DIRECTORY and FAVORITE gives UNKNOWN.
     */
    public DirectoryObjectType getDirectoryObjectType() {
        if (compoundStructureDefinition != null) {
            if (CompoundSchemaMetaType.DIRECTORY.equals(compoundStructureDefinition.getCompoundSchemaMetaType())) {
                return DirectoryObjectType.DIRECTORY;
            } else if (CompoundSchemaMetaType.FAVORITE.equals(compoundStructureDefinition.getCompoundSchemaMetaType())) {
                return DirectoryObjectType.FAVORITE;
            }
        }
        
        return DirectoryObjectType.UNKNOWN;
    }

}
