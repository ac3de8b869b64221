package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.document.SimpleRelationship;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.ModifiableRelaSearchByTargetsTerms;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipElement;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.Subnode;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Resolves relationships between information objects through the SEDNA relationship service and
 * exposes them as ILink objects. Several lookups branch on the connected server's version.
 */
public class DocumentServer implements IInternalDocumentServer
{
  
  private static final Log log = LogFactory.getLog(DocumentServer.class);

  //**************************************************************************************************************************************************
  @SuppressWarnings({ "deprecation", "unused" })
  @Override
  public ILink[] getReferencedRelationships(ISession session, IInformationObject informationObject, boolean includeObjectsInNodes, boolean versionIndependent, boolean includeProcessLinks)
  {
    SednaUtil.checkSession(session);
    SednaUtil.checkParameterNotNull(informationObject, "informationObject");
    
    // The session must be this package's Session, or the cast throws ClassCastException.
    SEDNASession sednaSession = ((Session)session).getSednaSession();
    String id = informationObject.getDocumentID() != null ? informationObject.getDocumentID().getID() : null;

    // An empty ID returns an empty array without querying the relationship service.
    if(isEmptyID(id))
      return new ILink[0];
    VersionedInformationObjectReference vior = createReferenceForInformationObject(session, id, versionIndependent);
    Set<Relationship> rs;
    try
    {
      // Null filters ask for all relationships starting at this source.
      rs = sednaSession.getRelationshipService().findRelationshipsBySourceAndTargets(vior, null, null, null);
    }
    catch(RelationshipServiceException e)
    {
      log.error("findRelationshipsBySource has failed", e);
      throw new SEDNABlueLineException(e);
    }
    List<ILink> links = new ArrayList<ILink>();
    for(Relationship r : rs)
    {
      RelationshipTargetElement te = r.getTargetElement();
      Subnode subnode = r.getSourceSubnode();
      // Only internal targets reach this branch. Without includeObjectsInNodes, only relationships
      // attached to the object itself (no source subnode) are kept. Process links are dropped
      // unless includeProcessLinks is set.
      if(r.getTargetReferenceType() == TargetReferenceType.INTERNAL && (includeObjectsInNodes || subnode == null) && (includeProcessLinks || !isProcessRelationship(session, r)))
      {
        SchemaMetaType mt = te.getSchemaMetaType();
        String identifier = getSchemaMetaTypeIdentifier(mt);
        // Target meta types without an identifier are skipped and only logged at debug level.
        if(identifier != null)
        {
          VersionedInformationObjectReference targetVior = te.getSchemaObjectReference();
          String crid = targetVior.getContentRepositoryId();
          // The content repository ID is mapped to the external database ID the session knows. The
          // error below reports the repository ID.
          String dbid = Database.getExternalDatabaseId(crid);
          IDatabase database = session.getDatabase(dbid);
          // An unresolvable target database aborts the whole call rather than skipping this one
          // link.
          if(database == null)
            throw new SEDNABlueLineException(String.format("Database for id %s is not existing", crid));
          DocumentID docid = new DocumentID(targetVior.getInformationObjectId(), database.getDatabaseName(), targetVior.getDate(), targetVior.getVersionNumber(), identifier);
          String sourceDocID;
          // For version-independent lookups, the source ID is rebuilt from the relationship's own
          // source reference, since it may name a different version than the one passed in. Any
          // RuntimeException, such as an unknown source database, falls back to the caller's ID.
          if(versionIndependent)
          {
            try
            {
              RelationshipElement se = r.getSourceElement();
              VersionedInformationObjectReference sourceVior = se.getSchemaObjectReference();
              SchemaMetaType smt = se.getSchemaMetaType();
              String sidentifier = getSchemaMetaTypeIdentifier(smt);
              String scrid = sourceVior.getContentRepositoryId();
              String sdbid = Database.getExternalDatabaseId(scrid);
              IDatabase sdatabase = session.getDatabase(sdbid);
              DocumentID sdocid = new DocumentID(sourceVior.getInformationObjectId(), sdatabase.getDatabaseName(), sourceVior.getDate(), sourceVior.getVersionNumber(), sidentifier);
              sourceDocID = sdocid.getID();
            }
            catch(RuntimeException e)
            {
              sourceDocID = id;
            }
          }
          else
            sourceDocID = id;
          String sourceNode;
          if(r.getSourceSubnode() != null && r.getSourceSubnode().getInformationObjectReference() != null)
            sourceNode = r.getSourceSubnode().getInformationObjectReference().getInformationObjectId();
          else
            sourceNode = null;
          String targetNode;
          if(r.getTargetSubnode() != null && r.getTargetSubnode().getInformationObjectReference() != null)
            targetNode = r.getTargetSubnode().getInformationObjectReference().getInformationObjectId();
          else
            targetNode = null;
          SimpleRelationship sr = new SimpleRelationship(session, r.getSednaId(), sourceDocID, sourceNode, docid.getID(), targetNode, r, false, null);
          links.add(sr);
        }
        else
          log.debug("Target of type " + mt.name() + " ignored in getReferencedRelationships");
      }
      else if((r.getTargetReferenceType() == TargetReferenceType.EXTERNAL || r.getTargetReferenceType() == TargetReferenceType.NONE) && (includeObjectsInNodes || subnode == null) && (includeProcessLinks || !isProcessRelationship(session, r)))
      {
        // External targets and targets with no reference have no target document ID, so the link
        // is built with a null target ID.
        String sourceDocID;
        if(versionIndependent)
        {
          try
          {
            RelationshipElement se = r.getSourceElement();
            VersionedInformationObjectReference sourceVior = se.getSchemaObjectReference();
            SchemaMetaType smt = se.getSchemaMetaType();
            String sidentifier = getSchemaMetaTypeIdentifier(smt);
            String scrid = sourceVior.getContentRepositoryId();
            String sdbid = Database.getExternalDatabaseId(scrid);
            IDatabase sdatabase = session.getDatabase(sdbid);
            DocumentID sdocid = new DocumentID(sourceVior.getInformationObjectId(), sdatabase.getDatabaseName(), sourceVior.getDate(), sourceVior.getVersionNumber(), sidentifier);
            sourceDocID = sdocid.getID();
          }
          catch(RuntimeException e)
          {
            sourceDocID = id;
          }
        }
        else
          sourceDocID = id;
        String sourceNode;
        if(r.getSourceSubnode() != null && r.getSourceSubnode().getInformationObjectReference() != null)
          sourceNode = r.getSourceSubnode().getInformationObjectReference().getInformationObjectId();
        else
          sourceNode = null;
        String targetNode;
        if(r.getTargetSubnode() != null && r.getTargetSubnode().getInformationObjectReference() != null)
          targetNode = r.getTargetSubnode().getInformationObjectReference().getInformationObjectId();
        else
          targetNode = null;
        SimpleRelationship sr = new SimpleRelationship(session, r.getSednaId(), sourceDocID, sourceNode, null, targetNode, r, false, null);
        links.add(sr);
      }
    }
    ILink[] rc = new ILink[links.size()];
    links.toArray(rc);
    return rc;
  }

