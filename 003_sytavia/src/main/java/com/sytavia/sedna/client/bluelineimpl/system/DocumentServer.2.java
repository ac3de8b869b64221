package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.lock.ILockInfo;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.LockInfo;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABLSecurityException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.VisibleAttributeDefinitionFilter;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.lockservice.LockServiceException;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.DocumentSearchResult;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.SearchResult;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Serves documents, lock listings and descriptors for a session. Every session passed in is cast
 * to the Session implementation.
 */
public class DocumentServer implements IInternalDocumentServer
{
  private static final Log log =
      LogFactory.getLog(DocumentServer.class);

  private final BluelineProperties serverProperties;

  private String serverKey;

  public List<ILockInfo> getCheckedOutDocuments(ISession session, boolean onlyOwnDocuments, String[] databaseNames)
  {
    SednaUtil.checkSession(session);
    IUser user = null;
    if (onlyOwnDocuments)
    {
      user = session.getUser();
    }
    // Own documents means the session user; otherwise a null user selects locks of all owners.
    // Rights are always checked on this path. A null array fails in Arrays.asList.
    return getCheckedOutDocuments(session, user, Arrays.asList(databaseNames), true);
  }

  private List<ILockInfo> getCheckedOutDocuments(ISession session, IUser user,
      Collection<String> databaseNames, boolean executeRightsCheck)
  {
    SednaUtil.checkSession(session);
    ArrayList<ILockInfo> lockInfos = new ArrayList<ILockInfo>();
    String userId = null;
    if (user != null)
    {
      userId = ((User) user).getInternalId();
    }

    HashSet<String> crids = null;
    if (userId != null)
    {
      // fetch the content repository IDs where locks of the user exist to save some queries
      crids = new HashSet<String>();
      try
      {
        List<Lock> locks =
            ((Session) session).getSednaSession().getLockService().findLocksByOwnerId(userId);
        for (Lock lock : locks)
        {
          // A lock tied to a session does not count here. A user whose locks all carry a session
          // ID yields an empty set, so every known database is skipped below.
          if (lock.getSessionId() == null)
          {
            // only locks without a session are taken into account
            crids.add(lock.getObjectContentRepositoryId());
          }
        }
      }
      catch (LockServiceException e)
      {
        throw new SEDNABlueLineException(e);
      }
      for (String crid : crids)
      {
        log.debug("getCheckedOutDocuments has found Lock in \"" + crid + "\"");
      }
    }

    String dbNames = null;
    for (String databaseName : databaseNames)
    {
      Database db = ((Session) session).getMetaDataService().getDatabaseByName(databaseName);
      // Skips databases where the user holds no session-less lock. An unknown name (db is null) is
      // never skipped and goes on into the rights check and the query.
      if (crids != null && db != null && !crids.contains(db.getInternalID()))
      {
        continue;
      }
      if (executeRightsCheck)
      {
        // Both right 4 and right 8 are required. The first database missing either one aborts the
        // whole call instead of being left out.
        if (getSecurityManager().hasRight(session, db, 4L) == false)
        { // user has no rights for the database, the exception must be thrown!
          throw new SEDNABLSecurityException(session.getUser(), db, 4L,
                "User hasn't rights to execute check out queries on database >" + (db != null ? db.getDatabaseName() : "") + "<");
        }

        if (getSecurityManager().hasRight(session, db, 8L) == false)
        {
          throw new SEDNABLSecurityException(session.getUser(), db, 8L,
                "User hasn't rights to execute check out queries on database >" + (db != null ? db.getDatabaseName() : "") + "<");
        }
      }

      if (dbNames == null)
      {
        dbNames = databaseName;
      }
      else
      {
        // Builds a comma-separated list, e.g. "A" then "A, B", giving "SELECT * FROM A, B WHERE
        // ...;".
        dbNames = new StringBuilder(dbNames).append(", ").append(databaseName).toString();
      }
    }

    // If every database was skipped, no query is sent and the empty list is returned.
    if (dbNames != null)
    {
      StringBuilder query = new StringBuilder(100);
      query.append("SELECT * FROM ");
      query.append(dbNames);
      query.append(" WHERE ");
      // Without a user, every locked document of any owner is listed.
      if (userId == null)
      {
        query.append("LOCK_OWNER_ID IS NOT NULL");
      }
      else
      {
        query.append("LOCK_ID IS NOT NULL AND LOCK_OWNER_ID = '");
        query.append(userId + "'");
      }
      query.append(';');

      try
      {
        Session sessionImpl = (Session) session;
        DocumentSearchResult dsr =
            sessionImpl.getSednaSession().getDocumentService()
                .searchDocuments(query.toString(), false, // includeAttributes
                    null, // dynamicAttributes
                    null, // sortTerm
                    0, 0, null // paging spec
                );
        convertLocks(sessionImpl, lockInfos, dsr.getSearchHits());

        closeSearchResultQuietly(sessionImpl, dsr);
      }
      catch (BlueLineException e)
      {
        throw e;
      }
      catch (RuntimeException e)
      {
        throw new SEDNABlueLineException(e);
      }
    }
    return lockInfos;
  }

