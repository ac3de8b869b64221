package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.document.query.SimilarDocsExpression;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.ModifiableSearchTerms;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.RelationshipType;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentServer implements IInternalDocumentServer {
	
	private static final Log log = LogFactory.getLog(DocumentServer.class);


	private class DatabaseContent {
		
		private HashSet<String> uuids;
		
		private HashSet<String> vuuids;
		
		private HashSet<String> historicIDs;
		
		private void addUUID(String uuid) {
			if(uuid != null) {
				if(uuids==null) {
					uuids = new HashSet<String>();
				}
				uuids.add(uuid);
			}
		}
		
		private void addVUUID(String vuuid) {
			if(vuuid != null) {
				if(vuuids==null) {
					vuuids = new HashSet<String>();
				}
				vuuids.add(vuuid);
			}
		}
		
		private void addHistoricID(String id) {
			if(id != null) {
				if(historicIDs==null) {
					historicIDs = new HashSet<String>();
				}
				historicIDs.add(id);
			}
		}
	}
	

	/**
	 * Resolves each ID through one of three lookups: historic ID, VUUID or UUID. The result keeps
	 * the order of the input list, and IDs that are not found are left out of the result.
	 */
	private IDocumentHitList getDocumentsByIdsBefore30(List<String> list, ISession session, VersionIdentifier versionIdentifier, int retentionState) {
		
		// UNKNOWN_VERSION is rejected here because the lookups below only distinguish CURRENT,
		// NEWEST and EXACT.
		if (versionIdentifier == null || versionIdentifier.equals(VersionIdentifier.UNKNOWN_VERSION)) {  // Check if an invalid VersionIdentifier was passed
			throw new SEDNABlueLineException("Invalid value for parameter versionIdentifier");
		}
		
		SednaUtil.checkSession(session);
		
		if(list == null) {
			throw new SEDNABlueLineException(getInvalidParamMessage("list"));
		}

		// IDs are grouped by database name so that each kind of lookup runs once per database, not
		// once per ID.
		HashMap<String, DatabaseContent> ids = new HashMap<>();
		
		for (String docid : list) {
			
			if(docid != null) {
				DocumentID did = new DocumentID(docid);
				
				DatabaseContent dc = ids.get(did.getDatabaseName());
				if (dc == null) {
					dc = new DatabaseContent();
					ids.put(did.getDatabaseName(), dc);
				}
				
				String historicId = did.getHistoricID();
				
				if(historicId != null) { // Historic ID
					dc.addHistoricID(historicId);
					
				} else if(VersionIdentifier.EXACT_VERSION.equals(versionIdentifier) 
						&& did.getVersionNumber() != null && did.getVersionNumber().trim().length()>0) { // VUUID
					dc.addVUUID(did.getDocumentId() + "_" + did.getVersionNumber());
					
				} else { // UUID
					dc.addUUID(did.getDocumentId());
				}
			}
		}
		
		HashMap<String, IDocument> docs = new HashMap<>();
		
		for(String dbName : ids.keySet()) {
			DatabaseContent dc = ids.get(dbName);
			String postCondition;
			
			// This block must run before the UUID block. It can add UUIDs to dc.uuids, which may
			// still be null at this point, and those UUIDs are then fetched in the same pass.
			if(dc.historicIDs != null) {
				List<IDocument> htl = getDocumentsForSet((Session) session, dc.historicIDs, dbName, "DOCUMENT_HISTORIC", null, retentionState);
				
				for(IDocument doc : htl) {
					Attribute attr = null;
					if(doc instanceof Document) {
						attr = ((Document) doc).getSednaObject().getAttributeByKeyID("00000007-0002-9000-0000-000000000003");
						
					} else if(doc instanceof Record) {
						attr = ((CompoundEntityVersion)(((Record)doc).getSednaCompoundEntity()).getFirstVersion()).getAttributeByKeyID("00000007-0002-9000-0000-000000000003");
					}
					String historicID = null;
					// The historic ID is taken only from the first value of the attribute, and
					// only when that value is a String.
					if(attr != null) {
						List<Object> values = attr.getValues();
						if(values != null && !values.isEmpty() && values.get(0) instanceof String) {
							historicID = (String) values.get(0);
						}
					}
					if(historicID != null) {
						docs.put(historicID, doc);
						
						if(doc instanceof Document) {
							DocumentVersion version = ((Document) doc).getSednaObject();
							
							// If the version found by historic ID is not the one the identifier
							// asks for, its entity UUID is queued. The UUID query with its post
							// condition then fetches the current or newest version.
							boolean versionIdentifierIsCurrentButNotSet =   VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier)
									                                     && ! version.isCurrentVersion();
							
							boolean versionIdentifierIsNewestButNotSet =      VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier)
									                                       && ! version.getVersionNumber().equals( 
									                                    		                                      ((Document)doc).getSEDNADocument().getLastVersion() );
							if (  versionIdentifierIsCurrentButNotSet || versionIdentifierIsNewestButNotSet  ) {
								dc.addUUID(version.getSednaId());
							}
						}
					} else {
						String classID;
						if(doc instanceof Document) {
							classID = ((Document)doc).getSednaObject().getInformationObjectTypeId();
						} else if (doc instanceof Record) {
							classID = ((Record)doc).getSednaCompoundEntity().getInformationObjectTypeId();
						} else {
							// The class ID is needed only for the log message. Types other than
							// Document and Record get an empty one.
							classID = "";
						}
						log.error("Missing historic ID for document \"" + doc.getDocumentID().getID() + "\" (" + classID + ")");
					}
				}
			}
			
			// The post condition narrows the UUID query to one version per entity. For
			// EXACT_VERSION without a version number it stays null, so no version filter is
			// applied.
			if(dc.uuids != null) {
				if(VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier)) {
					postCondition = "AND CURRENT_VERSION = true";
					
				} else if(VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier)) {
					postCondition = "AND VERSION = ENTITY_LAST_VERSION";
					
				} else {
					postCondition = null;
				}
				List<IDocument> htl = getDocumentsForSet((Session) session, dc.uuids, dbName, "UUID", postCondition, retentionState);
				
				for(IDocument doc : htl) {
					if(doc instanceof Document) {
						docs.put(((Document) doc).getSednaObject().getSednaId(), doc);
						
					} else if(doc instanceof Record) {
						docs.put(((Record)doc).getSednaCompoundEntity().getSednaId(), doc);
					}
				}
			}
			
			if(dc.vuuids != null) {
				postCondition = null;
				List<IDocument> htl = getDocumentsForSet((Session) session, dc.vuuids, dbName, "VUUID", postCondition, retentionState);
				
				for(IDocument doc : htl) {
					if(doc instanceof Document) {
						docs.put(((Document) doc).getSednaObject().getVUUID(), doc);
						
					} else if(doc instanceof Record) {
						// Records are keyed by the VUUID of their first version, which matches the
						// key built from the input ID below.
						docs.put(((CompoundEntityVersion)(((Record)doc).getSednaCompoundEntity().getFirstVersion())).getVUUID(), doc);
					}
				}
			}
		}
		
		// Maps every non-null input ID to its document, or to null when nothing was found.
		// Duplicate input IDs share one map entry but appear once each in the ordered list.
		Map<String, IDocument> documentMap = new HashMap<String, IDocument>();
		
		List<IDocument> sortedDocs = new ArrayList<>();
		for (String docid : list) {
			if(docid == null) {
				continue;
			}
			
			IDocument doc;
			
			DocumentID did = new DocumentID(docid);
			String historicId = did.getHistoricID();
			
			if(historicId != null) { // Historic ID
				doc = docs.get(historicId);
				// A historic-ID hit is replaced by the document the UUID query found for the same
				// entity, when there is one.
				if(doc instanceof Document && (VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier) || VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier))) { // prefer the current or newest version found by UUID
					IDocument d = docs.get(((Document)doc).getSednaObject().getSednaId()); 
					if(d != null) {
						doc = d;
					}
				}
			} else if(VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)
					&& did.getVersionNumber() != null && did.getVersionNumber().trim().length()>0) { // VUUID
				doc = docs.get(did.getDocumentId() + "_" + did.getVersionNumber());
				
			} else { // UUID
				doc = docs.get(did.getDocumentId());
			}
			
			if(doc != null) {
				sortedDocs.add(doc);
				
			} else {
				// The rights are checked only to word the warning. A missing document never causes
				// an exception here.
				boolean queryRight = hasDatabaseRight(session, did.getDatabaseName(), 4L);
				boolean deletedDocQueryRight = hasDatabaseRight(session, did.getDatabaseName(), 4096L);
				String additionalText = null;
				if(!queryRight && ! deletedDocQueryRight) {
					additionalText = "Permissions \"QUERY\" and \"DELETED_DOCUMENT_QUERY\" denied on content repository";
				} else if(!queryRight) {
					additionalText = "Permission \"QUERY\" denied on content repository";
				} else if(!deletedDocQueryRight) {
					additionalText = "Permission \"DELETED_DOCUMENT_QUERY\" denied on content repository";
				}
				if(additionalText != null) {
					// Missing documents are only logged, not thrown
					log.warn("Document for ID \"" + docid + "\" not found. Possible reason: " + additionalText);
				} else {
					log.warn("Document for ID \"" + docid + "\" not found.");
				}
			}
			documentMap.put(docid, doc);
		}
		
		IDocument [] documents = new IDocument[sortedDocs.size()];
		if(!sortedDocs.isEmpty()) {
			sortedDocs.toArray(documents);
		}
		return new DocumentHitList((Session) session, documents, documentMap);
	}
	
	
	
	/**
	* Gets the documents that belong to the supplied SAP document ID.
	*/
	public IDocumentHitList getDocumentsBySAPDocID(ISession session, IDatabase database, String sapDocID, String sapCompID, Date sapDocDate, boolean initRepresentations) {
		
		SednaUtil.checkSession(session);
		
		List<CSBWrapper.SAPDocInfo> sapDocInfos = CSBWrapper.findSAPInfoBySAPDocId(session, database.getInternalID(), sapDocID, sapCompID, sapDocDate);
		
		// Null means no result yet. Later it triggers the VUUID query fallback, which is reached
		// only when initRepresentations is false.
		IDocument[] documents = null;
		if (initRepresentations) { // Load each document version directly and put it into the cache
			// The array has one slot per SAP info. A slot stays null when the version lookup does
			// not return exactly one version, so positions still match sapDocInfos.
			documents = new IDocument[sapDocInfos.size()];
			int i = 0;
			for(CSBWrapper.SAPDocInfo di : sapDocInfos) {
				com.sytavia.sedna.client.model.Document doc = null;
				try {
					 doc = ((Session) session).getSednaSession().getDocumentService().findDocumentVersion(di.getId(), di.getVersion(), database.getInternalID(), di.getInstanceDate());
				} catch (DocumentServiceException e) {
					throw new SEDNABlueLineException(e);
				}
				if(doc != null && doc.getDocumentVersions().size() == 1) { // Retrieved SEDNA document with exactly one version
					documents[i] = getSingleInstanceInformationObjectCache(session).putSednaDocumentVersion(doc, doc.getDocumentVersions().get(0), false);
				}
				i++;
			}
		} else {
			
			// Only one document with given SAP ID exists, we can try to find the document version
			if (sapDocInfos.isEmpty()) {
				documents = new IDocument[0];
			} else if (sapDocInfos.size() == 1) {
				CSBWrapper.SAPDocInfo di = sapDocInfos.get(0);
				com.sytavia.sedna.client.model.Document doc = null;
				try {
					doc = ((Session) session).getSednaSession().getDocumentService().findDocument(di.getId(), database.getInternalID(), true, false, di.getInstanceDate(), di.getInstanceDate());
				} catch (DocumentServiceException e) {
					throw new SEDNABlueLineException(e);
				}
				// If the backend returns no entity or more than one version, documents stays null
				// and the VUUID query below is used instead.
				if (doc != null && doc.getDocumentVersions().size() == 1) { // Entity with exactly one version was found in backend
					documents = new IDocument[1];
					documents[0] = getSingleInstanceInformationObjectCache(session).putSednaDocumentVersion(doc, doc.getDocumentVersions().get(0), false);
				}
			}
		}
		// This fallback is reached when there are several SAP infos, or when the single lookup
		// above gave no unique version. It queries with retention state 1.
		if(documents == null) {
			
			HashSet<String> vuuids = new HashSet<String>();
			for(CSBWrapper.SAPDocInfo di : sapDocInfos) {
				vuuids.add(di.getId() + "_" + di.getVersion());
			}
			// The backend calls above use the internal ID, but this query takes the database name.
			List<IDocument> htl = getDocumentsForSet((Session) session, vuuids, database.getDatabaseName(), "VUUID", null, 1);
			documents = new IDocument[htl.size()];
			if(documents.length>0) {
				htl.toArray(documents);
			}
		}
		// The cast selects the constructor that takes an information object array.
		return new DocumentHitList((Session) session, (IInformationObject[]) documents); 			
	}
	
	
	
	/**
	* Delegates to {@code getDocumentsByIds} with retention state 0.
	*/
	@Override 	
	public IDocumentHitList getDocumentsByIds(List<String> list, ISession session) {
		return getDocumentsByIds(list, session, 0);
	}

	
	
	/** 
	 * This method is NOT supported; use createSimilarDocumentsQuery instead.
	 */
	@Override	
	public IDocument[] getSimilarDocuments(ISession session, IDocument document) {
		throw new SEDNABlueLineException("Use createSimilarDocumentsQuery");
	}
	
	
	/**
	 *  Creates a query for documents similar to the given one.
	 *  External documents are not supported.
	 */
	public IQueryParameter createSimilarDocumentsQuery(ISession session, IDocument document) {
		SednaUtil.checkParameterNotNull(document, "document");
		
		if(document.isExternal()) {
			throw new SEDNABlueLineException("createSimilarDocumentsQuery must not be called for external documents.");
		}
		
		// The query is limited to the repository of the given document.
		String repositories[] = { document.getDocumentID().getDatabaseName()} ;


		// The cast requires a document of this implementation. Similarity is keyed on its VUUID.
		SimilarDocsExpression sde = new SimilarDocsExpression( ( (Document) document).getSednaObject().getVUUID() );
		
		QueryParameter qp = new QueryParameter(session, repositories, null, null, sde, null);
		return qp;
	}

	
	
	@Override	
	public VersionedInformationObjectReference createReferenceForInformationObject(ISession session, String informationObjectId,  boolean versionIndependent) {
		return createReferenceForInformationObject(session, informationObjectId, versionIndependent, false);
	}
	
	@Override	
	public VersionedInformationObjectReference createReferenceForInformationObject(ISession session, String informationObjectId,  boolean versionIndependent, boolean fakeVersionZeroForPi) {
		
		if(session == null) {
			throw new SEDNABlueLineException("Session is invalid");
		}
		
		if(informationObjectId == null) {
			throw new SEDNABlueLineException("ID is invalid");
		}
		
		// The ID is trimmed before validation, so surrounding spaces are accepted.
		String id = informationObjectId.trim();
		
		if(!InformationObjectType.isValidInformationObjectType(id)) {
			throw new SEDNABlueLineException(id + " is not a valid ID of an information object");
		}
		
		
		IDocumentID documentId;
		try {
			documentId = getClassFactory().getDocumentIdInstance( id );
		} catch ( BlueLineException e ) {
			log.error(id + " is not a valid ID of a document or a record: ", e);
			throw new SEDNABlueLineException( e );
		}

		DocumentID d = (DocumentID) documentId;

		IDatabase db = session.getDatabaseByName(d.getDatabaseName());
		if(db == null) {
			throw new SEDNABlueLineException("Database of '" + documentId + "' not found.");
		}
		if(db.isExternal()) {
			throw new SEDNABlueLineException("Creating reference is not possible for external documents");
		}
		
		String contentRepId =  db.getInternalID();
		String refId = d.getDocumentId();
		
		String versionNumber = d.getVersionNumber();
		// For a process instance with fakeVersionZeroForPi set, version "0" replaces whatever
		// version the ID carries, unless the reference is version independent.
		if(fakeVersionZeroForPi == true 
				&& InformationObjectType.isOfType(id, InformationObjectType.PROCESS_INSTANCE) 
				&& ! versionIndependent) {
			//Special handling for Process instances: the first version "0" is set.
			versionNumber = "0"; 
		} else if ("".equals(versionNumber)) { //An empty version is treated as no version
			versionNumber = null; 
		}
		
		Date date = d.getDocumentDate();

		// A version independent reference always gets a null version, whatever was derived above.
		VersionedInformationObjectReference sourceVior = ((Session) session).getSednaSession().getRelationshipFactory().createVersionedReference(contentRepId, refId, versionIndependent ? null : versionNumber, date);
		
		return sourceVior;
	}
	

	
	@Override		
	public IDocument[] getReferencedDocuments(ISession session, IDocument document, boolean includeDocumentsInNodes) {
		return getReferencedDocuments(session, document, includeDocumentsInNodes, false);
	}
	
	
	@Override	
	public IDocument[] getReferencedDocuments(ISession session, IDocument document, boolean includeDocumentsInNodes, boolean versionIndependent) {
		// Always resolves exact versions with retention state 1, without process links, and not
		// restricted to root tasks.
		IInformationObject[] ios =  getReferencedInformationObjects(session, document, includeDocumentsInNodes, versionIndependent, false, VersionIdentifier.EXACT_VERSION, 1, false);
		return convertInformationObjectsToDocuments(ios);
	}
	
	
	/**
	 * Only folders, favorites and directories count as compound entities. Null gives false.
	 */
	private boolean isCompoundEntity(IInformationObject informationObject) {
		if(informationObject != null) {
			InformationObjectType iot = informationObject.getInformationObjectType();
			if(iot == InformationObjectType.FOLDER || iot == InformationObjectType.FAVORITE || iot == InformationObjectType.DIRECTORY) {
				return true;
			}
		}
		return false;
	}

	

	@Override	
	public IInformationObject[] getReferencedInformationObjects(ISession session, IInformationObject informationObject, 
			boolean includeObjectsInNodes, boolean versionIndependent, boolean includeProcessLinks,
			VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
		
		SednaUtil.checkSession(session);
		SednaUtil.checkParameterNotNull(informationObject, "informationObject");

		// In case this is a compound entity or a PI for SEDNA 3.0, 
		// convert it to a list of compound entity or PI references
		if(session.compareServerVersionTo(3, 0, 0) >= 0) {
			boolean includeObjectAndIsCE = includeObjectsInNodes && isCompoundEntity(informationObject);
			boolean includeProcessLinksAndIsPIorTask = includeProcessLinks && informationObject != null && 
					(InformationObjectType.PROCESS_INSTANCE.equals(informationObject.getInformationObjectType()) || InformationObjectType.TASK.equals(informationObject.getInformationObjectType())) ;  
		
			if(includeObjectAndIsCE || includeProcessLinksAndIsPIorTask) {
				return getReferencedInformationObjects2(session, informationObject, 
						versionIndependent, versionIdentifier, retentionState, rootTaskOnly);
			}
		}
		
		// Else we make use of getReferencedRelationships
		ILink[] links = getReferencedRelationships(session, informationObject, includeObjectsInNodes, versionIndependent, includeProcessLinks);
		// The set removes targets linked more than once.
		Set<String> docidSet = new HashSet<>();
		for(ILink link : links) {
			docidSet.add(link.getTargetDocumentId());
		}
		
		// The list is built from the set, so its order, and therefore the result order, need not
		// match the order of the links.
		ArrayList<String> docids = new ArrayList<>(docidSet);

		IDocumentHitList htl = getInformationObjectsByIDs(session, docids, versionIdentifier, retentionState, rootTaskOnly);
		
		// Keep the order of the IDs by using a list
		List<IInformationObject> vector = new ArrayList<>();

		Map<String, IInformationObject> docs = ((DocumentHitList) htl).getInformationObjectMap();
		for(String docid : docids) {
			IInformationObject doc = docs.get(docid);
			if(doc != null) {
				vector.add(doc);
			} else {
				// IDs that could not be resolved are dropped from the result and only logged.
				log.info("Information object for ID " + docid + " was not found in getReferencedDocuments");
			}
		}

		// Return the result
		IInformationObject [] rc = new IInformationObject[vector.size()];
		vector.toArray(rc);
		return rc;
	}

	
	
	private boolean isEmptyID(String id) {
		// "<new>" marks an object that has no stored ID yet.
		return id == null || "<new>".equals(id) || "".equals(id);
	}



	/**
	 * Used for compound entities, process instances and tasks
	 */
	private IInformationObject[] getReferencedInformationObjects2(ISession session, IInformationObject informationObject, boolean versionIndependent, VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
		SEDNASession sednaSession = ((Session) session).getSednaSession();
		
		if(isEmptyID(informationObject.getID())) {
			// There are no referenced documents for "new" information objects
			return new IInformationObject[0];
		}
		
		// Create outbound reference for a document
		VersionedInformationObjectReference vior = createReferenceForInformationObject(session, informationObject.getID(), versionIndependent);
	
		// First perform a getReferencedInformationObjects without SubnodeLinks to get the direct results
		IInformationObject[] referencedObjects = getReferencedInformationObjects(session, informationObject, false, versionIndependent, false, versionIdentifier, retentionState, rootTaskOnly);
		
		QueryTrashBehaviour qtb;
		// Retention state 1 means non-deleted objects and 2 means deleted objects only. Any other
		// value searches all objects.
		if(1 == retentionState) {
			qtb = QueryTrashBehaviour.NON_DELETED_OBJECTS;
		} else if(2 == retentionState) {
			qtb = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
		} else {
			qtb = QueryTrashBehaviour.ANY_OBJECTS;
		}
		
		// Create search terms
		ModifiableSearchTerms searchTerms = createSearchTerms(sednaSession, VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier), rootTaskOnly, null, null, null, qtb, session);
		// For NEWEST_VERSION, only the latest version of each hit is returned.
		searchTerms.setLatestVersionOnly(VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier));
		
		DocumentHitList documentHitList = null;
		if(InformationObjectType.PROCESS_INSTANCE.equals(informationObject.getInformationObjectType()) ||
		    InformationObjectType.TASK.equals(informationObject.getInformationObjectType())       		     ) {
			try {
				// In case of processes, we search by the reference with an empty source subnode reference.
				InformationObjectReference sourceSubnodeReference = sednaSession.getRelationshipFactory().createReference(null, null, null);
				SearchResult<InformationObjectBase> searchResult = sednaSession.getSearchService().searchByReference(vior, sourceSubnodeReference, searchTerms, RelationshipType.PROCESS);
				documentHitList = new DocumentHitList((Session) session, searchResult, null, 0);
			} catch (SearchServiceException | NoPermissionException e) {
				throw new SEDNABlueLineException (e);
			}
		
		} else if (isCompoundEntity(informationObject)) {
			// Execute query
			try {
				SearchResult<InformationObjectBase> searchResult = sednaSession.getSearchService().searchInCompoundEntity("select * from v$TargetCrs", vior, null, false, searchTerms, 0, 0, null, null);
				documentHitList = new DocumentHitList((Session) session, searchResult, null, 0);
			} catch (SearchServiceException e) {
				throw new SEDNABlueLineException (e);
			}
		}

		// An empty or absent search result leaves the direct references unchanged.
		if(documentHitList != null && documentHitList.getTotalHitCount() != 0) {
			// In case we have new documents from the search in subnodes, we add them to the result, removing double entries
			
			if(referencedObjects.length == 0) {
				return documentHitList.getInformationObjects();
				
			} else {
				
				// Entries are deduplicated by unique key, and search hits overwrite direct hits
				// with the same key. The merged result has no defined order.
				HashMap<String, IInformationObject> results = new HashMap<>();
				
				for(IInformationObject io : referencedObjects) {
					results.put(io.getDocumentID().getUniqueKey(), io);
				}
				for(IInformationObject io : documentHitList.getInformationObjects()) {
					results.put(io.getDocumentID().getUniqueKey(), io);
				}
				
				IInformationObject[] rc = new IInformationObject[results.size()];
				results.values().toArray(rc);
				return rc;
			}
		}

		return referencedObjects;
	}
	
	
	/**
	 * Gets the relationships referenced by the given document, without process links.
	 */
	@Override	
	public ILink[] getReferencedRelationships(ISession session, IDocument document, boolean includeDocumentsInNodes) {
		// Process links are never included in this variant.
		return getReferencedRelationships(session, document, includeDocumentsInNodes, false);
	}
	
	@Override	
	public ILink[] getReferencedRelationships(ISession session, IDocument document, boolean includeDocumentsInNodes, boolean versionIndependent) {
		return getReferencedRelationships(session, (IInformationObject) document, includeDocumentsInNodes, versionIndependent, false);
	}

}
