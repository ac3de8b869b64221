/*
 * Wraps a FolderNode as one node of a classification scheme, together with its scheme, its parent
 * node and a child collection that is built on first use. Setters write straight into the wrapped
 * FolderNode and raise the dirty flag. isDirty also counts the security entries and the child
 * collection, but only once they have been loaded. saveNode clears the flags, carries out a
 * pending move for a node that already exists, and recurses into dirty loaded children;
 * saveSecurityEntries is a separate call. Rights come from the parent node or the scheme default
 * while parent rights are inherited, and otherwise from the session permission cache and security
 * manager.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.RetentionRuleAssignment;
import com.sytavia.blueline.compoundentities.ClassificationSchemeNodeType;
import com.sytavia.blueline.compoundentities.IClassificationScheme;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNodes;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.security.ClassificationSchemeNodeRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.IExtSecurityObject;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineClassificationSchemeNodeAdapter;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ObjectClassBase;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.RetentionRuleAssignType;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Exposes one FolderNode through the BlueLine node, security and wrapper interfaces; the node's ID
 * is the FolderNode's Sedna ID, which is null until the node has been stored.
 */
public class ClassificationSchemeNode implements IClassificationSchemeNode, ISecurityObject, IExtSecurityObject<ClassificationSchemeNodeRight>, ISednaObjectWrapper, BluelineClassificationSchemeNodeAdapter {
      private FolderNode node;
      /**
       * Holds the FolderNode returned by moveGlobalNodeTo after a move is saved; reset sets it
       * back to null.
       */
      private FolderNode oldNode = null;
      /**
       * Stays null until getChildNodes or setNodes fills it; update drops it again so it is
       * rebuilt against the new data.
       */
      private IClassificationSchemeNodes nodes = null;
      private ClassificationScheme parent = null;
      /**
       * A null parent node means the node sits directly under the scheme's root node.
       */
      private ClassificationSchemeNode parentNode = null;
      private ClassificationSchemeNodeSecurityEntries securityEntries;
      private static Log log = LogFactory.getLog(ClassificationSchemeNode.class);
      /**
       * dirty marks unsaved changes, created marks a node not yet stored, and move marks a parent
       * change that saveNode must carry out.
       */
      private boolean dirty = false;
      private boolean created = false;
      private boolean move = false;

      /**
       * Wraps an existing node. When there is no parent node, the folder's parent ID is forced to
       * the scheme root's ID, compared ignoring case, so top-level nodes always point at the root.
       * That parent ID must not be null here, or equalsIgnoreCase throws a NullPointerException.
       */
      protected ClassificationSchemeNode(FolderNode node, ClassificationScheme parent, ClassificationSchemeNode parentNode) {
            this.node = node;
            this.parent = parent;
            this.parentNode = parentNode;
            if (this.parentNode == null && !this.node.getParentFolderNodeId().equalsIgnoreCase(parent.getRootNode().getSednaId())) {
                  this.node.setParentFolderNodeId(parent.getRootNode().getSednaId());
            }
      }

      /**
       * Builds a new node: it converts the BlueLine type into the Sedna meta type and sets created
       * and dirty, so the created branch of saveNode handles it.
       */
      protected ClassificationSchemeNode(FolderNode node, ClassificationScheme parent, ClassificationSchemeNode parentNode, ClassificationSchemeNodeType classificationSchemeNodeType) {
            this.node = node;
            this.parent = parent;
            this.parentNode = parentNode;
            this.node.setNodeMetaType(this.parent.convertClassificationnSchemeNodeTypeBL2SEDNA(classificationSchemeNodeType));

            if (this.parentNode == null && !this.node.getParentFolderNodeId().equalsIgnoreCase(parent.getRootNode().getSednaId())) {
                  this.node.setParentFolderNodeId(parent.getRootNode().getSednaId());
            }
            this.dirty = true;
            this.created = true;
      }

