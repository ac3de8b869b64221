/*
 * Wraps a persisted folder node as one node of a directory tree. The node belongs either to an
 * editable DirectoryObject or to a read-only DirectoryDefinition. Extra settings are decoded
 * lazily from the node's client-data bytes into a NodeClientData and written back when the node is
 * committed through the relationship service. Inheritable settings (allowed databases, target
 * classes, thresholds, hit limits, result dialog, primary parent mode) are resolved by walking the
 * parentNode chain when the directory type allows inheritance, then falling back to
 * directory-level defaults. move rebuilds the compound entity's folder-node list with hierarchy
 * indices before committing. Rights checks go through the session's permission cache, the parent
 * chain and the security manager.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IQueryExpression;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.PrimaryParentMode;
import com.sytavia.blueline.ReferencingDocumentType;
import com.sytavia.blueline.ReferencingQueryType;
import com.sytavia.blueline.compoundentities.DirectoryNodeType;
import com.sytavia.blueline.compoundentities.DirectoryObjectType;
import com.sytavia.blueline.compoundentities.IDirectoryDefinition;
import com.sytavia.blueline.compoundentities.IDirectoryNode;
import com.sytavia.blueline.compoundentities.IDirectoryNodes;
import com.sytavia.blueline.compoundentities.IDirectoryObject;
import com.sytavia.blueline.compoundentities.IDocuments;
import com.sytavia.blueline.compoundentities.INodeQueryDefinition;
import com.sytavia.blueline.compoundentities.SearchRangeUnit;
import com.sytavia.blueline.compoundentities.ThresholdAction;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.blueline.security.DirectoryNodeRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.internal.foldermanagerimpl.sedna.NodeClientData;
import com.sytavia.sedna.client.bluelineimpl.document.DirectoryObject;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.document.query.StatementParser;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ObjectClassBase;
import com.sytavia.sedna.client.bluelineimpl.metadata.ResultDlg;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.QueryDefinition;
import com.sytavia.sedna.client.model.QueryRangeUnit;
import com.sytavia.sedna.client.model.QueryType;
import com.sytavia.sedna.client.model.RelationshipThresholdAction;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalQueryDefinitionBase;
import de.serac.bluelineimpl.interfaces.IInternalSecurityManager;
import de.sst.tools.BluelineUtils;
import de.sst.tools.SearchUnit;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ordering, equality and hash code all come from the node name alone, so two nodes with the same
 * name compare as equal even when their IDs differ.
 */
public class DirectoryNode implements IDirectoryNode, ISecurityObject, Comparable<DirectoryNode> {

  private static final Log       log                      = LogFactory.getLog(DirectoryNode.class);
  /**
   * Placeholder passed to NodeClientData when a node has no client data yet, so a client-data
   * object always exists to read from or write to.
   */
  private static final byte[]    EMPTY_BYTES_ARRAY        = new byte[0];

  /**
   * Created lazily by initSecurityEntries. commitNode points these entries at the freshly stored
   * FolderNode before saving them.
   */
  private DirectoryNodeSecurityEntries securityEntries;
  /**
   * Set only by the definition constructor. When it is non-null the node is read-only:
   * checkDirectoryDefinition and commit reject changes.
   */
  private DirectoryDefinition directoryDefinition;
  /**
   * Holds the use-parent-rights value as it was on the server before the first local change to a
   * persisted node. While it is non-null, rights checks follow the stored value instead of the
   * unsaved edit. commitNode clears it.
   */
  private Boolean oldUseParentRights = null;
  /**
   * Set by both directory-object constructors and null for definition nodes. Its directory type
   * decides whether properties are inherited from ancestors.
   */
  private DirectoryObject directoryObject;
  /**
   * Captures the parent the node had before its first move. Later moves leave it unchanged.
   */
  private DirectoryNode oldParentNode;
  /**
   * Null means the node sits directly below the directory's root node rather than under another
   * DirectoryNode.
   */
  private DirectoryNode parentNode;
  private DirectoryNodes nodes;
  private IDocuments documents;
  private ISession session;
  /**
   * The wrapped FolderNode. It is replaced by the object the service returns on commit, by the
   * reloaded object on refresh, and by the committed copy after move.
   */
  private FolderNode node;
  private boolean allowAllDatabases = true;
  private boolean deleted;
  /**
   * Decoded view of the node's client-data bytes. It may be null for definition and newly created
   * nodes until initClientData runs.
   */
  private NodeClientData clientData;
  /**
   * False forces the next client-data access to decode again from the current node bytes. Commit
   * and refresh reset it, so stale decoded values are dropped.
   */
  private boolean clientDataInitialized = false;

  /**
   * Wraps an existing folder node of a directory object. A non-null node and directory object and
   * a valid session are required.
   */
  public DirectoryNode(ISession aSession, DirectoryObject aDirectoryObject, FolderNode aNode, DirectoryNode aParentNode) {
    SednaUtil.checkParameterNotNull(aDirectoryObject, "directoryObject");
    SednaUtil.checkParameterNotNull(aNode, "node");
    SednaUtil.checkSession(aSession);
    directoryObject = aDirectoryObject;
    parentNode = aParentNode;
    session = aSession;
    node = aNode;
    // Starts with an empty placeholder so isDirty and commitNode have an object to check. Because
    // clientDataInitialized stays false, the first getter still decodes the real bytes from the
    // node.
    clientData = new NodeClientData(EMPTY_BYTES_ARRAY, aSession);
    // Builds the child collection keyed by this node's Sedna ID, which for an existing node is
    // already set.
    initNodes();
  }

  /**
   * Creates a new, unsaved folder node of the given type under the parent with ID aParentID. A
   * null or UNKNOWN node type is rejected. getID returns null until the first commit assigns an
   * ID.
   */
  public DirectoryNode(ISession aSession, DirectoryObject aDirectoryObject, DirectoryNodeType aNodeType, DirectoryNode aParentNode, String aParentID) {
    SednaUtil.checkParameterNotNull(aDirectoryObject, "directoryObject");
    SednaUtil.checkParameterNotNull(aParentID, "parentId");
    SednaUtil.checkSession(aSession);

    directoryObject = aDirectoryObject;
    parentNode = aParentNode;
    session = aSession;
    NodeMetaType metaType;
    if (DirectoryNodeType.DYNAMIC.equals(aNodeType)) {
      metaType = NodeMetaType.DYNAMIC;
    } else if (DirectoryNodeType.NODES_ONLY.equals(aNodeType)) {
      metaType = NodeMetaType.NODES_ONLY;
    } else if (DirectoryNodeType.STATIC.equals(aNodeType)) {
      metaType = NodeMetaType.STATIC;
    } else {
      throw new SEDNABlueLineException("Invalid parameter nodeType: " + aNodeType);
    }
    try {
      // New nodes start out using their parent's rights and allowing every content repository, so
      // they add no restrictions of their own.
      node = getRelationshipFactory().createFolderNode(metaType, true);
      node.setParentFolderNodeId(aParentID);
      node.setUseParentRights(true);
      node.setAllContentRepositoriesAllowed(true);
      if (DirectoryNodeType.DYNAMIC.equals(aNodeType)) {
        // A dynamic node receives a default query definition: a SEDNA query with hit limit 1000,
        // timeout 30 and a fixed search range.
        QueryDefinition qd = getRelationshipFactory().createQueryDefinition();
        qd.setQueryType(QueryType.SEDNA);
        qd.setHitLimit(1000);
        qd.setTimeout(30);
        qd.setSearchRangeUnit(QueryRangeUnit.FIXRANGE);
        // The current-version-only flag is set only when the server is version 3.0.0 or newer.
        if (session.compareServerVersionTo(3, 0, 0) >= 0) {
          qd.setCurrentVersionOnly(true);
        }
        node.setQueryDefinition(qd);
      }
    } catch (NoPermissionException e) {
      log.error("Creating directory node failed", e);
      throw new SEDNABlueLineException(e);
    }
    initNodes();
  }

  /**
   * Wraps a node of a read-only directory definition. No client-data placeholder is created here,
   * so clientData stays null until a getter calls initClientData.
   */
  public DirectoryNode(ISession aSession, DirectoryDefinition aDirectoryDefinition, FolderNode aNode, DirectoryNode aParentNode) {
    SednaUtil.checkSession(aSession);
    SednaUtil.checkParameterNotNull(aNode, "node");
    SednaUtil.checkParameterNotNull(aDirectoryDefinition, "directoryDefinition");
    directoryDefinition = aDirectoryDefinition;
    parentNode = aParentNode;
    session = aSession;
    node = aNode;
    initNodes();
  }

  /**
   * Like every client-data getter below, this one calls initClientData first, so it reflects the
   * node's current bytes unless unsaved edits are pending.
   */
  public String getExternalDatabaseView() {
    initClientData();
    return clientData.getExternalDBView();
  }

  public String getReferencingDocumentId() {
    initClientData();
    return clientData.getReferencingDocumentId();
  }

  public ReferencingDocumentType getReferencingDocumentType() {
    initClientData();
    return clientData.getReferencingDocumentType();
  }

  /**
   * Returns a read-only view, so callers must go through setReferencingNodeIds to change the list.
   */
  public List<String> getReferencingNodeIds() {
    initClientData();
    return Collections.unmodifiableList(clientData.getReferencingNodeIds());
  }

  public ReferencingQueryType getReferencingQueryType() {
    initClientData();
    return clientData.getReferencingQueryType();
  }

  public String getReferencingSQLStatement() {
    initClientData();
    return clientData.getReferencingSQLStatement();
  }

  /**
   * Optional distinguishes "not set in client data" from an explicit true or false.
   */
  public Optional<Boolean> isReferencingSpecifiedVersionOnly() {
    initClientData();
    return clientData.isReferencingSpecifiedVersionOnly();
  }

  public Optional<Boolean> isSearchAllReferencedDatabases() {
    initClientData();
    return clientData.isSearchAllReferencedDatabases();
  }

  public boolean isSearchInDirectory() {
    initClientData();
    return clientData.isSearchInFolder();
  }

  /**
   * The client-data setters only change the decoded NodeClientData. commitNode copies it back into
   * the node bytes while it is dirty. Global nodes are rejected before anything is changed.
   */
  public void setExternalDatabaseView(String aViewName) {
    checkGlobalNode();
    initClientData();
    clientData.setExternalDatabaseView(aViewName);
  }

  public void setReferencingDocumentId(String aReferencingDocumentId) {
    checkGlobalNode();
    initClientData();
    clientData.setReferencingDocumentId(aReferencingDocumentId);
  }

  public void setReferencingNodeIds(List<String> aReferencingNodeIds) {
    checkGlobalNode();
    initClientData();
    clientData.setReferencingNodeIds(aReferencingNodeIds);
  }

  public void setReferencingQueryType(ReferencingQueryType aReferencingQueryType) {
    checkGlobalNode();
    initClientData();
    clientData.setReferencingQueryType(aReferencingQueryType);
  }

  public void setReferencingSpecifiedVersionOnly(Boolean aReferencingSpecifiedVersionOnly) {
    initClientData();
    clientData.setReferencingSpecifiedVersionOnly(aReferencingSpecifiedVersionOnly);
  }