  //**************************************************************************************************************************************************
  @Override
  public IDocument[] getReferencingDocuments(ISession session, IDocument document)
  {
    return getReferencingDocuments(session, document, false);
  }

  //**************************************************************************************************************************************************
  private IDocument[] convertInformationObjectsToDocuments(IInformationObject[] ios)
  {
    ArrayList<IDocument> docs = new ArrayList<IDocument>();
    // Anything that is not an IDocument is dropped.
    for(IInformationObject io : ios)
      if(io instanceof IDocument)
        docs.add((IDocument)io);

    IDocument[] rc = new IDocument[docs.size()];
    if(!docs.isEmpty())
      docs.toArray(rc);
    return rc;
  }

  //**************************************************************************************************************************************************
  @Override
  public IDocument[] getReferencingDocuments(ISession session, IDocument document, boolean versionIndependent)
  {
    // Uses the exact version, retention state 1 and no root-task restriction, then keeps only
    // IDocument results.
    IInformationObject[] ios = getReferencingInformationObjects(session, document, versionIndependent, VersionIdentifier.EXACT_VERSION, 1, false);
    return convertInformationObjectsToDocuments(ios);
  }

  //**************************************************************************************************************************************************
  public IInformationObject[] getReferencingInformationObjects(ISession session, IInformationObject informationObject, boolean versionIndependent, VersionIdentifier versionIdentifier,
                                                               int retentionState, boolean rootTaskOnly, IDatabase... databases)
  {
    SednaUtil.checkSession(session);
    SednaUtil.checkParameterNotNull(informationObject, "informationObject");
    
    String id = informationObject.getDocumentID() != null ? informationObject.getDocumentID().getID() : null;
    ILink[] links = getReferencingRelationships(session, id, versionIndependent, databases);
    // The set removes repeated source IDs when one source holds several links to this object.
    // Result order therefore follows set iteration, not link order.
    Set<String> docidSet = new HashSet<String>();
    for(ILink link : links)
      docidSet.add(link.getSourceDocumentId());
    ArrayList<String> docids = new ArrayList<String>(docidSet);
    IDocumentHitList htl = getInformationObjectsByIDs(session, docids, versionIdentifier, retentionState, rootTaskOnly);
    List<IInformationObject> vector = new ArrayList<>();
    // The hit list must be a DocumentHitList, or this cast throws ClassCastException.
    Map<String, IInformationObject> docs = ((DocumentHitList)htl).getInformationObjectMap();
    // IDs the hit list cannot resolve are logged and skipped, so the result may be shorter than
    // the ID list.
    for(String docid : docids)
    {
      final IInformationObject doc = docs.get(docid);
      if(doc != null)
        vector.add(doc);
      else 
        log.info("Information object for ID "+docid+" was not found in getReferencingDocuments");
    }
    IInformationObject[] rc = new IInformationObject[vector.size()];
    vector.toArray(rc);
    return rc;
  }