      /**
       * Copies the scheme's child set for the given ID into an array in the TreeSet's sorted
       * order. A missing set gives an empty array; a set of three nodes gives an array of length
       * three.
       */
      protected FolderNode[] getFolderNodesFromSet(String sednaId) {
            int position = 0;
            TreeSet<FolderNode> ts = this.parent.getChildNodes(sednaId);
            if (ts == null) {
                  return new FolderNode[0];
            }
            Iterator<FolderNode> it = ts.iterator();
            FolderNode[] childNodes = new FolderNode[ts.size()];
            while (it.hasNext()) {
                  FolderNode node = it.next();
                  childNodes[position++] = node;
            }
            return childNodes;
      }

      /**
       * Synchronized so that two threads which both see a null collection in getChildNodes do not
       * each build one; the second null check runs inside the lock.
       */
      private synchronized void initNodes() {
            if (this.nodes == null) {
                  this.nodes = new ClassificationSchemeNodes(this.parent, this);
            }
      }

      @Override
      public IClassificationSchemeNodes getChildNodes() {
            if (this.nodes == null) {
                  initNodes();
            }
            return this.nodes;
      }

      @Override
      public String getCode() {
            return this.node.getCode();
      }

      public IClassificationSchemeNode getParent() {
            return this.parentNode;
      }

      @Override
      public IClassificationScheme getClassificationScheme() {
            return this.parent;
      }

      /**
       * Uses the session's translation of the name, and falls back to the raw name when there is
       * none.
       */
      public String getDisplayString(ISession session) {
            String text = session.getTranslation(getName());
            if (text != null) {
                  return text;
            }
            return getName();
      }

      @Override
      public String getID() {
            return this.node.getSednaId();
      }

      @Override
      public int getIndex() {
            return this.node.getIndex();
      }

      @Override
      public String getName() {
            return this.node.getName();
      }

      @Override
      public String toString() {
            return "ClassificationSchemeNode_" + getID();
      }

      public ClassificationSchemeNodeType getNodeType() {
            // Any meta type other than STATIC or NODES_ONLY, including null, yields UNKNOWN.
            if (NodeMetaType.STATIC.equals(this.node.getNodeMetaType()))
                  return ClassificationSchemeNodeType.STATIC;
            if (NodeMetaType.NODES_ONLY.equals(this.node.getNodeMetaType()))
                  return ClassificationSchemeNodeType.NODES_ONLY;
            return ClassificationSchemeNodeType.UNKNOWN;
      }

      public String getDescription() {
            return this.node.getDescription();
      }

      /**
       * Always false, so the denial key always carries the scheme ID and denyRight always requires
       * a stored scheme.
       */
      public boolean isLocal() {
            return false;
      }

      private Session getSession() {
            return this.parent.getSession();
      }

      @Override
      public boolean hasRight(ClassificationSchemeNodeRight right) {
            // While rights are inherited, the check goes to the parent node, which may itself
            // defer further up the chain. A top-level node uses the scheme's default node security
            // object instead, and a failure to fetch that object is logged and treated as denied.
            if (this.node.isUseParentRights()) {
                  IClassificationSchemeNode parent = getParent();
                  if (parent != null) {
                        return this.parentNode.hasRight(right);
                  }
                  try {
                        return this.parent.getDefaultNodeSecurityObject().hasRight(right);
                  } catch (BlueLineException e) {
                        log.error("Error fetching permission", e);
                        return false;
                  }
            }
            // A right is granted only when the permission cache holds no denial under the
            // composite ID and the security manager grants the mapped right index. Because of &&,
            // a cached denial skips the call to the server.
            return !getSession()
                     .getPermissionCache()
                     .isNodeRightDenied(getIDForRightDenial(),
                    getSession().getClassificationSchemeNodeRightsMapper().getRightIndex(right)) && getSession()
                            .getDocumentServer().getSecurityManager()
                            .hasRight(getSession(), this,
                                    getSession().getClassificationSchemeNodeRightsMapper().getRightIndex(right));
      }