  public void setSearchAllReferencedDatabases(Boolean aSearchAllReferencedDatabases) {
    checkGlobalNode();
    initClientData();
    clientData.setSearchAllReferencedDatabases(aSearchAllReferencedDatabases);
  }

  public void setSearchInDir(boolean aSearchInDir) {
    checkGlobalNode();
    initClientData();
    clientData.setSearchInFolder(aSearchInDir);
  }

  /**
   * Package-private, read-only access to the database list stored in client data.
   */
  List<String> getReferencingDatabases() {
    initClientData();
    return Collections.unmodifiableList(clientData.getReferencingQueryDatabases());
  }

  public void setReferencingDocumentType(ReferencingDocumentType aReferencingDocumentType) {
    checkGlobalNode();
    initClientData();
    clientData.setReferencingDocumentType(aReferencingDocumentType);
  }

  public void setReferencingSQLStatement(String aReferencingSQLStatement) {
    checkGlobalNode();
    initClientData();
    clientData.setReferencingSQLStatement(aReferencingSQLStatement);
  }

  /**
   * Protected writer for the database list in client data. It follows the same local-node check
   * and lazy decoding as the public setters.
   */
  protected void setReferencingDatabases(List<String> aDatabaseIds) {
    checkGlobalNode();
    initClientData();
    clientData.setReferencingDatabases(aDatabaseIds);
  }

  /**
   * Decodes at most once per invalidation. Null or empty node bytes yield an empty NodeClientData,
   * so callers never see a null after this succeeds. A missing node makes it throw.
   */
  private void initClientData() {
    if (!clientDataInitialized) {
      if (node == null) {
        throw new SEDNABlueLineException("Could not initialize client data, because node was null");
      }
      final byte[] clientDataBytes = node.getClientData();
      clientData =  (clientDataBytes != null && clientDataBytes.length > 0) ? new NodeClientData(clientDataBytes, session) : new NodeClientData(EMPTY_BYTES_ARRAY, session);
      // init runs before the flag is set, so if decoding fails the next call tries again.
      clientData.init();
      clientDataInitialized = true;
    }
  }

  /**
   * Downcast used for implementation-only session services such as the Sedna session, the
   * permission cache and translations.
   */
  protected Session getSession() {
    return (Session) session;
  }

  @Override
  public String getID() {
    return node.getSednaId();
  }

  public String getName() {
    return node.getName();
  }

  /**
   * For a directory-object node, intersects the directory type's allowed database IDs with the
   * first explicit list found in the node hierarchy. For example, if the type allows [A,B], this
   * node has none and its parent has [B,C], the result is [B]. An empty side imposes no limit.
   * Definition nodes return their own list.
   */
  public String[] resolveAllowedDatabases() {
    if (directoryObject != null) {
      List<String> valuesInDirType = directoryObject.getDirectoryType().getAllowedTargetDatabases().stream()
          .map(IDatabase::getDatabaseID).collect(Collectors.toList());
      String[] allowedDBsInHierarchy = findFirstExplicitAllowedDBValueInNodeHierarchy();
      return getIntersectionOfResolvedValues(valuesInDirType, allowedDBsInHierarchy);
    }
    return getAllowedDatabases();
  }


  /**
   * An empty type list leaves the hierarchy value as it is, and an empty hierarchy value yields
   * the type list. Only when both are non-empty is the intersection taken.
   */
  private static String[] getIntersectionOfResolvedValues(List<String> valuesInArchClass,
      String... resolvedValuesInHierarchy) {
    String[] intersectedValues;
    if (valuesInArchClass.isEmpty()) {
      intersectedValues = resolvedValuesInHierarchy;
    } else {
      if (resolvedValuesInHierarchy.length == 0) {
        intersectedValues = valuesInArchClass.toArray(new String[0]);
      } else {
        intersectedValues = getIntersectionValues(resolvedValuesInHierarchy, valuesInArchClass);
      }
    }
    return intersectedValues;
  }


  /**
   * Keeps the order of setA and drops duplicates. For example, setA [B,C,B] with setB [A,B] yields
   * [B]. Null inputs are reported with their contents in the exception message.
   */
  private static String[] getIntersectionValues(String[] setA, List<String> setB) {
    if (setA == null || setB == null) {
      throw new SEDNABlueLineException(
          "Cannot get intersection of set A(" + ((setA == null) ? null : Arrays.toString(setA))
              + ") and B (" + ((setB == null) ? null : String.join(", ", setB)) + ") because one or both are null");

    }
    return Arrays.stream(setA).filter(setB::contains).distinct().toArray(String[]::new);
  }

  /**
   * Returns this node's own list when it is non-empty or inheritance is off, even if that list is
   * empty. Otherwise it walks up the ancestors and returns the first non-empty list. The result is
   * an empty array when no ancestor has one.
   */
  private String[] findFirstExplicitAllowedDBValueInNodeHierarchy() {
    String[] allowedDBsInHierarchy = new String[0];
    boolean allowInheritance = directoryObject != null && directoryObject.getDirectoryType().isInheritParentNodeProperties();
    if (getAllowedDatabases().length == 0 && allowInheritance) {
      IDirectoryNode parent = getParent();
      while (parent != null && allowedDBsInHierarchy.length == 0) {
        if (parent.getAllowedDatabases().length > 0) {
          allowedDBsInHierarchy = parent.getAllowedDatabases();
        }
        parent = parent.getParent();
      }
    } else {
      allowedDBsInHierarchy = getAllowedDatabases();
    }
    return allowedDBsInHierarchy;
  }

  /**
   * Same search as for databases, applied to allowed target classes: the node's own classes, or
   * the first non-empty ancestor list when inheritance is on.
   */
  private List<IObjectClassBase> findFirstExplicitAllowedTargetClassesInNodeHierarchy() {
    List<IObjectClassBase> allowedClassesInHierarchy = new ArrayList<>(2);
    boolean allowInheritance = directoryObject != null && directoryObject.getDirectoryType().isInheritParentNodeProperties();
    if (getAllowedTargetClasses().isEmpty() && allowInheritance) {
      IDirectoryNode parent = getParent();
      while (parent != null && allowedClassesInHierarchy.isEmpty()) {
        if (!parent.getAllowedTargetClasses().isEmpty()) {
          allowedClassesInHierarchy = parent.getAllowedTargetClasses();
        }
        parent = parent.getParent();
      }
    } else {
      allowedClassesInHierarchy = getAllowedTargetClasses();
    }
    return allowedClassesInHierarchy;
  }

  /**
   * Takes the node's own default class, or the nearest ancestor's non-null one when the directory
   * type allows inheritance. It returns null when none is found.
   */
  private IObjectClassBase findFirstExplicitDefaultTargetClassInNodeHierarchy() {
    IObjectClassBase defaultTargetClass = getDefaultTargetClass();
    if (defaultTargetClass == null && directoryObject != null && directoryObject.getDirectoryType()
        .isInheritParentNodeProperties()) {
      IDirectoryNode parent = getParent();
      while (parent != null && defaultTargetClass == null) {
        if (parent.getDefaultTargetClass() != null) {
          defaultTargetClass = parent.getDefaultTargetClass();
        }
        parent = parent.getParent();
      }
    }
    return defaultTargetClass;
  }

  /**
   * Only local nodes may be renamed. Global nodes make checkGlobalNode throw.
   */
  public void setName(String aName) {
    checkGlobalNode();
    node.setName(aName);
  }

  public boolean isLocal() {
    return node.isLocal();
  }

  /**
   * Local names are shown as stored. Global node names are treated as text keys and translated
   * through the session.
   */
  public String getDisplayString() {
    if (isLocal()) {
      return node.getName();
    }
    return ((Session) session).getTranslatedText(node.getName());
  }

  @Override
  public IDirectoryNode getParent() {
    return parentNode;
  }

  /**
   * Builds the child collection once, taking the definition branch first. Definition nodes and
   * directory-object nodes share the same collection type.
   */
  private void initNodes() {
    if (nodes == null) {
      if (directoryDefinition != null) {
        nodes = new DirectoryNodes(session, directoryDefinition, getID(), this);
      } else if (directoryObject != null) {
        nodes = new DirectoryNodes(session, directoryObject, getID(), this);
      }
    }
  }

  /**
   * True only when the child collection exists and has actually been loaded. reset uses it to
   * avoid loading children just to reset them.
   */
  private boolean hasTouchedChildNodes() {
    return nodes != null && nodes.isLoaded();
  }

  @Override
  public IDirectoryNodes getChildNodes() {
    return nodes;
  }

  /**
   * Any meta type other than the three known ones maps to UNKNOWN.
   */
  public DirectoryNodeType getNodeType() {
    switch (node.getNodeMetaType()) {
      case DYNAMIC:
        return DirectoryNodeType.DYNAMIC;
      case NODES_ONLY:
        return DirectoryNodeType.NODES_ONLY;
      case STATIC:
        return DirectoryNodeType.STATIC;
      default:
        return DirectoryNodeType.UNKNOWN;
    }
  }

  /**
   * Synchronized so concurrent first calls create just one Documents collection. getDocuments
   * checks for null before entering this lock.
   */
  private synchronized void initDocuments() {
    if (documents == null) {
      documents = new Documents(session, directoryObject, this);
    }
  }

  public FolderNode getSednaObject() {
    return node;
  }

  /**
   * Only directory-object nodes hold documents. Definition nodes always throw here.
   */
  public IDocuments getDocuments() {
    if (directoryObject != null) {
      if (documents == null) {
        initDocuments();
      }
      return documents;
    } else {
      throw new SEDNABlueLineException("DirectoryDefinitions do not offer Documents");
    }
  }

  /**
   * Fixed class name under which the security layer knows directory nodes. Together with
   * getSecurityObjectID it identifies this node.
   */
  @Override
  public String getSecurityObjectClassName() {
    return "DirectoryNodes";
  }

  @Override
  public String getSecurityObjectID() {
    return getID();
  }

  /**
   * Equality means compareTo returns 0, which compares names only. Null gives false. Any object
   * that is not a DirectoryNode throws instead of returning false.
   */
  @Override
  public boolean equals(Object o) {
    boolean isEqual = false;
    if ((o != null)) {
      if (o instanceof DirectoryNode) {
        DirectoryNode dirNode2 = (DirectoryNode) o;
        isEqual = compareTo(dirNode2) == 0;
      } else {
      throw new SEDNABlueLineException("Could not check for equality because object to compare this object to is "
          + "not of type DirectoryNode but " + o.getClass());
      }
    }
    return isEqual;
  }

  /**
   * Hashes the name, which keeps it consistent with name-based equals. Nodes with null names all
   * share one hash.
   */
  @Override
  public int hashCode() {
    return Objects.hashCode(getName());
  }

  /**
   * A null argument yields -1, placing this node first. Null names sort after non-null ones, and
   * two null names are equal. Otherwise the names are compared with String.compareTo, which is
   * case-sensitive.
   */
  @Override
  public int compareTo(DirectoryNode aObj) {
    int result;
    if (aObj == null) {
      result = -1;
    } else if (node.getName() == null) {
      result = aObj.getName() == null ? 0 : 1;
    } else if (aObj.getName() == null) {
      result = -1;
    } else {
      result = node.getName().compareTo(aObj.getName());
    }
    return result;
  }

