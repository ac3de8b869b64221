package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.IFolderDescriptors;
import com.sytavia.foldermanager.IInternalFolderDescriptors;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.INodes;
import com.sytavia.foldermanager.IPresentation;
import com.sytavia.internal.relationshipimpl.AbstractObject;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.TOState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Internal representation of the version of a compound entity.
 *
 */
public class FolderVersion extends AbstractObject {

  private static final Log log = LogFactory.getLog(FolderVersion.class);

  /**
   * currentIndexHierarchy is used to prepare the hierarchy indices of sedna-folder-nodes before they are saved. It is
   * reset to "2" before each collection of folder-nodes while saving.
   */
  protected int currentIndexHierarchy = 2;

  private String id;
  private Date instanceDate;
  private Date completeStructureModificationDate;

  private String compoundStructureDefinitionId;
  private String compoundStructureDefinitionVersionNumber;
  private String defaultDMSResultDefinitionId;

  private boolean isCurrentVersion;
  private String versionNumber;

  private Folder parentCompoundEntity;

  private boolean dirty;
  private boolean changed;

  private FolderVersion backup;

  /*
   * Flag determining if all folder nodes were initialized.
   */
  private boolean areNodesInitialized = false;

  private FolderDescriptors attributes;
  private InternalFolderDescriptors internalAttributes;


  private Nodes childNodes = null;
  private FolderNode[] cachedFolderNodes = null;
  private Node sednaRootNode = null;

  private CompoundEntityVersion serverVersion;

  private final FolderNodeLinkCounter linkCounter;

  /**
   * Creates a new instance for the specified compound entity.
   *
   * @param parent
   *        the owner of this version.
   */
  public FolderVersion(ISession session, Folder parent) {
    this.session = session;

    parentCompoundEntity = parent;

    // A new version starts dirty so that it is saved even without further changes.
    dirty = true;
    changed = false;

    // The backup instance only stores the fields copied by backup(). Its own attributes, nodes and
    // backup stay null.
    backup = new FolderVersion();

    attributes = new FolderDescriptors(session);
    attributes.setParentCompoundEntity(this);

    internalAttributes = new InternalFolderDescriptors(session);
    internalAttributes.setParentCompoundEntity(this);
    linkCounter = new FolderNodeLinkCounter(session, this);

  }

  private FolderVersion() {
    linkCounter = new FolderNodeLinkCounter(session, this);
  }

  /**
   * @see com.sytavia.foldermanager.IFolder#getID()
   */
  public String getId() {
    return id;
  }

  /**
   * Gets the date and time when this version was created.
   *
   * @return the date and time when this version was created or <b>null</b>if there is no date available.
   */
  public Date getInstanceDate() {
    return instanceDate;
  }

  /**
   * Sets the date and time when this version was created.
   *
   * @param date
   *        the date and time when this version was created.
   */
  public void setInstanceDate(Date date) {
    // Setting the same date again does not mark the version changed, but setting null always does.
    if (instanceDate != null && instanceDate.equals(date)) {
      return;
    }

    backup();
    instanceDate = date;
  }

  public Date getCompleteStructureModificationDate() {
    return completeStructureModificationDate;
  }

  /**
   * Returns the ID of the Compound Structure Definition (CSD) which is stored in the initial node of the folder. If
   * there is no CSD or the entity version is new, a null reference will be returned.
   *
   * @return the ID of the Compound Structure Definition (CSD)
   */
  public String getCompoundStructureDefinitionId() {
    return compoundStructureDefinitionId;
  }

  /**
   * Sets the CompoundStructureDefinition for this version and reinitializes the version object from a newly created
   * server version.
   *
   * @param id
   *        the GUID of the CSD.
   */
  public void setCompoundStructureDefinitionId(String id) {
    boolean oldChanged = changed;
    backup();

    // Choosing a CSD for a version that has no server version yet and was unchanged is not
    // reported as a change.
    if (serverVersion == null && !oldChanged) {
      changed = false;
    }

    try {
      CompoundEntityVersion version = getRelationshipFactory().createCompoundEntityVersion(
          getParentCompoundEntity().getInternalCompoundEntityTypeId(), id, getParentCompoundEntity().getContentRepositoryId());

      // backup() above has left dirty true. update() clears it, so the old value is put back
      // afterwards to keep the version marked for saving.
      boolean oldDirty = dirty;

      // force creation of a initial node.
      sednaRootNode = null;
      // Attributes are taken from the new server version only when there was none before.
      // Otherwise the current attribute values stay and the loaded child nodes are dropped.
      update(version, false, serverVersion == null);

      dirty = oldDirty;
      // update() copied the CSD ID from the new server version, so the requested ID is set last to
      // take precedence.
      compoundStructureDefinitionId = id;
    } catch (FMException e) {
      throw e;
    } catch (Exception e) {
      throw new FMException(e);
    }

  }

  /**
   * Returns the version number of the Compound Structure Definition in which the initial node of the folder was saved.
   * If there is no CSD or the entity version has been created anew, a null reference will be returned.
   *
   * @return version number of the Compound Structure Definition in which the initial node was saved.
   */
  public String getCompoundStructureDefinitionVersionNumber() {
    return compoundStructureDefinitionVersionNumber;
  }

  /**
   * @see com.sytavia.foldermanager.IFolder#getPresentationObject()
   */
  public IPresentation getPresentationObject() {
    return sednaRootNode.getPresentation();
  }