  //**************************************************************************************************************************************************
  public static String getSchemaMetaTypeIdentifier(SchemaMetaType mt)
  {
    return SimpleRelationship.getSchemaMetaTypeIdentifier(mt);
  }

  //**************************************************************************************************************************************************
  @Override
  public ILink[] getReferencingRelationships(ISession session, IDocument document)
  {
    // The single null element is treated like "no databases given" by the five-argument overload.
    // This call searches version-independently.
    IDatabase database = null; // Warning database not set
    String id = document.getDocumentID() != null ? document.getDocumentID().getID() : null;
    return getReferencingRelationships(session, id, new IDatabase[] { database });
  }

  //**************************************************************************************************************************************************
  @Override
  public ILink[] getReferencingRelationships(ISession session, String docID, IDatabase... databases)
  {
    // Defaults to a version-independent search.
    return getReferencingRelationships(session, docID, true, databases);
  }

  //**************************************************************************************************************************************************
  @SuppressWarnings({ "deprecation", "unused" })
  private ILink[] getReferencingRelationshipsWithDBFilter(ISession session, boolean versionIndependent, DocumentID id, IDatabase[] databases)
  {
    // With a null databases array, the result is an empty array. A null element throws here, while
    // the newer service path at line 362 just skips nulls.
    ILink[] rc = new ILink[0];
    if(databases != null)
    {
      for(int i = 0; i < databases.length; i++)
        if(databases[i] == null)
          throw new SEDNABlueLineException("Invalid value null for databases[" + i + "]");
      String statement;
      // The version-independent statement omits the version condition and matches every version of
      // the target.
      if(versionIndependent)
        statement = "TARGETREFTYPE = 'INTERNAL' AND TARGETID = '" + id.getUniqueKey() + "'";
      else
        statement = "TARGETREFTYPE = 'INTERNAL' AND TARGETID = '" + id.getUniqueKey() + "' AND TARGETVERSIONNO = '" + id.getVersionNumber() + "'";
      // With several databases, results are concatenated in array order with no removal of
      // duplicates.
      if(databases.length == 1)
        rc = searchLinks(session, databases[0].getDatabaseID(), statement, 60);
      else
      {
        List<ILink> links = new ArrayList<ILink>();
        for(int i = 0; i < databases.length; i++)
        {
          ILink[] linkArray = searchLinks(session, databases[i].getDatabaseID(), statement, 60);
          if(linkArray.length > 0)
            for(ILink link : linkArray)
              links.add(link);
        }
        rc = new ILink[links.size()];
        if(!links.isEmpty())
          links.toArray(rc);
      }
    }
    return rc;
  }

  //**************************************************************************************************************************************************
  @Override
  public ILink[] getReferencingRelationships(ISession session, String docID, boolean versionIndependent, IDatabase... databases)
  {
    // Defaults to not appending folder names of source subnodes.
    return getReferencingRelationships(session, docID, versionIndependent, false, databases);
  }
  