  @Override
  public String toString() {
    return getName() + " (" + getID() + ")";
  }

  @Override
  public boolean isFinal() {
    return node.isFinal();
  }

  /**
   * Returns a new wrapper on each call. Non-dynamic nodes and dynamic nodes without a stored query
   * definition get null.
   */
  public INodeQueryDefinition getNodeQueryDefinition() {
    if (DirectoryNodeType.DYNAMIC.equals(getNodeType()) && node.getQueryDefinition() != null) {
      return new NodeQueryDefinition(this);
    }
    return null;
  }

  /**
   * Converts the stored internal result-list definition ID to an external ID using the fixed
   * string passed to CsbBluelineUtils.getExternalId.
   */
  public String getResultDlgDefinitionID() {
    return CsbBluelineUtils.getExternalId("30000007", node.getDefaultDMSResultListDefinitionId());
  }

  /**
   * While the current node has no own value and inheritance is on, climbs to the parent and takes
   * its value when the parent is static or this node is dynamic. If no own value was reached and
   * either inheritance is off or the top was hit, the directory object's default is used. For
   * example, a top-level node without a value gets the directory default.
   */
  public String resolveResultDlgDefinitionID() {
    DirectoryNode currNode = this;
    String value = getResultDlgDefinitionID();
    boolean allowInheritance = directoryObject != null
        && directoryObject.getDirectoryType().isInheritParentNodeProperties();
    DirectoryNode parent = (DirectoryNode) getParent();
    if (allowInheritance) {
      while (parent != null && currNode.getResultDlgDefinitionID() == null) {
        if (parent.isStaticNode() || getNodeType().equals(DirectoryNodeType.DYNAMIC)) {
          value = parent.getResultDlgDefinitionID();
        }
        currNode = parent;
        parent = (DirectoryNode) currNode.getParent();
      }
    }
    if (directoryObject != null && currNode.getResultDlgDefinitionID() == null && (!allowInheritance || parent == null)) {
      value = directoryObject.getDefaultResultDlgDefinitionID();
    }
    return value;
  }

  @Override
  public IDirectoryObject getDirectoryObject() {
    return directoryObject;
  }

  public IDirectoryDefinition getDirectoryDefinition() {
    return directoryDefinition;
  }

  public String getQuickSearchDefinitionID() {
    return node.getQuickSearchDefinitionId();
  }

  /**
   * A negative stored threshold means the node uses the default threshold.
   */
  public int getDocumentThreshold() {
    return node.getRelationshipThreshold();
  }

  public boolean isUseDefaultThreshold() {
    return getDocumentThreshold() < 0;
  }

  /**
   * A null list becomes empty. If any stored ID is shorter than five characters, every entry is
   * converted with Database.getExternalDatabaseId. For example, ["7","ABCDEF"] has both entries
   * converted. Otherwise the stored array is returned as is.
   */
  @Override
  public String[] getAllowedDatabases() {
    String[] crs = node.getAllowedContentRepositories();
    if (crs == null)
      return new String[0];
    boolean oldIDFound = false;
    for (int i = 0; !oldIDFound && i < crs.length; i++) {
      if (crs[i].length() < 5) {
        oldIDFound = true;
      }
    }
    if (oldIDFound) {
      String[] databases = new String[crs.length];
      for (int i = 0; i < crs.length; i++) {
        databases[i] = Database.getExternalDatabaseId(crs[i]);
      }
      return databases;
    }
    return crs;
  }

  /**
   * Returns early when the flag already has the requested value, so the node is not changed in
   * that case.
   */
  public void setAllDatabasesAllowed(boolean allDatabasesAllowed) {
    checkGlobalNode();

    if (node.areAllContentRepositoriesAllowed() == allDatabasesAllowed) {
      return;
    }

    node.setAllContentRepositoriesAllowed(allDatabasesAllowed);
  }

  /**
   * True only when the flag is set and no explicit repository list is stored.
   */
  public boolean areAllDatabasesAllowed() {
    return node.areAllContentRepositoriesAllowed() && getAllowedDatabases().length == 0;
  }

  /**
   * With inheritance, any non-empty resolved set means false. An empty intersection still gives
   * false if either side restricts. For example, type [A] with hierarchy [B] resolves to [], but
   * the hierarchy is non-empty, so the result is false. Without inheritance, the result is the
   * node's own answer and only true when the directory type lists no databases.
   */
  public boolean resolveAreAllDatabasesAllowed() {
    boolean inheritanceAllowed = directoryObject != null
        && directoryObject.getDirectoryType().isInheritParentNodeProperties();
    List<IDatabase> allowedDBsInDirType = (directoryObject != null) ? directoryObject.getDirectoryType().getAllowedTargetDatabases() : new ArrayList<>(0);
    boolean allDatabasesAllowed;
    if (inheritanceAllowed) {
      String[] resolveAllowedDatabases = resolveAllowedDatabases();
      if (resolveAllowedDatabases.length == 0) {
        String[] allowedDBsInHierarchy = findFirstExplicitAllowedDBValueInNodeHierarchy();
        allDatabasesAllowed = allowedDBsInHierarchy.length == 0 && allowedDBsInDirType.isEmpty();
      } else {
        allDatabasesAllowed = false;
      }
    } else {
      allDatabasesAllowed = areAllDatabasesAllowed() && allowedDBsInDirType.isEmpty();
    }
    return allDatabasesAllowed;
  }

  /**
   * Both service accessors reach through the Sedna session of the downcast session.
   */
  private RelationshipFactory getRelationshipFactory() {
    return getSession().getSednaSession().getRelationshipFactory();
  }

  private RelationshipService getRelationshipService() {
    return getSession().getSednaSession().getRelationshipService();
  }

  /**
   * Returns null instead of throwing when the factory denies permission. The error is logged.
   */
  protected InformationObjectReference getReference() {
    InformationObjectReference infoObjectReference = null;
    try {
      infoObjectReference = getRelationshipFactory().createReference(node.getContentRepositoryId(),
          node.getSednaId(), node.getInstanceDate());
    } catch (NoPermissionException e) {
      log.error("Could not create reference for directory node", e);
    }
    return infoObjectReference;
  }

  /**
   * Deleted nodes and definition nodes cannot be committed. The directory object type picks the
   * schema meta type passed to the service. Types other than DIRECTORY and FAVORITE pass null.
   */
  public void commit() {
    if (isDeleted()) {
      throw new SEDNABlueLineException("It's not possible to commit a deleted DirectoryNode");
    }
    if (directoryDefinition != null) {
      throw new SEDNABlueLineException(
          "It's not allowed to commit modify a node which is a member of a DirectoryDefinition");
    }

    if (directoryObject != null) {
      CompoundSchemaMetaType metaType = null;
      if (DirectoryObjectType.DIRECTORY.equals(directoryObject.getDirectoryObjectType())) {
        metaType = CompoundSchemaMetaType.DIRECTORY;
      } else if (DirectoryObjectType.FAVORITE.equals(directoryObject.getDirectoryObjectType())) {
        metaType = CompoundSchemaMetaType.FAVORITE;
      }
      commitNode(metaType);
    }
  }

  /**
   * Dirty client data is serialised into the node before the service call, because the service
   * only sees the node. The node is created when it has no ID yet and updated otherwise, and the
   * returned object replaces the field. After success the pending rights snapshot is cleared and
   * the security entries are rebound to the stored node before they are saved. A failed service
   * call is logged and rethrown, and the client data stays dirty.
   */
  private void commitNode(CompoundSchemaMetaType metaType) {
    try {
      if (clientData != null && clientData.isDirty()) {
        node.setClientData(clientData.getBytes());
      }
      if (node.getSednaId() == null) {
        node = getRelationshipService().createLocalFolderNode(node, metaType, directoryObject.getReference());
      } else {
        node = getRelationshipService().updateLocalFolderNode(node, metaType, directoryObject.getReference());
      }
      if (clientData != null && clientData.isDirty()) {
        clientData.resetDirty();
        // Forces the next read to decode from the bytes of the node the service returned.
        clientDataInitialized = false;
      }
      oldUseParentRights = null;
      if (securityEntries != null) {
        securityEntries.updateSecuredObject(getSednaObject());
      }
      if (securityEntries != null && securityEntries.isDirty()) {
        securityEntries.save();
      }
    } catch (RelationshipServiceException e) {
      log.error("Storing DirectoryNode has failed", e);
      throw new SEDNABlueLineException(e);
    }
  }

  public void setFinal(boolean isfinal) {
    checkGlobalNode();
    node.setFinal(isfinal);
  }

  /**
   * Null clears the setting. Otherwise the ID must name an existing result dialog, and its
   * internal ID is stored rather than the external one passed in.
   */
  public void setResultDlgDefinitionID(String aID) {
    checkGlobalNode();
    if (aID == null) {
      node.setDefaultDMSResultListDefinitionId(null);
    } else {
      IResultDlg dlg = getSession().getDocumentServer().getResultDlg(aID, session);
      if (dlg == null)
        throw new SEDNABlueLineException("ResultDialog with ID \"" + aID + "\" does not exist.");
      node.setDefaultDMSResultListDefinitionId(((ResultDlg)dlg).getInternalID());
    }
  }

  public void setQuickSearchDefinitionID(String aID) {
    checkGlobalNode();
    node.setQuickSearchDefinitionId(aID);
  }

  /**
   * Explicit thresholds must be zero or more. The negative "use default" marker can only be set
   * through setUseDefaultThreshold.
   */
  public void setDocumentThreshold(int aThreshold) {
    checkGlobalNode();
    if (aThreshold < 0) {
      throw new SEDNABlueLineException("Threshold must not be less than 0. Provided value is: " + aThreshold);
    }
    node.setRelationshipThreshold(aThreshold);
  }

  /**
   * true stores -1. false changes only a node that currently uses the default, setting it to 0, so
   * an existing explicit threshold is kept.
   */
  public void setUseDefaultThreshold(boolean defaultThreshold) {
    checkGlobalNode();
    if (defaultThreshold) {
      node.setRelationshipThreshold(-1);
    } else {
      if (node.getRelationshipThreshold() < 0) {
        node.setRelationshipThreshold(0);
      }
    }
  }

  /**
   * Guard for every property that may only change on local nodes. Global nodes throw.
   */
  private void checkGlobalNode() {
    if (!isLocal()) {
      throw new SEDNABlueLineException("Changing a global node is not allowed");
    }
  }

  /**
   * Null or empty means all repositories are allowed and the explicit list is cleared. Any other
   * array restricts the node to exactly those IDs and turns the all-allowed flag off.
   */
  public void setAllowedDatabases(String[] databaseIDs) {
    checkGlobalNode();

    if (databaseIDs == null || databaseIDs.length == 0) {
      node.setAllContentRepositoriesAllowed(true);
      node.setAllowedContentRepositories(new String[0]);
    } else {
      node.setAllContentRepositoriesAllowed(false);
      node.setAllowedContentRepositories(databaseIDs);
    }
  }

