package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptorProfile;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IQueryOptions;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.IActiveXWindowDefinition;
import com.sytavia.blueline.metaDataComponents.IMetaDataConnector;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.blueline.metaDataComponents.IWFResultDlg;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.document.DirectoryObject;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryOptions;
import com.sytavia.sedna.client.bluelineimpl.document.query.ResultSet;
import com.sytavia.sedna.client.bluelineimpl.document.query.StatementParser;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.ModifiableSearchTerms;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.RelationshipType;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.serac.bluelineimpl.interfaces.IInternalQueryOptions;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every session-taking method except getMetaDataConnector casts ISession to Session, so sessions
 * of another implementation fail with ClassCastException.
 */
public class DocumentServer implements IInternalDocumentServer {

  private static final Log log = LogFactory.getLog(DocumentServer.class);

  private SEDNAServer sednaServerInstance;
  private final Properties csbProperties = new Properties();

  /**
   * The link is created with only the two IDs set and is committed at once.
   */
  public void linkInformationObjects(ISession certificate, String id1, String id2) {
    final ILink link = createLink(certificate, id1, null, null, null, id2);
    link.commit();
  }

  public String getServerType() {
    return "CSB";
  }

  @Override
  public boolean isTransactionStarted(ISession certificate) {
    return ((Session) certificate).isTransactionStarted();
  }

  @Override
  public void beginTransaction(ISession session) {
    ((Session) session).beginTransaction();
  }

  public void beginTransaction(ISession session, int tranTimeout) {
    ((Session) session).beginTransaction(tranTimeout);
  }

  @Override
  public void commitTransaction(ISession session) {
    ((Session) session).commitTransaction();

  }

  @Override
  public void rollbackTransaction(ISession session) {
    ((Session) session).rollbackTransaction();
  }

  /**
   * Get all users of this repository.
   * 
   * @param session
   * @param bIncludeInactives
   *          Determines whether or not terminated (retired entries) are included in the result list
   * @return An array of any users of this repository.
   */
  public IUser[] getUsers(ISession session, boolean bIncludeInactives) {
    // The cache takes the opposite flag: passing true there leaves out inactive users, so the
    // caller's bIncludeInactives is negated.
    final List<IUser> users = ((Session) session).getOrgaCache().getUsers(!bIncludeInactives);
    final IUser[] rc = new IUser[users.size()];
    return users.toArray(rc);
  }

  /**
   * Get all users with a regex filter of this repository.
   * 
   *
   * @param includeRemovedUsers flag determines whether or not terminated (retired entries) are included in the result
   *          list
   * @param regexName regular expression used to filter for names
   * @return an unmodifiable list of any users of this repository fulfilling regexName
   */
  public List<IUser> getFilteredUsersByName(ISession session, boolean includeRemovedUsers, final String regexName) {
    IUser[] userArray = getUsers(session, includeRemovedUsers);
    List<IUser> users = new ArrayList<IUser>();

    // An invalid expression throws PatternSyntaxException, and a null one fails as well. matches()
    // needs the whole name to match, so "adm" does not match "admin" but "adm.*" does.
    Pattern p = Pattern.compile(regexName);

    for (int i = 0; i < userArray.length; i++) {
      if (p.matcher(userArray[i].getName()).matches()) {
        users.add(userArray[i]);
      }
    }
    // Callers get a read-only view; adding or removing entries throws
    // UnsupportedOperationException.
    return Collections.unmodifiableList(users);
  }

  /**
   * Get a List of all Groups that match to the regular expression of this repository
   * 
   * @param regexName
   *          the regular expression to filter the results
   * @return Returns all groups which match with regexName
   */
  public List<IGroup> getFilteredGroupsByName(ISession session, final String regexName) {
    IGroup[] groupArray = getGroups(session);
    List<IGroup> groups = new ArrayList<IGroup>();

    // Same matching rules as for users: the expression must match the whole group name.
    Pattern p = Pattern.compile(regexName);

    for (int i = 0; i < groupArray.length; i++) {
      if (p.matcher(groupArray[i].getName()).matches()) {
        groups.add(groupArray[i]);
      }
    }
    return Collections.unmodifiableList(groups);
  }

  /**
   * Get the users of this repository, without terminated (retired) entries
   * 
   * @return An array of the users of this repository.
   */
  @Override
  public IUser[] getUsers(ISession session) {
    // Delegates with false, so inactive users are left out.
    return getUsers(session, false);
  }