      public boolean isUseParentRights() {
            return this.node.isUseParentRights();
      }

      /**
       * Synchronized for the same double-creation reason as initNodes; the entries are bound to
       * the session, the FolderNode and this wrapper.
       */
      private synchronized void initSecurityEntries() {
            if (this.securityEntries == null) {
                  this.securityEntries = new ClassificationSchemeNodeSecurityEntries(getSession(), this.node, this);
            }
      }

      @Override
      public IExtSecurityEntries<ClassificationSchemeNodeRight> getSecurityEntries() {
            // While parent rights are inherited the node has no entries of its own, so callers get
            // null.
            if (isUseParentRights()) {
                  return null;
            }
            if (this.securityEntries == null) {
                  initSecurityEntries();
            }
            return this.securityEntries;
      }

      public void setUseParentRights(boolean useParentRights) {
            this.node.setUseParentRights(useParentRights);
            this.dirty = true;
      }

      /**
       * Replaces the child collection without raising the dirty flag.
       */
      public void setNodes(IClassificationSchemeNodes nodes) {
            this.nodes = nodes;
      }

      public boolean isChildNodesCollectionLoaded() {
            return this.nodes != null;
      }

      public boolean hasChildNodes() {
            IClassificationSchemeNodes nodes = this.nodes;
            if (nodes != null) {
                  // A loaded collection with a count of zero or more decides the answer; a
                  // negative count or an unloaded collection falls back to the FolderNode's own
                  // children flag. For example, a loaded count of 0 returns false even if the
                  // FolderNode reports children.
                  if (nodes.getCount() >= 0) {
                        return nodes.getCount() > 0;
                  }
            }
            return this.node.hasChildren();
      }

      private String getIDForRightDenial() {
            if (isLocal()) {
                  return getID();
            }

            // The key combines node and scheme, so node "N1" in scheme "S1" gives "N1_S1", and the
            // same node in another scheme gets a separate denial.
            return getID() + "_" + this.parent.getID();
      }

      @Override
      public void denyRight(ClassificationSchemeNodeRight right) {
            // Denials need a stored node and a stored scheme, because the cache key is built from
            // both IDs.
            if (getID() == null) {
                  throw new SEDNABlueLineException("Operation is not allowed for new nodes");
            }
            if (!isLocal() && (this.parent == null || this.parent.getID() == null)) {
                  throw new SEDNABlueLineException("Operation is not allowed for new directories");
            }
            getSession()
                .getPermissionCache()
                .denyNodeRight(getIDForRightDenial(),
                    getSession().getClassificationSchemeNodeRightsMapper().getRightIndex(right));
            this.dirty = true;
      }

      @Override
      public void removeRightDenial(ClassificationSchemeNodeRight right) {
            if (getID() == null) {
                  throw new SEDNABlueLineException("Operation is not allowed for new nodes");
            }
            if (!isLocal() && (this.parent == null || this.parent.getID() == null)) {
                  throw new SEDNABlueLineException("Operation is not allowed for new directories");
            }
            getSession()
                .getPermissionCache()
                .removeNodeRightDenial(getIDForRightDenial(),
                    getSession().getClassificationSchemeNodeRightsMapper().getRightIndex(right));
            this.dirty = true;
      }

      @Override
      public boolean hasDelegateRight(ClassificationSchemeNodeRight right) {
            // Returns false for a null right, an unstored node or a right that has no mapped
            // permission; security service errors are rethrown as SEDNABlueLineException.
            if (right == null || getID() == null) {
                  return false;
            }

            String permissionID = getSession().getClassificationSchemeNodeRightsMapper().getPermission(right);
            if (permissionID != null) {
                  try {
                        return getSession().getSednaSession().getSecurityService()
                                 .hasDelegatePermission(getID(), permissionID, null);
                  } catch (SecurityServiceException e) {
                        throw new SEDNABlueLineException(e);
                  }
            }
           return false;
      }

