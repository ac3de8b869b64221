package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IAdditionalItem;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILikeItem;
import com.sytavia.blueline.IPositionItem;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.ISerClassFactory;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IThumbnailItem;
import com.sytavia.blueline.IUserDefinedItem;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.document.AdditionalItem;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.CheckoutStatus;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentServer implements IInternalDocumentServer {
	
	private static final Log log = LogFactory.getLog(DocumentServer.class);
	private final BluelineProperties serverProperties;
	private String serverKey;
	private final Properties csbProperties = new Properties();
	private final SEDNABluelineAdapterFactory factory;
	private String alternativeServerName = null;
	private int alternativeServerPort = 0;

	public IDocumentHitList getQueryResults(IQueryParameter qParam,
			ISession session, int from, int to) {

		QueryParameter queryParameter = (QueryParameter) qParam;
		Session sessionImpl = (Session) session;

		// The search id is set by the earlier query call. Without it there is no server-side
		// result set to page through.
		if ((queryParameter.getSearchId() == null)) {
			throw new SEDNABlueLineException(
					"getQueryResults must not be called before calling query");
		}

		SEDNASession sednaSession = sessionImpl.getSednaSession();
		String query = queryParameter.getSEDNAQuery();
		try {
			SearchResult<InformationObjectBase> searchResult = sednaSession
					.getSearchService().getSearchResults(
							queryParameter.getSearchId(), from, to);

			// The page only covers from..to, so the total hit count and the truncation flag come
			// from the query parameter rather than from this page.
			DocumentHitList hitList = new DocumentHitList(sessionImpl,
					searchResult, query, 0);
			hitList.setTotalHitCount((int) queryParameter.getTotalHitCount());
			hitList.setResultSetTruncated(queryParameter.isResultSetTruncated());
			return hitList;
		} catch (RuntimeException re) {
			OpenApiInvoker.getQueryListener(serverKey).postAction(this,
					session, qParam, null, re);
			throw new SEDNABlueLineException(re);
		}
	}

	public void revokeCheckoutDocument(ISession session, IDocument doc) {
		Document docImpl = (Document) doc;

		try {
			// Release only when the document is checked out, so revoking an unchecked document
			// does nothing.
			if (docImpl.getSEDNADocument().getCheckOutStatus() != CheckoutStatus.NONE) {
				docImpl.release();
			}

		} catch (InvalidSessionException ise) {
			throw new SEDNABlueLineException(ise);
		}
	}

	@Override
	public IDocumentHitList searchAllVersions(IDocument doc, ISession session) {
		// The record check runs before the null check. An external document yields a hit list
		// holding only itself, with no server lookup.
		checkRecordDoc(doc);
		if (doc == null)
			throw new SEDNABlueLineException(
					getInvalidParamMessage("doc is null"));
		SednaUtil.checkSession(session);
		if (doc.isExternal())
			return new DocumentHitList((Session) session,
					(IInformationObject[]) new IDocument[] { doc });
		Session sessionImpl = (Session) session;
		IDocumentHitList hitList = null;
		try {
			SEDNASession sednaSession = sessionImpl.getSednaSession();
			com.sytavia.sedna.client.model.Document theDocument = sednaSession
					.getDocumentService()
					.findDocument(((Document) doc).getSednaID(),
							((Document) doc).getContentRepositoryID(), false,
							true, null, null);
			hitList = new DocumentHitList(sessionImpl, theDocument);
		} catch (RuntimeException sednaException) {
			log.fatal("Could not search for all document versions",
					sednaException);
			throw new SEDNABlueLineException(sednaException);
		}
		return hitList;
	}
	
	public IDocument searchLatestVersion(IDocument doc, ISession session) {
		if(doc instanceof Record)
		{
			// for Record we always return the record itself
			return doc;
		}
		if (doc == null)
			throw new SEDNABlueLineException(
					getInvalidParamMessage("doc is null"));
		SednaUtil.checkSession(session);
		if (doc.isExternal())
			return doc;
		Session sessionImpl = (Session) session;
		IDocument theDocument = null;
		String msg = null;
		try {
			SEDNASession sednaSession = sessionImpl.getSednaSession();

			com.sytavia.sedna.client.model.Document document = ((Document) doc).getSEDNADocument();
			Date date1 = document.getFirstInstanceDate();
			Date date2 = document.getLastInstanceDate();
			if (document.getInstanceDate().before(date1))
				date1 = document.getInstanceDate();
			if (document.getInstanceDate().after(date2))
				date2 = document.getInstanceDate();

			com.sytavia.sedna.client.model.Document sednaDocument = sednaSession.getDocumentService()
					.findDocument(document.getSednaId(),
							document.getContentRepositoryId(), true, true,
							date1, date2);
			// A null result is not an error inside the lookup. It is turned into the "not found"
			// message and thrown after the catch block, with the searched date range in the text.
			if (sednaDocument != null) {
				theDocument = getSingleInstanceInformationObjectCache(
						sessionImpl).putSednaDocumentVersion(sednaDocument,
						sednaDocument.getCurrentVersion(), false);
			} else {
				msg = "LatestVersion for document with ID \""
						+ doc.getDocumentID().getID() + "\" was not found from "
						+ date1 + " to " + date2;
			}

		} catch (RuntimeException sednaException) {
			log.fatal("Could not search for current document version",
					sednaException);
			throw new SEDNABlueLineException(sednaException);
		}
		if (msg != null) {
			throw new SEDNABlueLineException(msg);
		}
		return theDocument;
	}
	
	public IDocument searchDocumentVersion(ISession session, IDocument doc,
			VersionIdentifier versionIdentifier) {
		// Records return themselves before the null and session checks run. External documents are
		// returned unchanged once the session is checked.
		if(doc instanceof Record)
		{
			// for Record we always return the record itself
			return doc;
		}
		if (doc == null)
			throw new SEDNABlueLineException(
					getInvalidParamMessage("doc is null"));
		SednaUtil.checkSession(session);
		if (doc.isExternal())
			return doc;
		if (versionIdentifier == null
				|| versionIdentifier.equals(VersionIdentifier.UNKNOWN_VERSION))
			throw new SEDNABlueLineException(
					"Invalid value for parameter versionIdentifier");
		// Only CURRENT, EXACT and NEWEST are handled. Any other identifier yields null.
		if (versionIdentifier.equals(VersionIdentifier.CURRENT_VERSION)) {
			return getDocumentCurrentVersion(session, doc.getDocumentID()
					.getID());
		}
		if (versionIdentifier.equals(VersionIdentifier.EXACT_VERSION)) {
			return getDocument4ID(doc.getDocumentID().getID(), session);
		}
		if (versionIdentifier.equals(VersionIdentifier.NEWEST_VERSION)) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(doc.getDocumentID().getID());
			// Returns the first hit of an id lookup, or null when there are no hits.
			IDocumentHitList htl = getDocumentsByIds(list, session, versionIdentifier);
			if (null != htl) {
				IDocument[] docs = htl.getDocuments();
				if (docs != null) {
					if (docs.length > 0) {
						return docs[0];
					}
				}
			}

			return null;
		}
		return null;
	}
	
	public void updateDocument(IDocument doc, ISession session) {
		checkRecordDoc(doc);
		checkExternalDoc(doc);
		checkSessionSame(doc, session);
		((Document) doc).update();

	}
	
	public void updateDocument(IDocument doc, ISession session,
			boolean setCreatorDescriptors) {
		// TODO setCreatorDescriptors implementation
		this.updateDocument(doc, session);
	}

	public void updateDocumentKeys(IDocument doc, ISession session) {
		checkRecordDoc(doc);
		checkExternalDoc(doc);

		// The pre-action runs before the session check, so listeners are notified even when the
		// session check then fails.
		OpenApiInvoker.getKeyChangeListener(serverKey).preAction(this,
				session, doc);

		try {
			checkSessionSame(doc, session);
			((Document) doc).updateKeys();
			// The post-action gets null on success and the exception on a BlueLineException. Other
			// exceptions bypass the post-action.
			OpenApiInvoker.getKeyChangeListener(serverKey).postAction(this,
					session, doc, null);
		} catch (BlueLineException ble) {
			OpenApiInvoker.getKeyChangeListener(serverKey).postAction(
					this, session, doc, ble);
			throw ble;
		}
	}

	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public int[] checkCache(String[] docIds, ISession session) {
		// One entry per id, all with the same fixed value, and no cache is consulted. A null array
		// throws NullPointerException.
		int[] result = new int[docIds.length];
		Arrays.fill(result, 2);
		return result;
		
	}
	
	public void deleteDocument(ISession session, IDocument doc) {
		SednaUtil.checkSession(session);
		SednaUtil.checkParameterNotNull(doc, "doc");

		if (doc.isExternal()) {
			throw new SEDNABlueLineException(
					"deleteDocument must not be called for external documents.");
		}

		DocumentID did = (DocumentID) doc.getDocumentID();
		Database db = (Database) session.getDatabaseByName(did
				.getDatabaseName());

		try {
			if (doc instanceof Document) {
				((Session) session).getSednaSession().getDocumentService()
						.deleteDocument(did.getDocumentId(),
								(db != null) ? db.getInternalID() : "",
								did.getDocumentDate());
			} else if (doc instanceof Record) {
				((Record)doc).delete();
			} else {
				throw new SEDNABlueLineException(
						"Removing is not allowed for this document.");
			}

		} catch (DocumentServiceException dse) {
			throw new SEDNABlueLineException(dse);
		}

	}

	public void deleteDocuments(ISession session, IDocument[] documents) {
		deleteInformationObjects(session, documents);
	}

	public void deleteInformationObjects(ISession session,
			IInformationObject[] informationObjects) {
		if ((informationObjects == null) || (informationObjects.length == 0)) {
			return;
		}

		// Only a lone IDocument takes this path. It goes through deleteDocument, which checks the
		// session and rejects external documents. A lone null entry falls through to the batch
		// path and nothing is deleted.
		if (informationObjects.length == 1
				&& informationObjects[0] instanceof IDocument) {
			deleteDocument(session, (IDocument) informationObjects[0]);
		} else {
			List<InformationObjectReference> docs = new ArrayList<InformationObjectReference>();
			List<InformationObjectReference> recs = new ArrayList<InformationObjectReference>();
			List<InformationObjectReference> pis = new ArrayList<InformationObjectReference>();

			// An unsupported type throws before anything is deleted. Null entries are skipped.
			// Record is tested first, so an object matching several types lands in the first
			// matching group.
			for (IInformationObject infoObject : informationObjects) {
				if (infoObject instanceof Record) {
					recs.add(((Record) infoObject).getReference());
				} else if (infoObject instanceof Document) {
					docs.add(((Document) infoObject).getReference());
				} else if (infoObject instanceof ProcessInstance) {
					pis.add(((ProcessInstance) infoObject).getReference());
				} else if (infoObject != null) {
					throw new SEDNABlueLineException(
							"InformationObjects of type "
									+ infoObject.getInformationObjectType()
									+ " cannot be deleted via deleteInformationObjects.");
				}
			}

			InformationObjectReference[] ios;

			// The groups are deleted in order: documents, then records, then process instances. A
			// failure stops the later groups, and groups already deleted stay deleted.
			if (!docs.isEmpty()) {
				ios = new InformationObjectReference[docs.size()];
				docs.toArray(ios);

				try {
					((Session) session).getSednaSession()
							.getDocumentService().deleteDocuments2(ios);
				} catch (DocumentServiceException dse) {
					throw new SEDNABlueLineException(dse);
				}
			}

			if (!recs.isEmpty()) {
				ios = new InformationObjectReference[recs.size()];
				recs.toArray(ios);

				try {
					((Session) session).getSednaSession()
							.getRelationshipService().deleteCompoundEntities2(
									ios);
				} catch (RelationshipServiceException rse) {
					throw new SEDNABlueLineException(rse);
				}
			}

			if (!pis.isEmpty()) {
				ios = new InformationObjectReference[pis.size()];
				pis.toArray(ios);

				try {
					((Session) session).getSednaSession().getBpmService()
							.deleteProcessInstancesByReference(pis);
				} catch (BpmServiceException bse) {
					throw new SEDNABlueLineException(bse);
				}
			}
		}
	}

	public void deleteInformationObject(ISession session,
			IInformationObject informationObject) {
		IInformationObject[] informationObjects = new IInformationObject[1];
		informationObjects[0] = informationObject;
		deleteInformationObjects(session, informationObjects);
	}

	public void deleteInformationObjects(ISession session,
			List<IInformationObject> informationObjects) {
		IInformationObject[] informationObjectsArray = new IInformationObject[informationObjects
				.size()];
		informationObjects.toArray(informationObjectsArray);

		deleteInformationObjects(session, informationObjectsArray);
	}

	public int refreshOnlineTimesThisMonth(ISession session) {
		return ((Session) session).getOrgaCache()
				.refreshOnlineTimesThisMonth();
	}

	private void copyAdditionalItem(IAdditionalItem sourceItem,
			IAdditionalItem targetItem) {
		AdditionalItem srcItem = (AdditionalItem) sourceItem;
		AdditionalItem tarItem = (AdditionalItem) targetItem;

		// Custom attributes 1 to 5 inclusive are copied, using the internal setter on the target.
		for (int i = 1; i <= 5; i++) {
			tarItem.setCustomAttributeInternal(i,
					srcItem.getCustomAttribute(i));
		}

		targetItem.setCustomDate(sourceItem.getCustomDate());
		targetItem.setContentType(sourceItem.getContentType());
	}

	/**
	 * Creates a new item from the source's data through the session-based overload, then copies
	 * the shared additional-item fields and the type-specific ones.
	 */
	public IPositionItem createPositionItem(IPositionItem sourceItem,
			ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		IPositionItem positionItem = createPositionItem(session,
				sourceItem.getData(), sourceItem.getContentType());
		copyAdditionalItem(sourceItem, positionItem);
		positionItem.setUserDefinedType(sourceItem.getUserDefinedType());
		return positionItem;
	}

	public ICommentItem createCommentItem(ICommentItem sourceItem,
			ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		ICommentItem targetItem = createCommentItem(session,
				sourceItem.getComment(), sourceItem.getContentType());
		copyAdditionalItem(sourceItem, targetItem);
		targetItem.setCreatedByDescription(sourceItem.getCreatedByDescription());
		targetItem
				.setModifiedByDescription(sourceItem.getModifiedByDescription());
		return targetItem;
	}

	public IRatingItem createRatingItem(IRatingItem sourceItem,
			ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		IRatingItem targetItem = createRatingItem(session,
				sourceItem.getRating(), sourceItem.getComment(),
				sourceItem.getContentType());
		copyAdditionalItem(sourceItem, targetItem);
		targetItem.setSubject(sourceItem.getSubject());
		return targetItem;
	}

	public ILikeItem createLikeItem(ILikeItem sourceItem, ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		ILikeItem targetItem = createLikeItem(session);
		copyAdditionalItem(sourceItem, targetItem);
		return targetItem;
	}

	public IThumbnailItem createThumbnailItem(IThumbnailItem sourceItem,
			ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		IThumbnailItem targetItem = createThumbnailItem(session,
				sourceItem.getImageData(), sourceItem.getContentType());
		copyAdditionalItem(sourceItem, targetItem);
		return targetItem;
	}

	public IUserDefinedItem createUserDefinedItem(IUserDefinedItem sourceItem,
			ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		IUserDefinedItem targetItem = createUserDefinedItem(session,
				sourceItem.getData(), sourceItem.getContentType());
		copyAdditionalItem(sourceItem, targetItem);
		targetItem.setUserDefinedType(sourceItem.getUserDefinedType());
		return targetItem;
	}

	/**
	 * Gets a handle to the class factory.
	 * 
	 * @return the class factory
	 */
	@Override
	public ISerClassFactory getClassFactory() {
		return factory;
	}

	@Override
	public IDocument getDocument4ID(String externalId, ISession session) {
		return getDocument4ID(session, externalId, 1);
	}

	public IDocument getDocument4ID(ISession session, String externalId,
			boolean initRepresentations) {
		return getDocument4ID(session, externalId, initRepresentations, 1);
	}

	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public void insertCache(String[] docIds, ISession session, int priority) {
		throw new FeatureNotAvailableException();
	}

	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public void removeCache(String[] docIds, ISession session) {
		throw new FeatureNotAvailableException();
	}

	/**
	 * This method removes a document logically. To remove it physically
	 * deleteDocument has to be called.
	 * 
	 * @param session
	 *            The session where the document will be removed in.
	 * @param doc
	 *            The document to remove.
	 * @throws BlueLineException
	 *             This exception will be thrown if there are any problems while
	 *             remove.
	 */
	public void removeDocument(ISession session, IDocument doc) {

		// Validates the session and a non-null document before the external check, so a null
		// document fails here.
		checkDocSession(doc, session);

		if (doc.isExternal()) {
			throw new SEDNABlueLineException(
					"removeDocument must not be called for external documents.");
		}

		// Errors are logged here and rethrown unchanged.
		try {
			if (doc instanceof Document) {
				((Document) doc).deleteLogical();
			} else if (doc instanceof Record) {
				((Record) doc).remove();
			} else {
				throw new SEDNABlueLineException(
						"Removing is not allowed for this document.");
			}
		} catch (SEDNABlueLineException sbe) {
			log.error("Error removing document", sbe);
			throw sbe;
		}
	}

	/**
	 * This Method removes a list of documents, by calling removeDocument for
	 * every single document.
	 * 
	 * @param session
	 *            The session where the documents will be removed from.
	 * @param documents
	 *            The array of the documents that will be removed.
	 * @throws BlueLineException
	 *             This exception will be thrown if there are any problems while
	 *             remove.
	 */
	public void removeDocuments(ISession session, IDocument[] documents) {
		// Stops at the first failing document. Documents earlier in the array stay removed. A null
		// array throws NullPointerException.
		for (IDocument doc : documents) {
			removeDocument(session, doc);
		}
	}

	private void checkDocSession(IDocument doc, ISession session) {
		SednaUtil.checkSession(session);
		if (doc == null) {
			throw new SEDNABlueLineException(
					getInvalidParamMessage("doc is null"));
		}

		if (doc instanceof Document) {
			SEDNASession sednaSession = ((Document) doc)
					.getSEDNADocument().getSEDNASession();

			// A mismatch is reported only when the document's session and its id are both known.
			// Otherwise the document is accepted.
			if (sednaSession != null && sednaSession.getSessionID() != null
					&& !sednaSession.getSessionID().equals(session.getId())) {
				throw new SEDNABlueLineException("Document was not loaded by "
						+ "the provided session (" + session.getId() + ", "
						+ sednaSession.getSessionID() + ")");
			}
		}
	}

	public void restoreDocument(ISession session, IDocument doc) {

		checkDocSession(doc, session);

		if (doc.isExternal()) {
			throw new SEDNABlueLineException(
					"restoreDocument must not be called for external documents.");
		}

		try {
			if (doc instanceof Document) {
				((Document) doc).restoreLogical();
			} else if (doc instanceof Record) {
				((Record) doc).restoreLogical();
			} else {
				throw new SEDNABlueLineException(
						"Restoring is not allowed for this document.");
			}

		} catch (SEDNABlueLineException sbe) {
			log.error("Error restoring document", sbe);
			throw sbe;
		}
	}

	public void restoreDocuments(ISession session, IDocument[] documents) {
		// Same behaviour as removeDocuments: it stops at the first failure, and earlier documents
		// stay restored.
		for (IDocument doc : documents) {
			restoreDocument(session, doc);
		}
	}

	@Override
	public String getServerKey() {
		return serverKey;
	}

	public BluelineProperties getServerProperties() {
		return serverProperties;
	}

	@Override
	public IDocumentTemplate getDocumentTemplate(String id, ISession session) {
		return ((Session) session).getMetaDataService().getDocumentTemplate(id);
	}

	@Override
	public IDocumentTemplate[] getDocumentTemplates(ISession session) {
		return ((Session) session).getMetaDataService().getDocumentTemplates();
	}

	@Override
	public String getArchiveServerName() {
		// Precedence is the property first, then the alternative name, then "localhost".
		String name = csbProperties.getProperty("com.sytavia.sedna.server");
		if (name == null) {
			name = (alternativeServerName != null) ? alternativeServerName : "localhost"; 
		}
		return name;
	}

	@Override
	public int getArchiveServerPort() {
		// Precedence is the property first, then a positive alternative port, then 8080. A
		// non-numeric property throws NumberFormatException.
		String port = csbProperties.getProperty("com.sytavia.sedna.serverport");
		if (port == null) {
			return (alternativeServerPort > 0) ? alternativeServerPort : 8080;
		} else {
			return Integer.parseInt(port);
		}
	}

	public String getNullVersionID(ISession session, IDocument doc) {
		checkRecordDoc(doc);
		SEDNASession sednaSession = ((Session) session).getSednaSession();

		Date firstInstanceDate = ((Document) doc).getSEDNADocument()
				.getFirstInstanceDate();

		// the document is already its first instance
		if (((Document) doc).getSednaObject().getInstanceDate()
				.equals(firstInstanceDate)) {
			return doc.getDocumentID().toString();
		}

		DocumentID docId = (DocumentID) doc.getDocumentID();
		String contentRepositoryId = ((Document) doc).getContentRepositoryID();

		try {
			com.sytavia.sedna.client.model.Document sednaDoc = sednaSession.getDocumentService()
					.findDocument(docId.getDocumentId(), contentRepositoryId,
							false, false, firstInstanceDate, firstInstanceDate);
			DocumentVersion version = sednaDoc.getDocumentVersions().get(0);
			return new DocumentID(sednaDoc.getSednaId(),
					docId.getDatabaseName(), version.getInstanceDate(),
					version.getVersionNumber(), "D").getID();
		} catch (ServiceException se) {
			throw new SEDNABlueLineException(se);
		}
	}

	/**
	 * Same server as the archive server, so both getters always agree.
	 */
	public String getSeratioServerName() {
		return getArchiveServerName();
	}

	public int getSeratioServerPort() {
		return getArchiveServerPort();
	}

	@NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
	public String getSystemDBName() {
		return null;
	}

	public IDocumentHitList searchAllVersions(ISession session,
			String docid, Date searchRangeBegin, Date searchRangeEnd,
			int state) {

		SEDNASession sednaSession = ((Session) session).getSednaSession();
		// The content repository id is taken from the database named inside the parsed document
		// id.
		DocumentID id = new DocumentID(docid);

		String contentRepositoryId = ((Session) session).getMetaDataService()
				.getDatabaseByName(id.getDatabaseName()).getInternalID();

		try {
			com.sytavia.sedna.client.model.Document sednaDoc = sednaSession.getDocumentService()
					.findDocument(id.getDocumentId(), contentRepositoryId,
							false, true, searchRangeBegin, searchRangeEnd);
			return new DocumentHitList((Session) session, sednaDoc);
		} catch (ServiceException se) {
			throw new SEDNABlueLineException(se);
		}
	}
}