  public Node getSednaRootNode(boolean create, boolean invokedFromGetFolders) {
    // Loading failures are only logged. The root is then looked up in whatever server version is
    // already held.
    if (sednaRootNode == null) {
      if (!invokedFromGetFolders) {
        try {
          getFolderNodes(false, create);
        } catch (BlueLineException e) {
          log.info("Loading nodes in getSednaRootNode not possible because of " + e.getMessage());
        }
      }

      FolderNode rootFolderNode = findRootNode();

      if (rootFolderNode == null && create) {
        rootFolderNode = createRootNode();
      }

      if (rootFolderNode != null) {
        // getFolderNodes above may already have created the root Node through updateFolderNodes,
        // in which case it is reused here.
        if (sednaRootNode == null) {
          sednaRootNode = new Node(parentCompoundEntity, null, session, rootFolderNode.getSednaId() == null);
        }
        sednaRootNode.update(rootFolderNode, false);
      }

    }
    return sednaRootNode;
  }

  public Node getSednaRootNode(boolean create) {
    return getSednaRootNode(create, false);
  }

  public void resetChildNodes() {
    areNodesInitialized = false;
  }


  /**
   * Returns the child nodes of this folder version.
   *
   * @param skipInitialization
   *        flag indicating whether the attribute skipInitialization is set
   *
   * @return the child nodes.
   */
  public Nodes getFolderNodes(boolean skipInitialization) {
    return getFolderNodes(skipInitialization, true);
  }

  private Nodes getFolderNodes(boolean skipInitialization, boolean rootNodeCreateFlag) {
    // When skipInitialization is set, nothing is loaded. State checks such as isDirty and the
    // security methods pass true, so no server call happens.
    if ((childNodes == null || !areFolderNodesInitialized()) && !skipInitialization) {
      // Nodes are loaded from the server only for a version with a real ID. A new version, with a
      // null ID or a placeholder in angle brackets, keeps its local nodes.
      if (!areFolderNodesInitialized() && id != null && !id.contains("<") && !id.contains(">")) {
        try {
          DocumentID documentID = new DocumentID(id);
          CompoundEntity refreshedCompoundEntity =
              ((Session) session).getSednaSession().getRelationshipService().findCompoundEntity(documentID.getUniqueKey(),
                  parentCompoundEntity.getContentRepositoryId(), false, true, null, null);

          if (refreshedCompoundEntity != null && refreshedCompoundEntity.getFirstVersion() != null) {
            serverVersion = refreshedCompoundEntity.getFirstVersion();

            cachedFolderNodes = refreshedCompoundEntity.getFirstVersion().getFolderNodes();
            updateFolderNodes(cachedFolderNodes, true);
            areNodesInitialized = true;
          }
        } catch (FMException e) {
          // FMException is caught before the RuntimeException branch so that it is not wrapped a
          // second time.
          throw e;
        } catch (BlueLineException x) {
          throw new FMException(x);
        } catch (RuntimeException x) {
          throw new FMException(new SEDNABlueLineException(x));
        }
      }

      if (sednaRootNode == null) {
        // Passing true keeps getSednaRootNode from calling back into getFolderNodes.
        sednaRootNode = getSednaRootNode(rootNodeCreateFlag, true);
      }

      if (sednaRootNode != null) {
        if (childNodes == null) {
          // The child collection is built once and bound to the root node's hierarchy index, and
          // later calls reuse it.
          childNodes = new Nodes(session, parentCompoundEntity, sednaRootNode.getSednaObject().getHierarchyIndex(), sednaRootNode);
        }
        sednaRootNode.setChildrenNodes(childNodes);
      }
    }

    return childNodes;
  }

  /**
   * Returns all native folder nodes of version.
   *
   * @return all native folder nodes.
   */
  public FolderNode[] getFolderNodes() {
    // reset initialized flags
    areNodesInitialized = false;

    // reload nodes
    getFolderNodes(false);

    // The native array of the reloaded server version is returned, not the merged cache.
    return serverVersion.getFolderNodes();
  }

  /**
   * @param areFolderNodesInitialized
   *        the areNodesInitialized to set
   */
  public void setAreNodesInitialized(boolean areFolderNodesInitialized) {
    this.areNodesInitialized = areFolderNodesInitialized;
  }

  /**
   * Get all specified folder nodes.
   *
   * @return the specified folder nodes.
   */
  public FolderNode[] getCachedFolderNodes() {
    return cachedFolderNodes;
  }

  /**
   * Searches for the node with the specified ID recursively in the specified children of a version.
   *
   * @param nodes
   *        the children for searching.
   * @param id
   *        the id to search for.
   * @return the first found node otherwise null if no node could be found.
   */
  public Node findNodeById(Nodes nodes, String id) {
    // The search is depth-first: each node is compared, then its whole subtree is searched before
    // its next sibling.
    for (int i = 0; i < nodes.getCount(); i++) {
      Node node = (Node) nodes.getItem(i);

      if (node != null && node.getID() != null && node.getID().equals(id)) {
        return node;
      }

      Node pNode = findNodeById((Nodes) node.getChildNodes(), id);
      if (pNode != null) {
        return pNode;
      }

    }

    return null;
  }