  /**
   * Appends to the passed list and returns that same list. Every version of each hit is put into
   * the object cache. A lock is added only for the version whose number matches its checked-out
   * version, or, when none is recorded, for the current version.
   */
  private List<ILockInfo> convertLocks(Session session, ArrayList<ILockInfo> locks,
      List<com.sytavia.sedna.client.model.Document> documents)
  {
    for (com.sytavia.sedna.client.model.Document doc : documents)
    {
      for (DocumentVersion version : doc.getDocumentVersions())
      {
        // sometimes, there are multiple versions for one document though only one is checked out
        Document bluelineDoc =
            (Document) getSingleInstanceInformationObjectCache(session).putSednaDocumentVersion(doc,
                version, false);
        LockInfo lockInfo = (LockInfo) bluelineDoc.getCheckOutInfo();
        if (lockInfo != null)
        {
          String versionNo = lockInfo.getCheckedOutVersion();
          if (versionNo != null && versionNo.equals(bluelineDoc.getVersionNo()))
          {
            // if lockInfo relates to this version we can return it
            locks.add(lockInfo);
          }
          else if (versionNo == null && bluelineDoc.isCurrentVersion())
          {
            // if version is null, the lock belongs to the current version
            locks.add(lockInfo);
          }
          else
          {
            log.debug("Document is checked out: " + bluelineDoc.getDocumentID().getID()
                + ", version is " + versionNo);
          }
        }
      }
    }
    return locks;
  }

  /**
   * A null user means the session user. Only databases that store documents are searched.
   */
  public List<ILockInfo> getCheckedOutDocuments(ISession session, IUser user)
  {
    IUser nnUser;
    if (user == null)
    {
      nnUser = session.getUser();
    }
    else
    {
      nnUser = user;
    }

    Database[] databases = ((Session) session).getMetaDataService().getDatabases();
    ArrayList<String> databaseNames = new ArrayList<String>(databases.length);
    for (Database database : databases)
    {
      // only DMS
      if (database.getStoresDocuments())
      {
        databaseNames.add(database.getDatabaseName());
      }
    }
    // Rights are checked unless the target user has the same ID as the session user. A null user
    // means locks of all owners, and that case is always checked.
    boolean executeRightsCheck =
        nnUser == null
            || (session == null || session.getUser() == null || !session.getUser().getID()
                .equals(nnUser.getID()));
    return getCheckedOutDocuments(session, nnUser, databaseNames, executeRightsCheck);
  }

