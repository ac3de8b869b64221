/*
 * Wraps a compound structure definition as a classification scheme: the folder nodes of its first
 * version are loaded lazily from the relationship service, indexed by parent id into ordered child
 * sets, and exposed as a node collection. The fields nodes, allNodes, rootNode and
 * maxHierachyIndex are shared state filled by initNodes and initAllNodes, and most methods load
 * them first when nodes is still null. Rights on the root node go through an inner default
 * security object backed by the session's permission cache and security manager. commit works on
 * the loaded node tree: it saves nodes, the folder node array of the definition and all security
 * entries, optionally inside a transaction, then rebuilds the index and rebinds the nodes to the
 * saved folder nodes.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.compoundentities.ClassificationSchemeNodeType;
import com.sytavia.blueline.compoundentities.IClassificationScheme;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNodes;
import com.sytavia.blueline.security.ClassificationSchemeNodeRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.IExtSecurityObject;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.CompoundStructureDefinitionVersion;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.NameableAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClassificationScheme implements IClassificationScheme, NameableAdapter {

    /**
     * Its first version supplies the root folder reference and holds the folder node array that
     * initNodes fills and commit writes; refresh replaces the whole object.
     */
    private CompoundStructureDefinition csd;
    /**
     * Null means "not loaded yet": getNodes, getChildNodes, initRootNode and isDirty all test this
     * field before deciding whether to load.
     */
    private IClassificationSchemeNodes nodes = null;
    /**
     * Maps a parent folder node id to its children, ordered by FolderNodeComparator; built only
     * when null, so commit and refresh null it to force a rebuild.
     */
    private HashMap<String, TreeSet<FolderNode>> allNodes = null;
    private final static Log log = LogFactory.getLog(ClassificationScheme.class);
    private Session session;
    /**
     * Set by initAllNodes to the node without a parent id, or by the fallback in initNodes when
     * only the root could be fetched.
     */
    private FolderNode rootNode;
    /**
     * Only raised by initAllNodes and overwritten by the setter; rebuilding the index or refresh
     * never lowers it.
     */
    private int maxHierachyIndex = 0;

    // ------------------ Security Section ----------------------------

    private IExtSecurityObject<ClassificationSchemeNodeRight> defaultNodeSecurityObject;

    /**
     * Loads nothing; the node tree is fetched on first use through initNodes.
     */
    public ClassificationScheme(Session session, CompoundStructureDefinition csd) {
        this.csd = csd;
        this.session = session;
    }

    /**
     * InvalidSessionException is wrapped in the unchecked SEDNABlueLineException because this
     * method declares no checked exceptions.
     */
    @Override
    public String getFullyQualifiedName() {
        try {
            return csd.getFullyQualifiedName();
        } catch ( InvalidSessionException e ) {
            // this is a severe error
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public String getID() {
        return csd.getSednaId();
    }

    @Override
    public String getName() {
        return csd.getName();
    }

    public String getDisplayString(ISession session) {
        return getName();
    }

    /**
     * Reads the version number of the first version only, the same version whose folder nodes this
     * class loads and saves.
     */
    public String getVersionNo() {
        return this.csd.getFirstVersion().getVersionNumber();
    }

    /**
     * Orders sibling folder nodes by getIndex, e.g. indices 2 and 5 compare as negative; equal
     * indices fall back to hashCode, because TreeSet treats a result of 0 as a duplicate and would
     * drop the second sibling.
     */
    private static class FolderNodeComparator<T> implements Comparator<T> {

        @Override
        public int compare(T o1, T o2) {
            if (o1 instanceof FolderNode && o2 instanceof FolderNode) {
                FolderNode f1 = (FolderNode) o1;
                FolderNode f2 = (FolderNode) o2;
                if (f1.getIndex() != f2.getIndex()) {
                    return Integer.compare(f1.getIndex(), f2.getIndex());
                } else {
                    return Integer.compare(o1.hashCode(), o2.hashCode());
                }
            } else {
                // Objects that are not folder nodes are ordered by hashCode alone.
                return Integer.compare(o1.hashCode(), o2.hashCode());
            }
        }
    }

    /**
     * Runs only while allNodes is null, so callers must null it to rebuild. Example: root R with
     * no parent, A (parent R, index 1) and B (parent R, index 0) give rootNode R and the entry R's
     * id mapped to [B, A]. If several nodes lack a parent id, the last one iterated becomes
     * rootNode.
     */
    private void initAllNodes(Set<FolderNode> ns) {
        if ( this.allNodes == null ) {
            this.allNodes = new HashMap<String, TreeSet<FolderNode>>();
            Iterator<FolderNode> it = ns.iterator();
            while ( it.hasNext() ) {
                FolderNode node = it.next();
                String parentId = node.getParentFolderNodeId();
                if ( parentId != null ) {
                    TreeSet<FolderNode> ts = this.allNodes.get(parentId);
                    if ( ts == null ) {
                        ts = new TreeSet<FolderNode>(new FolderNodeComparator<FolderNode>());
                        this.allNodes.put(parentId, ts);
                    }
                    ts.add(node);
                } else {
                    this.rootNode = node;
                }

                // Tracks the deepest hierarchy index across every node seen, the root included.
                if ( node.getHierarchyIndex() > this.maxHierachyIndex ) {
                    this.maxHierachyIndex = node.getHierarchyIndex();
                }
            }
        }
    }

    /**
     * Expects allNodes to be built already; returns null when the parent id has no children in the
     * index.
     */
    private TreeSet<FolderNode> getChildNodesSub(String parentId) {
        return this.allNodes.get(parentId);
    }

    /**
     * Loads the tree first if needed, so subclasses and callers in the package may call this on a
     * fresh scheme.
     */
    protected TreeSet<FolderNode> getChildNodes(String parentId) {
        if ( nodes == null ) {
            initNodes();
        }
        return getChildNodesSub(parentId);
    }

    /**
     * Synchronized with a second null check, because callers test nodes without holding the lock
     * and two threads can both reach this point.
     */
    private synchronized void initNodes() {
        if ( nodes == null ) {
            // Kept in a local so the fallback in the catch block can fetch the root node alone.
            String rootNodeId = csd.getFirstVersion().getRootFolderNodeReferenceId();
            Set<FolderNode> ns = null;
            SEDNASession sednaSession = csd.getSEDNASession();

            try {
                // Beachte: Vor RS findGlobalFolderNodeWithChildren  muss SEDNASession updateCache aufgerufen werden, um die Dirty-Daten aus der Datenbank sicher zu laden.
                log.info("Initializing nodes of classification scheme \"" + csd.getName() + "\"");
                ((SEDNASessionBean) sednaSession).updateCache(new SubCacheContainerId[] { SubCacheContainerId.RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION });
                // Fetches the root folder node together with all its descendants for the instance
                // date stored in the first version.
                ns = sednaSession.getRelationshipService().findGlobalFolderNodeWithChildren(csd.getFirstVersion().getRootFolderNodeReferenceId(),
                        csd.getFirstVersion().getRootFolderNodeInstanceDate(),
                        CompoundSchemaMetaType.CLASSIFICATION_SCHEME);
                // Stores the loaded nodes into the first version, so a later commit and
                // prepareNodesAfterCommit start from the same node set.
                csd.getFirstVersion().setFolderNodes(ns.toArray(new FolderNode[ns.size()]));

            } catch ( RelationshipServiceException e ) {
                log.error("Initializing nodes of classification scheme \"" + csd.getName() + "\" has failed", e);
                // Dann versuchen wir wenigstens den Root-Ordner abzufragen
                try {
                    // With only the root fetched, the scheme shows a root without children; if
                    // this also fails, the first exception is the one rethrown.
                    rootNode = sednaSession.getRelationshipService().findGlobalFolderNode(rootNodeId, csd.getFirstVersion().getRootFolderNodeInstanceDate(),
                            CompoundSchemaMetaType.CLASSIFICATION_SCHEME);
                } catch ( RelationshipServiceException e1 ) {
                    log.error("Initializing nodes has failed", e1);
                    throw new SEDNABlueLineException(e);
                }
                ns = new TreeSet<FolderNode>();
                ns.add(rootNode);
            } catch ( Exception ex ) {
                log.error("Initializing nodes has failed (with updating sednaclient-api cache).", ex);
                throw new SEDNABlueLineException(ex);
            }
            // The index and rootNode are filled before nodes is assigned, since a non-null nodes
            // is what other methods take as "fully loaded".
            initAllNodes(ns);
            nodes = new ClassificationSchemeNodes(this, null);
        }
    }

    /**
     * Lazily loads on first call; later calls return the same collection until commit or refresh
     * change it.
     */
    @Override
    public IClassificationSchemeNodes getNodes() {
        if ( nodes == null ) {
            initNodes();
        }
        return nodes;
    }

    @Override
    public String toString() {
        // The id comes from the definition, so two wrappers of the same definition print the same
        // string.
        return "ClassificationScheme_" + getID();
    }

    protected Session getSession() {
        return session;
    }

    /**
     * rootNode is a side effect of initNodes, so loading the tree is all that is needed to set it.
     */
    private void initRootNode() {
        if ( nodes == null ) {
            initNodes();
        }
    }

    // ----------------------------------- Security section ----------------------------
    private class DefaultNodeSecurityObject implements IExtSecurityObject<ClassificationSchemeNodeRight> {
        /**
         * The scheme whose root node carries these rights; being an inner class, it also reads the
         * outer session, csd and getID directly.
         */
        private ClassificationScheme classificationScheme;

        public DefaultNodeSecurityObject(ClassificationScheme classificationScheme) {
            this.classificationScheme = classificationScheme;
        }

        /**
         * Reports whether the root entries changed; commit calls this only after
         * getSecurityEntries has built them.
         */
        public boolean isDirty() {
            return securityEntries.isDirty();
        }

        /**
         * A right is granted only if the permission cache has no local denial for the root and the
         * server security manager grants it; the denial check comes first, so the server is asked
         * only for rights not denied locally.
         */
        @Override
        public boolean hasRight(ClassificationSchemeNodeRight right) {
            try {
                classificationScheme.initRootNode();
            } catch ( BlueLineException e ) {
                log.error("Error fetching root node of directory", e);
                // If the root node could not be loaded, every right is reported as denied.
                return false;
            }
            // With no root node there is nothing to check against, so every right is reported as
            // granted.
            if ( classificationScheme.rootNode == null ) {
                return true;
            }

            // The security object is identified by this type label plus the root node's id, the
            // node on which scheme-level rights are stored.
            GenericSecurityObject gso = new GenericSecurityObject("ClassificationSchemeNodes", classificationScheme.rootNode.getSednaId());

            // Both checks use the numeric right index from the session's rights mapper, so cache
            // denials and server rights refer to the same index space.
            return !session.getPermissionCache().isNodeRightDenied(getIDForRightDenial(), classificationScheme.session.getClassificationSchemeNodeRightsMapper().getRightIndex(right)) &&
                    classificationScheme.session.getDocumentServer().getSecurityManager().hasRight(classificationScheme.session, gso,
                            classificationScheme.session.getClassificationSchemeNodeRightsMapper().getRightIndex(right));

        }

        /**
         * The root has no parent to inherit from, so this is fixed to false and getSecurityEntries
         * always builds and returns entries.
         */
        public boolean isUseParentRights() {
            return false;
        }

        /**
         * Built once on first access and reused, so changes made to these entries stay visible to
         * isDirty and commit.
         */
        private ClassificationSchemeNodeSecurityEntries securityEntries = null;

        /**
         * Synchronized with a second null check so concurrent callers get one shared entries
         * object, built after the root node is loaded.
         */
        private synchronized void initSecurityEntries() {
            if ( securityEntries == null ) {
                classificationScheme.initRootNode();
                securityEntries = new ClassificationSchemeNodeSecurityEntries(session, classificationScheme.rootNode, null);
            }
        }

        @Override
        public IExtSecurityEntries<ClassificationSchemeNodeRight> getSecurityEntries() {
            if ( isUseParentRights() ) {
                return null;
            }
            if ( securityEntries == null ) {
                initSecurityEntries();
            }
            return securityEntries;
        }

        /**
         * Accepts only false, which changes nothing; true is rejected because the root cannot
         * inherit rights.
         */
        public void setUseParentRights(boolean useParentRights) {
            if ( useParentRights ) {
                throw new SEDNABlueLineException("It's not allowed to set UseParentRights=true for the root node");
            }
        }

        /**
         * A local root uses its own id as the denial key; otherwise the scheme id is appended,
         * e.g. root "N1" in scheme "S7" gives "N1_S7", so denials for that root are kept apart per
         * scheme. Needs rootNode to be set.
         */
        private String getIDForRightDenial() {
            if ( classificationScheme.rootNode.isLocal() ) {
                return classificationScheme.rootNode.getSednaId();
            } else {
                return classificationScheme.rootNode.getSednaId() + "_" + getID();
            }
        }

        @Override
        public void denyRight(ClassificationSchemeNodeRight right) {
            try {
                classificationScheme.initRootNode();
            } catch ( BlueLineException e ) {
                log.error("Error fetching root node of directory", e);
            }
            // A root without a server id has no stable denial key, so the operation is refused.
            if ( classificationScheme.rootNode == null || classificationScheme.rootNode.getSednaId() == null ) {
                throw new SEDNABlueLineException("Operation is not allowed for new nodes");
            } else {
                session.getPermissionCache().denyNodeRight(getIDForRightDenial(), classificationScheme.session.getClassificationSchemeNodeRightsMapper().getRightIndex(right));
            }
        }

        /**
         * Mirrors denyRight, but a missing or unsaved root makes this a silent no-op instead of an
         * error.
         */
        @Override
        public void removeRightDenial(ClassificationSchemeNodeRight right) {
            try {
                classificationScheme.initRootNode();
            } catch ( BlueLineException e ) {
                log.error("Error fetching root node of directory", e);
            }
            if ( classificationScheme.rootNode == null || classificationScheme.rootNode.getSednaId() == null ) {
                // hier macht man nix
            } else {
                session.getPermissionCache().removeNodeRightDenial(getIDForRightDenial(), classificationScheme.session.getClassificationSchemeNodeRightsMapper().getRightIndex(right));
            }

        }

        /**
         * Maps the right to a permission id; no mapping, a missing definition or a missing first
         * version all yield false.
         */
        @Override
        public boolean hasDelegateRight(ClassificationSchemeNodeRight right) {
            if (( right == null ) && ( getID() == null )) {
                return false;
            }
            String permissionID = getSession().getClassificationSchemeNodeRightsMapper().getPermission(right);
            if ( permissionID != null ) {
                try {
                    if ( csd == null )
                        return false;
                    CompoundStructureDefinitionVersion csdv = csd.getFirstVersion();
                    if ( csdv == null )
                        return false;
                    // Delegate permission is checked on the first version's root folder reference
                    // id, not on a loaded node, so this works without loading the tree.
                    return getSession().getSednaSession().getSecurityService().hasDelegatePermission(csdv.getRootFolderNodeReferenceId(), permissionID, null);
                } catch ( SecurityServiceException e ) {
                    throw new SEDNABlueLineException(e);
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Synchronized so that concurrent callers of getDefaultNodeSecurityObject share a single
     * instance.
     */
    private synchronized void initDefaultNodeSecurityObject() {
        if ( defaultNodeSecurityObject == null ) {
            defaultNodeSecurityObject = new DefaultNodeSecurityObject(this);
        }
    }

    /**
     * Recursive function to find child nodes based on node id from main nodes list.
     * 
     * @param nodes all nodes
     * @param findNodeID node id which required to find
     * @return found nodes
     */
    public IClassificationSchemeNodes findChildNodes(IClassificationSchemeNodes nodes, String findNodeID) {
        // Depth-first, first match wins: for A with child B with child C, searching C's id returns
        // C's children, found two levels down. Nodes without an id never match but their subtrees
        // are still searched; null means not found.
        for ( int i = 0;i < nodes.getCount();i++ ) {
            IClassificationSchemeNode childNode = nodes.getItem(i);
            if ( childNode.getID() != null && childNode.getID().equals(findNodeID) ) {
                return childNode.getChildNodes();
            } else {
                IClassificationSchemeNodes recursiveChildNodes = findChildNodes(childNode.getChildNodes(), findNodeID);
                if ( recursiveChildNodes != null ) {
                    return recursiveChildNodes;
                }
            }
        }
        return null;
    }

    /**
     * Returns the cached object when present; a scheme whose definition has no id gets null, as
     * its root rights cannot be addressed.
     */
    public IExtSecurityObject<ClassificationSchemeNodeRight> getDefaultNodeSecurityObject() {

        if ( defaultNodeSecurityObject != null ) {
            return defaultNodeSecurityObject;
        }

        if ( getID() == null ) {
            // hier kann die Security nicht implementiert werden
            return null;
        }

        initDefaultNodeSecurityObject();
        return defaultNodeSecurityObject;
    }

    /**
     * Saves the scheme-level root entries first and then every node returned by getAllNodes,
     * including nodes removed from the tree.
     */
    public void saveSecurityEntries() {
        IExtSecurityObject<ClassificationSchemeNodeRight> classificationSchemeNodeSecurityObject = getDefaultNodeSecurityObject();

        ClassificationSchemeNodeSecurityEntries extSecEntries = (ClassificationSchemeNodeSecurityEntries) classificationSchemeNodeSecurityObject.getSecurityEntries();
        if ( extSecEntries != null ) {
            // Passes the definition to the entries before any save, so they are bound to the
            // current definition object.
            extSecEntries.updateSecuredObject(csd);
        }

        if ( extSecEntries.isDirty() ) {
            extSecEntries.save();
        }

        // Calling getNodes loads the tree if needed, so this also works when only the root entries
        // were touched.
        List<IClassificationSchemeNode> classificationSchemeNodeList = getAllNodes(getNodes());
        for ( IClassificationSchemeNode classificationSchemeNode : classificationSchemeNodeList ) {
            ((ClassificationSchemeNode) classificationSchemeNode).saveSecurityEntries();
        }
    }

    /**
     * A clean scheme returns at once. The order below matters: nodes are saved, the folder node
     * array is built and saved with the definition, security entries are saved, node states reset,
     * and only then is the index rebuilt from the saved array.
     */
    public void commit() {
        if ( !isDirty() ) {
            log.info("ClassificationScheme.commit is invoked, but no action, because the classification scheme is not dirty");
            return;
        }
        boolean openTransaction = false;
        if ( defaultNodeSecurityObject != null ) {
            // A transaction is opened only when root or node security entries changed; otherwise
            // the saves below run without an explicit transaction.
            openTransaction = ((DefaultNodeSecurityObject) defaultNodeSecurityObject).isDirty() || isAnyFolderNodeSecurityEntryDirty(getNodes());
        }

        try {
            if ( openTransaction ) {
                session.getSednaSession().beginTransaction();
            }

            // Commit works on the tree already loaded through this field, cast to the concrete
            // collection that can save itself.
            ClassificationSchemeNodes nodes = (ClassificationSchemeNodes) this.nodes;
            nodes.saveNodes(session.getSednaSession());

            List<FolderNode> folderNodeSet = new ArrayList<FolderNode>();

            List<IClassificationSchemeNode> allNodes = getAllNodes(nodes);
            for ( Iterator<IClassificationSchemeNode> iterator = allNodes.iterator();iterator.hasNext(); ) {
                ClassificationSchemeNode node = (ClassificationSchemeNode) iterator.next();
                // Every node, removed ones included, is registered with the metadata service
                // before the definition is saved.
                session.getMetaDataService().addClassificationSchemeNode(node);
                // A node's previous folder node, when present, is added as well so the saved array
                // covers it.
                if ( node.getOldNode() != null ) {
                    folderNodeSet.add(node.getOldNode());
                }
            }

            // add or update new nodes.
            folderNodeSet.addAll(convertToFolderNodes(allNodes));

            // The root folder node is appended unless list equality already finds it, so the saved
            // array always contains the root.
            if ( !folderNodeSet.contains(getRootNode()) ) {
                folderNodeSet.add(getRootNode());
            }
            csd.getFirstVersion().setFolderNodes(folderNodeSet.toArray(new FolderNode[folderNodeSet.size()]));
            // Persists the definition together with the folder node array just set on its first
            // version.
            csd.save();

            // Security entries are saved after the definition and inside the same transaction, if
            // one was opened.
            saveSecurityEntries();
            // reset the status from "removed" to "unchanged", needed for node's caching security entries
            resetNodes();
            if ( openTransaction ) {
                session.getSednaSession().commitTransaction();
            }

            // refresh
            // to get values for equals and hashcode properly/
            this.allNodes = null;
            // The first version now holds the saved folder nodes; the index and rootNode are
            // rebuilt from them because allNodes was nulled just above.
            Set<FolderNode> refreshedFolderNodeSet = new HashSet<FolderNode>(Arrays.asList(csd.getFirstVersion().getFolderNodes()));
            initAllNodes(refreshedFolderNodeSet);
            // Runs after the rebuild, because rebinding looks up children in the fresh index.
            prepareNodesAfterCommit(allNodes);
        } catch ( Exception ex ) {
            // Rollback goes through the document server only when a transaction was opened; a
            // failing rollback is logged so the original exception is the one thrown.
            if ( openTransaction ) {
                try {
                    session.getDocumentServer().rollbackTransaction(session);
                } catch ( Exception e1 ) {
                    log.error("Error in rollbackTransaction", e1);
                }
            }

            // BlueLineException passes through unchanged; any other exception is wrapped in
            // SEDNABlueLineException.
            if ( ex instanceof BlueLineException ) {
                throw (BlueLineException) ex;
            } else {
                throw new SEDNABlueLineException(ex);
            }
        }

    }

    /**
     * Puts the node collection back to its unchanged state after a successful save.
     */
    private void resetNodes() {
        ((ClassificationSchemeNodes) getNodes()).reset();
    }

    /**
     * Depth-first search that stops at the first dirty entries; a node whose entries are null is
     * skipped together with its whole subtree.
     */
    private boolean isAnyFolderNodeSecurityEntryDirty(IClassificationSchemeNodes classificationSchemeNodes) {
        for ( int i = 0;i < classificationSchemeNodes.getCount();i++ ) {
            IClassificationSchemeNode classificationSchemeNode = classificationSchemeNodes.getItem(i);
            IExtSecurityEntries<ClassificationSchemeNodeRight> ext = classificationSchemeNode.getSecurityEntries();
            if ( ext != null ) {
                ExtSecurityEntries<ClassificationSchemeNodeRight> iExt = (ExtSecurityEntries<ClassificationSchemeNodeRight>) ext;
                if ( iExt.isDirty() ) {
                    return true;
                } else if ( classificationSchemeNode.getChildNodes().getCount() > 0 && isAnyFolderNodeSecurityEntryDirty(classificationSchemeNode.getChildNodes()) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares every saved folder node with every tree node. A node with a server id matches on
     * equal index, parent hierarchy index and case-insensitive id, e.g. local "abc" at index 3
     * under hierarchy 1 matches saved "ABC" at 3 under 1; a new node matches on an equal temporary
     * id.
     */
    private void prepareNodesAfterCommit(List<IClassificationSchemeNode> schemeNodeList) {
        FolderNode[] folderNodes = csd.getFirstVersion().getFolderNodes();
        for ( FolderNode folderNode : folderNodes ) {
            for ( IClassificationSchemeNode schemeNode : schemeNodeList ) {
                ClassificationSchemeNode classificationSchemeNode = (ClassificationSchemeNode) schemeNode;
                FolderNode localFolderNode = classificationSchemeNode.getSednaObject();
                if ( localFolderNode.getSednaId() != null ) {
                    if ( ( folderNode.getIndex() == localFolderNode.getIndex() ) && ( folderNode.getSednaId().equalsIgnoreCase(localFolderNode.getSednaId()) ) &&
                            ( folderNode.getParentHierarchyIndex() == localFolderNode.getParentHierarchyIndex() ) ) {
                        // inner folderNode object within all common objects(Nodes, Links, etc), 
                        // SEDNA client api does set the reference between folderNode and links
                        classificationSchemeNode.setSednaObject(folderNode);
                        // after set a sedna folderNode object, we need refresh the child nodes as well.
                        refreshServerNodes(classificationSchemeNode.getChildNodes(), classificationSchemeNode.getID());
                    }
                } else {
                    // local folderNode is new object, after commit, this node should have a sedna id now.
                    // get the one via temporaryID if there is any changes happens in ClassificationScheme
                    if ( localFolderNode.getSednaId() == null ) {
                        if ( ( folderNode.getTemporaryId() != null ) && ( localFolderNode.getTemporaryId() != null ) && ( folderNode.getTemporaryId().equalsIgnoreCase(localFolderNode.getTemporaryId()) ) ) {
                            classificationSchemeNode.setSednaObject(folderNode);
                            // after set a sedna folderNode object, we need refresh the child nodes as well.
                            refreshServerNodes(classificationSchemeNode.getChildNodes(), classificationSchemeNode.getID());
                        }
                    }
                }
            }
        }
        // Finally refreshes the top-level collection under the root id from the rebuilt index.
        refreshServerNodes(getNodes(), this.rootNode.getSednaId());
    }

    /**
     * Acts only when both arguments are set and the index lists children for the parent; then the
     * collection refreshes its server nodes itself.
     */
    private void refreshServerNodes(IClassificationSchemeNodes childNodes, String parentId) {
        if ( childNodes != null && parentId != null ) {
            TreeSet<FolderNode> rootFolderNodes = getChildNodesSub(parentId);
            if ( rootFolderNodes != null ) {
                ClassificationSchemeNodes childNodesImpl = (ClassificationSchemeNodes) childNodes;
                childNodesImpl.refreshServerNodes();
            }
        } else {
            // this shouldn't happen
        }
    }

    /**
     * Any exception while reading the security entries is logged and rethrown wrapped, so commit
     * fails instead of taking unsaved changes for none.
     * Otherwise the scheme is dirty when either the loaded nodes or the root entries are dirty; an
     * unloaded part counts as clean.
     */
    public boolean isDirty() {
        // Getting the entries builds them on first call, so this check also loads the root node.
        IExtSecurityEntries<ClassificationSchemeNodeRight> extSecurityEntries = null;
        ClassificationSchemeNodeSecurityEntries classificationSchemeNodeSecurityEntries = null;
        try {
            extSecurityEntries = getDefaultNodeSecurityObject().getSecurityEntries();
            classificationSchemeNodeSecurityEntries = (ClassificationSchemeNodeSecurityEntries) extSecurityEntries;
        } catch ( Exception ex ) {
            log.error("Error occured while checking object is dirty", ex);
            throw new SEDNABlueLineException(ex);
        }

        if ( nodes == null && classificationSchemeNodeSecurityEntries != null ) {
            return classificationSchemeNodeSecurityEntries.isDirty();
        } else if ( nodes != null && classificationSchemeNodeSecurityEntries == null ) {
            return nodes.isDirty();
        } else if ( nodes == null && classificationSchemeNodeSecurityEntries == null ) {
            return false;
        }
        return nodes.isDirty() || classificationSchemeNodeSecurityEntries.isDirty();
    }

    /**
     * Takes each node's current folder node, keeping list order.
     */
    private List<FolderNode> convertToFolderNodes(List<IClassificationSchemeNode> nodes) {
        List<FolderNode> folderNodes = new ArrayList<FolderNode>();
        for ( IClassificationSchemeNode node : nodes ) {
            folderNodes.add(((ClassificationSchemeNode) node).getSednaObject());
        }
        return folderNodes;
    }

    /**
     * Flattens the tree, listing each node after its removed children and its descendants.
     * Example: A with child B and removed child C gives [C, B, A]; C also comes back from the
     * recursive call, so contains keeps it from being added twice. Removed nodes of the level
     * itself are appended last.
     */
    private List<IClassificationSchemeNode> getAllNodes(IClassificationSchemeNodes nodes) {
        List<IClassificationSchemeNode> nodeSet = new ArrayList<IClassificationSchemeNode>();
        for ( Iterator<IClassificationSchemeNode> iterator = nodes.iterator();iterator.hasNext(); ) {
            IClassificationSchemeNode node = iterator.next();
            ClassificationSchemeNodes classificationSchemeNodes = (ClassificationSchemeNodes) node.getChildNodes();
            List<IClassificationSchemeNode> allRemoved = classificationSchemeNodes.getRemovedNodesList();
            nodeSet.addAll(allRemoved);
            List<IClassificationSchemeNode> subNodes = getAllNodes(node.getChildNodes());
            for ( Iterator<IClassificationSchemeNode> iterator2 = subNodes.iterator();iterator2.hasNext(); ) {
                IClassificationSchemeNode subNode = iterator2.next();
                if ( !nodeSet.contains(subNode) ) {
                    nodeSet.add(subNode);
                }
            }
            if ( !nodeSet.contains(node) ) {
                nodeSet.add(node);
            }
        }
        nodeSet.addAll(((ClassificationSchemeNodes) nodes).getRemovedNodesList());
        return nodeSet;
    }

    /**
     * Maps the two known SEDNA node types; any other value, null included, becomes UNKNOWN.
     */
    public ClassificationSchemeNodeType convertNodeMetaTypeSEDNA2BL(NodeMetaType nodeType) {
        if ( nodeType == NodeMetaType.NODES_ONLY ) {
            return ClassificationSchemeNodeType.NODES_ONLY;
        } else if ( nodeType == NodeMetaType.STATIC ) {
            return ClassificationSchemeNodeType.STATIC;
        } else {
            return ClassificationSchemeNodeType.UNKNOWN;
        }
    }

    /**
     * Reverse of convertNodeMetaTypeSEDNA2BL, except that UNKNOWN or null becomes null instead of
     * a fallback type.
     */
    public NodeMetaType convertClassificationnSchemeNodeTypeBL2SEDNA(ClassificationSchemeNodeType type) {
        if ( type == ClassificationSchemeNodeType.NODES_ONLY ) {
            return NodeMetaType.NODES_ONLY;
        } else if ( type == ClassificationSchemeNodeType.STATIC ) {
            return NodeMetaType.STATIC;
        } else {
            return null;
        }
    }

    /**
     * Returns null until the node tree has been loaded.
     */
    public FolderNode getRootNode() {
        return this.rootNode;
    }

    public CompoundStructureDefinition getCompoundStructureDefinition() {
        return this.csd;
    }

    public int getMaximalHierachyIndex() {
        return maxHierachyIndex;
    }

    public void setMaximalHierachyIndex(int i) {
        maxHierachyIndex = i;
    }

    /**
     * Drops the loaded tree and index and loads the definition again, so the next getNodes fetches
     * fresh nodes. rootNode, maxHierachyIndex and the security object are kept. If the lookup
     * fails, the tree is already dropped but the old definition stays.
     */
    public void refresh() {
        try {
            nodes = null;
            allNodes = null;
            String csdID = csd.getSednaId();
            SEDNASessionBean sessionBean = (SEDNASessionBean) session.getSednaSession();
            // The lookup runs in the session's write-only cache mode; the id is read before the
            // call into a local the lambda can capture.
            csd = sessionBean.executeWithCacheModeWriteOnly(() -> sessionBean.getRelationshipService().findCompoundStructureDefinition(csdID, true));
        } catch ( Exception e ) {
            throw new SEDNABlueLineException(e);
        }
    }
}