  /**
   * Creates the root node of the version.
   *
   * @return the root node.
   */
  public FolderNode createRootNode() {

    FolderNode rootNode = null;
    try {
      // findRootNode looks for exactly these values (index 0, parent hierarchy index 0, hierarchy
      // index 1) when no root reference ID is stored. They are also why save starts child
      // hierarchy indices at 2.
      rootNode = ((Session) session).getSednaSession().getRelationshipFactory().createFolderNode(NodeMetaType.NODES_ONLY, true);
      rootNode.setUseParentRights(false);
      rootNode.setIndex(0);
      rootNode.setParentHierarchyIndex(0);
      rootNode.setHierarchyIndex(1);
      rootNode.setName("Root");
    } catch (NoPermissionException e) {
      throw new FMException(e);
    }

    return rootNode;
  }

  /**
   * Searches for the root node in the version representation.
   *
   * @return the root node otherwise null if no root node could be found.
   */
  public FolderNode findRootNode() {
    FolderNode rootNode = null;

    if (serverVersion != null) {
      String rootNodeID = serverVersion.getRootFolderNodeReferenceId();

      for (FolderNode possibleRootNode : serverVersion.getFolderNodes()) {
        // Without a root reference ID, the root is the node with the layout that createRootNode
        // produces, and when several match the last one wins. With a reference ID, the first node
        // with that sedna ID is returned.
        if (rootNodeID == null) // search for a node that match the root node criteria -> index = 0, hierarchyIndex = 1, parentHierarchyIndex = 0.
        {
          if (possibleRootNode.getIndex() == 0 && possibleRootNode.getHierarchyIndex() == 1 && possibleRootNode.getParentHierarchyIndex() == 0) {
            rootNode = possibleRootNode;
          }
        } else if (possibleRootNode.getSednaId().equals(rootNodeID)) {
          rootNode = possibleRootNode;
          break;
        }
      }
    }

    return rootNode;
  }

  /**
   * @see com.sytavia.foldermanager.IFolder#getAttributes()
   */
  public IFolderDescriptors getAttributes() {
    try {
      // A failure to load attribute definitions is only logged, and the attributes are returned
      // anyway.
      attributes.initAttributeDefinitions();
    } catch (Exception e) {
      log.error("Error in getAttributes", e);
    }


    return attributes;
  }

  public IInternalFolderDescriptors getInternalAttributes() {
    return internalAttributes;
  }

  public boolean isCurrentVersion() {
    return isCurrentVersion;
  }

  /**
   * Gets the version number of this folder version.
   *
   * @return the version number
   */
  public String getVersionNumber() {
    return versionNumber;
  }

  /**
   * Creates a backup of the current state of this instance.
   */
  public void backup() {
    // changed is set on every call, but the snapshot is taken only on the first call after the
    // status was last cleared, so restore goes back to the state before the first change. Only the
    // scalar fields are copied; nodes and attributes are rolled back by rollback.
    changed = true;
    if (dirty) {
      return;
    }

    backup.id = id;
    backup.instanceDate = instanceDate;
    backup.completeStructureModificationDate = completeStructureModificationDate;

    backup.compoundStructureDefinitionId = compoundStructureDefinitionId;
    backup.compoundStructureDefinitionVersionNumber = compoundStructureDefinitionVersionNumber;
    backup.defaultDMSResultDefinitionId = defaultDMSResultDefinitionId;

    backup.isCurrentVersion = isCurrentVersion;
    backup.versionNumber = versionNumber;

    dirty = true;
  }

  /**
   * Restores an old state of this instance. The method has no effect if this instance is not dirty.
   */
  public void restore() {
    // A new instance starts dirty with an empty backup, so restore then sets all these fields to
    // null.
    if (!dirty) {
      return;
    }

    id = backup.id;
    instanceDate = backup.instanceDate;
    completeStructureModificationDate = backup.completeStructureModificationDate;

    compoundStructureDefinitionId = backup.compoundStructureDefinitionId;
    compoundStructureDefinitionVersionNumber = backup.compoundStructureDefinitionVersionNumber;
    defaultDMSResultDefinitionId = backup.defaultDMSResultDefinitionId;

    isCurrentVersion = backup.isCurrentVersion;
    versionNumber = backup.versionNumber;

    dirty = false;
    changed = false;
  }

  /**
   * Indicates whether the state of this instance has a modification that must by saved.
   *
   * @return <b>true</b> if the instance needs to be saved otherwise <b>false</b>.
   */
  public boolean isDirty() {
    if (dirty) {
      return true;
    }

    if ((sednaRootNode != null && sednaRootNode.isDirty()) || isFolderNodeCollectionDirty()) {
      return true;
    }

    return attributes.isDirty();
  }

  /**
   * skipInitialization is passed, so this check never loads nodes from the server.
   */
  private boolean isFolderNodeCollectionDirty() {
    return getFolderNodes(true) != null && getFolderNodes(true).isDirty();
  }

  /**
   * Indicates whether the state of this instance has a modification that must by saved by looking at the root node and
   * the attributes. As opposed to isDirty, this indicates changes that are not marked as dirty.
   *
   * @return <b>true</b> if the instance needs to be saved otherwise <b>false</b>.
   */
  public boolean isChanged() {
    // Unlike isDirty, this does not consult the folder node collection.
    if (changed) {
      return true;
    }

    if (sednaRootNode != null && sednaRootNode.isChanged()) {
      return true;
    }

    return attributes.isChanged();
  }

  private void clearStatus() {
    dirty = false;
    changed = false;
  }