      @Override
      public FolderNode getSednaObject() {
            return this.node;
      }

      @Override
      public Class<? extends SednaObject> getSednaType() {
            return FolderNode.class;
      }


      @Override
      public String getSecurityObjectClassName() {
          // The same class name is used by ClassificationSchemeNodeSecurityEntries when it evicts
          // cached rights.
          return "ClassificationSchemeNodes";
      }

      @Override
      public String getSecurityObjectID() {
            return getID();
      }

      /**
       * The argument must be a ClassificationSchemeNode, or the cast throws. Null means "move to
       * the scheme root". The FolderNode itself is only moved when saveNode runs.
       */
      public void setParent(IClassificationSchemeNode newParent) {
            this.parentNode = ((ClassificationSchemeNode) newParent);
            this.move = true;
            this.dirty = true;
      }

      public void setName(String newName) {
            this.node.setName(newName);
            this.dirty = true;
      }

      @Override
      public boolean isDirty() {
            // Checks are made in order: the own flag, then loaded security entries, then the
            // loaded child collection; anything not yet loaded counts as clean.
            if (this.dirty) {
                  return true;
            }
            if ((this.securityEntries != null) && (this.securityEntries.isDirty()))
                  return true;
            if (this.nodes != null) {
                  return this.nodes.isDirty();
            }
            return false;
      }

      public void saveNode(SEDNASession session) throws RelationshipServiceException, NoPermissionException, InvalidSessionException {
            // For a new node this branch only fills a missing parent folder ID from the parent
            // node, which must then be non-null, and clears the flags; no service call is made
            // here.
            if (this.created) {
                  if (this.node.getParentFolderNodeId() == null) {
                        this.node.setParentFolderNodeId(this.parentNode.getID());
                  }
                  this.dirty = false;
                  this.created = false;
            } else {
                  if (this.move) {
                        if (this.parentNode == null) {
                              // Moves under the scheme root or under the parent's FolderNode,
                              // using the first version of the scheme's structure definition, and
                              // keeps the returned node in oldNode.
                              this.oldNode = this.node.moveGlobalNodeTo(this.parent.getRootNode(), this.parent.getCompoundStructureDefinition().getFirstVersion());
                        } else {
                              this.oldNode = this.node.moveGlobalNodeTo(this.parentNode.getSednaObject(), this.parent.getCompoundStructureDefinition().getFirstVersion());
                        }
                        this.move = false;
                  }
                  this.dirty = false;
            }
            // Only a loaded child collection is saved, and only if it is dirty, which makes the
            // save recurse down the loaded tree.
            if (isChildNodesCollectionLoaded()) {
                  IClassificationSchemeNodes nodes = getChildNodes();
                  if (nodes.isDirty())
                        ((ClassificationSchemeNodes) nodes).saveNodes(session);
            }
      }

      /**
       * Security entries are saved apart from saveNode, and only if they were ever created.
       */
      public void saveSecurityEntries() {
            if (this.securityEntries != null)
                  this.securityEntries.save();
      }

      public void setCode(String code) {
            this.node.setCode(code);
            this.dirty = true;
      }

      public void setDescription(String description) {
            this.node.setDescription(description);
            this.dirty = true;
      }

      public void setAllowedDatabases(String[] dbs) {
            // A null or empty array means all repositories are allowed, stored together with an
            // empty list.
            if ((dbs == null) || (dbs.length == 0)) {
                  this.node.setAllContentRepositoriesAllowed(true);
                  this.node.setAllowedContentRepositories(new String[0]);
            } else {
                  this.node.setAllContentRepositoriesAllowed(false);
                  this.node.setAllowedContentRepositories(dbs);
            }
            this.dirty = true;
      }

      public String[] getAllowedDatabases() {
            return this.node.getAllowedContentRepositories();
      }

      public FolderNode getOldNode() {
            return this.oldNode;
      }