  public List<ILockInfo> getCheckedOutDocuments(ISession session, IUser pUser,
      List<String> skippedDatabases)
  {
    IUser user;
    if (pUser == null)
    {
      user = session.getUser();
    }
    else
    {
      user = pUser;
    }

    // skippedDatabases must be an empty list
    if (skippedDatabases == null || !skippedDatabases.isEmpty())
    {
      throw new SEDNABlueLineException("Invalid Parameter skippedDatabases");
    }

    Database[] databases = ((Session) session).getMetaDataService().getDatabases();
    ArrayList<String> databaseNames = new ArrayList<String>(databases.length);
    for (Database database : databases)
    {
      // only DMS
      if (database.getStoresDocuments())
      {
        // Testing if right is granted on Database
        if (getSecurityManager().hasRight(session, database, 4L))
        {
          databaseNames.add(database.getDatabaseName());
        }
        else
        {
          // Document databases lacking right 4 are reported to the caller through this list
          // instead of aborting, so the list must accept additions.
          skippedDatabases.add(database.getDatabaseName());
        }
      }
    }

    boolean executeRightsCheck =
        user == null
            || (session == null || session.getUser() == null || !session.getUser().getID()
                .equals(user.getID()));
    // Right 8 is still checked in the worker whenever rights are checked, and a database lacking
    // it throws.
    return getCheckedOutDocuments(session, user, databaseNames, executeRightsCheck);
  }

  public HashMap<String, ILockInfo> getCheckedOutDocumentsForQuery(ISession session,
      IQueryParameter queryParameter, int maxHits)
  {
    HashMap<String, ILockInfo> lockInfos = new HashMap<String, ILockInfo>();

    IDocumentHitList hits = query(queryParameter, session);

    for (IDocument doc : hits.getDocumentObjects())
    {
      ILockInfo lock = doc.getCheckOutInfo();
      if (lock != null)
      {
        // Results are keyed by version key, so a later document with the same key replaces the
        // earlier one.
        lockInfos.put(lock.getVersionKey(), lock);
      }
    }

    return lockInfos;
  }

  public HashMap<String, ILockInfo> getCheckOutInformations(ISession session, IDocument[] documents)
  {
    HashMap<String, ILockInfo> lockInfos = new HashMap<String, ILockInfo>();
    for (IDocument doc : documents)
    {
      try
      {
        // A document whose lock info cannot be read is logged and skipped. Unlocked documents are
        // left out.
        ILockInfo lock = doc.getCheckOutInfo();
        if (lock != null)
        {
          lockInfos.put(lock.getVersionKey(), lock);
        }
      }
      catch (BlueLineException e)
      {
        // quietly fail over this document is no longer available (e.g. was removed or anything)
        log.error("Error in getCheckOutInformations", e);
      }
    }
    return lockInfos;
  }

  @Override
  public LockInfo[] getCheckOutInfos(ISession session, IDocument[] documents)
  {
    // The result is parallel to the input array. An entry stays null when its document has no lock
    // or reading the lock failed.
    LockInfo[] infos = new LockInfo[documents.length];
    for (int i = 0; i < documents.length; i++)
    {
      try
      {
        infos[i] = (LockInfo) documents[i].getCheckOutInfo();
      }
      catch (BlueLineException e)
      {
        // quietly fail over this document is no longer available (e.g. was removed or anything)
        log.error("Error in getCheckOutInfos", e);
      }
    }
    return infos;
  }

  /**
   * Returns null when no descriptor has the ID or its attribute definition is not visible. Runtime
   * errors are logged and wrapped.
   */
  @Override
  public IDescriptor getDescriptor(String idParam, ISession session)
  {
    SednaUtil.checkSession(session);
    Session sessionImpl = (Session) session;

    try
    {
      String id = CsbBluelineUtils.getExternalId("10000002", idParam);

      IDescriptor desc = sessionImpl.getMetaDataService().getDescriptor(id);

      if (desc == null)
      {
        return null;
      }

      VisibleAttributeDefinitionFilter vaf = new VisibleAttributeDefinitionFilter();
      if (!vaf.accept(((Descriptor) desc).getAttributeDefinition()))
      {
        return null;
      }
      return desc;

    }
    catch (RuntimeException e)
    {
      log.fatal("Could not retrieve descriptor by id", e);
      throw new SEDNABlueLineException(e);
    }

  }

  /**
   * Falls back to fully qualified names only when the plain name finds nothing. Never returns
   * null, only an empty array.
   */
  @Override
  public IDescriptor[] getDescriptorByName(String name, ISession session)
  {
    SednaUtil.checkSession(session);
    Session sessionImpl = (Session) session;
    IDescriptor descriptors[] =
        sessionImpl.getMetaDataService().getDescriptorsByName(
            new VisibleAttributeDefinitionFilter(), name);

    if (descriptors == null || descriptors.length < 1)
    {
      descriptors =
          sessionImpl.getMetaDataService().getDescriptorsByFullyQualifiedName(
              new VisibleAttributeDefinitionFilter(), name);
    }
    if (descriptors == null)
    {
      return new IDescriptor[]
      {};
    }
    return descriptors;
  }