  /**
   * Discards all changes and restores the old state.
   */
  public void rollback() {
    if (sednaRootNode != null) {
      sednaRootNode.rollback();
    }

    attributes.rollback();

    // The caches are dropped so that the next getFolderNodes call rebuilds the tree, and restore
    // runs last.
    cachedFolderNodes = null;

    childNodes = null;

    restore();
  }

  /**
   * Retrieves the parent compound entity of this version.
   *
   * @return the parent entity.
   */
  public Folder getParentCompoundEntity() {
    return parentCompoundEntity;
  }


  /**
   * Sets the parent compound entity of this version.
   *
   * @param compoundEntity
   *        the parent entity.
   */
  public void setParentCompoundEntity(Folder compoundEntity) {
    parentCompoundEntity = compoundEntity;
  }

  /**
   * Retrieves the sedna server object (compound entry version) of this instance.
   *
   * @return the sedna server object.
   */
  public CompoundEntityVersion getServerObject() {
    return serverVersion;
  }

  /**
   * Retrieves the state of the child nodes.
   *
   * @return <b>true</b> if the child nodes of this version have been loaded otherwise <b>false</b>.
   */
  public boolean areFolderNodesInitialized() {
    return areNodesInitialized;
  }

  /**
   * Updates the internal information of the version using the specified sedna server version.
   *
   * @param sednaServerVersion
   *        the sedna server version with the new information.
   * @param refresh
   * @param updateAttributes
   */
  public void update(CompoundEntityVersion sednaServerVersion, boolean refresh, boolean updateAttributes) {
    FolderConnection folderConnection = (FolderConnection) session.getFolderConnection();

    // The ID is rebuilt from the server version's sedna ID, repository name, instance date and
    // version number.
    id = new DocumentID(sednaServerVersion.getSednaId(), folderConnection.getContentRepository().getNameByInternalId(sednaServerVersion.getContentRepositoryId()),
        sednaServerVersion.getInstanceDate(), sednaServerVersion.getVersionNumber(), "R").getID();
    // "<new>" is treated as a version not yet on the server, so id stays null. getFolderNodes also
    // skips loading for an ID containing angle brackets.
    if ("<new>".equals(id)) {
      id = null;
    }
    instanceDate = sednaServerVersion.getInstanceDate();
    completeStructureModificationDate = sednaServerVersion.getCompleteStructureModificationDate();

    compoundStructureDefinitionId = sednaServerVersion.getCompoundStructureDefinitionId();
    compoundStructureDefinitionVersionNumber = sednaServerVersion.getCompoundStructureDefinitionVersionNumber();
    defaultDMSResultDefinitionId = sednaServerVersion.getDefaultDMSResultListDefinitionId();

    isCurrentVersion = sednaServerVersion.isCurrentVersion();

    versionNumber = sednaServerVersion.getVersionNumber();

    // Without an attribute update the loaded child nodes are discarded
    if (!updateAttributes) {
      childNodes = null;
      cachedFolderNodes = null;
    }

    // This runs after the reset above. With updateAttributes false the cache therefore becomes the
    // server array as it is.
    replaceCachedNodes(sednaServerVersion.getFolderNodes());

    // serverVersion must be assigned before updateFolderNodes runs, because findRootNode reads the
    // root node from it.
    serverVersion = sednaServerVersion;
    // The loaded state counts as saved: dirty and changed are cleared, and link counts are reset
    // for the new node set.
    clearStatus();

    linkCounter.reset();

    if (updateAttributes) {
      attributes.update(sednaServerVersion.getAttributes());
    }

    updateFolderNodes(sednaServerVersion.getFolderNodes(), refresh);
  }

  public void replaceCachedNodes(FolderNode[] sednaServerFolderNodes) {
    // Server nodes are merged into the cache. Server nodes with an unknown or null ID come first,
    // followed by all cached nodes. A cached node is replaced only if its server twin is strictly
    // newer. Example: cache [A at 10:00, B] and server [A at 11:00, C] give [C, A at 11:00, B].
    // Equal modification dates keep the cached node.
    if (cachedFolderNodes != null && sednaServerFolderNodes != null) {
      ArrayList<FolderNode> newFolderNodeList = new ArrayList<FolderNode>();

      for (int i = 0; i < sednaServerFolderNodes.length; i++) {
        boolean found = false;
        for (int j = 0; j < cachedFolderNodes.length; j++) {
          if (sednaServerFolderNodes[i] != null && sednaServerFolderNodes[i].getSednaId() != null && cachedFolderNodes[j] != null && sednaServerFolderNodes[i].getSednaId().equals(cachedFolderNodes[j].getSednaId())) {
            if (sednaServerFolderNodes[i].getModificationDate().after(cachedFolderNodes[j].getModificationDate())) {
              // Replace the cached node by its newer server representation; unknown nodes are added below.
              cachedFolderNodes[j] = sednaServerFolderNodes[i];
            }
            found = true;
          }
        }

        if (!found) {
          newFolderNodeList.add(sednaServerFolderNodes[i]);
        }
      }

      newFolderNodeList.addAll(Arrays.asList(cachedFolderNodes));

      cachedFolderNodes = newFolderNodeList.toArray(new FolderNode[0]);
    } else {
      // With no cache or a null server array, the cache takes the server array as it is, null
      // included.
      cachedFolderNodes = sednaServerFolderNodes;
    }
  }