  /**
   * The node's own changes and its query definition are checked first. Client data and the child
   * collection are consulted only when those are clean.
   */
  public boolean isDirty() {
    boolean nodeItselfIsDirty = (node != null) && node.isDirty();
    boolean nodesQueryDefinitionIsDirty = (node != null) && (node.getQueryDefinition() != null) && (node.getQueryDefinition().isDirty());
    if (nodeItselfIsDirty || nodesQueryDefinitionIsDirty) {
      return true;
    }
    boolean clientDataIsDirty = (clientData != null) && clientData.isDirty();
    boolean nodesAreDirty = (nodes != null) && nodes.isDirty();
    return nodesAreDirty || clientDataIsDirty;
  }

  /**
   * Mirrors the mapping in commit, but also covers definition nodes. Other object types yield
   * null.
   */
  private CompoundSchemaMetaType getSchemaMetaType() {
    CompoundSchemaMetaType metaType = null;
    if (directoryObject != null) {
      if (DirectoryObjectType.DIRECTORY.equals(directoryObject.getDirectoryObjectType())) {
        metaType = CompoundSchemaMetaType.DIRECTORY;
      } else if (DirectoryObjectType.FAVORITE.equals(directoryObject.getDirectoryObjectType())) {
        metaType = CompoundSchemaMetaType.FAVORITE;
      }
    } else if (directoryDefinition != null) {
      if (DirectoryObjectType.DIRECTORY.equals(directoryDefinition.getDirectoryObjectType())) {
        metaType = CompoundSchemaMetaType.DIRECTORY;
      } else if (DirectoryObjectType.FAVORITE.equals(directoryDefinition.getDirectoryObjectType())) {
        metaType = CompoundSchemaMetaType.FAVORITE;
      }
    }
    return metaType;
  }

  /**
   * Throws when unsaved changes would be lost, unless aForce is set, and also throws for
   * definition nodes. The node and its ancestors are reloaded, and the child collection is marked
   * to reload on next access.
   */
  public synchronized void refresh(boolean aForce) {
    if (!aForce && isDirty()) {
      throw new SEDNABlueLineException("Please save changes of the directory node before refreshing");
    }
    checkDirectoryDefinition();

    if (directoryObject != null) {
      refreshParent(aForce);
      if (nodes != null) {
        nodes.setNodesInitialized(false);
      }
    }
  }

  /**
   * Loads the latest stored node and throws when it has been removed. A parent that is not the
   * directory's root node is looked up again through the directory object and refreshed
   * recursively, so every ancestor up to the root is refreshed too.
   */
  private void refreshParent(boolean aForce) {
    if (node != null) {
      try {
        FolderNode folderNode = getRelationshipService().findLocalFolderNode(node.getSednaId(), node.getInstanceDate(),
            getSchemaMetaType(), directoryObject.getReference());
        if (folderNode == null) {
          throw new SEDNABlueLineException("Node does no longer exist");
        }
        node = folderNode;
        // New node bytes may differ, so client data must be decoded again.
        clientDataInitialized = false;
        boolean noRootNode = (node.getParentFolderNodeId() != null) && !node.getParentFolderNodeId().equalsIgnoreCase(directoryObject.getRootNode().getSednaId());
        if (noRootNode) {
          parentNode = (DirectoryNode) getDirectoryObject().getNodeByID(node.getParentFolderNodeId());
          parentNode.refresh(aForce);
        }
      } catch (RelationshipServiceException e) {
        throw new SEDNABlueLineException(e);
      }
    }
  }

  private IDirectoryNode getNodeFromTree(IDirectoryNodes directoryNodes, String aId) {
    for (int i = 0; i < directoryNodes.getCount(); i++) {
      IDirectoryNode directoryNode = directoryNodes.getItem(i);
      if (directoryNode.getID().equalsIgnoreCase(aId)) {
        return directoryNode;
      }
      if (directoryNode.hasChildNodes()) {
        IDirectoryNode resultFromChildrenSet = getNodeFromTree(directoryNode.getChildNodes(), aId);
        if (resultFromChildrenSet != null) {
          return resultFromChildrenSet;
        }
      }
    }
    return null;
  }

  /**
   * Drops only the loaded state of an existing document collection. The next access reloads it.
   */
  @Override
  public synchronized void refreshDocumentCollection(boolean aForce) {
    if (documents != null) {
      ((Documents) documents).setNotInitialized();
    }
  }

  /**
   * Shortcut for a query over this node only, without sub nodes.
   */
  public void prepareDocumentQuery(IQueryParameter aQueryParameter) {
    prepareDocumentQuery(aQueryParameter, false);
  }

  /**
   * Shortcut that prepares the query parameter instead of only collecting node IDs.
   */
  public void prepareDocumentQuery(IQueryParameter aQueryParameter, boolean aIncludeSubNodes) {
    prepareDocumentQuery(aQueryParameter, aIncludeSubNodes, false);
  }

  /**
   * Collects this node's ID first. When sub nodes are included and this node grants SHOW_CONTENT,
   * the IDs of reachable static descendants follow. With aOnlyCollectNodes the parameter is left
   * untouched. Otherwise hit settings are applied and the parameter is bound to the directory
   * document, the collected node IDs, and this node's instance date and repository.
   */
  public List<String> prepareDocumentQuery(IQueryParameter aQueryParameter, boolean aIncludeSubNodes, boolean aOnlyCollectNodes) {
    checkDirectoryDefinition();
    assurePreparingDocumentQueryIsSupported(aQueryParameter, aOnlyCollectNodes);
    List<String> nodeids = new ArrayList<String>();
    nodeids.add(getID());
    if (aIncludeSubNodes && hasRight(DirectoryNodeRight.SHOW_CONTENT)) {
      IDirectoryNodes subnodes = getChildNodes();
      for (int i = 0; i < subnodes.getCount(); i++) {
        IDirectoryNode subnode = subnodes.getItem(i);
        addNode(nodeids, subnode);
      }
    }

    if (aOnlyCollectNodes) {
      return nodeids;
    }
    defineHitsShowAndPackage(aQueryParameter, aIncludeSubNodes);
    ((QueryParameter) aQueryParameter).initFolderInformation2(getDirectoryObject().getDocumentID().getID(), nodeids, getSednaObject().getInstanceDate(),
        getSednaObject().getContentRepositoryId());
    return nodeids;
  }

  /**
   * Requires a stored node inside a stored directory object. It also requires a QueryParameter
   * instance unless only node IDs are collected, and allows only static nodes.
   */
  private void assurePreparingDocumentQueryIsSupported(IQueryParameter aQueryParameter, boolean aOnlyCollectNodes) {
    if (getID() == null) {
      throw new SEDNABlueLineException("prepareDocumentQuery is not supported for new nodes");
    }
    if (getDirectoryObject() == null) {
      throw new SEDNABlueLineException("prepareDocumentQuery is not supported for new records");
    }
    CompoundEntity ce = ((DirectoryObject) getDirectoryObject()).getSednaCompoundEntity();
    if (ce == null || ce.getSednaId() == null) {
      throw new SEDNABlueLineException("prepareDocumentQuery is not supported for new records");
    }
    if (!aOnlyCollectNodes && !(aQueryParameter instanceof QueryParameter)) {
      throw new SEDNABlueLineException(
          "prepareDocumentQuery is not supported if queryParameter is not of type QueryParameter");
    }
    if (!getNodeType().equals(DirectoryNodeType.STATIC)) {
      throw new SEDNABlueLineException(
          "prepareDocumentQuery is not supported for nodes of type \"" + getNodeType() + "\"");
    }
  }

  /**
   * Does nothing for queries that include sub nodes, or when the server configuration disables hit
   * limits for static nodes. Max hits follows the resolved threshold only for LIMIT or SUPPRESS.
   * The hit limit applies when both resolved values are positive and the document count reaches
   * the threshold. For example, with threshold 500 and limit 100, 600 documents set both values,
   * while 400 set neither.
   */
  private void defineHitsShowAndPackage(IQueryParameter aQueryParameter, boolean aIncludeSubNodes) {
    if (aIncludeSubNodes || !BLConfig.getArchiv(((Session) session).getServerKey()).isUseHitLimitForStaticNodes()) {
      return;
    }
    if (resolveDocumentThresholdAction().equals(ThresholdAction.LIMIT)
        || resolveDocumentThresholdAction().equals(ThresholdAction.SUPPRESS)) {
      aQueryParameter.setMaxHits(resolveDocumentThreshold());
    }
    int hitLimitThreshold = resolveElementHitLimitThreshold();
    int hitLimit = resolveElementHitLimit();
    if (hitLimitThreshold > 0 && hitLimit > 0 &&
        ((Documents) getDocuments()).getInformationObjectCount() >= hitLimitThreshold) {
      aQueryParameter.setHitLimit(hitLimit);
      aQueryParameter.setHitLimitThreshold(hitLimitThreshold);
    }
  }

  /**
   * A node lacking SHOW_CONTENT is skipped together with its subtree. Only stored static nodes
   * contribute an ID, and children are visited only with the SHOW right. A dynamic node with both
   * rights adds no ID itself but lets its static children be added.
   */
  private void addNode(List<String> nodeids, IDirectoryNode subnode) {
    DirectoryNode sn = (DirectoryNode) subnode;
    if (sn.hasRight(DirectoryNodeRight.SHOW_CONTENT)) {
      if (DirectoryNodeType.STATIC.equals(sn.getNodeType()) && sn.getID() != null) {
        nodeids.add(sn.getID());
      }
      if (sn.hasRight(DirectoryNodeRight.SHOW)) {
        IDirectoryNodes subnodes = sn.getChildNodes();
        for (int i = 0; i < subnodes.getCount(); i++) {
          addNode(nodeids, subnodes.getItem(i));
        }
      }
    }
  }

  /**
   * Null maps to NONE. Actions other than LIMIT and SUPPRESS map to UNKNOWN_ACTION.
   */
  public static ThresholdAction convertRelationshipThresholdAction(RelationshipThresholdAction aAction) {
    if (aAction == null) {
      return ThresholdAction.NONE;
    }
    switch (aAction) {
      case LIMIT:
        return ThresholdAction.LIMIT;
      case SUPPRESS:
        return ThresholdAction.SUPPRESS;
      default:
        return ThresholdAction.UNKNOWN_ACTION;
    }
  }

  public ThresholdAction getDocumentThresholdAction() {
    return convertRelationshipThresholdAction(node.getRelationshipThresholdAction());
  }

  /**
   * Reverse mapping: NONE and null both store null. Any other unknown action throws.
   */
  public static RelationshipThresholdAction convertThresholdAction(ThresholdAction aAction) {
    RelationshipThresholdAction ret = null;
    if (aAction != null) {
      switch (aAction) {
        case LIMIT:
          ret = RelationshipThresholdAction.LIMIT;
          break;
        case SUPPRESS:
          ret = RelationshipThresholdAction.SUPPRESS;
          break;
        case NONE:
          ret = null;
          break;
        default:
          throw new SEDNABlueLineException("Invalid threshold action: " + aAction);
      }
    }
    return ret;
  }