  /**
   * Accepts only the Session implementation. A null session fails as well.
   */
  private void checkSession2(ISession session)
  {
    if (!(session instanceof Session))
    {
      throw new SEDNAMetaDataException(getInvalidParamMessage("session" + session));
    }
  }

  /**
   * Returns null both when nothing matches and when the name matches several descriptors. In the
   * second case the candidates are logged.
   */
  @Override
  public IDescriptor getDescriptorForName(ISession session, String name)
  {
    SednaUtil.checkSession(session);

    if (name == null)
    {
      throw new SEDNABlueLineException(getInvalidParamMessage("name"));
    }

    Session sessionImpl = (Session) session;

    IDescriptor descriptors[] =
        sessionImpl.getMetaDataService().getDescriptorsByName(
            new VisibleAttributeDefinitionFilter(), name);
    if (descriptors == null || descriptors.length < 1)
    {
      descriptors =
          sessionImpl.getMetaDataService().getDescriptorsByFullyQualifiedName(
              new VisibleAttributeDefinitionFilter(), name);
    }
    if (descriptors != null && descriptors.length >= 1)
    {
      if (descriptors.length == 1)
      {
        return descriptors[0];
      }
      else
      {
        log.warn("System includes more than 1 descriptor with name \"" + name
            + "\". Do not use getDescriptorForName to fetch it.");
        for (IDescriptor desc : descriptors)
        {
          try
          {
            log.info("    " + desc.getId() + " / " + desc.getFullyQualifiedName());
          }
          catch (RuntimeException e)
          {
            log.info("    " + desc);
          }
        }
        return null;
      }
    }
    return null;
  }

  public IDescriptor[] getDescriptors(ISession session)
  {
    SednaUtil.checkSession(session);

    Session sessionImpl = (Session) session;

    return sessionImpl.getMetaDataService().getDescriptors(new VisibleAttributeDefinitionFilter());
  }

  public IDocument getDocument4ID(IDocumentID id, ISession session)
  {
    if (id == null || session == null)
      throw new SEDNABlueLineException("Parameters are invalid");

    String docid = id.getID();
    return getDocument4ID(docid, session);
  }

  // retention state 1: only documents that are not removed, 2: only removed documents
  private IDocument checkDocumentState(IDocument doc, int retentionState)
  {
    if (doc == null)
      return null;

    if (retentionState == 1)
    {
      if (doc.isRemoved())
        return null;
    }

    if (retentionState == 2)
    {
      if (!doc.isRemoved())
        return null;
    }

    return doc;
  }

  @Override
  public IDocument getDocument4ID(ISession session, String externalId, int retentionState)
  {
    return getDocument4ID(session, externalId, getLoadRepresentationsDefault(), retentionState);
  }

  private boolean getLoadRepresentationsDefault()
  {
    String property =
        serverProperties.getProperty("Global",
            "com.sytavia.blueline.loadRepresentationsDefault");
    // An absent property means false. Only "1" or "true" in any case enables loading
    // representations.
    return "1".equals(property) || "true".equalsIgnoreCase(property);
  }