  /**
   * Updates the node objects in the specified version using the sedna server nodes.
   *
   * @param sednaServerFolderNodes
   *        all nodes of the version.
   * @param refresh
   */
  public void updateFolderNodes(FolderNode[] sednaServerFolderNodes, boolean refresh) {
    if (sednaServerFolderNodes != null && sednaServerFolderNodes.length > 0) {
      parentCompoundEntity.setMaxFolderNodeCount(sednaServerFolderNodes.length);

      // A root Node is created only when none exists. Loading its children here marks the nodes
      // initialized, so getFolderNodes will not reload them from the server.
      if (sednaRootNode == null) {
        // create a basic root node object.
        sednaRootNode = new Node(parentCompoundEntity, null, session);

        // Assure that nodes are initialized
        sednaRootNode.getChildNodes();
        areNodesInitialized = true;
      }


      FolderNode rootFolderNode = findRootNode();
      sednaRootNode.update(rootFolderNode, refresh);

      if (childNodes != null) {
        reinitializeNodeObjects(childNodes, sednaServerFolderNodes, refresh);
      }
    } else {
      // With no server nodes the root is reset and the initialized flag is cleared, so the next
      // getFolderNodes call loads from the server again.
      if (sednaRootNode != null) {
        sednaRootNode.reset();
      }

      resetChildNodes();
    }
  }

  /**
   * Updates the internal state of the node objects. The tree is traversed and every touched node collection is matched
   * with the sedna server representations of its nodes.
   *
   * @param nodes
   *        the node collection that has to be updated.
   * @param sednaServerNodes
   *        the sedna server representations of the nodes object.
   * @param refresh
   */
  private void reinitializeNodeObjects(Nodes nodes, FolderNode[] sednaServerNodes, boolean refresh) {
    // update all node objects (linear only)
    nodes.initalizeNodes(sednaServerNodes, refresh);

    // Only touched child collections are descended into, and untouched ones stay as they are.
    for (int i = 0; i < nodes.getCount(); i++) {
      Node node = (Node) nodes.getItem(i);

      if (node.hasTouchedChildNodes()) {
        // update the childnode recursively as long as they are touched.
        reinitializeNodeObjects((Nodes) node.getChildNodes(), sednaServerNodes, refresh);
      }
      if (node.hasTouchedVirtualChildNodes()) {
        node.refreshVirtualChildNodes(false);
      }
    }
  }

  /**
   * Saves the version including all root node, attributes and children.
   */
  public CompoundEntityVersion save() {
    CompoundEntityVersion theServerVersion = serverVersion;

    try {
      // True when the held server version belongs to a different content repository than the
      // parent folder. In that case a new server version is created in the parent's repository
      // instead of reusing the old one.
      boolean contentRepositoryEquality =
          theServerVersion != null && theServerVersion.getContentRepositoryId() != null && !theServerVersion.getContentRepositoryId().equals(parentCompoundEntity.getContentRepositoryId());

      if (theServerVersion == null || contentRepositoryEquality) {
        // Allow creating information objects without compound structure definition
        String csdID = getCompoundStructureDefinitionId();
        // A null or blank CSD ID creates a version without a compound structure definition.
        if (csdID != null && csdID.trim().length() > 0) {
          theServerVersion =
              getRelationshipFactory().createCompoundEntityVersion(parentCompoundEntity.getInternalCompoundEntityTypeId(), csdID, parentCompoundEntity.getContentRepositoryId());
        } else {
          theServerVersion =
              getRelationshipFactory().createCompoundEntityVersionWithoutCompoundStructureDefinition(parentCompoundEntity.getInternalCompoundEntityTypeId(),
                  parentCompoundEntity.getContentRepositoryId());
        }

        serverVersion = theServerVersion;
      }

      getParentCompoundEntity().setSednaInformationObject(theServerVersion);

      // set compound structure version
      theServerVersion.setCompoundStructureDefinitionId(compoundStructureDefinitionId);
      theServerVersion.setCompoundStructureDefinitionVersionNumber(compoundStructureDefinitionVersionNumber);
      theServerVersion.setDefaultDMSResultListDefinitionId(defaultDMSResultDefinitionId);

      // A null date is not written, so the server version keeps the value it already has. The same
      // applies to the structure modification date below.
      if (instanceDate != null) {
        theServerVersion.setInstanceDate(instanceDate);
      }

      if (completeStructureModificationDate != null) {
        theServerVersion.setCompleteStructureModificationDate(completeStructureModificationDate);
      }

      // save attributes
      if (attributes.isDirty()) {
        attributes.save();
      }

      // Index 1 is the root node's, as createRootNode and findRootNode expect. The counter is
      // reset on every save so that indices do not keep growing from one save to the next.
      if (serverVersion != null && childNodes != null) {
        // Reset currentIndexHierarchy to 2, what is the default start value for sedna folder-nodes index.
        currentIndexHierarchy = 2;

        // Collect all folder-nodes to get an list of sedna folder-nodes including all nested ones
        ArrayList<FolderNode> sednaFolderNodes = collectFolderNodes(childNodes);

        if (sednaRootNode != null) {
          // The root node is appended after all collected children. Top-level moved nodes follow
          // it and get indices after all other nodes.
          sednaFolderNodes.add(sednaRootNode.save());

          if (childNodes.hasMovedNodes()) {
            for (Node movedNode : childNodes.getMovedNodes()) {
              FolderNode movedFolderNode = handleMovedNode(movedNode);
              if (movedFolderNode != null) {
                sednaFolderNodes.add(movedFolderNode);
              }
            }
          }
        }

        // Parent hierarchy indices can only be resolved after collectFolderNodes has given every
        // node its new hierarchy index.
        prepareIndices(sednaFolderNodes.toArray(new FolderNode[0]));

        // prepareIndices changes the FolderNode objects themselves, so this fresh array carries
        // the indices set above.
        serverVersion.setFolderNodes(sednaFolderNodes.toArray(new FolderNode[0]));
      }
      else {
        if (sednaRootNode == null) {
          FolderNode rootNode = findRootNode();
          boolean createRootNode = false;

          IArchiveFolderClass folderClass = parentCompoundEntity.getArchiveFolderClass();
          // A root node is created locally only when the server version has none, no root
          // reference ID is stored, and the folder class names no folder definition.
          if (rootNode == null && (serverVersion == null || serverVersion.getRootFolderNodeReferenceId() == null) && folderClass != null && folderClass.getFolderDefinitionID() == null) {
            rootNode = createRootNode();
            createRootNode = true;
          } else if (folderClass != null && folderClass.getFolderDefinitionID() != null) {
            // Reference to folder definition has priority over single archive folder class

            FolderDefinition folderDefinition = (FolderDefinition) session.getFolderConnection().getFolderDefinitions().getItemByID(parentCompoundEntity.getFolderDefinitionID());

            // Without a first version of the folder definition no root node is set, and nothing is
            // written below.
            if (folderDefinition.getFirstVersion() != null) {
              // get root node of the folder definition
              NodeDefinition node = folderDefinition.getFirstVersion().getRootNode();
              rootNode = node.getSednaObject();
            }
          }

          // create the local root node object and set the sedna-server-root node representation.
          if (rootNode != null) {
            if (sednaRootNode == null) {
              sednaRootNode = new Node(parentCompoundEntity, null, session, true);
            }
            sednaRootNode.update(rootNode, false);

            // A root node taken from the server version or from the folder definition has its
            // security entries reset. A freshly created one keeps them.
            if (!createRootNode) {
              sednaRootNode.resetSecurityEntries();
            }
          }
        }

        if (sednaRootNode != null && serverVersion != null) {
          serverVersion.setFolderNodes(new FolderNode[] { sednaRootNode.save() });
        }
      }
      return theServerVersion;
    } catch (FMException e) {
      throw e;
    } catch (Exception e) {
      throw new FMException(e);
    }

  }