  /**
   * Get any roles of this repository.
   * 
   * @return Array of roles of this repository.
   */
  @Override
  public IRole[] getRoles(ISession session) {
    final List<IRole> roles = ((Session) session).getOrgaCache().getRoles(true);
    final IRole[] rc = new IRole[roles.size()];
    return roles.toArray(rc);
  }

  /**
   * Get any units of this repository.
   * 
   * @return Array of units of this repository.
   */
  @Override
  public IUnit[] getUnits(ISession session) {
    // getUnits and getGroups split the same cached list: IUnit instances go here and all others to
    // getGroups. Counting first lets the array be sized exactly while keeping the cache order.
    final List<IGroup> groups = ((Session) session).getOrgaCache().getGroups(true);
    int ctr = 0;
    for (IGroup group : groups) {
      if (group instanceof IUnit) {
        ctr++;
      }
    }
    final IUnit[] rc = new IUnit[ctr];
    int i = 0;
    for (IGroup group : groups) {
      if (group instanceof IUnit) {
        rc[i] = (IUnit) group;
        i++;
      }
    }
    return rc;
  }

  /**
   * Complement of getUnits: returns only the groups that are not IUnit instances.
   */
  @Override
  public IGroup[] getGroups(ISession session) {
    final List<IGroup> groups = ((Session) session).getOrgaCache().getGroups(true);
    int ctr = 0;
    for (IGroup group : groups) {
      if (!(group instanceof IUnit)) {
        ctr++;
      }
    }
    final IGroup[] rc = new IGroup[ctr];
    int i = 0;
    for (IGroup group : groups) {
      if (!(group instanceof IUnit)) {
        rc[i] = group;
        i++;
      }
    }
    return rc;
  }

  public IActiveXWindowDefinition[] getActiveXWindowDefinitions(ISession session) {
    return ((Session) session).getMetaDataService().getActiveXWindowDefinitions();
  }

  public IActiveXWindowDefinition getActiveXWindowDefinition(ISession session, String name) {
    return ((Session) session).getMetaDataService().getActiveXWindowDefinition(name);
  }

  public IDescriptorProfile getDescriptorProfile(ISession certificate, String schemaName) {
    return ((Session) certificate).getDescriptorProfile(schemaName);
  }

  public IDescriptorProfile[] getDescriptorProfiles(ISession certificate) {
    return ((Session) certificate).getDescriptorProfiles();
  }

  @Override
  public IMetaDataConnector getMetaDataConnector(ISession session) {
    // The only method that tolerates a foreign session; it returns null instead of failing on the
    // cast.
    if (!(session instanceof Session)) {
      return null;
    }
    return ((Session) session).getMetaDataConnector();
  }

  /**
   * This method returns all nodes of the server cluster
   */
  public String[] getAvailableServerNodes() {
    try {
      // The checked ServerException is rethrown unchecked as SEDNABlueLineException.
      List<String> nodes = sednaServerInstance.getAvailableCSBNodes();
      String[] rc = new String[nodes.size()];
      nodes.toArray(rc);
      return rc;
    } catch (ServerException se) {
      throw new SEDNABlueLineException(se);
    }
  }

  /**
   * @param session
   * @param name
   * @return result dialog with given name
   */
  public IResultDlg getResultDlgByName(ISession session, String name) {
    return ((Session) session).getMetaDataService().getResultDialogByName(name);
  }

  /**
   * @param session
   * @return result dialogs
   */
  public IResultDlg[] getResultDlgs(ISession session) {
    return ((Session) session).getMetaDataService().getResultDialogs();
  }

  /**
   * @param session
   * @return workflow result dialogs
   */
  public IWFResultDlg[] getWFResultDlgs(ISession session) {
    return ((Session) session).getMetaDataService().getWFResultDlgs();
  }

  /**
   * @param session
   * @param name of workflow result dialog
   * @return workflow result dialog with given name
   */
  public IWFResultDlg getWFResultDlgByName(ISession session, String name) {
    return ((Session) session).getMetaDataService().getWFResultDlgByName(name);
  }

  public String getServicePrincipalName() {
    return CSBWrapper.getServicePrincipalName(sednaServerInstance, csbProperties);
  }

  public IDocumentHitList getReferencedEntities(ISession session, IDocument doc, String subnodeCrId,
      String subnodeId, Date subnodeInstanceDate) {
    // Defaults: current version, retentionState 3 (deleted and non-deleted objects), no root task
    // filter.
    return getReferencedEntities(session, doc, subnodeCrId, subnodeId, subnodeInstanceDate,
        VersionIdentifier.CURRENT_VERSION, 3, false);
  }