  /**
   * The action is converted before storing, so an unsupported action throws and leaves the node
   * unchanged.
   */
  public void setDocumentThresholdAction(ThresholdAction aAction) {
    checkGlobalNode();
    RelationshipThresholdAction thresholdAction = convertThresholdAction(aAction);
    node.setRelationshipThresholdAction(thresholdAction);
  }

  /**
   * While the current node uses the default (negative) threshold and inheritance is on, climbs up
   * and takes each static parent's threshold. The directory default applies if the node reached
   * still uses the default and either inheritance is off or there is no further parent. For
   * example, this node -1 with a static parent at 200 yields 200.
   */
  public int resolveDocumentThreshold() {
    DirectoryNode currNode = this;
    int value = getDocumentThreshold();

    boolean allowInheritance = directoryObject != null
        && directoryObject.getDirectoryType().isInheritParentNodeProperties();
    DirectoryNode parent = (DirectoryNode) getParent();
    if (allowInheritance) {
      while (parent != null && currNode.isUseDefaultThreshold()) {
        if (parent.isStaticNode()) {
          value = parent.getDocumentThreshold();
        }
        currNode = parent;
        parent = (DirectoryNode) currNode.getParent();
      }
    }

    value = getDefaultValueForThreshold(currNode, value, allowInheritance, parent);
    return value;
  }


  /**
   * Used by the resolvers so that only static ancestors supply inherited values.
   */
  private boolean isStaticNode() {
    return getNodeType().equals(DirectoryNodeType.STATIC);
  }

  /**
   * Follows the same climb as resolveDocumentThreshold. The stop condition is the threshold's
   * default flag, not the action, so the action comes from the same ancestor as the threshold.
   */
  public ThresholdAction resolveDocumentThresholdAction() {
    DirectoryNode currNode = this;
    ThresholdAction value = getDocumentThresholdAction();
    boolean allowInheritance = directoryObject != null
        && directoryObject.getDirectoryType().isInheritParentNodeProperties();
    DirectoryNode parent = (DirectoryNode) getParent();
    if (allowInheritance) {
      while (parent != null && currNode.isUseDefaultThreshold()) {
        if (parent.isStaticNode()) {
          value = parent.getDocumentThresholdAction();
        }
        currNode = parent;
        parent = (DirectoryNode) currNode.getParent();
      }
    }
    value = getDefaultValueForThresholdAction(currNode, value, allowInheritance, parent);
    return value;
  }

  /**
   * Stored in client data rather than in a node field, so it is decoded on first access.
   */
  public int getElementHitLimit() {
    initClientData();
    return clientData.getElementHitLimit();
  }

  public int getElementHitLimitThreshold() {
    initClientData();
    return clientData.getElementHitLimitThreshold();
  }

  /**
   * Climbs the hierarchy under the document threshold's default flag, just like the threshold
   * resolvers. Static parents supply the value.
   */
  public int resolveElementHitLimit() {
    DirectoryNode currNode = this;
    int value = getElementHitLimit();
    boolean allowInheritance = directoryObject != null
        && directoryObject.getDirectoryType().isInheritParentNodeProperties();
    DirectoryNode parent = (DirectoryNode) getParent();
    if (allowInheritance) {
      while (parent != null && currNode.isUseDefaultThreshold()) {
        if (parent.isStaticNode()) {
          value = parent.getElementHitLimit();
        }
        currNode = parent;
        parent = (DirectoryNode) currNode.getParent();
      }
    }
    value = getDefaultValueForElementHitLimit(currNode, value, allowInheritance, parent);
    return value;
  }

  /**
   * The directory default replaces the value only when the node reached still uses the default
   * threshold and either inheritance is off or no parent remains. The directory object takes
   * precedence over the definition. The other default helpers below follow the same rule.
   */
  private int getDefaultValueForElementHitLimit(DirectoryNode currNode, int value, boolean allowInheritance,
      DirectoryNode parent) {
    if ((currNode.isUseDefaultThreshold() && !allowInheritance) || (parent == null && currNode.isUseDefaultThreshold())) {
      if (directoryObject != null) {
        value = directoryObject.getDefaultElementHitLimit();
      } else if (directoryDefinition != null) {
        value = directoryDefinition.getElementHitLimit();
      }
    }
    return value;
  }

  /**
   * Resolves the element hit-limit threshold with the same climb and fallback as
   * resolveElementHitLimit.
   */
  public int resolveElementHitLimitThreshold() {
    DirectoryNode currNode = this;
    int value = getElementHitLimitThreshold();
    boolean allowInheritance = directoryObject != null
        && directoryObject.getDirectoryType().isInheritParentNodeProperties();
    DirectoryNode parent = (DirectoryNode) getParent();
    if (allowInheritance) {
      while (parent != null && currNode.isUseDefaultThreshold()) {
        if (parent.isStaticNode()) {
          value = parent.getElementHitLimitThreshold();
        }
        currNode = parent;
        parent = (DirectoryNode) currNode.getParent();
      }
    }
    value = getDefaultValueForElHitLimitThreshold(currNode, value, allowInheritance, parent);
    return value;
  }

  private int getDefaultValueForElHitLimitThreshold(DirectoryNode currNode, int value, boolean allowInheritance,
      DirectoryNode parent) {
    if ((currNode.isUseDefaultThreshold() && !allowInheritance) || (parent == null && currNode.isUseDefaultThreshold())) {
      if (directoryObject != null) {
        value = directoryObject.getDefaultElementHitLimitThreshold();
      } else if (directoryDefinition != null) {
        value = directoryDefinition.getElementHitLimitThreshold();
      }
    }
    return value;
  }

  private int getDefaultValueForThreshold(DirectoryNode currNode, int value, boolean allowInheritance,
      DirectoryNode parent) {
    if ((currNode.isUseDefaultThreshold() && !allowInheritance)
        || (parent == null && currNode.isUseDefaultThreshold())) {
      if (directoryObject != null) {
        value = directoryObject.getDefaultDocumentThreshold();
      } else if (directoryDefinition != null) {
        value = directoryDefinition.getDocumentThreshold();
      }
    }
    return value;
  }

  private ThresholdAction getDefaultValueForThresholdAction(DirectoryNode currNode, ThresholdAction value, boolean allowInheritance,
      DirectoryNode parent) {
    if ((currNode.isUseDefaultThreshold() && !allowInheritance)
        || (parent == null && currNode.isUseDefaultThreshold())) {
      if (directoryObject != null) {
        value = directoryObject.getDefaultDocumentThresholdAction();
      } else if (directoryDefinition != null) {
        value = directoryDefinition.getDocumentThresholdAction();
      }
    }
    return value;
  }