  //**************************************************************************************************************************************************
  private boolean isSearchableDatabase(ISession session, IDatabase db)
  {
    // Either of the two rights allows searching the database.
    if(getSecurityManager().hasRight(session, db, 4L))
      return true;

    return getSecurityManager().hasRight(session, db, 1L);
  }

  //**************************************************************************************************************************************************
  @Override
  public ILink[] getReferencingRelationships(ISession session, String docID, boolean versionIndependent, boolean showFolderNodeNames, IDatabase... databases)
  {
    SednaUtil.checkSession(session);
    if(isEmptyID(docID))
      return new ILink[0];
    SEDNASession sednaSession = ((Session)session).getSednaSession();
    DocumentID id = new DocumentID(docID);
    // A legacy ID is resolved to its document to obtain a current DocumentID. If no document is
    // found, the result is an empty array. The later reference and conversion still use the docID
    // string as passed.
    if(id.isLegacyId())
    {
      log.warn("getReferencingRelationships was invoked with the non-CSB-DocID \"" + docID + "\"");
      IDocument doc = getDocument4ID(docID, session);
      if(doc == null)
        return new ILink[0];
      id = (DocumentID) doc.getDocumentID();
    }
    InformationObjectType informationObjectType = getInformationObjectTypeFromDocumentID(docID);
    // Process instances are always searched version-independently, whatever the caller passed.
    if(InformationObjectType.PROCESS_INSTANCE == informationObjectType)
      versionIndependent = true;
    VersionedInformationObjectReference vior = createReferenceForInformationObject(session, docID, versionIndependent);
    ModifiableRelaSearchByTargetsTerms relaSearchByTargetTearms = sednaSession.getRelationshipFactory().createRelaSearchByTargetsTerms();
    relaSearchByTargetTearms.setAppendSourceSubNodeFolderName(showFolderNodeNames);
    Set<Relationship> rs = null;
    try
    {
      // A null array, an empty array or an array holding one null all count as "no databases
      // given". Only on servers older than 3.3 is this replaced by a computed candidate list. From
      // 3.3 on, the source repository set below stays empty.
      if(databases == null || databases.length == 0 || databases.length == 1 && databases[0] == null)
      {
        if(session.compareServerVersionTo(3, 3, 0) < 0)
        {
          List<IDatabase> possibleDatabases = new ArrayList<>();
          boolean possibleDatabasesFetched = false;
          // On 3.2.x servers, candidates are the databases that reference the target's database,
          // filtered by search right. If that database name cannot be resolved, all databases of
          // the session with search right are used instead.
          if(session.compareServerVersionTo(3, 2, 0) >= 0)
          {
            final IDatabase db = session.getDatabaseByName(id.getDatabaseName());
            if(db != null)
            {
              String[] dbids = db.getReferencingDatabaseIDs();
              for(String dbid : dbids)
              {
                IDatabase referencingDB = session.getDatabase(dbid);
                if(referencingDB != null && isSearchableDatabase(session, referencingDB))
                  possibleDatabases.add(referencingDB);
              }
              possibleDatabasesFetched = true;
            }
          }
          if(!possibleDatabasesFetched)
            for(IDatabase db : session.getDatabases())
              if(isSearchableDatabase(session, db))
                possibleDatabases.add(db);
  
          databases = new IDatabase[possibleDatabases.size()];
          databases = possibleDatabases.toArray(databases);
        }
      }
      // Internal IDs of the given databases, skipping null entries.
      Set<String> sourceContentRepositories = new HashSet<>();
      if(databases != null)
        for(IDatabase db : databases)
          if(db != null)
            sourceContentRepositories.add(db.getInternalID());
      // Dispatch by server version. Servers before 2.4 use the query-based per-database search.
      // Servers from 2.4 up to 3.0 call the service without search terms. Servers from 3.0 on pass
      // the terms, so showFolderNodeNames only takes effect there.
      if(session.compareServerVersionTo(2, 4, 0) < 0)
        return getReferencingRelationshipsWithDBFilter(session, versionIndependent, id, databases);
      else if(session.compareServerVersionTo(3, 0, 0) < 0)
      {
        rs = sednaSession.getRelationshipService().findRelationshipsByTargets(SERCollectionUtils.<VersionedInformationObjectReference> inlineSet(vior), (Set<String>) sourceContentRepositories, null);
      }
      else if(session.compareServerVersionTo(3, 0, 0) >= 0)
      {
        // The sets are passed as fresh HashSet copies.
        rs = sednaSession.getRelationshipService().findRelationshipsByTargets(new HashSet<VersionedInformationObjectReference>(Arrays.asList(vior)), new HashSet<String>(sourceContentRepositories),
                                                                              relaSearchByTargetTearms);
      }
      else
        rs = sednaSession.getRelationshipService().findRelationshipsByTargets(SERCollectionUtils.<VersionedInformationObjectReference> inlineSet(vior), null, null);
      // When a specific version is requested, only relationships whose target reference carries a
      // version number survive. If the requested ID has no version number, every versioned
      // relationship is kept. Relationships whose target has no version number are dropped either
      // way.
      if(!versionIndependent)
      {
        List<Relationship> relationships = new ArrayList<>();
        for(Relationship relationship : rs)
          if(relationship.getTargetElement() != null && relationship.getTargetElement().getSchemaObjectReference() != null
             && relationship.getTargetElement().getSchemaObjectReference().getVersionNumber() != null)
            if(id.getVersionNumber() == null || id.getVersionNumber().equals(relationship.getTargetElement().getSchemaObjectReference().getVersionNumber()))
              relationships.add(relationship);
        rs = new HashSet<>(relationships);
      }
    }
    catch(RelationshipServiceException e)
    {
      log.error("findRelationshipsByTargets has failed", e);
      throw new SEDNABlueLineException(e);
    }
    // The docID string as passed, not the resolved legacy ID, is the fallback target ID for each
    // link.
    List<ILink> links = convertRelationshipsToLinks(session, rs, versionIndependent, docID, null);
    ILink[] rc = new ILink[links.size()];
    links.toArray(rc);
    return rc;
  }

