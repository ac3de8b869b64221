/*
 * Keeps the list of information objects linked to one folder node of a directory or favorite
 * object, and changes those links on the server. The list is loaded lazily by init() through the
 * document server's referenced-entity query. That query is filtered by the version identifier,
 * retention state and root-task flag held here. Appending creates a relationship from the
 * directory object, with this node as source subnode, to the target. Removing finds and deletes
 * such relationships. Moving either calls the server's moveRelationship or rewrites the compound
 * entity's folder hierarchy and commits it. The cached lists are guarded by a fair lock, and
 * clearing the initialized flag makes the next locked accessor reload them.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IReferencingLinksManager;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.compoundentities.DirectoryObjectType;
import com.sytavia.blueline.compoundentities.IDirectoryNode;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.bluelineimpl.document.DirectoryObject;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.document.query.ReferencingLinksManager;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipElement;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.Subnode;
import com.sytavia.sedna.client.model.SubnodeType;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;

import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.serac.bluelineimpl.interfaces.directories.IInternalDocuments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds two cached views of the node's links. One has every non-null entry, the other only the
 * IDocument entries, so indexes in the two can differ.
 */
public class Documents
implements IInternalDocuments
{
  private static final Log log          = LogFactory.getLog(Documents.class);

  private static final String IS_NOT_REFERENCED_BY_NODE = "\" is not referenced by node \"";

  /**
   * The version identifier, rootTaskOnly flag and retentionState are passed as filters to
   * getReferencedEntities. Changing them does not reset initialized, so lists already loaded keep
   * the old filter until setNotInitialized is called.
   */
  private VersionIdentifier versionIdentifier    = VersionIdentifier.CURRENT_VERSION;
  private boolean           rootTaskOnly         = true;
  private int               retentionState       = 1;

  private ISession          session;
  private ReferencingLinksManager linksManager;
  private DirectoryObject   directoryObject;
  private DirectoryNode     node;
  /**
   * Stays false until init has loaded the lists. moveInformationObject and setNotInitialized set
   * it back to false, so the next locked accessor queries the server again.
   */
  private boolean           initialized;
  /**
   * Null until init runs; after that it holds every non-null hit in server order.
   */
  private List<IInformationObject> informationObjects;
  private List<IDocument>   documentsCollection;
  /**
   * Fair lock guarding both lists and the cached view. init is also synchronized on this, so a
   * load never overlaps another load.
   */
  private Lock lock = new ReentrantLock(true);
  /**
   * Cached unmodifiable wrapper returned by getInformationObjects. The flag below is cleared
   * whenever the lists are reloaded or changed, so a fresh wrapper is built.
   */
  private List<IInformationObject> informationObjectList = null;
  private boolean informationObjectListUpToDate = false;

  /**
   * Makes no server call; loading is deferred to the first accessor that calls init. The links
   * manager receives this instance.
   */
  public Documents(ISession session, DirectoryObject aDirectoryObject, DirectoryNode aNode)
  {
    this.session = session;
    directoryObject = aDirectoryObject;
    node = aNode;
    initialized = false;
    linksManager = new ReferencingLinksManager(session, this);
  }

  /**
   * Returns at once when already loaded. Otherwise it asks the document server for the entities
   * referenced by this node, using the node's repository id, node id and instance date together
   * with the current filters.
   */
  private synchronized void init()
  {
    if (initialized)
      return;
    IDocumentHitList htl = ((Session)session).getDocumentServer().getReferencedEntities(session, this.directoryObject, this.node.getSednaObject().getContentRepositoryId(), this.node.getID(), this.node.getSednaObject().getInstanceDate(), this.versionIdentifier, this.retentionState, this.rootTaskOnly);

    this.informationObjects = new ArrayList<IInformationObject>();
    this.documentsCollection = new ArrayList<IDocument>();
    // A null hit is skipped by the first test and fails instanceof, so neither list holds nulls.
    // Example: hits [document A, task T, null] give informationObjects [A, T] and
    // documentsCollection [A], so getCount returns 2 and getTotalCount returns 1.
    for (IInformationObject doc : htl.getInformationObjects()) {
      if (doc != null) {
        this.informationObjects.add(doc);
      }
      if (doc instanceof IDocument)
        this.documentsCollection.add((IDocument)doc);
    }

    // Cleared so getInformationObjects wraps the newly built list rather than handing out a
    // wrapper of the list it replaced.
    this.informationObjectListUpToDate = false;

    this.initialized = true;
  }

  /**
   * Counts only the IDocument entries; getCount counts every loaded information object.
   */
  public int getTotalCount()
  {
    lock.lock();
    try {
      init();
      return this.documentsCollection.size();
    } finally {
      lock.unlock();
    }
  }

  public int getCount()
  {
    lock.lock();
    try {
      init();
      return this.informationObjects.size();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Avoids a server load. When the lists are loaded it uses their size; otherwise it asks the
   * directory object for the node's relationship count, which appendInformationObject keeps
   * current while unloaded. It takes no lock.
   */
  public int getInformationObjectCount()
  {
    if (initialized)
      return this.informationObjects.size();
    else
      return this.directoryObject.getRelationshipCount(node.getID());
  }

  /**
   * An index outside 0..size-1 returns null instead of throwing. The index is into the
   * document-only list, so getDocument(i) and getInformationObject(i) can return different
   * objects.
   */
  public IDocument getDocument(int i)
  {
    lock.lock();
    try {
      init();
      if ((i < 0) || (i >= this.documentsCollection.size()))
        return null;
      return this.documentsCollection.get(i);
    } finally {
      lock.unlock();
    }
  }

  public IInformationObject getInformationObject(int i)
  {
    lock.lock();
    try {
      init();
      if ((i < 0) || (i >= this.informationObjects.size()))
        return null;
      return this.informationObjects.get(i);
    } finally {
      lock.unlock();
    }
  }

  public void appendDocument(IDocument document)
  {
    appendInformationObject(document);
  }

  public void appendInformationObject(IInformationObject informationObject)
  {
    appendInformationObject(informationObject, null);
  }

  /**
   * Checks run in order before anything is sent: external document, allowed repository, reporting
   * query result, archived uuid, duplicate. Only the first check runs outside the lock.
   */
  public void appendInformationObject(IInformationObject informationObject, IDirectoryNode sourceDirectoryNode)
  {
    if (((informationObject instanceof Document)) && (((Document)informationObject).isExternal())) {
      throw new SEDNABlueLineException("It's not allowed to add external document to node \"" + this.node.getName() + "\"");
    }

    lock.lock();
    try {
      // Servers older than 2.4.0 load the lists first so the duplicate check below has data. On
      // newer servers the lists may still be null, and then no duplicate check is made here.
      if (this.session.compareServerVersionTo(2, 4, 0) < 0)
        init();

      // The object's database is looked up by name and its database ID is compared with each
      // allowed ID of the node. If the database is unknown or the allowed list is null,
      // databaseFound stays false and the call throws, with an empty repository name in the
      // message.
      if (!this.node.getSednaObject().areAllContentRepositoriesAllowed()) {
        boolean databaseFound = false;
        String[] allowedDatabases = this.node.getAllowedDatabases();
        IDatabase db = this.session.getDatabaseByName(informationObject.getDocumentID().getDatabaseName());
        if ((db != null) && (allowedDatabases != null)) {
          for (int i = 0; i < allowedDatabases.length; i++) {
            if (allowedDatabases[i].equals(db.getDatabaseID())) {
              databaseFound = true;
            }
          }
        }
        if (!databaseFound) {
          throw new SEDNABlueLineException("It's not allowed to add a document from content repository \"" + (db != null ? db.getDisplayName() : "") + "\" to folder \"" + this.node.getName() + "\"");
        }
      }

      if (InformationObjectType.REPORTING_QUERY_RESULT.equals(informationObject.getInformationObjectType())) {
        throw new SEDNABlueLineException("It's not allowed to add a reporting query result to folder \"" + node.getName() + "\"");
      }

      // A null uuid means the object has not been archived, so there is nothing to reference yet.
      String uuid = ((DocumentID)informationObject.getDocumentID()).getDocumentId();
      if (uuid == null) {
        throw new SEDNABlueLineException("Document must be archived before adding it to a directory / favorite");
      }

      // Duplicates are compared by document uuid only, so another version of an already linked
      // document is also rejected.
      if (this.informationObjects != null)
      {
        for (IInformationObject doc2 : this.informationObjects) {
          String uuid2 = ((DocumentID)doc2.getDocumentID()).getDocumentId();

          if (uuid.equals(uuid2)) {
            throw new SEDNABlueLineException("Document is already existing in node");
          }
        }
      }
      try
      {
        SEDNASession sednaSession = ((Session)this.session).getSednaSession();

        String definitionID = null;

        SchemaMetaType sourceMetaType = null;
        // Favorites get the FAVORITE meta type and the fixed relationship definition id applied at
        // the setRelationshipDefinitionId step. Directories use DIRECTORY and leave the definition
        // id unset.
        if (DirectoryObjectType.FAVORITE.equals(this.directoryObject.getDirectoryObjectType()))
        {
          sourceMetaType = SchemaMetaType.FAVORITE;
          definitionID = "00000018-0014-9000-0000-000000000005";
        }
        else {
          sourceMetaType = SchemaMetaType.DIRECTORY;
        }

        VersionedInformationObjectReference sourceVior = this.directoryObject.getReference();

        VersionedInformationObjectReference targetVior = null;

        SchemaMetaType targetMetaType = null;
        // Record is tested before Document and Task. A DirectoryObject that reaches this branch is
        // rejected after its reference is read, so directories and favorites can never become
        // targets.
        if ((informationObject instanceof Record))
        {
          targetVior = ((Record)informationObject).getReference();
          if ((informationObject instanceof DirectoryObject)) {
            if (DirectoryObjectType.FAVORITE.equals(((DirectoryObject)informationObject).getDirectoryObjectType()))
              throw new SEDNABlueLineException("Target elements of type favorite are not allowed");
            throw new SEDNABlueLineException("Target elements of type directory are not allowed");
          }
          targetMetaType = SchemaMetaType.RECORD;
        }
        else if ((informationObject instanceof Document))
        {
          targetVior = ((Document)informationObject).getReference();
          targetMetaType = SchemaMetaType.DOCUMENT;
        }
        else if ((informationObject instanceof Task))
        {
          targetVior = ((Task)informationObject).getReference();
          targetMetaType = SchemaMetaType.TASK;
        }
        else if ((informationObject instanceof ProcessInstance)) {
          throw new SEDNABlueLineException("Target elements of type process instance are not allowed");
        }
        else {
          targetMetaType = SchemaMetaType.DOCUMENT;
        }

        // Builds the relationship with the directory object as source element. The FOLDER_NODE
        // subnode points at this node by repository id, sedna id and instance date, and the target
        // is marked INTERNAL.
        Relationship relationship = sednaSession.getRelationshipFactory().createRelationship();
        RelationshipElement sourceElement = sednaSession.getRelationshipFactory().createRelationshipElement(sourceMetaType, sourceVior);
        relationship.setSourceElement(sourceElement);
        Subnode sourceSubnode = sednaSession.getRelationshipFactory().createSubnode(SubnodeType.FOLDER_NODE);
        InformationObjectReference infoObjectReference = null;
        infoObjectReference = sednaSession.getRelationshipFactory().createReference(this.node.getSednaObject().getContentRepositoryId(), this.node.getSednaObject().getSednaId(), this.node.getSednaObject().getInstanceDate());

        sourceSubnode.setInformationObjectReference(infoObjectReference);

        relationship.setSourceSubnode(sourceSubnode);
        RelationshipTargetElement targetElement = sednaSession.getRelationshipFactory().createInternalTargetElement(targetMetaType, targetVior);

        relationship.setTargetElement(targetElement);
        relationship.setTargetReferenceType(TargetReferenceType.INTERNAL);

        // Only when the source node is saved and belongs to a directory does the relationship
        // carry the old subnode id, the old repository's internal id and the old document id. An
        // unknown database name throws before anything is created.
        if ((sourceDirectoryNode != null) && (sourceDirectoryNode.getID() != null) && (sourceDirectoryNode.getDirectoryObject() != null))
        {
          relationship.setOldSourceSubnodeId(sourceDirectoryNode.getID());

          DocumentID docid = new DocumentID(sourceDirectoryNode.getDirectoryObject().getID());
          IDatabase database = this.session.getDatabaseByName(docid.getDatabaseName());
          if (database == null) {
            throw new SEDNABlueLineException("Invalid source directory node provided. ContentRepository with name \"" + docid.getDatabaseName() + "\" does not exist.");
          }

          relationship.setOldSourceContentRepositoryId(database.getInternalID());
          relationship.setOldSourceId(docid.getDocumentId());
        }
        if (definitionID != null)
          relationship.setRelationshipDefinitionId(definitionID);
        // The server call comes before any local update, so a failure here leaves both cached
        // lists unchanged.
        sednaSession.getRelationshipService().createRelationship(relationship);

        this.informationObjectListUpToDate = false;

        // When loaded, the object is appended locally. When not loaded, only the directory
        // object's relationship count for this node is increased, so getInformationObjectCount
        // stays correct without a reload.
        if (this.informationObjects != null)
          this.informationObjects.add(informationObject);
        else if ((this.directoryObject != null) && (this.node != null))
          this.directoryObject.addRelationshipCount(this.node);
        if (((informationObject instanceof IDocument)) && (this.documentsCollection != null))
          this.documentsCollection.add((IDocument)informationObject);
      }
      catch (NoPermissionException e) {
        throw new SEDNABlueLineException(e);
      } catch (RelationshipServiceException e) {
        throw new SEDNABlueLineException(e);
      }
    } finally {
      lock.unlock();
    }
  }

  private RelationshipService getRelationshipService()
  {
    return ((Session)this.session).getSednaSession().getRelationshipService();
  }

  public void removeDocument(IDocument doc)
  {
    removeInformationObject(doc);
  }

  /**
   * Gives the version string used to choose among several relationships. Documents return their
   * version number and tasks their number as a decimal string. Other types return null, which
   * matches no relationship.
   */
  private String getVersionNo(IInformationObject informationObject)
  {
    if ((informationObject instanceof IDocument)) {
      return ((IDocument)informationObject).getVersionNo();
    }
    if ((informationObject instanceof ITask)) {
      return Integer.toString(((ITask)informationObject).getNumber());
    }

    return null;
  }

  @Override
  public void removeInformationObject(IInformationObject informationObject) {
    try {
      Set<Relationship> relationships = getRelationshipService().findRelationshipsBySourceAndTargets(this.directoryObject.getReference(), SERCollectionUtils.inlineSet(new String[] { this.node.getID() }), SERCollectionUtils.inlineSet(new VersionedInformationObjectReference[] { ((InformationObject)informationObject).getReference() }), null);

      // A single match is deleted whatever its version. No match only logs and does not throw.
      if (relationships.size() == 1) {
        Relationship r = relationships.iterator().next();
        log.debug("Remove single relationship \"" + r.getSednaId() + "\"");
        getRelationshipService().deleteRelationships(new Relationship[] { r });
      } else if (relationships.isEmpty()) {
        log.debug("No relationship removed, because document \"" + informationObject.getDocumentID().getID() + "\" is not referenced.");
      } else {
        // With several matches, only those whose target version equals getVersionNo are deleted.
        // Example: a document at version "2" linked by relationships to versions "1" and "2" loses
        // only the "2" link.
        String versionNo = getVersionNo(informationObject);
        ArrayList todelete = new ArrayList();
        for (Relationship r : relationships) {
          if ((versionNo != null) && (versionNo.equals(r.getTargetElement().getSchemaObjectReference().getVersionNumber()))) {
            todelete.add(r);
          }
        }
        if (todelete.isEmpty()) {
          log.debug("No relationship removed, because document version of \"" + informationObject.getDocumentID().getID() + "\" is not referenced.");
        }
        else {
          Relationship[] rs = new Relationship[todelete.size()];
          log.debug("Remove " + rs.length + " relationships");
          todelete.toArray(rs);

          getRelationshipService().deleteRelationships(rs);
        }
      }
    } catch (RelationshipServiceException e) {
      log.error("Remeving document from directory failed.", e);
      throw new SEDNABlueLineException(e);
    }

    // The local lists change only if they were loaded. In each list the first entry whose document
    // ID string matches is removed, and the loop stops there because removing shifts later
    // indexes.
    if (this.initialized) {
      lock.lock();
      try
      {
        this.informationObjectListUpToDate = false;

        for (int i = 0; i < this.informationObjects.size(); i++) {
          IInformationObject d = this.informationObjects.get(i);

          if (d.getDocumentID().getID().equals(informationObject.getDocumentID().getID())) {
            this.informationObjects.remove(i);
            break;
          }
        }
        for (int i = 0; i < this.documentsCollection.size(); i++) {
          IDocument d = this.documentsCollection.get(i);

          if (d.getDocumentID().getID().equals(informationObject.getDocumentID().getID())) {
            this.documentsCollection.remove(i);
            break;
          }
        }
      }
      finally
      {
        lock.unlock();
      }
    }
  }

  /**
   * Temporarily replaces the compound entity's first-version folder nodes with just the paths to
   * the two nodes. It returns the previous array so the caller can restore it after committing.
   */
  private static FolderNode[] createCompoundEntityWithNodes(DirectoryObject directoryObject, IDirectoryNode inode1, IDirectoryNode inode2)
  {
    CompoundEntity compoundEntity = directoryObject.getSednaCompoundEntity();

    FolderNode[] existingNodes = compoundEntity.getFirstVersion().getFolderNodes();
    HashSet nodeIDs = new HashSet();
    DirectoryNode node1 = (DirectoryNode)inode1;
    List<FolderNode> nodeVector1 = new ArrayList<FolderNode>();
    FolderNode rootNode = directoryObject.getRootNode();
    // Path one holds node1, then each ancestor until getParent returns null, then the root node.
    // All their ids go into nodeIDs so path two can stop where the two paths meet.
    nodeVector1.add(node1.getSednaObject());

    nodeIDs.add(node1.getID());

    DirectoryNode n = node1;
    DirectoryNode parent;
    while ((parent = (DirectoryNode)n.getParent()) != null)
    {
      nodeVector1.add(parent.getSednaObject());
      nodeIDs.add(parent.getID());
      n = parent;
    }
    nodeVector1.add(rootNode);
    nodeIDs.add(rootNode.getSednaId());

    List nodeVector2 = new ArrayList();
    DirectoryNode node2 = (DirectoryNode)inode2;
    FolderNode commonNode = null;
    // node2 starts path two unless it already lies on path one; in that case it is taken as the
    // common node for now.
    if ((node2 != null) && (!nodeIDs.contains(node2.getID())))
    {
      nodeVector2.add(node2.getSednaObject());
      nodeIDs.add(node2.getSednaObject().getSednaId());
    } else if ((node2 != null) && (nodeIDs.contains(node2.getID())))
    {
      commonNode = node2.getSednaObject();
    }

    n = node2;
    // Climbs from node2 and adds ancestors not yet seen. The first ancestor already on path one
    // becomes the common node taken from path one, and the climb stops; the root is the fallback
    // when none is found.
    while ((n != null) && ((parent = (DirectoryNode)n.getParent()) != null))
    {
      if (!nodeIDs.contains(parent.getID())) {
        nodeVector2.add(parent.getSednaObject());
        nodeIDs.add(parent.getID());
        n = parent;
      } else {
        for (FolderNode fn : nodeVector1) {
          if (parent.getID().equals(fn.getSednaId()))
            commonNode = fn;
        }
        break;
      }

    }

    if (commonNode == null) {
      commonNode = rootNode;
    }

    // Path one is numbered from the root down, each node's parent index being its own index minus
    // one. Example: node1 B under A gives R=1 (parent 0), A=2 (parent 1), B=3 (parent 2).
    int index = 1;
    List nodeVector = new ArrayList();
    for (int i = nodeVector1.size() - 1; i >= 0; i--) {
      FolderNode fn = nodeVector1.get(i);
      fn.setHierarchyIndex(index);
      fn.setParentHierarchyIndex(index - 1);

      index++;

      nodeVector.add(fn);
    }

    // Path two continues the numbering. Its topmost node is processed first and hangs under the
    // common node's index, while the rest chain down. Example: node2 C under A gets index 4 with
    // parent index 2.
    for (int i = nodeVector2.size() - 1; i >= 0; i--) {
      FolderNode fn = (FolderNode)nodeVector2.get(i);
      fn.setHierarchyIndex(index);
      if (i != nodeVector2.size() - 1)
        fn.setParentHierarchyIndex(index - 1);
      else {
        fn.setParentHierarchyIndex(commonNode.getHierarchyIndex());
      }

      index++;

      nodeVector.add(fn);
    }

    FolderNode[] folderNodes = new FolderNode[nodeVector.size()];

    nodeVector.toArray(folderNodes);

    compoundEntity.getFirstVersion().setFolderNodes(folderNodes);

    return existingNodes;
  }

  public void moveDocument(IDocument doc, IDirectoryNode newParent) {
    moveInformationObject(doc, newParent);
  }

  /**
   * Both nodes must belong to the same directory object, compared by document ID string. The new
   * parent must also be saved so that it has an ID.
   */
  public void moveInformationObject(IInformationObject informationObject, IDirectoryNode newParent) {
    SednaUtil.checkParameterNotNull(newParent, "newParent");
    SednaUtil.checkParameterNotNull(informationObject, "informationObject");
    if (this.node == null) {
      throw new SEDNABlueLineException("Internal error in moveDocument: node is null");
    }

    if (this.node.getDirectoryObject() == null) {
      throw new SEDNABlueLineException("Internal error in moveDocument: node's directory object is null");
    }

    if (newParent.getDirectoryObject() == null) {
      throw new SEDNABlueLineException("newParent is not a member of a directory");
    }

    if (newParent.getID() == null) {
      throw new SEDNABlueLineException("newParent must be saved before adding documents");
    }

    if (!this.node.getDirectoryObject().getDocumentID().getID().equals(newParent.getDirectoryObject().getDocumentID().getID()))
    {
      throw new SEDNABlueLineException("Document cannot be moved. It belongs to directory \"" + this.node.getDirectoryObject().getDocumentID() + "\" but the new parent belongs to \"" + newParent.getDirectoryObject().getDocumentID().getID() + "\"");
    }

    Session plainSession = (Session)this.session;
    // On servers with major version 3 or higher the server moves the relationship. Older servers
    // rewrite the folder hierarchy in memory and commit the directory object.
    int majorVersion = plainSession.getDocumentServer().getServerInfo().getMajorNumber();
    if (majorVersion >= 3) {
      try {
        Set version = new HashSet();
        version.add(((InformationObject)informationObject).getReference());

        Set sourceSubNodeIdSet = new HashSet();
        sourceSubNodeIdSet.add(this.node.getID());
        Set relationships = getRelationshipService().findRelationshipsBySourceAndTargets(this.directoryObject.getReference(), sourceSubNodeIdSet, version, null);

        if (relationships.isEmpty()) {
          throw new SEDNABlueLineException("Document with ID\"" + informationObject.getDocumentID().getID() + "\" is not referenced by node \"" + this.node.getName() + "\".");
        }

        // Only the first relationship the set yields is moved to the new parent's sedna id and
        // instance date.
        Relationship relationship = (Relationship)relationships.iterator().next();

        plainSession.getSednaSession().getRelationshipService().moveRelationship(relationship.getSednaId(), relationship.getSourceElement().getSchemaObjectReference().getContentRepositoryId(), ((DirectoryNode)newParent).getSednaObject().getSednaId(), ((DirectoryNode)newParent).getSednaObject().getInstanceDate());

        // Marks this node's lists stale and refreshes the new parent. Every exception here,
        // including the not-referenced one, is wrapped in a new SEDNABlueLineException.
        this.initialized = false;
        newParent.refreshDocumentCollection(false);
      }
      catch (Exception ex) {
        throw new SEDNABlueLineException(ex);
      }
    }
    else {
      try {
        Set<Relationship> relationships = getRelationshipService().findRelationshipsBySourceAndTargets(this.directoryObject.getReference(), SERCollectionUtils.inlineSet(new String[] { this.node.getID() }), SERCollectionUtils.inlineSet(new VersionedInformationObjectReference[] { ((InformationObject)informationObject).getReference() }), null);

        SEDNASession sednaSession = ((Session)this.session).getSednaSession();
        Subnode sourceSubnode = sednaSession.getRelationshipFactory().createSubnode(SubnodeType.FOLDER_NODE);
        InformationObjectReference infoObjectReference = null;
        infoObjectReference = sednaSession.getRelationshipFactory().createReference(((DirectoryNode)newParent).getSednaObject().getContentRepositoryId(), ((DirectoryNode)newParent).getSednaObject().getSednaId(), ((DirectoryNode)newParent).getSednaObject().getInstanceDate());

        sourceSubnode.setInformationObjectReference(infoObjectReference);

        if (relationships.isEmpty()) {
          throw new SEDNABlueLineException("Document with ID\"" + informationObject.getDocumentID().getID() + "\" is not referenced by node \"" + this.node.getName() + "\".");
        }

        // Selection works as in removeInformationObject. Here, though, several matches with no
        // version match log each found target version and then throw.
        ArrayList<Relationship> todelete = new ArrayList<Relationship>();
        if (relationships.size() == 1) {
          Relationship r = relationships.iterator().next();
          log.debug("Move single relationship \"" + r.getSednaId() + "\"");
          todelete.add(r);
        } else {
          String versionNo = getVersionNo(informationObject);
          for (Relationship r : relationships) {
            if ((versionNo != null) && (versionNo.equals(r.getTargetElement().getSchemaObjectReference().getVersionNumber()))) {
              todelete.add(r);
            }
          }
          if (todelete.isEmpty()) {
            log.warn("Document version with ID\"" + informationObject.getDocumentID().getID() + "\" is not referenced by node \"" + this.node.getName() + "\".");

            for (Relationship r : relationships) {
              log.warn("    Found relationship with ID \"" + r.getSednaId() + "\" to target version \"" + r.getTargetElement().getSchemaObjectReference().getVersionNumber());
            }

            throw new SEDNABlueLineException("Document version with ID\"" + informationObject.getDocumentID().getID() + "\" is not referenced by node \"" + this.node.getName() + "\".");
          }

          log.debug("Move " + todelete.size() + " relationships");
        }

        // Must run before moveRelationshipTo and commit. It saves the old folder nodes, and the
        // two nodes' relationship arrays are saved too, so the finally block restores the
        // in-memory directory object whether commit succeeds or fails.
        FolderNode[] existingNodes = createCompoundEntityWithNodes(this.directoryObject, this.node, newParent);

        Relationship[] relationships1 = this.node.getSednaObject().getRelationships();
        Relationship[] relationships2 = ((DirectoryNode)newParent).getSednaObject().getRelationships();

        // CloneNotSupportedException from moving a relationship between the two nodes is logged
        // and wrapped, which aborts before commit.
        for (Relationship r : todelete) {
          try {
            r.moveRelationshipTo(this.node.getSednaObject(), ((DirectoryNode)newParent).getSednaObject());
          } catch (CloneNotSupportedException e) {
            log.error("Removing document from directory failed.", e);
            throw new SEDNABlueLineException(e);
          }

        }

        try {
          this.directoryObject.commit();
        } finally {
          this.directoryObject.getSednaCompoundEntity().getFirstVersion().setFolderNodes(existingNodes);

          this.node.getSednaObject().setRelationships(relationships1);
          ((DirectoryNode)newParent).getSednaObject().setRelationships(relationships2);
        }

        this.initialized = false;
        newParent.refreshDocumentCollection(false);
      } catch (RelationshipServiceException e) {
        log.error("Removing document from directory failed.", e);
        throw new SEDNABlueLineException(e);
      } catch (NoPermissionException e) {
        log.error("Removing document from directory failed.", e);
        throw new SEDNABlueLineException(e);
      }

      this.node.refreshDocumentCollection(false);
      newParent.refreshDocumentCollection(false);
    }
  }

  /**
   * Only 1, 2 and 3 are accepted; any other value throws and leaves the current state in place.
   */
  public void setRetentionState(int retentionState) {
    if ((retentionState == 1) || (retentionState == 2) || (retentionState == 3))
    {
      this.retentionState = retentionState;
    } else
      throw new SEDNABlueLineException("Wrong parameter retentionState=" + retentionState);
  }

  /**
   * UNKNOWN_VERSION is rejected; any other value, null included, is stored.
   */
  public void setVersionIdentifier(VersionIdentifier versionIdentifier) {
    if (VersionIdentifier.UNKNOWN_VERSION.equals(versionIdentifier)) {
      throw new SEDNABlueLineException("Wrong parameter versionIdentifier=" + versionIdentifier);
    }
    this.versionIdentifier = versionIdentifier;
  }

  public void setRootTaskOnly(boolean rootTaskOnly)
  {
    this.rootTaskOnly = rootTaskOnly;
  }

  public boolean isRootTaskOnly()
  {
    return this.rootTaskOnly;
  }

  public int getRetentionState()
  {
    return this.retentionState;
  }

  public VersionIdentifier getVersionIdentifier()
  {
    return this.versionIdentifier;
  }

  /**
   * The next locked accessor reloads from the server, and that reload also invalidates the cached
   * wrapper.
   */
  public void setNotInitialized()
  {
    this.initialized = false;
  }

  public IReferencingLinksManager getReferencingLinksManager()
  {
    return this.linksManager;
  }
  /**
   * Returns the cached wrapper while it is marked current, otherwise wraps the loaded list anew.
   * Callers cannot modify the list through it.
   */
  @Override
  public List<IInformationObject> getInformationObjects() {
    lock.lock();
    try{
      init();
      if (this.informationObjectListUpToDate) {
        return informationObjectList;
      }
      this.informationObjectList = Collections.unmodifiableList(this.informationObjects);
      this.informationObjectListUpToDate = true;
      return this.informationObjectList;
    } finally {
      lock.unlock();
    }
  }
}