      /**
       * Sets the index without raising the dirty flag; setIndex raises it only when the value
       * actually changes.
       */
      public void setIndexInternal(int index) {
            this.node.setIndex(index);
      }

      public void setIndex(int index) {
            if (index != getIndex()) {
                  setIndexInternal(index);
                  this.dirty = true;
            }
      }

      /**
       * Swaps the wrapped FolderNode without touching the flags, the child collection or the
       * security entries.
       */
      public void setSednaObject(FolderNode folderNode) {
            this.node = folderNode;
      }

      public void setIconID(String iconID) {
            this.node.setIconId(iconID);
            this.dirty = true;
      }

      /**
       * Clears dirty and oldNode but leaves created and move as they are. When hasChildNodes is
       * true from the FolderNode flag alone, getChildNodes builds the collection so that reset can
       * recurse into it.
       */
      public void reset() {
            this.dirty = false;
            this.oldNode = null;
            if (hasChildNodes()) {
                  ((ClassificationSchemeNodes) getChildNodes()).reset();
            }
      }

      public String getIconID() {
            return this.node.getIconId();
      }

      /**
       * Null clears the allowed types. Null elements are skipped, duplicate types collapse in the
       * HashSet, and every element must be an ObjectClassBase.
       */
      public void setAllowedTargetClasses(List<IObjectClassBase> classes) {
            if (classes == null) {
                  this.node.setAllowedTargetObjectTypes(null);
            } else {
                  Set<InformationObjectType> types = new HashSet<InformationObjectType>();
                  for (IObjectClassBase objectClass : classes) {
                        if (objectClass != null) {
                              types.add(((ObjectClassBase) objectClass).getSednaInformationObjectType());
                        }
                  }
                  this.node.setAllowedTargetObjectTypes(types);
            }
            this.dirty = true;
      }

      public void setDefaultTargetClass(IObjectClassBase objectClass) {
            if (objectClass == null) {
                  this.node.setDefaultTargetObjectType(null);
            } else {
                  this.node.setDefaultTargetObjectType(((ObjectClassBase) objectClass).getSednaInformationObjectType());
            }
            this.dirty = true;
      }

      /**
       * Only types that SednaUtil accepts as information object classes are returned; types it
       * cannot resolve are logged and skipped, and the list is read-only.
       */
      public List<IObjectClassBase> getAllowedTargetClasses() {
            List<IObjectClassBase> classes = new ArrayList<IObjectClassBase>();
            for (InformationObjectType type : this.node.getAllowedTargetObjectTypes()) {
                  if (SednaUtil.isInformationObjectClass(type)) {
                        IObjectClassBase targetClass = SednaUtil.getTargetClass(getSession(), type);
                        if (targetClass != null) {
                              classes.add(targetClass);
                        } else {
                              log.info("Could not find IObjectClassBase for type with ID \"" + type.getSednaId() + "\""
                                      + " of class " + type.getClass().getName());
                        }
                  }
            }
            return Collections.unmodifiableList(classes);
      }

      /**
       * Returns null when no default type is set or when the set type cannot be resolved to a
       * class.
       */
      public IObjectClassBase getDefaultTargetClass()
      {
            InformationObjectType type = this.node.getDefaultTargetObjectType();
            if (type != null) {
                  IObjectClassBase defaultClass = SednaUtil.getTargetClass(getSession(), type);
                  if (defaultClass != null) {
                        return defaultClass;
                  } else {
                        log.info("Could not find IObjectClassBase for type with ID \"" + type.getSednaId() + "\""
                                + " of class " + type.getClass().getName());
                  }
            }
            return null;
      }

      public Set<String> getRetentionRuleIDs() {
            return Collections.unmodifiableSet(this.node.getRetentionRules());
      }

      /**
       * The dirty flag is raised only when SednaUtil reports that the sets differ.
       */
      public void setRetentionRuleIDs(Set<String> retentionRuleIDs) {
            if (SednaUtil.isDifferent(retentionRuleIDs, this.node.getRetentionRules())) {
                  this.node.setRetentionRules(retentionRuleIDs);
                  this.dirty = true;
            }
      }