  public IDocumentHitList getReferencedEntities(ISession session, IDocument doc, String subnodeCrId, String subnodeId,
      Date subnodeInstanceDate, VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
    checkDocumentNotNull(doc);
    // The subnode is given by three values that must be all set or all null; a mix such as an ID
    // without a date is rejected below with "subnode incompletely referenced".
    final boolean subnodeCompletelyReferenced = subnodeCrId != null && subnodeId != null && subnodeInstanceDate != null;
    final boolean subnodeNotReferenced = subnodeCrId == null && subnodeId == null && subnodeInstanceDate == null;
    if (subnodeCompletelyReferenced || subnodeNotReferenced) {
      if (doc instanceof Document || doc instanceof Record) {
        VersionedInformationObjectReference targetRef = null;
        Session sessionImpl = (Session) session;
        // An empty ID returns an empty hit list without contacting the search service.
        if (isEmptyID(doc.getID())) {
          // In case there is no referenced object passed, return an empty result
          return new DocumentHitList(sessionImpl, new IInformationObject[] {});
        }
        try {
          // Branch order matters: Record and DirectoryObject are tested before Document, so an
          // object matching several of these types takes the earliest branch.
          if (doc instanceof Record) {
            final CompoundEntity compoundEntity = ((Record) doc).getSednaCompoundEntity();
            String crid = compoundEntity.getContentRepositoryId();
            String sid = compoundEntity.getSednaId();
            // The target reference uses the compound entity's first version, not the document's
            // current one.
            String ciVersionId = ((CompoundEntityVersion) compoundEntity.getFirstVersion()).getVersionNumber();
            Date ciInstanceDate = ((CompoundEntityVersion) compoundEntity.getFirstVersion()).getInstanceDate();
            targetRef = sessionImpl.getSednaSession().getRelationshipFactory()
                .createVersionedReference(crid, sid, ciVersionId, ciInstanceDate);
          } else if (doc instanceof DirectoryObject) {
            final CompoundEntity compoundEntity = ((DirectoryObject) doc).getSednaCompoundEntity();
            String crid = compoundEntity.getContentRepositoryId();
            String sid = compoundEntity.getSednaId();
            String ciVersionId = ((CompoundEntityVersion) compoundEntity.getFirstVersion()).getVersionNumber();
            Date ciInstanceDate = ((CompoundEntityVersion) compoundEntity.getFirstVersion()).getInstanceDate();
            targetRef = sessionImpl.getSednaSession().getRelationshipFactory()
                .createVersionedReference(crid, sid, ciVersionId, ciInstanceDate);
          } else if (doc instanceof Document) {
            final DocumentVersion ciVersion = ((Document) doc).getSednaObject();
            String crid = ciVersion.getContentRepositoryId();
            String sid = ciVersion.getSednaId();
            String stringDate = ciVersion.getVersionNumber();
            Date date = ciVersion.getInstanceDate();
            targetRef = sessionImpl.getSednaSession().getRelationshipFactory().createVersionedReference(crid, sid,
                stringDate, date);
          }
          // only create sub node reference if subnode ID is set
          InformationObjectReference srcRef;
          // Given the all-or-none check above, a null subnodeId means all three subnode values are
          // null.
          if (subnodeId == null) {
            srcRef = null;
          } else {
            srcRef = sessionImpl.getSednaSession().getRelationshipFactory().createReference(subnodeCrId, subnodeId,
                subnodeInstanceDate);
          }
          final RelationshipType relationshipType = null;
          final QueryTrashBehaviour queryTrashBehavior;
          // retentionState maps to trash handling: 2 searches only deleted objects, 3 searches
          // deleted and non-deleted objects, and any other value (including 0, 1 or negatives)
          // searches only non-deleted objects.
          if (retentionState == 2) {
            queryTrashBehavior = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
          } else if (retentionState == 3) {
            queryTrashBehavior = QueryTrashBehaviour.ANY_OBJECTS;
          } else {
            queryTrashBehavior = QueryTrashBehaviour.NON_DELETED_OBJECTS;
          }

          // the root task filter is only passed on to servers of version 3.0 or higher
          final boolean rootTaskOnlyParamSupported = session.compareServerVersionTo(3, 0, 0) >= 0;
          final boolean rootTaskOnly2 = rootTaskOnlyParamSupported ? rootTaskOnly : false;
          // currentVersionOnly is true only when versionIdentifier equals CURRENT_VERSION.
          final SearchTerms searchTerms = createSearchTerms(sessionImpl.getSednaSession(),
              VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier), rootTaskOnly2, null, null, null,
              queryTrashBehavior, session);
          final SearchResult<InformationObjectBase> esr = sessionImpl.getSednaSession().getSearchService()
              .searchByReference(targetRef, srcRef, searchTerms, relationshipType);
          // The hit list is built from esr before the server-side search is closed on the next
          // line.
          final DocumentHitList rc = new DocumentHitList(sessionImpl, esr, "", 0);
          closeSearchResultQuietly(sessionImpl, esr);
          return rc;
        } catch (NoPermissionException | SearchServiceException se) {
          throw new SEDNABlueLineException(se);
        }
      } else {
        throw new SEDNABlueLineException("Wrong parameter: document is invalid IDocument");
      }
    } else {
      throw new SEDNABlueLineException("Wrong parameters: subnode incompletely referenced");
    }
  }

  /**
   * Looks up entities referencing doc as source, across current versions and any trash state, with
   * no subnode, date or root task filter. Only SearchServiceException is wrapped here.
   */
  public IDocumentHitList getReferencedEntities(ISession session, IDocument doc) {
    checkDocumentNotNull(doc);
    if (doc instanceof Document || doc instanceof Record) {
      VersionedInformationObjectReference targetRef = null;
      Session sessionImpl = (Session) session;

      if (isEmptyID(doc.getID())) {
        // In case there is no referenced object passed, return an empty result
        return new DocumentHitList(sessionImpl, new IInformationObject[] {});
      }

      try {
        if (doc instanceof Record) {
          final CompoundEntity compoundEntity = ((Record) doc).getSednaCompoundEntity();
          String crid = compoundEntity.getContentRepositoryId();
          String sid = compoundEntity.getSednaId();
          String ciVersionId = ((CompoundEntityVersion) compoundEntity.getFirstVersion()).getVersionNumber();
          Date ciInstanceDate = ((CompoundEntityVersion) compoundEntity.getFirstVersion()).getInstanceDate();
          targetRef = sessionImpl.getSednaSession().getRelationshipFactory().createVersionedReference(crid, sid,
              ciVersionId, ciInstanceDate);
        } else if (doc instanceof Document) {
          final DocumentVersion ciVersion = ((Document) doc).getSednaObject();
          String crid = ciVersion.getContentRepositoryId();
          String sid = ciVersion.getSednaId();
          String stringDate = ciVersion.getVersionNumber();
          Date date = ciVersion.getInstanceDate();
          targetRef = sessionImpl.getSednaSession().getRelationshipFactory().createVersionedReference(crid, sid,
              stringDate, date);
        }

        // Searches current versions only, deleted and non-deleted objects, without date or root
        // task filter.
        SearchTerms searchTerms = createSearchTerms(sessionImpl.getSednaSession(), true, false, null, null, null,
            QueryTrashBehaviour.ANY_OBJECTS, session);
        final SearchResult<InformationObjectBase> esr = sessionImpl.getSednaSession().getSearchService()
            .searchBySourceReference(targetRef, searchTerms);
        closeSearchResultQuietly(sessionImpl, esr);
        return new DocumentHitList(sessionImpl, esr, "", 0);
      } catch (SearchServiceException se) {
        throw new SEDNABlueLineException(se);
      }
    } else {
      throw new SEDNABlueLineException("Wrong parameter: document is invalid IDocument");
    }
  }

  private void checkDocumentNotNull(IDocument doc) {
    if (doc == null) {
      throw new SEDNABlueLineException("Wrong parameter: document is null");
    }
  }

  /**
   * Does nothing for a null result or one without a search ID. A failure to close is only logged,
   * so callers can close a result without losing the value they are about to return.
   */
  public static void closeSearchResultQuietly(Session session, SearchResult<?> searchResult) {
    if (searchResult != null && searchResult.getSearchId() != null) {
      try {
        session.getSednaSession().getSearchService().closeSearchResult(searchResult.getSearchId());
      } catch (SearchServiceException e) {
        log.error("Error closing internal searchResult", e);
      }
    }
  }

  /**
   * Deleted objects are included only if the statement parses, names at least one table, and every
   * named database exists and grants right 4096L. An empty or missing table list, or any parse or
   * runtime failure, keeps NON_DELETED_OBJECTS.
   */
  private QueryTrashBehaviour prepareSearchAttributeValues(ISession certificate, String search) {
    // Called outside the try, so anything it throws is not turned into the NON_DELETED_OBJECTS
    // fallback.
    SednaUtil.checkSession(certificate);
    QueryTrashBehaviour qtb = QueryTrashBehaviour.NON_DELETED_OBJECTS;
    try {
      final StatementParser queryHandler = new StatementParser();
      queryHandler.getQueryStatement(this, certificate, search, null);
      String[] dbNames = queryHandler.getFromTables();
      if (dbNames != null && dbNames.length > 0) {
        boolean hasRights = true;
        for (String element : dbNames) {
          IDatabase db = certificate.getDatabaseByName(element);
          // The loop has no break, but one failing database is enough to keep hasRights false.
          if (db == null || !getSecurityManager().hasRight(certificate, db, 4096L)) {
            // If one database does not exist or lacks the right, deleted documents stay excluded
            hasRights = false;
          }
        }
        if (hasRights) {
          qtb = QueryTrashBehaviour.ANY_OBJECTS;
        }
      }
    } catch (RuntimeException | ParseException e) // in case StatementParser cannot parse the statement to get the
                                                  // table names
    {
      log.warn("Will not query for non deleted documents", e);
    }
    return qtb;
  }

  @Override
  public IResultSet searchAttributes(ISession certificate, String search, IQueryOptions queryOptions) {
    try {
      // queryOptions must also be a QueryOptions and an IInternalQueryOptions; any other
      // implementation fails on these casts.
      final QueryTrashBehaviour qtb = ((QueryOptions) queryOptions).getQueryTrashBehavior();
      Date startDate = queryOptions.getStartDate();
      Date endDate = queryOptions.getEndDate();
      boolean currentVersionOnly = VersionIdentifier.CURRENT_VERSION.equals(queryOptions.getVersionIdentifier());
      boolean rootTaskOnly = queryOptions.isRootTaskOnly();
      final Set<SchemaType> schemaTypes = null;
      String extendedWhere = ((IInternalQueryOptions) queryOptions).getExtendedWhere();
      int timeLimit = queryOptions.getTimeLimit();
      final ModifiableSearchTerms searchTerms = createSearchTerms(((Session) certificate).getSednaSession(),
          currentVersionOnly, rootTaskOnly, schemaTypes, startDate, endDate, qtb, queryOptions,
          queryOptions.getVersionIdentifier(), queryOptions.getSearchPeriodType(), certificate);
      // NEWEST_VERSION is applied after the terms are built; CURRENT_VERSION is already handled
      // through currentVersionOnly.
      searchTerms.setLatestVersionOnly(VersionIdentifier.NEWEST_VERSION.equals(queryOptions.getVersionIdentifier()));
      return new ResultSet(certificate,
          ((Session) certificate).getSednaSession().getSearchService().searchAttributes(search, searchTerms, timeLimit,
              null, extendedWhere));
    } catch (SearchServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  @Override
  public IResultSet searchAttributesInCompoundEntity(ISession session, String search, String compoundEntityId,
      String[] nodeIds, boolean exclude, IQueryOptions queryOptions) {
    try {
      final QueryTrashBehaviour qtb = ((QueryOptions) queryOptions).getQueryTrashBehavior();
      Date startDate = queryOptions.getStartDate();
      Date endDate = queryOptions.getEndDate();
      boolean currentVersionOnly = VersionIdentifier.CURRENT_VERSION.equals(queryOptions.getVersionIdentifier());
      boolean rootTaskOnly = queryOptions.isRootTaskOnly();
      final Set<SchemaType> schemaTypes = null;
      String extendedWhere = ((IInternalQueryOptions) queryOptions).getExtendedWhere();
      int timeLimit = queryOptions.getTimeLimit();
      final ModifiableSearchTerms searchTerms = createSearchTerms(((Session) session).getSednaSession(),
          currentVersionOnly, rootTaskOnly, schemaTypes, startDate, endDate, qtb, queryOptions,
          queryOptions.getVersionIdentifier(), queryOptions.getSearchPeriodType(), session);
      searchTerms.setLatestVersionOnly(VersionIdentifier.NEWEST_VERSION.equals(queryOptions.getVersionIdentifier()));
      // The compound entity ID is resolved after the search terms are built; an invalid ID throws
      // SEDNABlueLineException and no search is run.
      VersionedInformationObjectReference vior = getCompoundEntityReference(session, compoundEntityId);
      return new ResultSet(session,
          ((Session) session).getSednaSession().getSearchService().searchAttributesInCompoundEntity(search,
              searchTerms, timeLimit, null, extendedWhere, vior, nodeIds, exclude));
    } catch (SearchServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  private VersionedInformationObjectReference getCompoundEntityReference(ISession session, String compoundEntityId) {
    VersionedInformationObjectReference vior = null;
    try {
      DocumentID iod = new DocumentID(compoundEntityId);
      // Only a non-legacy ID with type identifier "R", "I" or "F" yields a reference. Every other
      // case, including an ID whose parsing throws, ends in SEDNABlueLineException carrying the
      // ID.
      if (iod.isLegacyId() || (!"R".equals(iod.getInformationObjectTypeIdentifier())
          && !"I".equals(iod.getInformationObjectTypeIdentifier()) && !"F".equals(iod.getInformationObjectTypeIdentifier()))) {
        // legacy ID or not a compound entity
      } else {
        vior = iod.getReference(session);
      }
    } catch (RuntimeException e) {
      // invalid data in compoundEntityId
      log.error("Invalid record ID: " + compoundEntityId, e);
    }
    if (vior == null) {
      throw new SEDNABlueLineException("Invalid record ID: " + compoundEntityId);
    }
    return vior;
  }

  public List<String> searchAttributeValues(ISession certificate, String searchStatement,
      boolean currentVersionsOnly, Date startDate, Date endDate, int timeLimit) {
    try {
      // Whether deleted objects are searched depends on the tables named in the statement and the
      // caller's rights on them.
      final QueryTrashBehaviour qtb = prepareSearchAttributeValues(certificate, searchStatement);
      final SearchTerms searchTerms = createSearchTerms(((Session) certificate).getSednaSession(),
          currentVersionsOnly, false, null, startDate, endDate, qtb, certificate);
      return ((Session) certificate).getSednaSession().getSearchService().searchAttributeValues(searchStatement,
          searchTerms, timeLimit);
    } catch (SearchServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  public List<String> searchAttributeValues(ISession certificate, String searchStatement, String extendedWhere,
      boolean currentVersionsOnly, Date startDate, Date endDate, int timeLimit) {
    try {
      final QueryTrashBehaviour qtb = prepareSearchAttributeValues(certificate, searchStatement);
      final SearchTerms searchTerms = createSearchTerms(((Session) certificate).getSednaSession(),
          currentVersionsOnly, false, null, startDate, endDate, qtb, certificate);
      return ((Session) certificate).getSednaSession().getSearchService().searchAttributeValues(searchStatement,
          searchTerms, null, extendedWhere, timeLimit);
    } catch (SearchServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  public List<String> searchAttributeValuesInCompoundEntity(ISession session, String searchStatement,
      String compoundEntityId, String[] nodes, boolean invertNodes, Date startDate, Date endDate,
      boolean currentVersionsOnly, int timeLimit, String extendedWhere) {

    // Servers below 3.2.0 are rejected before any reference lookup or search. This relies on
    // compareServerVersionTo returning exactly -1 for a lower version.
    if (session.compareServerVersionTo(3, 2, 0) == -1) {
      throw new SEDNABlueLineException("Method is available at DOXiS4 CSB 3.2 and higher");
    }

    final SEDNASession sednaSession = ((Session) session).getSednaSession();
    // Resolved outside the try; an invalid compoundEntityId surfaces as SEDNABlueLineException
    // from the lookup itself.
    final VersionedInformationObjectReference vior = getCompoundEntityReference(session, compoundEntityId);
    try {
      final ModifiableSearchTerms modifiableSearchTerms = sednaSession.getSearchFactory().createSearchTerms();
      modifiableSearchTerms.setCurrentVersionOnly(currentVersionsOnly);
      modifiableSearchTerms.setEndDate(endDate);
      modifiableSearchTerms.setStartDate(startDate);
      // Fixed to ANY_OBJECTS, so deleted and non-deleted objects are both searched here, with no
      // database-right check.
      modifiableSearchTerms.setQueryTrashBehaviour(QueryTrashBehaviour.ANY_OBJECTS);
      return sednaSession.getSearchService().searchAttributeValuesInCompoundEntity(searchStatement, vior, nodes,
          invertNodes, modifiableSearchTerms, timeLimit, null, extendedWhere);
    } catch (SearchServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }
}