  /**
   * This method prepares indices for SednaFramework tree structure
   *
   * @param folderNodes
   */
  private void prepareIndices(FolderNode[] folderNodes) {

    // For each node with a parent ID, the parent hierarchy index is copied from the first node in
    // the same array that has that sedna ID, is not being removed, and is not an UPDATE entry
    // shadowed by an ADD entry with the same ID. Each lookup scans the whole array, so the cost
    // grows with the square of the node count.
    for (FolderNode folderNode : folderNodes)
    {
      String parentFolderNodeID = folderNode.getParentFolderNodeId();

      if (parentFolderNodeID != null) {
        // Identify the parent node and assign parentHierarchyIndex
        boolean foundParentByID = false;
        for (FolderNode compFolderNode : folderNodes) {
          if (compFolderNode.getSednaId() != null
              && compFolderNode.getSednaId().equals(parentFolderNodeID)
              && TOState.REMOVE != compFolderNode.getState()
              && isNonUpdateNodeOrElseHasNoOtherAddStateOccurence(compFolderNode, folderNodes)) {
            folderNode.setParentHierarchyIndex(compFolderNode.getHierarchyIndex());
            foundParentByID = true;
            break; // cancel search loop because we found our parent node
          }
        }
        // A node without a matching parent keeps its current parent hierarchy index, and only a
        // warning is logged.
        if (!foundParentByID) {
          log.warn("No parent hierarchy index was found for node " + folderNode.getName());
        }
      }
    }
  }

  /**
   * Checks whether the given folder node may be used as parent when preparing the hierarchy indices. A node with state
   * {@link TOState#UPDATE} is rejected if the collection contains a node with the same ID and state
   * {@link TOState#ADD}.
   *
   * @param currNode
   *          the currently handled {@link FolderNode}
   * @param folderNodes
   *          a collection of {@link FolderNode} for validation while iterating them
   * @return {@code false}, if {@code currNode} has state {@link TOState#UPDATE} and a node with the same ID and state
   *         {@link TOState#ADD} exists within {@code folderNodes}, otherwise {@code true}
   */
  private boolean isNonUpdateNodeOrElseHasNoOtherAddStateOccurence(FolderNode currNode, FolderNode[] folderNodes) {
    SednaUtil.checkParameterNotNull(currNode, "currNode");

    // The result is true for any state other than UPDATE, including a null state, and for a null
    // or empty array.
    boolean currNodeHasUpdateState = ((currNode.getState() != null) && currNode.getState().equals(TOState.UPDATE));
    boolean atLeast1FolderNodeExists = folderNodes != null && folderNodes.length > 0;
    boolean anyUpdatedOrNoOtherAdd = false;

    if (currNodeHasUpdateState && atLeast1FolderNodeExists) {
      // A match means an ADD entry with the same getId() exists, which makes the result false.
      anyUpdatedOrNoOtherAdd = Arrays.stream(folderNodes).anyMatch(e -> Objects.equals(e.getId(), currNode.getId()) && Objects.equals(e.getState(), TOState.ADD));
    }

    return !anyUpdatedOrNoOtherAdd;
  }