  /**
   * A null target moves the node to top level, and a final target is refused. nodeVector1 gets the
   * target's path up to the root, and nodeVector2 gets the old parent chain down from the common
   * ancestor. The list is renumbered and installed in the entity's first version, the node is
   * moved, and the directory object is committed. The local lists are then updated.
   */
  public void move(IDirectoryNode aNode) {
    checkDirectoryDefinition();
    if ((aNode != null) && aNode.isFinal()) {
      throw new SEDNABlueLineException("It's not allowed to add a sub node to a final node");
    }

    try {
      // Persist the node before rearranging the hierarchy
      commit();
      // Records the original parent only on the first move.
      if (oldParentNode == null) {
        oldParentNode = parentNode;
      }
      CompoundEntity compoundEntity = directoryObject.getSednaCompoundEntity();
      FolderNode[] existingNodes = compoundEntity.getFirstVersion().getFolderNodes();
      HashSet<String> nodeIDs = new HashSet<>();
      ArrayList<FolderNode> nodeVector1 = new ArrayList<>();
      FolderNode rootNode = directoryObject.getRootNode();
      if (aNode != null) {
        // Fills the target path and its ID set, and throws when this node lies on that path.
        moveNode(aNode, nodeIDs, nodeVector1, rootNode);

      } else {
        // Moving to top level: the target path consists of the root node alone.
        nodeVector1.add(rootNode);
        nodeIDs.add(rootNode.getSednaId());
      }

      ArrayList<FolderNode> nodeVector2 = new ArrayList<>();
      FolderNode commonNode = null;
      boolean oldParentIncluded = false;
      // An old parent outside the target path starts the second chain. If it is on the path, it
      // serves as the common node instead.
      if ((parentNode != null) && !nodeIDs.contains(parentNode.getID())) {
        nodeVector2.add(parentNode.node);
        nodeIDs.add(parentNode.node.getSednaId());
      } else if ((parentNode != null) && nodeIDs.contains(parentNode.getID())) {
        commonNode = parentNode.node;
        oldParentIncluded = true;
      }

      commonNode = addParents(nodeIDs, nodeVector1, rootNode, nodeVector2, commonNode);
      ArrayList<FolderNode> nodeVector = rebuildNodesWithIndices(nodeVector1, nodeVector2, commonNode);
      setParentHierarchyIndex(rootNode, nodeVector2, oldParentIncluded);
      setFolderNodesToFirstVersion(compoundEntity, nodeVector);
      boolean committed = false;
      try {
        moveToTargetNode(aNode, compoundEntity, rootNode);
        // The node's parent index is set to the target's hierarchy index, overriding the value
        // from setParentHierarchyIndex, and the node moves to position 0.
        node.setParentHierarchyIndex(nodeVector1.get(0).getHierarchyIndex());
        node.setIndex(0);
        directoryObject.commit();
        committed = true;
      } finally {
        if (!committed) {
          compoundEntity.getFirstVersion().setFolderNodes(existingNodes);
        }
      }
      // Switches the field to the FolderNode object held by the entity after the commit.
      setNodeToFolderNodeInCompoundEntity();
      // Must run before parentNode is reassigned, so the node is removed from its old parent's
      // list.
      removeThisNodeFromNodesList();
      parentNode = (DirectoryNode) aNode;
      // After the successful commit the entity's first version receives its original folder-node
      // array again.
      directoryObject.getSednaCompoundEntity().getFirstVersion()
          .setFolderNodes(existingNodes);
      addNewParentNodeToNodesList(aNode);
    } catch (NoPermissionException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * Walks up from the old parent, appending each ancestor that is not on the target path. At the
   * first ancestor that is on the path, it takes that ancestor's FolderNode from nodeVector1 as
   * the common node and stops. The root is the fallback when no common node was found.
   */
  private FolderNode addParents(HashSet<String> nodeIDs, ArrayList<FolderNode> nodeVector1, FolderNode rootNode,
      ArrayList<FolderNode> nodeVector2, FolderNode commonNode) {
    for (DirectoryNode n = parentNode; n != null; ) {
      DirectoryNode parent = (DirectoryNode) n.getParent();
      if (parent != null) {
        if (!nodeIDs.contains(parent.getID())) {
          nodeVector2.add(parent.node);
          nodeIDs.add(parent.getID());
        } else {
          for (FolderNode fn : nodeVector1) {
            if (parent.getID().equals(fn.getSednaId())) {
              commonNode = fn;
            }
          }
          break;
        }
      } else {
        break;
      }
      n = parent;
    }
    if (commonNode == null) {
      commonNode = rootNode;
    }
    return commonNode;
  }

  /**
   * Numbers nodes from 1. First comes nodeVector1 in reverse (root first, target last), each
   * pointing to the previous index. Then nodeVector2 in reverse, whose topmost entry points to the
   * common node's index. This node comes last. For example, with root R, target T and old parent P
   * below R: R=1, T=2, P=3 with parent 1, and this node=4.
   */
  private ArrayList<FolderNode> rebuildNodesWithIndices(ArrayList<FolderNode> nodeVector1, ArrayList<FolderNode> nodeVector2, FolderNode commonNode) {
    int index = 1;
    ArrayList<FolderNode> nodeVector = new ArrayList<>();
    for (int i = nodeVector1.size() - 1; i >= 0; i--) {
      FolderNode fn = nodeVector1.get(i);
      fn.setHierarchyIndex(index);
      fn.setParentHierarchyIndex(index - 1);
      index++;
      nodeVector.add(fn);
    }
    for (int i = nodeVector2.size() - 1; i >= 0; i--) {
      FolderNode fn = nodeVector2.get(i);
      fn.setHierarchyIndex(index);
      if (i != nodeVector2.size() - 1) {
        fn.setParentHierarchyIndex(index - 1);
      } else {
        fn
            .setParentHierarchyIndex(commonNode.getHierarchyIndex());
      }
      index++;
      nodeVector.add(fn);
    }
    nodeVector.add(node);
    node.setHierarchyIndex(index);
    return nodeVector;
  }

  /**
   * Runs after parentNode has been set to the target, so it adds the node to the target's child
   * list only if that list already exists. A null target adds it to the directory's loaded
   * top-level list instead.
   */
  private void addNewParentNodeToNodesList(IDirectoryNode aNode) {
    if (aNode != null) {
      if (((DirectoryNode) aNode).nodes != null) {
        parentNode.nodes.addNodeToList(this);
      }
    } else {
      DirectoryNodes loadedNodes = (DirectoryNodes) directoryObject.getLoadedNodes();
      if (loadedNodes != null) {
        loadedNodes.addNodeToList(this);
      }
    }
  }

  /**
   * A node without a parent is removed from the directory's loaded top-level list, if one exists.
   */
  private void removeThisNodeFromNodesList() {
    if (parentNode != null) {
      if (parentNode.nodes != null) {
        parentNode.nodes.removeNodeFromList(this);
      }
    } else {
      DirectoryNodes loadedNodes = (DirectoryNodes) directoryObject.getLoadedNodes();
      if (loadedNodes != null) {
        loadedNodes.removeNodeFromList(this);
      }
    }
  }

  /**
   * Matches by Sedna ID, so node refers to the entity's copy rather than the object used during
   * the move.
   */
  private void setNodeToFolderNodeInCompoundEntity() {
    for (FolderNode folderNode : directoryObject.getSednaCompoundEntity()
        .getFirstVersion().getFolderNodes()) {
      if (folderNode.getSednaId().equals(getID())) {
        node = folderNode;
      }
    }
  }

  /**
   * A null target moves the node under the root node. The move is applied to the entity's first
   * version.
   */
  private void moveToTargetNode(IDirectoryNode aNode, CompoundEntity compoundEntity, FolderNode rootNode) {
    FolderNode targetNode;
    if (aNode == null) {
      targetNode = rootNode;
    } else {
      targetNode = ((DirectoryNode) aNode).getSednaObject();
    }
    node.moveLocalNodeTo(targetNode,
        compoundEntity.getFirstVersion());
  }

  /**
   * Replaces the first version's folder nodes with the renumbered list.
   */
  private void setFolderNodesToFirstVersion(CompoundEntity compoundEntity, ArrayList<FolderNode> nodeVector) {
    FolderNode[] folderNodes = new FolderNode[nodeVector.size()];
    nodeVector.toArray(folderNodes);
    compoundEntity.getFirstVersion().setFolderNodes(folderNodes);
  }

  /**
   * The node points at the old parent chain's first entry when that chain exists, otherwise at the
   * old parent on the target path, otherwise at the root. move later overrides this index with the
   * target's.
   */
  private void setParentHierarchyIndex(FolderNode rootNode, ArrayList<FolderNode> nodeVector2, boolean oldParentIncluded) {
    if (!nodeVector2.isEmpty()) {
      node.setParentHierarchyIndex(nodeVector2.get(0).getHierarchyIndex());
    } else if (oldParentIncluded) {
      node.setParentHierarchyIndex(parentNode.node.getHierarchyIndex());
    } else {
      node.setParentHierarchyIndex(rootNode.getHierarchyIndex());
    }
  }

  /**
   * Adds the target and every ancestor, then the root, to the path. Containing this node's ID
   * means a move into itself or into its own subtree, which is rejected.
   */
  private void moveNode(IDirectoryNode aNode, HashSet<String> nodeIDs, ArrayList<FolderNode> nodeVector1,
      FolderNode rootNode) {
    nodeVector1.add(((DirectoryNode) aNode).node);
    nodeIDs.add(aNode.getID());
    for (DirectoryNode n = (DirectoryNode) aNode;;) {
      DirectoryNode parent = (DirectoryNode) n.getParent();
      if (parent != null) {
        nodeVector1.add(parent.node);
        nodeIDs.add(parent.getID());
        n = parent;
      } else {
        break;
      }
    }
    nodeVector1.add(rootNode);
    nodeIDs.add(rootNode.getSednaId());
    if (nodeIDs.contains(getID())) {
      throw new SEDNABlueLineException("Invalid new parent node");
    }
  }

  /**
   * An explicit denial in the session's permission cache wins first. A node using the stored
   * parent rights defers to its parent, or for top-level nodes to the directory object's default
   * node security object, where a BlueLineException yields false. All other cases ask the security
   * manager.
   */
  @Override
  public boolean hasRight(DirectoryNodeRight aRight) {
    if (getSession().getPermissionCache().isNodeRightDenied(getIDForRightDenial(),
        getSession().getRightsMapper().getRightIndex(aRight))) {
      return false;
    }
    if (isUseParentRightsOnServer()) {
      IDirectoryNode parent = getParent();
      if (parent != null) {
        return parentNode.hasRight(aRight);
      }
      try {
        if (directoryObject != null) {
          return directoryObject.getDefaultNodeSecurityObject().hasRight(aRight);
        }
      } catch (BlueLineException e) {
        log.error("Error fetching permission", e);
        return false;
      }
    }

    return getSession().getDocumentServer().getSecurityManager().hasRight(session, this,
        getSession().getRightsMapper().getRightIndex(aRight));
  }

  /**
   * Prefers the snapshot taken before an unsaved change, so rights checks follow what the server
   * has stored.
   */
  private boolean isUseParentRightsOnServer() {
    if (oldUseParentRights != null) {
      return oldUseParentRights;
    } else {
      return node.isUseParentRights();
    }
  }

  /**
   * Follows the same parent delegation as hasRight but skips the permission-cache denial check. It
   * finally calls the internal security manager overload with extra flags.
   */
  @Override
  public boolean hasDelegateRight(DirectoryNodeRight aRight) {
    if (isUseParentRightsOnServer()) {
      IDirectoryNode parent = getParent();
      if (parent != null) {
        return parentNode.hasDelegateRight(aRight);
      }
      try {
        if (directoryObject != null) {
          return ((DirectoryObject.DefaultNodeSecurityObject) directoryObject.getDefaultNodeSecurityObject()).hasDelegateRight(aRight);
        }
      } catch (BlueLineException e) {
        log.error("Error fetching permission", e);
        return false;
      }
    }
    return ((IInternalSecurityManager) getSession().getDocumentServer().getSecurityManager())
        .hasRight(session, this, getSession().getRightsMapper().getRightIndex(aRight), false, true);
  }

  public boolean isUseParentRights() {
    return node.isUseParentRights();
  }

  private synchronized void initSecurityEntries() {
    if (securityEntries == null) {
      securityEntries = new DirectoryNodeSecurityEntries(getSession(), node, this);
    }
  }

  /**
   * Returns null while the node uses its parent's rights, judged by the current, possibly unsaved,
   * value. Otherwise entries are created on first use.
   */
  public IExtSecurityEntries<DirectoryNodeRight> getSecurityEntries() {
    if (isUseParentRights()) {
      return null;
    }
    if (securityEntries == null) {
      initSecurityEntries();
    }
    return securityEntries;
  }

  /**
   * Snapshots the stored value before the first change to a persisted node. New nodes have no ID
   * and take no snapshot.
   */
  public void setUseParentRights(boolean aUseParentRights) {
    checkGlobalNode();
    if (node.getSednaId() != null && oldUseParentRights == null) {
      oldUseParentRights = node.isUseParentRights();
    }
    node.setUseParentRights(aUseParentRights);
  }

  /**
   * Counts the child collection, which may trigger loading it.
   */
  @Override
  public boolean hasChildNodes() {
    return nodes.getCount() > 0;
  }

  /**
   * Local nodes are keyed by their ID alone. Global nodes append "_" and the definition's ID or
   * the directory document ID. For example, node N in directory D becomes "N_D", so denials stay
   * separate per directory.
   */
  private String getIDForRightDenial() {
    if (isLocal()) { return getID(); }
    if (directoryDefinition != null) {
      return getID() + "_" + directoryDefinition.getID();
    }
    if (directoryObject != null) {
      return getID() + "_" + directoryObject.getDocumentID().getID();
    }
    return null;
  }

  /**
   * Records the denial in the session's permission cache under the same key hasRight checks.
   * Definition nodes and unsaved nodes or directories are rejected.
   */
  @Override
  public void denyRight(DirectoryNodeRight aRight) {
    checkDirectoryDefinition();
    if (getID() == null) {
      throw new SEDNABlueLineException("Operation is not allowed for new nodes");
    }
    if (!isLocal() && (directoryObject == null || directoryObject.getDocumentID() == null)) {
      throw new SEDNABlueLineException("Operation is not allowed for new directories");
    }
    getSession().getPermissionCache().denyNodeRight(getIDForRightDenial(),
        getSession().getRightsMapper().getRightIndex(aRight));
  }

  /**
   * Removes a denial stored by denyRight. It has the same preconditions and uses the same key.
   */
  @Override
  public void removeRightDenial(DirectoryNodeRight aRight) {
    checkDirectoryDefinition();
    if (getID() == null) {
      throw new SEDNABlueLineException("Operation is not allowed for new nodes");
    }
    if (!isLocal() && (directoryObject == null || directoryObject.getDocumentID() == null)) {
      throw new SEDNABlueLineException("Operation is not allowed for new directories");
    }
    getSession().getPermissionCache().removeNodeRightDenial(getIDForRightDenial(),
        getSession().getRightsMapper().getRightIndex(aRight));
  }

  /**
   * Converts the stored internal owner ID to an external one using the fixed string passed to
   * CsbBluelineUtils.getExternalId.
   */
  public String getOwnerID() {
    return CsbBluelineUtils.getExternalId("20000001", node.getOwnerId());
  }

  /**
   * Requires an ID known to the session's organisation cache. The owner is changed directly
   * through the relationship service using the user's internal ID, and the FolderNode held here is
   * not updated by this call.
   */
  public void changeOwnerID(String anOwnerID) {
    checkDirectoryDefinition();
    if (anOwnerID == null) {
      throw new SEDNABlueLineException("null is not a valid ownerID");
    }
    IUser user = getSession().getOrgaCache().getUser(anOwnerID);
    if (user == null) {
      throw new SEDNABlueLineException("\"" + anOwnerID + "\" is not a valid user ID");
    }
    try {
      getRelationshipService().changeOwnerLocalFolderNode(node.getSednaId(), node.getInstanceDate(), getSchemaMetaType(), user.getInternalId());
    } catch (RelationshipServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * Creates the security entries on demand even when the node uses its parent's rights, unlike
   * getSecurityEntries.
   */
  public boolean isOwnerChangeDeniedForSA() {
    if (securityEntries == null) {
      initSecurityEntries();
    }
    return securityEntries.isOwnerChangeDeniedForSA();
  }

  public void setOwnerChangeDeniedForSA(boolean aDenied) {
    checkDirectoryDefinition();
    if (securityEntries == null) {
      initSecurityEntries();
    }
    securityEntries.setOwnerChangeDeniedForSA(aDenied);
  }

  /**
   * Global nodes always return false. A node registered with the security service is decided by
   * the security manager. Otherwise the system administrator role may change the owner unless that
   * is denied, and in all other cases only the current owner may.
   */
  public boolean canChangeOwner(ISession aSession) {
    SednaUtil.checkSession(aSession);
    if (!isLocal()) {
      return false;
    }
    try {
      final String id = getSednaObject().getSednaId();
      if (((Session) aSession).getSednaSession().getSecurityService().isRegisteredWithType(id, null) != null) {
        // Node is registered at the security service, so the security manager decides
        return getSession().getDocumentServer().getSecurityManager().hasRight(session, this, -2L);
      }
      IRole currentRole = aSession.getCurrentRole();
      if (currentRole != null && currentRole.getInternalId().equals("00000004-0007-9000-0000-000000000002")
          && !isOwnerChangeDeniedForSA()) {
        // The currentRole is the system administrator, but only if the
        // owner change is not explicitely denied for the SA
        return true;
      }
      String ownerID = node.getOwnerId();
      return ownerID != null && aSession.getUser() != null && ownerID.equals(aSession.getUser().getInternalId());
    } catch (SecurityServiceException e) {
      log.error("Accessing security service failed", e);
      throw new SEDNABlueLineException(e);
    }
  }

  public void setIconID(String aIconID) {
    checkDirectoryDefinition();
    node.setIconId(aIconID);
  }

  private void checkDirectoryDefinition() {
    if (directoryDefinition != null) {
      throw new SEDNABlueLineException("DirectoryDefinitions are read-only!");
    }
  }

  public String getIconID() {
    return node.getIconId();
  }

  /**
   * Dynamic nodes get a parameter built from their query definition. Static directory-object nodes
   * get a fresh parameter prepared for this node only. All other nodes return null. Runtime
   * failures other than SEDNABlueLineException are wrapped in it.
   */
  public IQueryParameter getQueryParameter() {
    IQueryParameter queryParam = null;
    if (node.getNodeMetaType() == NodeMetaType.DYNAMIC) {
      queryParam = getQueryParameterForDynamicNode();
    } else if (NodeMetaType.STATIC == node.getNodeMetaType() && !isNodeBelongingToDirectoryDefinition()) {
      try {
        queryParam = session.getDocumentServer().getClassFactory().getQueryParameterInstance(session
            , new String[0], null, null);
        prepareDocumentQuery(queryParam);
      } catch (SEDNABlueLineException e) {
        throw e;
      } catch (RuntimeException e) {
        throw new SEDNABlueLineException(e);
      }
    }
    return queryParam;
  }

  private boolean isNodeBelongingToDirectoryDefinition() {
    return (directoryObject == null && directoryDefinition != null);
  }

  /**
   * Resolves database names and parses the stored SQL with the FROM part removed. The FROM tables
   * serve as databases when none are configured, and configuring both with differing values
   * throws. The statement is adjusted for folder nodes, and the date range is derived. Server
   * 3.0.0 or newer also receives the period, status and version settings.
   */
  private QueryParameter getQueryParameterForDynamicNode() {
    if (node.getNodeMetaType() != NodeMetaType.DYNAMIC)
      throw new SEDNABlueLineException("Operation not allowed. Node must be of type DYNAMIC.");
    INodeQueryDefinition queryDefinition = getNodeQueryDefinition();
    if (queryDefinition == null)
      throw new SEDNABlueLineException("Unable to create QueryParameter: QueryDefinition is null");
    String[] contentRepositoryNames = getContentRepositoryNames(queryDefinition.getDatabases());
    DocumentServer documentServer = ((Session) session).getDocumentServer();

    StatementParser statementParser = new StatementParser();
    statementParser.setRemoveFromPart(true);
    String query;
    try {
      query = statementParser.getQueryStatement(session.getDocumentServer(), session, queryDefinition.getSQLStatement(), directoryObject);
    } catch (ParseException e) {
      throw new SEDNABlueLineException("Unable to parse where statement");
    }

    if (contentRepositoryNames.length == 0) {
      contentRepositoryNames = statementParser.getFromTables();
    } else {
      if (statementParser.getFromTables() != null && statementParser.getFromTables().length > 0
          && !SednaUtil.stringArraysAreEqual(contentRepositoryNames, statementParser.getFromTables())) {
        throw new SEDNABlueLineException(
            "The databases for the query must not be defined via property 'Databases' and via property 'SQLStatement'");
      }
    }

    IQueryExpression expr = null;
    if (query != null) {
      query = CsbBluelineUtils.updateStatementForFolderNode(query);
      log.debug("Updated statement: " + query);

      // An empty statement still produces an expression instance. A null statement leaves the
      // expression null.
      if (!query.isEmpty())
        expr = documentServer.getClassFactory().getExpressionInstance(query);
      else
        expr = documentServer.getClassFactory().getExpressionInstance("");
    }

    SearchUnit searchUnit = getSearchUnit(queryDefinition.getSearchRangeUnit());
    Date from = BluelineUtils.getQueryFrom(searchUnit, queryDefinition.getSearchRangeCount(),
        queryDefinition.getSearchRangeStart());
    Date to = BluelineUtils.getQueryTo(searchUnit, queryDefinition.getSearchRangeEnd());

    QueryParameter queryParameter = new QueryParameter(session, contentRepositoryNames, from, to, expr, null);
    IInternalQueryDefinitionBase base = (IInternalQueryDefinitionBase) queryDefinition;
    queryParameter.setExtendedFrom(base.getExtendedFrom());
    queryParameter.setExtendedWhere(base.getExtendedWhere());
    queryParameter.setHitLimit(queryDefinition.getHitLimit());
    queryParameter.setInformationObjectTypes(base.getInformationObjectTypes());
    queryParameter.setMaxHits(queryDefinition.getMaxHits());
    queryParameter.setRetentionState(queryDefinition.getRetentionState());
    queryParameter.setRootTaskOnly(queryDefinition.isRootTaskOnly());
    queryParameter.setTimeLimit(queryDefinition.getTimeout());
    // Applies the node's referencing settings from client data, which may bind the parameter to a
    // folder or process instance.
    useReferencingQueryType(queryParameter);
    if (session.compareServerVersionTo(3, 0, 0) >= 0) {
      queryParameter.setSearchPeriodType(queryDefinition.getPeriodType());
      queryParameter.setReminderStatuses(queryDefinition.getReminderStatuses());
      queryParameter.setTaskStatuses(queryDefinition.getTaskStatuses());
      queryParameter.setVersionIdentifier(queryDefinition.getVersionIdentifier());
      queryParameter.setRootTaskOnly(queryDefinition.isRootTaskOnly());
      queryParameter.setExternalDatabaseView(queryDefinition.getExternalDatabaseView());
      if (queryDefinition.isSearchInDirectoryObject()) {
        // Searching within the directory object binds the parameter to the directory's ID with no
        // node, date or repository filters.
        queryParameter.initFolderInformation2(directoryObject.getID(), null, null, null);
      }
    }

    return queryParameter;
  }

  /**
   * Referencing SQL statements and target-document queries are rejected. For source documents, the
   * ID prefix picks the binding: SR, SI or SF bind folder information with the referencing node
   * IDs, while ST or SP bind a process instance. Any other prefix throws.
   */
  private void useReferencingQueryType(QueryParameter queryParameter) {
    if (ReferencingQueryType.REFERENCING_SQL_STATEMENT.equals(getReferencingQueryType())
        && getReferencingSQLStatement() != null) {
      throw new SEDNABlueLineException("Dynamic nodes with referencing sql statement are not supported");
    }
    if (ReferencingQueryType.REFERENCING_DOCUMENT_ID.equals(getReferencingQueryType())
        && getReferencingDocumentId() != null) {
      if (ReferencingDocumentType.TARGET_DOCUMENT.equals(getReferencingDocumentType())) {
        throw new SEDNABlueLineException("Dynamic nodes with query for target document are not supported");
      }
      if (ReferencingDocumentType.SOURCE_DOCUMENT.equals(getReferencingDocumentType())) {
        if (getReferencingDocumentId().startsWith("SR") || getReferencingDocumentId().startsWith("SI")
            || getReferencingDocumentId().startsWith("SF")) {
          queryParameter.initFolderInformation2(getReferencingDocumentId(), getReferencingNodeIds(), null, null);
        } else if (getReferencingDocumentId().startsWith("ST") || getReferencingDocumentId().startsWith("SP")) {
          queryParameter.initProcessInstanceInformation(getReferencingDocumentId());
        } else {
          throw new SEDNABlueLineException("Dynamic nodes with query for source document are not supported");
        }
      }
    }
  }

  /**
   * Maps each range unit to its search unit. An unmapped or null unit yields null.
   */
  private SearchUnit getSearchUnit(SearchRangeUnit queryRangeUnit) {
    SearchUnit searchUnit = null;
    if (SearchRangeUnit.DAY == queryRangeUnit) {
      searchUnit = SearchUnit.DAY;
    } else if (SearchRangeUnit.FIXRANGE == queryRangeUnit) {
      searchUnit = SearchUnit.FIXED_RANGE;
    } else if (SearchRangeUnit.FIXSTART == queryRangeUnit) {
      searchUnit = SearchUnit.FIXED_START;
    } else if (SearchRangeUnit.MONTH == queryRangeUnit) {
      searchUnit = SearchUnit.MONTH;
    } else if (SearchRangeUnit.YEAR == queryRangeUnit) {
      searchUnit = SearchUnit.YEAR;
    }
    return searchUnit;
  }

  /**
   * Keeps positions aligned with the input. An unknown ID leaves null at its index, so ["A","X"]
   * with X unknown gives [name of A, null].
   */
  private String[] getContentRepositoryNames(String[] contentRepositoryIds) {
    SednaUtil.checkParameterNotNull(contentRepositoryIds, "contentRepositoryIds");
    int i = 0;
    String[] contentRepositoryNames = new String[contentRepositoryIds.length];
    for (String contentRepositoryId : contentRepositoryIds) {
      IDatabase database = session.getDatabase(contentRepositoryId);
      if (database != null) {
        contentRepositoryNames[i] = database.getDatabaseName();
      }
      i++;
    }
    return contentRepositoryNames;
  }

  public boolean isAutomaticPrimaryParent() {
    return PrimaryParentMode.AUTOMATIC.equals(getPrimaryParentMode());
  }

  /**
   * Servers older than 3.2.0 accept only MANUAL, so false is allowed there and true throws.
   */
  public void setAutomaticPrimaryParent(boolean aAutomatic) {
    final PrimaryParentMode primaryParentMode = aAutomatic ? PrimaryParentMode.AUTOMATIC
        : PrimaryParentMode.MANUAL;
    if (session.compareServerVersionTo(3, 2, 0) < 0
        && !PrimaryParentMode.MANUAL.equals(primaryParentMode)) {
      throw new SEDNABlueLineException("Setting the automatic primary parent property to true "
          + "is not allowed for this server version.");
    }
    node.setPrimaryParentMode(CsbBluelineUtils.convertPrimaryParentMode(primaryParentMode));

  }

  @Override
  public PrimaryParentMode getPrimaryParentMode() {
    return CsbBluelineUtils.convertPrimaryParentMode(node.getPrimaryParentMode());
  }

  /**
   * With inheritance on, climbs while the mode is USE_DEFAULT. Any remaining USE_DEFAULT becomes
   * AUTOMATIC. For example, USE_DEFAULT over a MANUAL parent resolves to MANUAL, and without
   * inheritance it resolves to AUTOMATIC.
   */
  public PrimaryParentMode resolvePrimaryParentMode() {
    PrimaryParentMode currValue = getPrimaryParentMode();
    boolean allowInheritance = (directoryObject != null
        && directoryObject.getDirectoryType().isInheritParentNodeProperties());
    IDirectoryNode parent = allowInheritance ? getParent() : null;
    while (currValue.equals(PrimaryParentMode.USE_DEFAULT) && parent != null) {
      currValue = parent.getPrimaryParentMode();
      parent = parent.getParent();
    }
    if (currValue.equals(PrimaryParentMode.USE_DEFAULT)) {
      currValue = PrimaryParentMode.AUTOMATIC;
    }
    return currValue;
  }

  /**
   * Servers older than 3.2.0 accept only USE_DEFAULT.
   */
  public void setPrimaryParentMode(PrimaryParentMode aPrimaryParentMode) {
    if (session.compareServerVersionTo(3, 2, 0) < 0
        && !PrimaryParentMode.USE_DEFAULT.equals(aPrimaryParentMode)) {
      throw new SEDNABlueLineException(
          "The primary parent mode property must be set to USE_DEFAULT for this server version.");
    }
    node.setPrimaryParentMode(CsbBluelineUtils.convertPrimaryParentMode(aPrimaryParentMode));
  }

  /**
   * Null clears the restriction. Null entries are skipped, and duplicates collapse because the
   * types are gathered in a set, which also drops the input order.
   */
  public void setAllowedTargetClasses(List<IObjectClassBase> classes) {
    if (classes == null) {
      node.setAllowedTargetObjectTypes(null);
    } else {
      Set<InformationObjectType> types = new HashSet<InformationObjectType>();
      for (IObjectClassBase objectClass : classes) {
        if (objectClass != null) {
          types.add(((ObjectClassBase) objectClass).getSednaInformationObjectType());
        }
      }
      node.setAllowedTargetObjectTypes(types);
    }
  }

  /**
   * Intersects the directory type's classes with the first explicit hierarchy list. An empty side
   * imposes no limit.
   */
  public List<IObjectClassBase> resolveAllowedTargetClasses() {
    List<IObjectClassBase> valuesInArchClass = new ArrayList<>(0);
    if (directoryObject != null) {
      valuesInArchClass = directoryObject.getDirectoryType().getAllowedTargetClasses();
    }
    List<IObjectClassBase> allowedTargetClassesInHierarchy = findFirstExplicitAllowedTargetClassesInNodeHierarchy();
    return getIntersectionOfResolvedValues(valuesInArchClass, allowedTargetClassesInHierarchy);
  }

  /**
   * Follows the same rules as resolveAreAllDatabasesAllowed, applied to target classes.
   */
  public boolean resolveAreAllTargetClassesAllowed() {
    List<IObjectClassBase> allowedTargetClassesInDirType = (directoryObject == null) ? new ArrayList<>(0) :
        directoryObject.getDirectoryType().getAllowedTargetClasses();
    boolean allTargetClassesAllowed;
    if (directoryObject != null && directoryObject.getDirectoryType().isInheritParentNodeProperties()) {
      List<IObjectClassBase> resolveAllowedTargetClasses = resolveAllowedTargetClasses();
      if (resolveAllowedTargetClasses.isEmpty()) {
        List<IObjectClassBase> allowedClassesInHierarchy = findFirstExplicitAllowedTargetClassesInNodeHierarchy();
        allTargetClassesAllowed = allowedClassesInHierarchy.isEmpty() && allowedTargetClassesInDirType.isEmpty();
      } else {
        allTargetClassesAllowed = false;
      }
    } else {
      allTargetClassesAllowed = allowedTargetClassesInDirType.isEmpty() && getAllowedTargetClasses().isEmpty();
    }
    return allTargetClassesAllowed;
  }

  /**
   * List version of the resolved-value merge: an empty type list yields the hierarchy list, and an
   * empty hierarchy list yields the type list.
   */
  private static List<IObjectClassBase> getIntersectionOfResolvedValues(List<IObjectClassBase> valuesInArchClass,
      List<IObjectClassBase> resolvedValuesInHierarchy) {
    List<IObjectClassBase> intersectedValues;
    if (valuesInArchClass.isEmpty()) {
      intersectedValues = resolvedValuesInHierarchy;
    } else {
      if (resolvedValuesInHierarchy.isEmpty()) {
        intersectedValues = valuesInArchClass;
      } else {
        intersectedValues = getIntersectionValues(resolvedValuesInHierarchy, valuesInArchClass);
      }
    }
    return intersectedValues;
  }

  /**
   * Matches on getID, so different instances with the same ID count as equal. Order and any
   * duplicates of setA are kept.
   */
  private static List<IObjectClassBase> getIntersectionValues(List<IObjectClassBase> setA, List<IObjectClassBase> setB) {
    if (setA == null || setB == null) {
      throw new SEDNABlueLineException(
          "Cannot get intersection of set A(" + ((setA == null) ? null :
              setA.stream().map(Object::toString).collect(Collectors.joining(", ")))
          + ") and B (" + ((setB == null) ? null : setB.stream().map(Object::toString)
              .collect(Collectors.joining(", "))) + ") because one or both are null");

    }

    return setA.stream().filter(
            (classBaseFromA) -> setB.stream().map(IObjectClassBase::getID).anyMatch((id) -> id.equals(classBaseFromA.getID())))
        .collect(Collectors.toList());
  }

  public void setDefaultTargetClass(IObjectClassBase objectClass) {
    if (objectClass == null) {
      node.setDefaultTargetObjectType(null);
    } else {
      node.setDefaultTargetObjectType(((ObjectClassBase)objectClass).getSednaInformationObjectType());
    }
  }

  /**
   * Only types that are information object classes are returned. Types whose class cannot be found
   * are logged and skipped, and the list is read-only.
   */
  @Override
  public List<IObjectClassBase> getAllowedTargetClasses() {
    List<IObjectClassBase> classes = new ArrayList<IObjectClassBase>();
    for (InformationObjectType type : node.getAllowedTargetObjectTypes()) {
      if (SednaUtil.isInformationObjectClass(type)) {
        IObjectClassBase targetClass = SednaUtil.getTargetClass(session, type);
        if (targetClass == null) {
          log.info("Could not find IObjectClassBase for type with ID \"" + type.getSednaId() + "\" of class " + type.getClass().getName());
          continue;
        }
        classes.add(targetClass);
      }
    }
    return Collections.unmodifiableList(classes);
  }

  /**
   * Can return null even when a type is stored, if no matching class is found.
   */
  @Override
  public IObjectClassBase getDefaultTargetClass() {
    InformationObjectType type = node.getDefaultTargetObjectType();
    if (type != null) {
      IObjectClassBase defaultClass = SednaUtil.getTargetClass(session, type);
      if (defaultClass == null) {
        log.info("Could not find IObjectClassBase for type with ID \"" + type.getSednaId() + "\" of class " + type.getClass().getName());
      }
      return defaultClass;
    } else {
      return null;
    }
  }

  /**
   * When no node in the hierarchy names a default class, the root node's default type is used, but
   * only if it is an information object class.
   */
  public IObjectClassBase resolveDefaultTargetClass() {
    IObjectClassBase resObjectClassBase = findFirstExplicitDefaultTargetClassInNodeHierarchy();
    if (resObjectClassBase == null && directoryObject != null) {
      InformationObjectType type = directoryObject.getRootNode().getDefaultTargetObjectType();
      if (SednaUtil.isInformationObjectClass(type)) {
        resObjectClassBase = SednaUtil.getTargetClass(session, type);
      }
    }
    return resObjectClassBase;
  }

  public void setCode(String code) {
    checkGlobalNode();
    node.setCode(code);
  }

  public String getCode() {
    return node.getCode();
  }

  /**
   * Preconditions are checked and client data is decoded before the value is written. It reaches
   * the node bytes on commit.
   */
  public void setElementHitLimit(int hitLimit) {
    validatePackagingSetterPreconditions(hitLimit);
    clientData.setElementHitLimit(hitLimit);
  }

  public void setElementHitLimitThreshold(int threshold) {
    validatePackagingSetterPreconditions(threshold);
    clientData.setElementHitLimitThreshold(threshold);
  }

  /**
   * Checks in order: a local node, a static node, decoded client data, no definition, and a
   * non-negative value. Zero is accepted.
   */
  private void validatePackagingSetterPreconditions(int value) {
    checkGlobalNode();
    if (!isStaticNode()) {
      throw new SEDNABlueLineException("Operation only valid for static nodes.");
    }
    initClientData();
    if (clientData == null) {
      throw new SEDNABlueLineException("Cannot set value in client data: client data of node is null.");
    }
    if (directoryDefinition != null) {
      throw new SEDNABlueLineException("It's not allowed to modify nodes belonging to a DirectoryDefinition");
    }
    if (value < 0) {
      throw new SEDNABlueLineException("Invalid argument: value must not be less than 0");
    }
  }

  /**
   * Drops the document collection so getDocuments builds a new one. Child nodes are reset only if
   * they were loaded.
   */
  public void reset() {
    documents = null;
    if (hasTouchedChildNodes()) {
      ((DirectoryNodes) getChildNodes()).resetNodes();
    }
  }

  /**
   * Replaces the wrapped node object directly. The decoded client data and its initialised flag
   * are left as they are.
   */
  public void setSednaNode(FolderNode aNode) {
    node = aNode;
  }

  /**
   * Marks the node as deleted, after which commit refuses it.
   */
  public void setDeleted() {
    deleted = true;
  }

  public boolean isDeleted() {
    return deleted;
  }

}