  public IDocument getDocument4ID(ISession session, String externalId, boolean initRepresentations,
      int retentionState)
  {
    SednaUtil.checkSession(session);

    // Null, empty or whitespace-only IDs are rejected before any lookup.
    if (externalId == null || "".equals(externalId.trim()))
    {
      throw new SEDNABlueLineException("Invalid document ID: " + externalId);
    }

    if (InformationObjectType.isOfType(externalId, InformationObjectType.REPORTING_QUERY_RESULT))
    {
      throw new SEDNABlueLineException(
          "ReportingQueryResults must not be fetched via getDocument4ID");
    }

    Session sessionImpl = (Session) session;

    DocumentID id = null;
    IDocument document = null;
    Exception exception = null;
    try
    {
      id = new DocumentID(externalId);

      // The listener may swap the ID. Only its string is kept, and it is parsed again.
      IDocumentID id2 = OpenApiInvoker.getDocIdQueryListener(serverKey).preAction(this, session, id);
      if (id2 != null)
      {
        id = new DocumentID(id2.getID());
      }

      Database db;
      // Legacy IDs name their database by its historic name.
      if (id.isLegacyId())
      {
        db = sessionImpl.getMetaDataService().getDatabaseByHistoricName(id.getDatabaseName());
      }
      else
      {
        db = sessionImpl.getMetaDataService().getDatabaseByName(id.getDatabaseName());
      }
      // An unknown database gives null without calling postAction.
      if (db != null)
      {
        String internalDBID = db.getInternalID();

        // Folder, directory and favorite IDs take the compound-entity path even when they are
        // legacy IDs.
        if (InformationObjectType.isAnyOfTypes(externalId, new InformationObjectType[]
          {
           InformationObjectType.FOLDER, InformationObjectType.DIRECTORY,
           InformationObjectType.FAVORITE
          }))
        {
          document =
              getCompoundEntity4ID(session, externalId, retentionState, sessionImpl, id,
                  internalDBID);
        }
        else
        {
          if (id.isLegacyId())
          {
            document =
                getDocument4IDWithLegacyId(session, retentionState, sessionImpl, id, internalDBID);
          }
          else
          {
            document =
                getDocumentVersion4ID(session, externalId, initRepresentations, retentionState,
                    sessionImpl, id, internalDBID, db.isExternal());
          }
        }
      }

    }
    catch (RuntimeException e)
    {
      // On failure the listener gets a null document and the exception; id is still null if
      // parsing the ID failed. A document it returns replaces the failure. Otherwise the exception
      // is rethrown below, wrapped unless it already is a BlueLineException.
      IDocument rc = null;
      rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, e);
      if (rc == null)
      {
        exception = e;
      }
      else
      {
        document = checkDocumentState(rc, retentionState);
      }
    }
    if (exception != null)
    {
      if (exception instanceof BlueLineException)
      {
        throw (BlueLineException) exception;
      }
      else
      {
        throw new SEDNABlueLineException(exception);
      }
    }
    return document;
  }

  private IDocument getDocumentVersion4ID(ISession session, String externalId,
      boolean initRepresentations, int retentionState, Session sessionImpl, DocumentID id,
      String internalDBID, boolean docIsInExternalDB)
  {
    String version = id.getVersionNumber();
    com.sytavia.sedna.client.model.Document doc;
    // A missing or blank version number means the current version.
    if (version == null || (version.trim().length() == 0))
    {
      doc =
          sessionImpl.getSednaSession().getDocumentService()
              .findDocumentCurrentVersion(id.getDocumentId(), internalDBID);
    }
    else
    {
      // The full version lookup is used when representations are requested or when
      // compareServerVersionTo(2, 4, 4) is not positive. Otherwise findNewerDocumentVersion is
      // used, or the cache for external databases.
      if (initRepresentations || sessionImpl.compareServerVersionTo(2, 4, 4) <= 0)
      {
        doc =
            sessionImpl
                .getSednaSession()
                .getDocumentService()
                .findDocumentVersion(id.getDocumentId(), id.getVersionNumber(), internalDBID,
                    id.getDocumentDate());
      }
      else
      {
        if (docIsInExternalDB)
        { // documents of external databases are taken from the cache
          IInformationObject cachedDoc =
              getSingleInstanceInformationObjectCache(sessionImpl).getInformationObject(externalId);
          // A cache entry that is not a Document counts as not found.
          doc = (cachedDoc instanceof Document ? ((Document) cachedDoc).getSEDNADocument() : null);
        }
        else
        {
          doc =
              sessionImpl
                  .getSednaSession()
                  .getDocumentService()
                  .findNewerDocumentVersion(id.getDocumentId(), id.getVersionNumber(),
                      internalDBID, id.getDocumentDate(), null, false);
        }
      }
    }
    IDocument documentVersion = null;
    // Only a result with exactly one version is converted. Zero or several versions fall to the
    // last branch, where the listener may still supply a document.
    if (doc != null && doc.getDocumentVersions().size() == 1)
    {
      IDocument rc =
          getSingleInstanceInformationObjectCache(sessionImpl).putSednaDocumentVersion(doc,
              doc.getDocumentVersions().get(0), false);
      rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
      documentVersion = checkDocumentState(rc, retentionState);
    }
    else if (doc == null && !docIsInExternalDB)
    {
      // probably we found a CompoundEntity (e.g Correspondence) instead of a document, so lets try
      // to fetch it
      documentVersion = getDocumentVersion2(session, externalId, retentionState, sessionImpl, id,
          internalDBID);
    }
    else
    {
      IDocument rc = null;
      rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
      documentVersion = checkDocumentState(rc, retentionState);
    }
    return documentVersion;
  }

  /**
   * Only IDs of type DOCUMENT are looked up as compound entities, which are cached as RECORD.
   * Every path ends in postAction so the listener can replace or supply the result before the
   * retention filter applies.
   */
  private IDocument getDocumentVersion2(ISession session, String externalId, int retentionState,
      Session sessionImpl, DocumentID id, String internalDBID)
  {
    if (externalId != null
        && InformationObjectType.isOfType(externalId, InformationObjectType.DOCUMENT))
    {
      CompoundEntity ce =
          sessionImpl
              .getSednaSession()
              .getRelationshipService()
              .findCompoundEntity(id.getDocumentId(), internalDBID, true, false,
                  id.getDocumentDate(), null);
      if (ce != null)
      {
        IDocument rc =
            (IDocument) getSingleInstanceInformationObjectCache(sessionImpl).putSednaCompoundEntity(
                ce, CompoundSchemaMetaType.RECORD, false);
        rc =
            OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
        return checkDocumentState(rc, retentionState);
      }
      else
      {
        IDocument rc = null;
        rc =
            OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
        return checkDocumentState(rc, retentionState);
      }
    }
    IDocument rc = null;
    rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
    return checkDocumentState(rc, retentionState);
  }

  private IDocument getDocument4IDWithLegacyId(ISession session, int retentionState,
      Session sessionImpl, DocumentID legacyId, String internalDBID)
  {
    // The historical ID is the document ID, an underscore and the document date as eight digits in
    // yyyyMMdd form. A new SimpleDateFormat is made per call because instances are not
    // thread-safe.
    String historicalId =
        legacyId.getDocumentId() + "_"
            + new SimpleDateFormat("yyyyMMdd").format(legacyId.getDocumentDate());

    SearchResult<InformationObjectBase> esr =
        (SearchResult<InformationObjectBase>) sessionImpl.getSednaSession().getSearchService()
            .findEntityVersionByHistoricalId(internalDBID, legacyId.getDocumentDate(), historicalId);
    List<InformationObjectBase> results = esr.getHits();
    // fetch document parts, since we do not know, what we got
    if (results != null && !results.isEmpty())
    {
      // Only the first hit is used. A hit of unknown type leaves rc null for the listener.
      InformationObjectBase obj = results.get(0);
      IDocument rc = null;
      if (obj instanceof CompoundEntity)
      {
        rc =
            (IDocument) getSingleInstanceInformationObjectCache(sessionImpl).putSednaCompoundEntity(
                (CompoundEntity) obj, CompoundSchemaMetaType.RECORD, false);
      }
      else if (obj instanceof com.sytavia.sedna.client.model.Document)
      {
        rc =
            getSingleInstanceInformationObjectCache(sessionImpl).putSednaDocumentVersion(
                (com.sytavia.sedna.client.model.Document) obj,
                ((com.sytavia.sedna.client.model.Document) obj).getDocumentVersions().get(0), false);
      }
      else
      {
        log.info("Found unknown type " + obj.getClass().getName()
            + " in query for legacy ID.");
      }
      rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, legacyId,
          null);
      return checkDocumentState(rc, retentionState);
    }
    else
    {
      // An empty result is closed before falling through to the listener.
      closeSearchResultQuietly(sessionImpl, esr);
    }

    IDocument rc = null;
    rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, legacyId,
        null);
    return checkDocumentState(rc, retentionState);
  }
}