  public void saveSecurityEntries() {
    Node node = sednaRootNode;

    // Without a root node nothing is saved, child nodes included.
    if (node != null) {
      SecurityEntries rootNodeSecurityEntries = (SecurityEntries) node.getSecurityEntries();

      if (rootNodeSecurityEntries.isDirty()) {
        rootNodeSecurityEntries.save();
      }

      saveFolderNodeSecurityEntries(getFolderNodes(true));
    }
  }

  public void resetSecurityEntries() {
    Node node = sednaRootNode;

    if (node != null) {
      SecurityEntries rootNodeSecurityEntries = (SecurityEntries) node.getSecurityEntries();
      rootNodeSecurityEntries.reset();

    }
    // Unlike saveSecurityEntries, child nodes are reset even when there is no root node.
    resetFolderNodeSecurityEntries(getFolderNodes(true));
  }

  /**
   * Only the root node's entries are checked; child node entries are not.
   */
  public boolean isSecurityEntriesDirty() {
    Node node = sednaRootNode;

    if (node != null) {
      SecurityEntries rootNodeSecurityEntries = (SecurityEntries) node.getSecurityEntries();

      if (rootNodeSecurityEntries.isDirty()) {
        return true;
      }
    }
    return false;
  }

  private void saveFolderNodeSecurityEntries(Nodes nodeCollection) {
    if (nodeCollection != null) {
      for (int i = 0; i < nodeCollection.getCount(); i++) {
        Node node = (Node) nodeCollection.getItem(i);
        // Entries of nodes using default rights are skipped, while the owner change is saved for
        // every visited node. Only touched subtrees are visited.
        if (node.areSecurityEntriesDirty() && !node.getUseDefaultRights()) {
          SecurityEntries nodeSecurityEntries = (SecurityEntries) node.getSecurityEntries();
          nodeSecurityEntries.save(); // save security info. Only if NOT inherited
        }

        node.saveOwnerChange();

        if (node.hasTouchedChildNodes()) {
          saveFolderNodeSecurityEntries((Nodes) node.getChildNodes());
        }
      }
    }
  }

  private void resetFolderNodeSecurityEntries(Nodes nodeCollection) {
    if (nodeCollection != null) {
      for (int i = 0; i < nodeCollection.getCount(); i++) {
        Node node = (Node) nodeCollection.getItem(i);
        if (node.areSecurityEntriesDirty() && !node.getUseDefaultRights()) {
          SecurityEntries nodeSecurityEntries = (SecurityEntries) node.getSecurityEntries();
          nodeSecurityEntries.reset(); // reset security info. Only if NOT inherited
        }

        if (node.hasTouchedChildNodes()) {
          resetFolderNodeSecurityEntries((Nodes) node.getChildNodes());
        }
      }
    }
  }

  /**
   * Collect all effective folder-nodes of the corresponding childnodes as FolderNode-Collection (sedna objects).
   *
   * @param nodes
   *          Collection of {@link Nodes} to process
   * @return Containing {@link FolderNode} objects found within parameter {@code nodes}
   */
  private ArrayList<FolderNode> collectFolderNodes(Nodes nodes) {
    ArrayList<FolderNode> folderNodes = new ArrayList<FolderNode>();

    for (int i = 0; i < nodes.getCount(); i++) {
      Node node = (Node) nodes.getItem(i);

      // The parent's index is read before this node's own index is set. In pre-order the parent
      // was numbered before the recursion into its children, so it already holds its new value.
      Node parent = node.getParent(true);

      if (parent != null) {
        node.setParentHierachyIndex(parent.getHierachyIndex());
      }

      // A node that is not itself the moved one but is already moved is saved below even when it
      // is not dirty.
      boolean skip = !node.isMovedNode() && node.isAlreadyMoved();

      // Hierarchy indices are handed out in depth-first pre-order from currentIndexHierarchy. With
      // children A and B, where A has touched children A1 and A2, A gets 2, A1 gets 3, A2 gets 4
      // and B gets 5. Moved nodes handled in between take the next free number from the same
      // counter.
      node.setHierachyIndex(currentIndexHierarchy);
      currentIndexHierarchy++;

      // Child entries are added to the list before this node's own entry, so the list is not in
      // tree order. prepareIndices finds parents by ID, not by position.
      if (node.hasTouchedChildNodes()) {
        // use recursion to get the sedna-nodes of any level until there is no level anymore. We can now resort a sedna-folder-node-tree into a list.
        folderNodes.addAll(collectFolderNodes((Nodes) node.getChildNodes()));
      }

      // A moved node is sent as a new ADD copy that carries the node's hierarchy index. From
      // server version 3.2.0 on, a dirty original is also sent as UPDATE with the same index, so
      // both entries appear in the list.
      if (node.isMovedNode() && !node.isLocalRemoved()) {
        // Create a new node object which will be moved from the old node to the new parent node.
        Node copiedNode = node.copy(TOState.ADD);

        // Copy creates node with state ADD and handle all updates
        FolderNode folderNode = copiedNode.save();
        folderNode.setHierarchyIndex(node.getHierachyIndex());

        if (node.getDirty() && session.compareServerVersionTo(3, 2, 0) >= 0) {
          // reuse this node if there was any change at all, else the original one might be rather up-to-date
          FolderNode movedFolderNode = node.save();

          if (movedFolderNode != null) {
            movedFolderNode.setHierarchyIndex(folderNode.getHierarchyIndex());
            movedFolderNode.setState(TOState.UPDATE);

            folderNodes.add(movedFolderNode);
          }
        }

        folderNodes.add(folderNode);
      } else if (node.isDirty() || skip) {
        // Original node with state UPDATE (or ADD or REMOVE)
        FolderNode updatedFolderNode = node.save();

        folderNodes.add(updatedFolderNode);
      }

      Nodes nodes2 = (Nodes) node.getChildNodes();

      if (nodes2.hasMovedNodes()) {
        for (Node mNode : nodes2.getMovedNodes()) {
          FolderNode movedFolderNode = handleMovedNode(mNode);
          if (movedFolderNode != null) {
            folderNodes.add(movedFolderNode);
          }
        }
      }
    }

    // Removed nodes are appended after all kept nodes of this level and get no new hierarchy
    // index.
    if (nodes.hasRemovedNodes()) {
      // Add all removed folder nodes to the folder node array
      folderNodes.addAll(nodes.getRemovedFolderNodes());
    }

    return folderNodes;
  }

