/*
 * Loads and caches the child folder nodes under one node of a directory, taking them either from a
 * DirectoryObject (local children scoped to its compound entity) or from a DirectoryDefinition
 * (global folder nodes), through the session's RelationshipService. Readers call initNodes, which
 * checks the volatile nodesInitialized flag without a lock and enters the synchronized
 * initNodesSync only while the list is unbuilt. resetNodes or setNodesInitialized(false) make the
 * next read rebuild the list, and existing DirectoryNode objects are reused when their IDs match
 * fetched folder nodes. Adding and removing work only for the DirectoryObject source; with a
 * DirectoryDefinition they throw.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.compoundentities.DirectoryNodeType;
import com.sytavia.blueline.compoundentities.DirectoryObjectType;
import com.sytavia.blueline.compoundentities.IDirectoryNode;
import com.sytavia.blueline.compoundentities.IDirectoryNodes;
import com.sytavia.sedna.client.bluelineimpl.document.DirectoryObject;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DirectoryNodes implements IDirectoryNodes
{
    private static final Log log = LogFactory.getLog(DirectoryNodes.class);

    /**
     * Each constructor sets only one of these two sources and leaves the other null; most methods
     * branch on which one is non-null.
     */
    private DirectoryObject directoryObject;
    private DirectoryDefinition directoryDefinition;
    /**
     * Null until a load runs with a resolved nodeID; sorted after each load, while addNew and
     * addNodeToList append at the end without re-sorting.
     */
    private List<DirectoryNode> nodes;
    /**
     * Read without a lock in initNodes as the fast path, and set to true only at the end of a
     * successful initNodesSync, so a failed load is retried on the next read.
     */
    private volatile boolean nodesInitialized;
    private DirectoryNode parentNode;
    private ISession session;
    /**
     * ID of the folder node whose children this list holds; when null it is resolved on first load
     * from the parent node, the directory object's root or the definition's root.
     */
    private String nodeID;

    public DirectoryNodes(ISession session, DirectoryObject directoryObject, String nodeID, DirectoryNode parentNode)
    {
        this.directoryObject = directoryObject;
        this.parentNode = parentNode;
        this.session = session;
        this.nodeID = nodeID;
    }

    public DirectoryNodes(ISession session, DirectoryDefinition directoryDefinition, String nodeID, DirectoryNode parentNode)
    {
        this.directoryDefinition = directoryDefinition;
        this.parentNode = parentNode;
        this.session = session;
        this.nodeID = nodeID;
    }

    /**
     * Tests the flag again under the lock so that callers who all passed the unlocked check in
     * initNodes do not each run the service query.
     */
    private synchronized void initNodesSync()
    {
        if (!this.nodesInitialized)
        {
            try
            {
                VersionedInformationObjectReference compoundEntityReference =
                        directoryObject != null ? this.directoryObject.getReference() : null;

                // Case order: a parent without an ID has not been stored yet, so its own child
                // list is copied instead of querying; otherwise the parent's ID is used, and with
                // no parent the root folder of the first version is used.
                if (nodeID == null)
                {
                    if (this.parentNode != null)
                    {
                        if (parentNode.getID() == null)
                        {
                            // getLength is used rather than getCount so the parent's list is not
                            // loaded here; if it is unloaded, getLength returns -1 and the loop
                            // adds nothing. This path returns before nodesInitialized is set, so
                            // every read copies again.
                            DirectoryNodes childNodes = (DirectoryNodes) this.parentNode.getChildNodes();
                            this.nodes = new ArrayList<DirectoryNode>();

                            for (int i = 0; i < childNodes.getLength(); i++)
                            {
                                this.nodes.add((DirectoryNode) childNodes.getItem(i));
                            }

                            return;
                        }
                        else
                        {
                            this.nodeID = this.parentNode.getID();
                        }
                    }
                    else if (this.directoryObject != null)
                    {
                        this.nodeID = this.directoryObject.getSednaCompoundEntity().getFirstVersion()
                                .getRootFolderNodeReferenceId();
                    }
                    else
                    {
                        if (directoryDefinition == null)
                        {
                            throw new SEDNABlueLineException("RootNode ID could not be set: DirectoryObject/DirectoryDefinition is null");
                        }

                        nodeID = directoryDefinition.getCompoundStructureDefinition().getFirstVersion().getRootFolderNodeReferenceId();
                    }
                }

                // If no ID could be resolved (for example the root reference ID is null), the list
                // is left as it was and the flag is still set.
                if (nodeID != null)
                {
                    CompoundSchemaMetaType metaType = null;

                    // The meta type is FAVORITE only for favorite objects and DIRECTORY otherwise;
                    // it feeds the local child lookup below.
                    if (this.directoryObject != null)
                    {
                        if (this.directoryObject.getDirectoryObjectType().equals(DirectoryObjectType.FAVORITE))
                        {
                            metaType = CompoundSchemaMetaType.FAVORITE;
                        }
                        else
                        {
                            metaType = CompoundSchemaMetaType.DIRECTORY;
                        }
                    }
                    else if (this.directoryDefinition != null)
                    {
                        if (directoryDefinition.getDirectoryObjectType().equals(DirectoryObjectType.FAVORITE))
                        {
                            metaType = CompoundSchemaMetaType.FAVORITE;
                        }
                        else
                        {
                            metaType = CompoundSchemaMetaType.DIRECTORY;
                        }
                    }

                    Set<FolderNode> subNodes = null;

                    if (this.directoryObject != null)
                    {

                        subNodes = getRelationshipService().findDirectLocalChildren(
                                nodeID,
                                metaType,
                                compoundEntityReference
                        );
                    }

                    // The global query returns the folder node itself together with its children,
                    // dated at the root folder's instance date, which is why the parent and
                    // parent-ID checks below are needed.
                    if (this.directoryDefinition != null)
                    {

                        subNodes = getRelationshipService().findGlobalFolderNodeWithChildren(
                                nodeID,
                                this.directoryDefinition.getCompoundStructureDefinition().getFirstVersion().getRootFolderNodeInstanceDate(),
                                this.directoryDefinition.getCompoundStructureDefinition().getCompoundSchemaMetaType()
                        );
                    }
                    ArrayList<DirectoryNode> vnodes = new ArrayList<DirectoryNode>();

                    // Each fetched folder node is first matched to a node from the previous load,
                    // by server ID or else by equal temporary IDs, so callers keep the same
                    // objects and nodes that were added locally receive their stored FolderNode.
                    for (FolderNode subNode : subNodes)
                    {
                        DirectoryNode tmpDirectoryNode = null;

                        if (null != this.nodes)
                        {
                            for (DirectoryNode directoryNode : this.nodes)
                            {
                                if (subNode != null && subNode.getSednaId() != null && directoryNode.getID() != null && subNode.getSednaId().equals(directoryNode.getID()))
                                {
                                    directoryNode.setSednaNode(subNode);
                                    tmpDirectoryNode = directoryNode;
                                    break;
                                }
                                else if (directoryNode.getID() != null && directoryNode.getSednaObject() != null && directoryNode.getSednaObject().getTemporaryId() != null
                                        && subNode.getTemporaryId() != null && directoryNode.getSednaObject().getTemporaryId().equals(subNode.getTemporaryId()))
                                {
                                    directoryNode.setSednaNode(subNode);
                                    tmpDirectoryNode = directoryNode;
                                    break;
                                }
                            }

                            // When the parent itself is in the result set, as in the global query,
                            // it also gets the fresh FolderNode.
                            if (subNode.getSednaId() != null && this.parentNode != null && this.parentNode.getID() != null)
                            {
                                if (this.parentNode.getID().equals(subNode.getSednaId()))
                                {
                                    this.parentNode.setSednaNode(subNode);
                                }
                            }
                        }

                        if (!isRootNode(subNode))
                        {
                            // The object source wraps every non-root node, while the definition
                            // source keeps only nodes whose parent folder ID equals nodeID.
                            // Example: querying "A" returns A plus B and C with parent A, so only
                            // B and C become entries.
                            if (tmpDirectoryNode == null && this.directoryObject != null)
                            {
                                tmpDirectoryNode = new DirectoryNode(this.session, this.directoryObject, subNode, this.parentNode);
                            }
                            else if (tmpDirectoryNode == null && this.directoryDefinition != null
                                    && subNode.getParentFolderNodeId() != null && subNode.getParentFolderNodeId().equals(nodeID))
                            {
                                tmpDirectoryNode = new DirectoryNode(this.session, this.directoryDefinition, subNode, this.parentNode);
                            }

                            if (null != tmpDirectoryNode)
                            {
                                tmpDirectoryNode.reset();
                                vnodes.add(tmpDirectoryNode);
                            }
                        }
                    }

                    // Uses DirectoryNode's natural ordering; previous nodes not matched by any
                    // fetched folder node are dropped when the list is replaced.
                    Collections.sort(vnodes);
                    this.nodes = vnodes;
                }

                this.nodesInitialized = true;
            }
            catch (RelationshipServiceException e)
            {
                // The flag stays false here, so the next read repeats the query.
                throw new SEDNABlueLineException(e);
            }
        }
    }

    private void initNodes()
    {
        if (!this.nodesInitialized)
        {
            initNodesSync();
        }
    }

    private boolean isRootNode(FolderNode folderNode)
    {
        // A node is treated as the root only when its name is "__ROOT__", ignoring case, and it
        // has no parent folder ID.
        return folderNode != null && "__ROOT__".equalsIgnoreCase(folderNode.getName()) && (folderNode.getParentFolderNodeId() == null);
    }

    @Override
    public int getCount()
    {
        initNodes();

        return this.nodes.size();
    }

    /**
     * Unlike getCount, this never triggers a load, and -1 separates "not loaded" from a loaded but
     * empty list (0).
     */
    public int getLength()
    {
        if (null != this.nodes)
        {
            return this.nodes.size();
        }
        else
        {
            return -1;
        }
    }

    @Override
    public IDirectoryNode getItem(int i)
    {
        initNodes();

        return this.nodes.get(i);
    }

    public IDirectoryNode addNew(DirectoryNodeType nodeType, String name)
    {
        initNodes();

        // The check runs only when a parent node exists; a top-level list has no final check.
        if (this.parentNode != null && this.parentNode.isFinal())
        {
            throw new SEDNABlueLineException("It's not allowed to add a sub node to a final node");
        }

        if (this.directoryObject != null)
        {
            // The new node is created with nodeID as its parent folder and only joins the
            // in-memory list; nothing is sent to the relationship service here. Null is returned
            // when neither source is set.
            DirectoryNode node = new DirectoryNode(this.session, this.directoryObject, nodeType, this.parentNode, nodeID);
            node.setName(name);
            this.nodes.add(node);
            return node;
        }

        else if (this.directoryDefinition != null)
        {
            throw new SEDNABlueLineException("It's not allowed to modify a DirectoryDefinition");
        }

        return null;
    }

    @Override
    public IDirectoryNode getItemByID(String id)
    {
        // A null ID returns before any load is triggered; otherwise the search is linear over the
        // loaded list.
        if (id == null)
        {
            return null;
        }

        initNodes();

        for (DirectoryNode node : nodes)
        {
            if (id.equals(node.getID()))
            {
                return node;
            }
        }

        return null;
    }

    private RelationshipService getRelationshipService()
    {
        // Requires the session to be the concrete Session implementation; any other ISession fails
        // the cast.
        return ((Session) this.session).getSednaSession().getRelationshipService();
    }

    public void removeByID(String id)
    {
        removeByID2(id);
    }

    public boolean remove(IDirectoryNode node)
    {
        // Nodes with an ID are deleted through the service; a node without an ID is only dropped
        // from the list and marked deleted, and it must be in the list or an exception is thrown.
        if (node == null) return false;

        if (node.getID() != null)
        {
            return removeByID2(node.getID());
        }
        else
        {
            boolean removed = this.nodes.remove(node);

            if (!removed)
            {
                throw new SEDNABlueLineException("The given DirectoryNode is not assigned to the DirectoryNodes");
            }

            ((DirectoryNode) node).setDeleted();

            return removed;
        }
    }

    public boolean removeByID2(String id)
    {
        boolean rVal = false;

        // An unknown ID throws. The service delete runs before the local removal, so if it fails
        // the cached list still holds the node. The method returns false when neither source is
        // set.
        if (directoryObject != null)
        {
            IDirectoryNode node = getItemByID(id);

            if (node == null)
            {
                throw new SEDNABlueLineException("Node with ID \"" + id + "\" does not exist.");
            }

            CompoundSchemaMetaType metaType;

            if (DirectoryObjectType.DIRECTORY.equals(directoryObject.getDirectoryObjectType()))
            {
                metaType = CompoundSchemaMetaType.DIRECTORY;
            }
            else if (DirectoryObjectType.FAVORITE.equals(directoryObject.getDirectoryObjectType()))
            {
                metaType = CompoundSchemaMetaType.FAVORITE;
            }
            else
            {
                // Directory object types other than DIRECTORY and FAVORITE pass a null meta type
                // to the delete call.
                metaType = null;
            }

            try
            {
                getRelationshipService().deleteLocalFolderNodes(new InformationObjectReference[]{ ((DirectoryNode) node).getReference() }, metaType);

                rVal = this.nodes.remove(node);

                ((DirectoryNode) node).setDeleted();
            }
            catch (RelationshipServiceException e)
            {
                log.error("Removing the directory node with ID \"" + id + "\" failed: ", e);
                throw new SEDNABlueLineException(e);
            }
        }
        else if (this.directoryDefinition != null)
        {
            throw new SEDNABlueLineException("It's not allowed to remove nodes from a DirectoryDefinition");
        }

        return rVal;
    }

    /**
     * Returns a read-only view only after a completed load and null otherwise; it never triggers a
     * load.
     */
    public synchronized List<DirectoryNode> getNodes()
    {
        if (this.nodes != null && this.nodesInitialized)
        {
            return Collections.unmodifiableList(this.nodes);
        }

        return null;
    }

    /**
     * Loads only if the flag is false; call resetNodes first to force a fresh query.
     */
    public synchronized void refreshedNodes()
    {
        initNodes();
    }

    /**
     * True once a list exists, even after resetNodes cleared the flag, unlike getNodes, which then
     * returns null.
     */
    public boolean isLoaded()
    {
        return this.nodes != null;
    }

    /**
     * Does not load: an unloaded or reset list counts as not dirty, and only the direct children
     * are asked.
     */
    public boolean isDirty()
    {
        List<DirectoryNode> subnodes = getNodes();

        if (subnodes == null)
        {
            return false;
        }

        for (DirectoryNode dn : subnodes)
        {
            if (dn.isDirty()) return true;
        }

        return false;
    }

    /**
     * Changes only the cached list, with no service call; before a load it does nothing and
     * returns false.
     */
    protected boolean removeNodeFromList(IDirectoryNode node)
    {
        if (this.nodes != null)
        {
            return this.nodes.remove(node);
        }

        return false;
    }

    protected boolean addNodeToList(IDirectoryNode node)
    {
        if (this.nodes != null)
        {
            return this.nodes.add((DirectoryNode) node);
        }

        return false;
    }

    public void setNodesInitialized(boolean b)
    {
        this.nodesInitialized = b;
    }

    /**
     * Keeps the current list so the next load can match and reuse these node objects, and resets
     * each child as well.
     */
    public void resetNodes()
    {
        this.nodesInitialized = false;

        if (nodes != null)
        {
            for (DirectoryNode node : nodes)
            {
                node.reset();
            }
        }
    }
}