  //**************************************************************************************************************************************************
  public static List<ILink> convertRelationshipsToLinks(ISession session, Set<Relationship> rs, boolean versionIndependent, final String docID, List<IInformationObject> informationObjects)
  {
    ArrayList<ILink> links = new ArrayList<>();
    for(Relationship r : rs)
    {
      RelationshipElement se = r.getSourceElement();
      SchemaMetaType mt = se.getSchemaMetaType();
      String identifier = getSchemaMetaTypeIdentifier(mt);
      if(identifier != null)
      {
        VersionedInformationObjectReference sourceVior = se.getSchemaObjectReference();
        String crid = sourceVior.getContentRepositoryId();
        String dbid = Database.getExternalDatabaseId(crid);
        IDatabase database = session.getDatabase(dbid);
        // Unlike the target side below, a missing source database throws instead of falling back.
        if(database == null)
          throw new SEDNABlueLineException(String.format("Database for id %s is not existing", crid));
        DocumentID docid = new DocumentID(sourceVior.getInformationObjectId(), database.getDatabaseName(), sourceVior.getDate(), sourceVior.getVersionNumber(), identifier);
        String targetDocID;
        // The target ID is taken from the relationship when the lookup is version-independent or
        // no docID was given. If that fails, docID is used, which may itself be null.
        if(versionIndependent || docID == null)
        {
          try
          {
            VersionedInformationObjectReference targetVior = r.getTargetElement().getSchemaObjectReference();
            String tcrid = targetVior.getContentRepositoryId();
            String tdbid = Database.getExternalDatabaseId(tcrid);
            IDatabase tdatabase = session.getDatabase(tdbid);
            SchemaMetaType tmt = r.getTargetElement().getSchemaMetaType();
            String tidentifier = getSchemaMetaTypeIdentifier(tmt);
            DocumentID tdocid = new DocumentID(targetVior.getInformationObjectId(), tdatabase.getDatabaseName(), targetVior.getDate(), targetVior.getVersionNumber(), tidentifier);
            targetDocID = tdocid.getID();
          }
          catch(RuntimeException e)
          {
            targetDocID = docID;
          }
        }
        else
          targetDocID = docID;
        String sourceNode;
        if(r.getSourceSubnode() != null && r.getSourceSubnode().getInformationObjectReference() != null)
          sourceNode = r.getSourceSubnode().getInformationObjectReference().getInformationObjectId();
        else
          sourceNode = null;
        String targetNode;
        if(r.getTargetSubnode() != null && r.getTargetSubnode().getInformationObjectReference() != null)
          targetNode = r.getTargetSubnode().getInformationObjectReference().getInformationObjectId();
        else
          targetNode = null;
        SimpleRelationship sr = new SimpleRelationship(session, r.getSednaId(), docid.getID(), sourceNode, targetDocID, targetNode, r, false, informationObjects);
        links.add(sr);
      }
      else
        log.debug("Target of type " + mt.name() + " ignored in getReferencedDocuments");
    }

    return links;
  }