      public RetentionRuleAssignment getRetentionRuleAssignment() {
            // FORCE maps to MANDATORY and PROPOSE to OPTIONAL; null or any other value maps to
            // NONE.
            if (this.node.getRetentionRuleAssignType() == null) {
                  return RetentionRuleAssignment.NONE;
            }
            switch (this.node.getRetentionRuleAssignType()) {
                  case FORCE:
                        return RetentionRuleAssignment.MANDATORY;
                  case PROPOSE:
                        return RetentionRuleAssignment.OPTIONAL;
                  default:
                        return RetentionRuleAssignment.NONE;
            }
      }

      private RetentionRuleAssignType convertRetentionRuleAssignment(RetentionRuleAssignment retentionRuleAssignment) {
            // This is the inverse of getRetentionRuleAssignment, and both null and NONE are stored
            // as null.
            if ((retentionRuleAssignment == null) || (RetentionRuleAssignment.NONE.equals(retentionRuleAssignment))) {
                  return null;
            }
            if (RetentionRuleAssignment.MANDATORY.equals(retentionRuleAssignment)) {
                  return RetentionRuleAssignType.FORCE;
            }
            if (RetentionRuleAssignment.OPTIONAL.equals(retentionRuleAssignment)) {
                  return RetentionRuleAssignType.PROPOSE;
            }
            return null;
      }

      public void setRetentionRuleAssignment(RetentionRuleAssignment retentionRuleAssignment) {
            RetentionRuleAssignType newType = convertRetentionRuleAssignment(retentionRuleAssignment);
            RetentionRuleAssignType oldType = this.node.getRetentionRuleAssignType();
            // A null-aware inequality test: switching from FORCE to NONE gives a null new type
            // against a non-null old one, so the value is written and the dirty flag is raised.
            if (((newType == null) && (oldType != null))
                  || ((newType != null) && (oldType == null))
                  || ((newType != null) && (oldType != null) && !newType.equals(oldType))) {
                  this.node.setRetentionRuleAssignType(newType);
                  this.dirty = true;
            }
      }

      public Integer getTransferDelay() {
            return this.node.getTransferDelay();
      }

      public void setTransferDelay(Integer delay) {
            // The same null-aware test as above; passing 30 when 30 is stored changes nothing and
            // leaves the dirty flag unset.
            if ((delay == null && this.node.getTransferDelay() != null)
                  || (delay != null && this.node.getTransferDelay() == null)
                  || (delay != null && this.node.getTransferDelay() != null && !delay.equals(this.node.getTransferDelay()))) {
                  this.node.setTransferDelay(delay);
                  this.dirty = true;
            }
      }

      /**
       * Rebinds the wrapper to fresh data and drops the child collection, while keeping the flags
       * and the security entries; top-level nodes get the same fix to the root parent that the
       * constructors apply.
       */
      public void update(FolderNode node, ClassificationScheme parent, ClassificationSchemeNode parentNode) {
            this.node = node;
            this.parent = parent;
            this.parentNode = parentNode;
            this.nodes = null;
            if (this.parentNode == null && !this.node.getParentFolderNodeId().equalsIgnoreCase(parent.getRootNode().getSednaId())) {
                  this.node.setParentFolderNodeId(parent.getRootNode().getSednaId());
            }
      }

      public String getTransferActionCode() {
            return this.node.getTransferType();
      }

      /**
       * A null-safe inequality, where two nulls count as equal.
       */
      private boolean isDifferent(String first, String second) {
            if (first == null)
                  return second != null;
            return !first.equals(second);
      }

      public void setTransferActionCode(String actionCode) {
            if (isDifferent(actionCode, getTransferActionCode())) {
                  this.node.setTransferType(actionCode);
                  this.dirty = true;
            }
      }

}
