package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDescriptorValueConverter;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IServerInfo;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.IBreadcrumbDefinition;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.ModifiableSearchTerms;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalDocumentHitList;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.sst.tools.DescriptorValueConverter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentServer implements IInternalDocumentServer {

	private static final Log log = LogFactory.getLog(DocumentServer.class);

	private String serverKey;

	private final DescriptorValueConverter dvc = new DescriptorValueConverter();

	/**
	 * returns null when no document is found in the date range; service errors are rethrown as
	 * BlueLine exceptions.
	 */
	public IDocument searchLatestVersion(ISession session, String docid, Date searchRangeBegin, Date searchRangeEnd,
			int state) {
		SEDNASession sednaSession = ((Session) session).getSednaSession();
		DocumentID id = new DocumentID(docid);
		// the database name in the ID is turned into the internal ID the document service expects.
		String contentRepositoryId = ((Session) session).getMetaDataService()
				.getDatabaseByName(id.getDatabaseName()).getInternalID();

		try {
			com.sytavia.sedna.client.model.Document sednaDoc = sednaSession.getDocumentService().findDocument(
					id.getDocumentId(), contentRepositoryId, true, true, searchRangeBegin, searchRangeEnd);

			if (sednaDoc == null) {
				return null;
			}
			// the found document is put into the session cache with its current version, and the
			// cached object is returned.
			return getSingleInstanceInformationObjectCache(session).putSednaDocumentVersion(sednaDoc,
					sednaDoc.getCurrentVersion(), false);
		} catch (ServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * systems are compared by ID; a session of another system is rejected with an
	 * IllegalArgumentException.
	 */
	private void checkSystem(ISystem system, ISession session) {
		if (!session.getSystem().getId().equals(system.getId())) {
			throw new IllegalArgumentException("Can't load data with this session for foreign system");
		}
	}

	public IDatabase getDatabase(ISystem system, ISession session, String dataSpaceID) {
		SednaUtil.checkSession(session);
		checkSystem(system, session);
		return session.getDatabase(dataSpaceID);
	}

	public IDatabase getDatabaseByName(ISystem system, ISession session, String dataBaseName) {
		SednaUtil.checkSession(session);
		checkSystem(system, session);
		return session.getDatabaseByName(dataBaseName);
	}

	public String[] getDatabaseNames(ISystem system, ISession session) {
		SednaUtil.checkSession(session);
		checkSystem(system, session);
		return session.getDatabaseNames();
	}

	public IDatabase[] getDatabases(ISystem system, ISession session) {
		SednaUtil.checkSession(session);
		checkSystem(system, session);
		return session.getDatabases();
	}

	@Override
	public IDescriptor getInternalDescriptor(ISession session, String name) {
		SednaUtil.checkSession(session);
		return ((Session) session).getInternalDescriptor(name);
	}

	@Override
	public IDescriptor[] getInternalDescriptors(ISession session) {
		SednaUtil.checkSession(session);
		return ((Session) session).getInternalDescriptors();
	}

	@Override
	public IDescriptorValueConverter getDescriptorValueConverter() {
		return dvc;
	}

	public IBreadcrumbDefinition[] getBreadcrumbDefinitions(ISession session) {
		SednaUtil.checkSession(session);
		return ((Session) session).getMetaDataService().getBreadcrumbDefinitions();
	}

	public IBreadcrumbDefinition getBreadcrumbDefinition(ISession session, String id) {
		SednaUtil.checkSession(session);
		return ((Session) session).getMetaDataService().getBreadcrumbDefinition(id);
	}

	public IBreadcrumbDefinition getBreadcrumbDefinitionByName(ISession session, String name) {
		SednaUtil.checkSession(session);
		return ((Session) session).getMetaDataService().getBreadcrumbDefinitionByName(name);
	}

	public IDocumentHitList getDocumentsByIds(List<String> list, ISession session, int versionIdentifier) {
		// only 0, 1 and 2 are accepted, mapping to exact, current and newest version; any other
		// value throws.
		if (versionIdentifier < 0 || versionIdentifier > 2) {
			throw new SEDNABlueLineException("Inavlid value \"" + versionIdentifier
					+ "\" for parameter versionIdentifier");
		} else {
			VersionIdentifier versionIdf;
			switch (versionIdentifier) {
				case 0:
					versionIdf = VersionIdentifier.EXACT_VERSION;
					break;
				case 1:
					versionIdf = VersionIdentifier.CURRENT_VERSION;
					break;
				case 2:
					versionIdf = VersionIdentifier.NEWEST_VERSION;
					break;
				default:
					versionIdf = VersionIdentifier.EXACT_VERSION;
			}
			return getDocumentsByIds(list, session, versionIdf);
		}
	}

	/**
	 * loads the IDs one by one; IDs that resolve to nothing are dropped, the rest keep list order.
	 */
	public IDocumentHitList getDocumentsByIdsOld(List<String> list, ISession session,
												 VersionIdentifier versionIdentifier) {
		if (versionIdentifier == null || versionIdentifier.equals(VersionIdentifier.UNKNOWN_VERSION)) {
			throw new SEDNABlueLineException("Inavlid value for parameter versionIdentifier: " + versionIdentifier);
		} else {
			List<IDocument> v = new ArrayList<IDocument>();
			Iterator<String> it = list.iterator();

			while (it.hasNext()) {
				String id = (String) it.next();
				IDocument doc = getDocument4ID(id, session);

				if (versionIdentifier.equals(VersionIdentifier.CURRENT_VERSION) && doc instanceof Document) {
					Document d = (Document) doc;
					if (!d.isCurrentVersion()) {
						DocumentID did = (DocumentID) doc.getDocumentID();
						// the rebuilt ID keeps document ID, database and date but has an empty
						// version number, and is looked up as the current version.
						DocumentID cid = new DocumentID(did.getDocumentId(), did.getDatabaseName(),
								did.getDocumentDate(), "", "D");
						doc = getDocument4ID(cid.getID(), session);
					}
				} else if (versionIdentifier.equals(VersionIdentifier.NEWEST_VERSION) && doc instanceof Document) {
					Document d = (Document) doc;
					String lastVersion = d.getSEDNADocument().getLastVersion();
					if (!lastVersion.equals(d.getVersionNo())) {
						Date instanceDate = d.getSEDNADocument().getLastInstanceDate();
						DocumentID did = (DocumentID) doc.getDocumentID();
						// for the newest version the ID takes both the last version number and the
						// last instance date of the found document.
						DocumentID cid = new DocumentID(did.getDocumentId(), did.getDatabaseName(), instanceDate,
								lastVersion, "D");
						doc = getDocument4ID(cid.getID(), session);
					}
				}

				if (doc != null) {
					v.add(doc);
				}
			}
			IDocument[] docs = new IDocument[v.size()];
			v.toArray(docs);
			return new DocumentHitList((Session) session, (IInformationObject[]) docs);
		}
	}

	/**
	 * each set is created on the first non-null value; null values are ignored and duplicates
	 * collapse.
	 */
	private class DatabaseContent {
		private HashSet<String> uuids;
		private HashSet<String> vuuids;
		private HashSet<String> historicIDs;

		private void addUUID(String uuid) {
			if (uuid != null) {
				if (uuids == null) {
					uuids = new HashSet<String>();
				}
				uuids.add(uuid);
			}
		}

		private void addVUUID(String vuuid) {
			if (vuuid != null) {
				if (vuuids == null) {
					vuuids = new HashSet<String>();
				}
				vuuids.add(vuuid);
			}
		}

		private void addHistoricID(String id) {
			if (id != null) {
				if (historicIDs == null) {
					historicIDs = new HashSet<String>();
				}
				historicIDs.add(id);
			}
		}
	}

	/**
	 * false when the database can't be fetched; the fetch error is only logged.
	 */
	private boolean hasDatabaseRight(ISession session, String dbName, long right) {
		IDatabase database = null;
		try {
			database = session.getDatabaseByName(dbName);
		} catch (BlueLineException e) {
			log.error("Problem fetching database", e);
		}

		if (database != null) {
			return getSecurityManager().hasRight(session, database, right);
		}

		return false;
	}

	/**
	 * a null or empty set returns an empty list without querying. The limit clause equals the set
	 * size, so each query asks for at most one hit per ID.
	 */
	private List<IDocument> getDocumentsForLimitedSet(Session session, HashSet<String> set, String dbName,
													  String descName, String postCondition, int retentionState) {
		if (set == null || set.isEmpty()) {
			return new ArrayList<IDocument>();
		}

		StringBuilder sb = new StringBuilder(256);
		sb.append("SELECT * FROM " + dbName + " WHERE " + descName + " IN (");
		boolean first = true;
		for (String id : set) {
			// quotes inside an ID are doubled so the ID stays a single literal
			String quotedId = id != null ? id.replace("'", "''") : id;
			if (first) {
				sb.append("'" + quotedId + "'");
				first = false;
			} else {
				sb.append(", '" + quotedId + "'");
			}
		}

		// the post condition is appended as given between the IN list and the limit clause, so it
		// must be valid query text in that position.
		sb.append(") " + (postCondition != null ? postCondition : "") + " limit " + set.size() + ";");

		QueryTrashBehaviour qtb;
		// retention state 1 is non-deleted, 2 deleted only, and 3 any, but only with the database
		// right; without it 3 quietly falls back to non-deleted. Other values throw.
		if (retentionState == 1) {
			qtb = QueryTrashBehaviour.NON_DELETED_OBJECTS;
		} else if (retentionState == 2) {
			qtb = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
		} else if (retentionState == 3) {
			// needs permissions
			if (!hasDatabaseRight(session, dbName, 4096L)) {
				qtb = QueryTrashBehaviour.NON_DELETED_OBJECTS;
			} else {
				qtb = QueryTrashBehaviour.ANY_OBJECTS;
			}
		} else {
			throw new SEDNABlueLineException("Invalid retention state: " + retentionState);
		}

		String query = sb.toString();

		SearchResult<InformationObjectBase> searchResult;
		try {
			SearchTerms searchTerms = createSearchTerms(session.getSednaSession(), false, false, null, null, null,
					qtb, session);
			searchResult = session.getSednaSession().getSearchService().search(query, searchTerms, 0, 0, null, null);
		} catch (SearchServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		IDocumentHitList htl = new DocumentHitList(session, searchResult, query, set.size());
		List<IDocument> rc = new ArrayList<IDocument>();
		for (IDocument doc : htl.getDocuments()) {
			rc.add(doc);
		}
		// the documents are copied out of the hit list before the search result is closed.
		closeSearchResultQuietly(session, searchResult);
		return rc;
	}

	/**
	 * a negative configured limit falls back to 40, and 0 turns splitting off; with 100 IDs and
	 * limit 40 three queries run for 40, 40 and 20 IDs. Result order follows set iteration, not
	 * request order.
	 */
	private List<IDocument> getDocumentsForSet(Session session, HashSet<String> set, String dbName, String descName,
											   String postCondition, int retentionState) {
		int limit = BLConfig.getArchiv(serverKey).getMaxSizeDocIDQuery();
		if (limit < 0) {
			limit = 40;
		}
		if (limit == 0 || set.size() <= limit) { // don't break up the query
			return getDocumentsForLimitedSet(session, set, dbName, descName, postCondition, retentionState);
		} else { // break up the query
			List<IDocument> rc = new ArrayList<IDocument>();
			HashSet<String> subset = new HashSet<String>();

			for (String id : set) {
				subset.add(id);

				if (subset.size() == limit) { // split into partitions of the configured maximum size
					List<IDocument> docs = getDocumentsForLimitedSet(session, subset, dbName, descName, postCondition,
							retentionState);
					rc.addAll(docs);
					subset = new HashSet<String>();
				}

			}

			if (!subset.isEmpty()) {
				List<IDocument> docs = getDocumentsForLimitedSet(session, subset, dbName, descName, postCondition,
						retentionState);
				rc.addAll(docs);
			}

			return rc;
		}
	}

	/**
	 * retention state 1 returns non-deleted documents only.
	 */
	public IDocumentHitList getDocumentsByIds(List<String> list, ISession session, VersionIdentifier versionIdentifier) {
		return getDocumentsByIds(list, session, versionIdentifier, 1);
	}

	@Override
	public IDocumentHitList getDocumentsByIds(List<String> list, ISession session, VersionIdentifier versionIdentifier,
											  int retentionState) {
		// servers with major number above 2 use the bulk lookup; a missing server info or an older
		// server uses the per-ID path.
		IServerInfo iServerInfo = getServerInfo();
		if (iServerInfo != null && iServerInfo.getMajorNumber() > 2) {
			return getDocumentsByIdsFrom30(list, session, versionIdentifier, retentionState, false);
		} else {
			return getDocumentsByIdsBefore30(list, session, versionIdentifier, retentionState);
		}
	}

	/**
	 * Fetches documents, records, process instances and tasks for the given IDs, in the order of the list.
	 */
	public IDocumentHitList getDocumentsByIdsFrom30(List<String> list, ISession session,
													VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
		SEDNASession sednaSession = ((Session) session).getSednaSession();
		List<VersionedInformationObjectReference> references = new ArrayList<>();
		List<VersionedInformationObjectReference> nonVersionedReferences = new ArrayList<>();
		List<String> historicIds = new ArrayList<String>();

		boolean currentVersionOnly = VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier);
		Date startDate = null;
		Date endDate = null;

		QueryTrashBehaviour queryTrashBehavior;
		// unlike the limited-set query, state 3 here returns any objects without a permission
		// check, and any value other than 2 or 3 means non-deleted objects instead of an error.
		if (retentionState == 2) {
			queryTrashBehavior = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
		} else if (retentionState == 3) {
			queryTrashBehavior = QueryTrashBehaviour.ANY_OBJECTS;
		} else {
			queryTrashBehavior = QueryTrashBehaviour.NON_DELETED_OBJECTS;
		}

		ModifiableSearchTerms searchTerms = createSearchTerms(sednaSession, currentVersionOnly, rootTaskOnly, null,
				startDate, endDate, queryTrashBehavior, session);
		// the newest-version request is passed as latest-version-only on the search terms.
		searchTerms.setLatestVersionOnly(VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier));

		// sort IDs into legacy IDs and version IDs
		for (String docid : list) {
			// null IDs are skipped here and again when building the result, so they never appear
			// in it.
			if (docid != null) {
				DocumentID did = new DocumentID(docid);
				if (did.isLegacyId()) {
					historicIds.add(docid);
				} else {
					IDatabase db = session.getDatabaseByName(did.getDatabaseName());
					if (db != null) { // surface exceptions for bad database name
						// process instances without version number are looked up as version 0
						String versionNumber;
						// a process instance ID with a null or empty version is requested as
						// version "0".
						if (InformationObjectType.isOfType(docid, InformationObjectType.PROCESS_INSTANCE)
								&& (did.getVersionNumber() == null || "".equals(did.getVersionNumber()))) {
							versionNumber = "0";
						} else {
							versionNumber = did.getVersionNumber();
						}
						VersionedInformationObjectReference vior = sednaSession.getDocumentFactory()
								.createVersionedDocumentReference(db.getInternalID(), did.getDocumentDate(), 0,
										did.getDocumentId(), versionNumber);
						// IDs without version number are collected in a separate list
						// and fetched as current version
						if (VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)
								&& (versionNumber == null || (versionNumber.trim().length() == 0))) {
							nonVersionedReferences.add(vior);
						} else {
							references.add(vior);
						}
					} else {
						throw new SEDNABlueLineException("Invalid database name \"" + did.getDatabaseName()
								+ "\" in document ID \"" + docid + "\"");
					}

				}
			}
		}
		// convert instances to SDKI objects
		HashMap<String, IInformationObject> docs = new HashMap<String, IInformationObject>();
		try {
			// bulk search needs list of IDs as argument
			if (!references.isEmpty()) {
				SearchResult<InformationObjectBase> results = ((Session) session).getSednaSession().getSearchService()
						.searchByIds(references, searchTerms);
				IDocumentHitList htl = new DocumentHitList((Session) session, results, "", 0);
				closeSearchResultQuietly((Session) session, results);
				// versioned hits are keyed by variant UUID for exact lookups, while hits of the
				// non-versioned search are keyed by plain ID, which the lookups below rely on.
				copyHitListToMap(versionIdentifier, rootTaskOnly, docs, htl, true);
			}
			if (!nonVersionedReferences.isEmpty()) {
				// this changes the shared search terms, so it must stay after the versioned
				// search; moved earlier, it would also restrict that search to current versions.
				searchTerms.setCurrentVersionOnly(true);
				SearchResult<InformationObjectBase> results = ((Session) session).getSednaSession().getSearchService()
						.searchByIds(nonVersionedReferences, searchTerms);
				IDocumentHitList htl = new DocumentHitList((Session) session, results, "", 0);
				closeSearchResultQuietly((Session) session, results);
				copyHitListToMap(versionIdentifier, rootTaskOnly, docs, htl, false);
			}
		} catch (SearchServiceException e) {
			throw new SEDNABlueLineException(e);
		}

		// do regular query for historic IDs and merge them into current result
		IInternalDocumentHitList historicDocs = null;
		if (historicIds != null && !historicIds.isEmpty()) {
			historicDocs = (IInternalDocumentHitList) getDocumentsByIdsBefore30(historicIds, session,
					versionIdentifier, retentionState);
		}

		// instances ordered by request list order
		Map<String, IInformationObject> documentMap = new HashMap<String, IInformationObject>();
		List<IInformationObject> sortedDocs = new ArrayList<IInformationObject>();
		for (String docid : list) {
			if (docid != null) {
				IInformationObject doc;
				DocumentID did = new DocumentID(docid);
				if (did.isLegacyId()) { // legacy IDs come from the historic query
					// historicDocs is never null here: every non-null legacy ID in the list was
					// added to historicIds, so the historic query has run.
					doc = (IInformationObject) historicDocs.getDocumentMap().get(docid);
				} else {
					// process instances are looked up through their root task with version 0
					if (InformationObjectType.isOfType(docid, InformationObjectType.PROCESS_INSTANCE)) {
						if (!rootTaskOnly) {
							// process instances were requested with version "0", so in
							// multi-version mode the key is the document ID plus "_0".
							doc = docs.get(did.getDocumentId() + "_0"); // map keys in multi-version mode look like variant UUIDs
						} else {
							doc = docs.get(did.getDocumentId());
						}
						// copyHitListToMap only stores documents, records and tasks, so a process
						// instance is reached through its task; any other hit is dropped as null.
						if (doc instanceof Task) { // return the process instance of a found task
							doc = ((Task)doc).getProcessInstance();
						} else if (!(doc instanceof ProcessInstance)) {
							doc = null;
						}
					} else if (InformationObjectType.isOfType(docid, InformationObjectType.TASK)) {
						if (!rootTaskOnly) {
							doc = docs.get(did.getDocumentId() + "_" + did.getVersionNumber()); // map keys in multi-version mode look like variant UUIDs
						} else {
							doc = docs.get(did.getDocumentId());
						}

					} else if (VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)
							&& did.getVersionNumber() != null && did.getVersionNumber().trim().length() > 0) {
						// with an exact version this key matches the variant UUID keys from the
						// versioned search; IDs without a version fall to the plain ID key filled
						// by the second search.
						doc = docs.get(did.getDocumentId() + "_" + did.getVersionNumber()); // map keys in multi-version mode look like variant UUIDs
					} else {
						doc = docs.get(did.getDocumentId());
					}
				}
				if (doc != null) {
					sortedDocs.add(doc);
				}
				// the requested document ID is used as key, as different versions
				// of the same document may have been requested
				documentMap.put(docid, doc);
			}
		}
		// with no hits the result is an empty array, never null.
		IInformationObject[] documents = new IInformationObject[sortedDocs.size()];
		if (!sortedDocs.isEmpty()) {
			sortedDocs.toArray(documents);
		}

		return new DocumentHitList((Session) session, documents, documentMap);
	}

	/**
	 * only documents, records and tasks are stored; a later hit with the same key replaces the
	 * earlier one.
	 */
	private void copyHitListToMap(VersionIdentifier versionIdentifier, boolean rootTaskOnly,
								  HashMap<String, IInformationObject> docs, IDocumentHitList htl, boolean useVUUID) {
		for (IInformationObject doc : htl.getInformationObjects()) {
			if (doc instanceof Document) {
				if (useVUUID && VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)) {
					docs.put(((Document) doc).getSednaObject().getVUUID(), doc);
				} else {
					docs.put(((Document) doc).getSednaObject().getSednaId(), doc);
				}
			} else if (doc instanceof Record) {
				if (useVUUID && VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)) {
					// records are keyed by the variant UUID of their first version.
					docs.put(((CompoundEntityVersion) ((Record) doc).getSednaCompoundEntity().getFirstVersion())
							.getVUUID(), doc);
				} else {
					docs.put(((Record) doc).getSednaCompoundEntity().getSednaId(), doc);
				}
			} else if (doc instanceof Task) {
				// tasks are keyed by variant UUID unless only root tasks are requested
				if (useVUUID && !rootTaskOnly) {
					docs.put(((Task) doc).getSednaObject().getVUUID(), doc);
				} else {
					docs.put(((Task) doc).getSednaObject().getSednaId(), doc);
				}
			}
		}
	}

}