  //**************************************************************************************************************************************************
  @SuppressWarnings("deprecation")
  @Override
  public void removeRelationship(ISession session, ILink link)
  {
    // The link must be a SimpleRelationship, or the cast at line 467 throws ClassCastException.
    SEDNASession sednaSession = ((Session)session).getSednaSession();
    
    try
    {
      sednaSession.getRelationshipService().deleteRelationships(((SimpleRelationship)link).getRelationship());
    }
    catch(RelationshipServiceException e)
    {
      // FIXME: need a suitable error message 
      throw new SEDNABlueLineException(e);
    }
  }

  //**************************************************************************************************************************************************
  @SuppressWarnings("deprecation")
  @Override
  public void updateMutability(ISession session, IDocument document, int mutability)
  {
    // TODO useless parameter 'session'
    
    LifecycleState ls;
    // Records, external documents and dirty documents are rejected in that order, before the
    // mutability value is checked.
    if(document instanceof Record)
      throw new SEDNABlueLineException("updateMutability must not be called for records.");
    else if(document.isExternal())
      throw new SEDNABlueLineException("updateMutability must not be called for external documents.");
    else if(document.isDirty())
      throw new SEDNABlueLineException("updateMutability must not be called for dirty documents.", 3, 10001, 0);
    // Maps the numeric mutability onto a lifecycle state, for example 2 becomes FROZEN_CONTENT.
    // Values outside 0 to 5 throw.
    switch(mutability)
    {
      case 0:
        ls = LifecycleState.RECONSTRUCTABLE;
        break;
      case 1:
        ls = LifecycleState.FROZEN;
        break;
      case 2:
        ls = LifecycleState.FROZEN_CONTENT;
        break;
      case 3:
        ls = LifecycleState.VERSIONABLE;
        break;
      case 4:
        ls = LifecycleState.EXTENDABLE;
        break;
      case 5:
        ls = LifecycleState.CHANGEABLE;
        break;
      default:
        throw new SEDNABlueLineException("Invalid mutability state: " + mutability); // index out of range
    }

    // When the document is already persistent, change the state on the document itself.
    if(((Document) document).getSednaObject().getSednaId() != null)
      try
      {
        ((Document) document).changeLifeCycleState(ls);
      }
      catch(SEDNABlueLineException e)
      {
        // A SEDNABlueLineException is logged and rethrown unchanged.
        log.error("changeLifecycleState has failed", e);
        throw e;
      }
    else
      try
      {
        ((Document) document).getSEDNADocument().changeLifeCycleState(ls);
      }
      catch(ServiceException | InvalidSessionException e)
      {
        // Service and session exceptions are logged and wrapped in a SEDNABlueLineException.
        log.error("changeLifecycleState has failed", e);
        throw new SEDNABlueLineException(e);
      }
  }

  //**************************************************************************************************************************************************
  @Override
  public SchemaMetaType getSchemaMetaType(String id)
  {
    // The first matching type wins. A folder ID maps to RECORD, and an ID of no listed type
    // throws.
    if(InformationObjectType.isOfType(id, InformationObjectType.DOCUMENT))
      return SchemaMetaType.DOCUMENT;

    else if(InformationObjectType.isOfType(id, InformationObjectType.FOLDER))
      return SchemaMetaType.RECORD;

    else if(InformationObjectType.isOfType(id, InformationObjectType.FAVORITE))
      return SchemaMetaType.FAVORITE;

    else if(InformationObjectType.isOfType(id, InformationObjectType.DIRECTORY))
      return SchemaMetaType.DIRECTORY;

    else if(InformationObjectType.isOfType(id, InformationObjectType.PROCESS_INSTANCE))
      return SchemaMetaType.PROCESS;

    else if(InformationObjectType.isOfType(id, InformationObjectType.TASK))
      return SchemaMetaType.TASK;
    
    else if(InformationObjectType.isOfType(id, InformationObjectType.REPORTING_QUERY_RESULT))
      return SchemaMetaType.REPORTING;
    
    else
      throw new SEDNABlueLineException("Wrong meta data type");
  }

}