  private FolderNode handleMovedNode(Node movedNode) {
    // A moved node that was removed locally is not sent, and callers skip the null result.
    if (movedNode.isLocalRemoved()) {
      return null;
    }

    //save normally and change the state on server side
    FolderNode movedFolderNode = movedNode.save();

    // Each moved node takes the next free index after everything collected so far. Its parent ID
    // is set from the node's current parent ID.
    movedFolderNode.setHierarchyIndex(currentIndexHierarchy);
    currentIndexHierarchy++;

    movedFolderNode.setParentFolderNodeId(movedNode.getParentNodeID());

    return movedFolderNode;
  }

  public String getInternalId() {
    if (serverVersion == null) {
      return null;
    }

    return serverVersion.getSednaId();
  }

  public InformationObjectReference createServerReference() {

    InformationObjectReference infoObjRef = null;

    try {
      infoObjRef =
          getRelationshipFactory().createReference(serverVersion.getContentRepositoryId(), serverVersion.getSednaId(), serverVersion.getInstanceDate());
    } catch (FMException e) {
      throw e;
    } catch (Exception e) {
      throw new FMException(e);
    }
    return infoObjRef;

  }


  /**
   * Resets the link counts associated with the specified folder node.
   *
   * @param parentFolderNodeID
   *          the folderNodeID whose node counts shall be reset
   */
  protected void resetLinkCounts(String parentFolderNodeID) {
    linkCounter.resetNodeCounts(parentFolderNodeID);
  }

  /**
   * Retrieves the number of elements in the container of FolderLinks referenced by the specified {@code linkType} for
   * the folder node with the ID {@code folderNodeId}.
   *
   * @param folderNodeId
   *          the ID of the {@link FolderNode}
   * @param linkType
   *          the type of the link
   * @return the number of the links
   */
  public int getCountByNodeIDAndLinkType(String folderNodeId, FMLinkType linkType) {
    return linkCounter.getCountByNodeIDAndLinkType(folderNodeId, linkType);
  }

  /**
   * @param nodeID
   *          ID of the related node which shall be scanned for links (sum of tasks, subfolders and documents).
   * @return the number of links
   */
  public int getCountByNodeID(String nodeID) {
    // Get the three portions of links being part of the loaded node right now

    int docCount = getCountByNodeIDAndLinkType(nodeID, FMLinkType.DOCUMENT);
    int folderCount = getCountByNodeIDAndLinkType(nodeID, FMLinkType.FOLDER);
    int taskCount = getCountByNodeIDAndLinkType(nodeID, FMLinkType.TASK);

    // The result is the sum of document, folder and task links; for example, 3 documents, 1 folder
    // and 2 tasks give 6.
    return docCount + folderCount + taskCount;
  }


  /**
   * Retrieves the root node of the Folder if it has been initialized.
   *
   * @return {@link Node} for the root-{@link FolderNode}, or {@code null}, if not yet initialized !
   */
  protected Node getLoadedSednaRootNode() {
    return sednaRootNode;
  }

  /**
   * Recursively iterate over the already loaded nodes and provide the one known by parameter {@code nodeId}.
   *
   * @param nodes
   *          the node level to start with or {@code null} to start with the child nodes of this version
   * @param nodeId
   *          the ID of the {@link INode} to search
   * @return the desired {@link INode} or {@code null}, if the {@link INode} was not found
   */
  public INode getLoadedNode(INodes nodes, String nodeId) {
    INodes currentNodes = nodes == null ? childNodes : nodes;
    INode nodeForId = null;

    // getItemByID searches the whole current level on each pass. The loop index only picks which
    // touched child collection to descend into next, so unloaded children are never loaded.
    for (int i = 0; i < currentNodes.getCount() && nodeForId == null; i++) {
      nodeForId = currentNodes.getItemByID(nodeId);

      if (nodeForId == null && ((Node) currentNodes.getItem(i)).hasTouchedChildNodes()) {
        nodeForId = getLoadedNode((INodes) currentNodes.getItem(i).getChildNodes(), nodeId);
      }
    }

    return nodeForId;
  }
}
