/*
 * Turns a server search result into a hit list of client-side information objects and answers
 * per-hit questions about it. The main constructor walks the hits once. For each one it gets the
 * shared instance from the session's single-instance cache, applies the added and removed object
 * sets, and copies the per-hit attributes into a map with composite keys. Later lookups for score,
 * hotspot, cluster labels and highlights rebuild that key from the object's DocumentID. The
 * document arrays, the two ID maps and the aggregation results are derived lazily from
 * informationObjects and reset whenever entries are replaced or removed.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IHighlight;
import com.sytavia.blueline.IHitListInfo;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IReferencingLinksManager;
import com.sytavia.blueline.IRelatedObjectInformation;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentPart;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.document.Representation;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.report.ReportQueryResult;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.bluelineimpl.util.TextURL;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributedInformationObjectBase;
import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentSearchResult;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.HighlightInformation;
import com.sytavia.sedna.client.model.HighlightedWord;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;

import de.serac.bluelineimpl.interfaces.IInternalDocumentHitList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentHitList extends BluelineObject implements IInternalDocumentHitList, ISednaObjectWrapper
{

	private static final long serialVersionUID = 7211424175779814837L;
	/**
	 * Kept so that close, getSearchID, getQuerySuggestions and initAggregationResults can reach
	 * the server result; null for hit lists built from documents or arrays.
	 */
	private SearchResult<InformationObjectBase> searchResult;
	/**
	 * Lazily filtered views of informationObjects. Volatile so the unsynchronized null check in
	 * the getters sees the array written inside the synchronized init methods.
	 */
	private volatile IDocument[] documents;
	private volatile IDocument[] documentObjects;
	/**
	 * The authoritative list of hits; every derived array and map is rebuilt from it or kept in
	 * step with it.
	 */
	private IInformationObject[] informationObjects;
	private String query;
	/**
	 * Used only when no searchResult exists; setSearchID lets the first non-null value in, and
	 * close and getSearchID prefer it over the result's own ID.
	 */
	private String searchID;

	/* totalHitCount may be different from informationObjects.length.
	 */
	private long totalHitCount;
	private final List<String> characterizingWords;
	/**
	 * Filled by the first getHighlightInformation2 call that reaches the caching step, and
	 * returned as is by every later call whatever object is passed.
	 */
	private String[] highlightInformation;

	/**
	 * indicates whether or not the hit list result set has been truncated due to size constraints
	 */
	private boolean resultSetTruncated;

	// A HashMap for a quick access to the documents based on their id
	private Map<String, IDocument> documentMap;
	// A HashMap for a quick access to the information objects based on their id
	private Map<String, IInformationObject> informationObjectMap;

	// Map holding the hit list attribute values (score, hit list info, ...) for each document version.
	// The HashMap key is the unique ID of the document/DMS folder/compound entity/process instance and the version number (if the attribute is a document attribute)
	private Map<String, Attribute> hitListAttributeValues;

	// Relation information retrieved from search result if values have been requested
	// Key: DocumentID.getUniqueKey() [documentId_version for docs]
	// Entry contains referenced objects (e.g. predecessor, successor)
	private Map<String, List<RelatedObjectAttributes>> relatedObjectInformationValues;

	/**
	 * Created in every constructor and told about removals in replaceInformationObjectSub, so it
	 * can drop links to objects no longer in the list.
	 */
	private ReferencingLinksManager linksManager;
	private volatile List<IResultSet> aggregationResults;

	private static final Log log = LogFactory.getLog(DocumentHitList.class);

	/**
	 * Attribute IDs copied from each hit into hitListAttributeValues. The first is read as the
	 * score, the second as hotspot and fulltext summary, the third as the hit info URLs, and the
	 * last three are cluster IDs 1 to 3.
	 */
	private static final String[] hitListAttributes = {"00000015-0002-9000-0000-000000000002",
															"00000015-0002-9000-0000-000000000004",
															"00000015-0002-9000-0000-000000000003",
															"00000002-0002-9000-0000-000000000092",
															"00000002-0002-9000-0000-000000000093",
															"00000002-0002-9000-0000-000000000094"
															};



	/**
	 * Builds the list from a server result. A limit of 0 means no limit; otherwise the count check
	 * runs only before each hit, so every version of one document is added even if the counter
	 * passes the limit. Added objects are appended after the loop without counting toward the
	 * limit.
	 */
	public DocumentHitList(Session session, SearchResult searchResult, String query, int limit, Set<IInformationObject> addedObjects, Set<String> removedObjects, boolean singleValueOnlyDescriptorQuery)
	{
		super(session);
		this.query = query;
		this.searchResult = searchResult;
		linksManager = new ReferencingLinksManager(session, this);

		if (searchResult != null)
		{
			int hitsCount = searchResult.getHits().size();
			ArrayList<IInformationObject> informationObjs = new ArrayList<>(hitsCount);
			// parse the list of removed documents once for a better search performance
			Set<String> removedUUIDs = new HashSet<>();
			if (removedObjects != null)
			{
				for (String id : removedObjects)
				{
					DocumentID docid = new DocumentID(id);
					removedUUIDs.add(docid.getUniqueKey());
				}
			}

			relatedObjectInformationValues = new HashMap<>(hitsCount);

			Iterator<InformationObjectBase> it = searchResult.getHits().iterator();
			hitListAttributeValues = new HashMap<>();

			int ctr = 0;
			List<ITask> tasksInSearchResult = new ArrayList<>(0); // For later use
			while ((limit == 0 || ctr < limit) && it.hasNext()) {

				InformationObjectBase object = it.next();

				if (object instanceof Document){

					Document document = (Document) object;

					// handle all document versions
					// Add single document version information object always in any case
					// Cache used for all newly created objects
					for (DocumentVersion version : document.getDocumentVersions())
					{
						addHitListValues(version, version.getVersionNumber());
						List<RelatedObjectAttributes> sednaAttributes = getSednaRelatedObjectsAttributes(version);
						if (sednaAttributes != null && !sednaAttributes.isEmpty())
						{
							// The key is set to ID of document
							relatedObjectInformationValues.put(object.getId(), sednaAttributes);
						}
						// The cache hands back the one client instance for this document version,
						// so identical hits across hit lists share state.
						IDocument doc = getSingleInstanceInformationObjectCache().putSednaDocumentVersion(document, version, singleValueOnlyDescriptorQuery);
						addInformationObject(informationObjs, doc, removedUUIDs, singleValueOnlyDescriptorQuery, sednaAttributes);
						ctr++;
					}

				}else if(object instanceof CompoundEntity) {
					CompoundEntity ce = (CompoundEntity) object;

					// Add compound entity  Information object (also directories!!) always in any case

					CompoundEntityType cet = null;

					try {
						// An invalid session here aborts the whole constructor as a
						// SEDNABlueLineException rather than skipping the hit.
						cet = ce.getInformationObjectType();
					} catch (InvalidSessionException e) {
						throw new SEDNABlueLineException(e);
					}

					addHitListValues(ce.getFirstVersion(), "1");
					List<RelatedObjectAttributes> sednaAttributes = getSednaRelatedObjectsAttributes(ce.getFirstVersion());
					if (sednaAttributes != null && !sednaAttributes.isEmpty())
					{
						// The key is set to ID of compound entity
						relatedObjectInformationValues.put(object.getId(), sednaAttributes);
					}
					// The schema meta type picks the wrapper kind: DIRECTORY or FAVORITE map to
					// the matching type, and anything else, including a missing type, becomes a
					// RECORD.
					if(cet != null && cet.getSchemaMetaType() != null && "DIRECTORY".equals(cet.getSchemaMetaType())) {
						addInformationObject(informationObjs, getSingleInstanceInformationObjectCache().putSednaCompoundEntity(ce, CompoundSchemaMetaType.DIRECTORY, singleValueOnlyDescriptorQuery), removedUUIDs, singleValueOnlyDescriptorQuery, sednaAttributes);
					}else if(cet != null && cet.getSchemaMetaType() != null && "FAVORITE".equals(cet.getSchemaMetaType())) {
						addInformationObject(informationObjs, getSingleInstanceInformationObjectCache().putSednaCompoundEntity(ce, CompoundSchemaMetaType.FAVORITE, singleValueOnlyDescriptorQuery), removedUUIDs, singleValueOnlyDescriptorQuery, sednaAttributes);
					}else {
						addInformationObject(informationObjs, getSingleInstanceInformationObjectCache().putSednaCompoundEntity(ce, CompoundSchemaMetaType.RECORD, singleValueOnlyDescriptorQuery), removedUUIDs, singleValueOnlyDescriptorQuery, sednaAttributes);
					}
					ctr++;

				}else if(object instanceof ProcessInstance){
					ProcessInstance sPi = (ProcessInstance) object;

					// Process instance
					// Proxy Task object is instantiated at this point, not the process instance
					if (sPi.getReferencingTask() != null)
					{
						List<RelatedObjectAttributes> sednaAttributes = getSednaRelatedObjectsAttributes(sPi);
						if (sednaAttributes != null && !sednaAttributes.isEmpty())
						{
							// The key is set to ID of process instance
							relatedObjectInformationValues.put(object.getId(), sednaAttributes);
						}

						ITask task = getSingleInstanceInformationObjectCache().putSednaProcessInstanceTask(sPi, singleValueOnlyDescriptorQuery);

						// Task hit-list values use the task number as the version part of the key.
						addHitListValues(((Task) task).getSednaInformationObject(), Integer.toString(task.getNumber()));
						addInformationObject(informationObjs, task, removedUUIDs, singleValueOnlyDescriptorQuery, sednaAttributes);

						tasksInSearchResult.add(task); // For later use
						ctr++;
					}
					else
					{
						log.info("PI without referencing task found in DocumentHitList");
					}

				}else if(object instanceof ReportingQueryResult) {
					// Report results get no hit-list values and no related attributes, so score
					// lookups for them return -1.
					addInformationObject(informationObjs, new ReportQueryResult(session,(ReportingQueryResult) object), removedUUIDs, singleValueOnlyDescriptorQuery, null);
					ctr++;
				}
			}

			/* Finalize tasks in search result.
			 * Set single value only mode on the process instances of the tasks found in the search result.
			 */
			List<IProcessInstance> pis = tasksInSearchResult.stream().map(ITask::getProcessInstance).distinct().collect(Collectors.toList());
			pis.forEach(e->((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) e).defineSingleValueQuerySelectMode(singleValueOnlyDescriptorQuery));

			// iterate over added objects
			if (addedObjects != null)
			{
				for (IInformationObject io : addedObjects)
				{
					// A null removed set means added objects are never filtered out; only null
					// entries are dropped.
					addInformationObject(informationObjs, io, null, singleValueOnlyDescriptorQuery, null);
				}
			}
			informationObjects = informationObjs.toArray(new IInformationObject[informationObjs.size()]);
			documents = null;
			documentObjects = null;

			// Example with limit 50: a server total of 51 becomes 50 and truncated; a total of 120
			// stays 120 and truncated; with no truncation but added or removed objects, the count
			// becomes the final array length.
			this.totalHitCount = searchResult.getTotalHitCount();
			if (limit > 0 && this.totalHitCount == limit + 1)
			{
				this.totalHitCount = searchResult.getTotalHitCount() - 1;
				this.setResultSetTruncated(true);
			}
			else if (limit > 0 && this.totalHitCount > limit)
			{
				this.totalHitCount = searchResult.getTotalHitCount();
				this.setResultSetTruncated(true);
			}
			else if ((addedObjects != null && !addedObjects.isEmpty()) ||
					 (removedObjects != null && !removedObjects.isEmpty()) )
				{
					this.totalHitCount = informationObjects.length;
				}
			else
			{
				this.totalHitCount = searchResult.getTotalHitCount();
			}

			characterizingWords = searchResult.getCharacterizingWords();
		}
		else
		{
			// With no result the attribute and relation maps stay null, so key lookups return null
			// and scores return -1.
			informationObjects = new IInformationObject[0];
			documents = null;
			documentObjects = null;
			totalHitCount = 0;
			characterizingWords = new ArrayList<>();
		}
	}

	public DocumentHitList(Session session, SearchResult searchResult, String query, int limit){
		// No added or removed objects, and single-value select mode off.
		this(session, searchResult, query, limit, null, null, false);
	}

	public DocumentHitList(Session session, SearchResult searchResult, String query, int limit, boolean singleValueOnlyDescriptorQuery, boolean isProcessInstanceResult)
	{
		this(session, searchResult, query, limit, null, null, singleValueOnlyDescriptorQuery);
	}

	public DocumentHitList(Session session, SearchResult<InformationObjectBase> searchResult, String query, int limit, boolean queriedOnlySingleValueDescriptors)
	{
		this(session, searchResult, query, limit, null, null, queriedOnlySingleValueDescriptors);
	}

	/**
	 * Wraps every version of one document as a hit; no hit-list attributes are stored, so scores
	 * and highlights are absent for these entries.
	 */
	public DocumentHitList(Session session, Document document){
		super(session);
		linksManager = new ReferencingLinksManager(session, this);
		if(document != null) {
			List<DocumentVersion> versions = document.getDocumentVersions();
			informationObjects = new com.sytavia.sedna.client.bluelineimpl.document.Document[versions.size()];
			totalHitCount = versions.size();
			int index = 0;
			for(DocumentVersion version : versions) {
				informationObjects[index] = getSingleInstanceInformationObjectCache().putSednaDocumentVersion(document, version, false);
				index++;
			}

			characterizingWords = new ArrayList<>();
		}else{
			informationObjects = new com.sytavia.sedna.client.bluelineimpl.document.Document[0];
			totalHitCount = 0;

			characterizingWords = new ArrayList<>();
		}

		documents = null;
		documentObjects = null;
	}

	/**
	 * The given array becomes informationObjects itself, not a copy, so replace and removal calls
	 * write into the caller's array when replacing.
	 */
	public DocumentHitList(Session session, IInformationObject[] documents){
		super(session);
		linksManager = new ReferencingLinksManager(session, this);
		this.informationObjects = documents;
		this.documents = null;
		this.documentObjects = null;
		totalHitCount = documents.length;
		characterizingWords = new ArrayList<>();
	}

	/**
	 * Each document must be an InformationObject; a SEDNABlueLineException while switching its
	 * select mode is logged and that document keeps its mode.
	 */
	public DocumentHitList(Session session, IDocument[] documents, boolean queriedOnlySingleValueDescriptors)
	{
		this(session, documents);
		for(IDocument document : documents)
		{
			try
			{
				((InformationObject) document).defineSingleValueQuerySelectMode(queriedOnlySingleValueDescriptors);
			}
			catch (SEDNABlueLineException e)
			{
				log.info(e);
			}
		}
	}

	/**
	 * The links manager is recreated after the delegated constructor; the information-object map
	 * is derived from this map on first request.
	 */
	public DocumentHitList(Session session, IDocument[] documents, Map<String, IDocument> documentMap){
		this(session, documents);
		linksManager = new ReferencingLinksManager(session, this);
		this.documentMap = documentMap;
	}

	/**
	 * The document map is derived from this map on first request, keeping only IDocument entries.
	 */
	public DocumentHitList(Session session, IInformationObject[] documents, Map<String, IInformationObject> informationObjectMap){
		this(session, documents);
		linksManager = new ReferencingLinksManager(session, this);
		this.informationObjectMap = informationObjectMap;
	}

	/**
	 * Key format is sednaId_version###attributeId; for example ID abc, version 2 gives abc_2###
	 * followed by the ID. Attributes absent from the hit are not stored.
	 */
	private void addHitListValues(AttributedInformationObjectBase informationObject, String versionNumber)
	{
		for(String id : hitListAttributes)
		{
			Attribute attribute = informationObject.getAttributeByKeyID(id);
			if(attribute != null ) {
				String key = informationObject.getSednaId() + "_"+ versionNumber+ "###"+ id;
				hitListAttributeValues.put(key, attribute);
			}
		}

	}

	/**
	 * Sets the select mode on plain information objects, but tasks are left alone because their
	 * process instances are switched after the loop. When related attributes exist, only the first
	 * related object information is attached.
	 */
	private void addInformationObject(ArrayList<IInformationObject> informationObjs, IInformationObject informationObject, Set<String> removedObjects, boolean isSingleValueOnlyQueryMode, List<RelatedObjectAttributes> sednaAttributes)
	{
		if (isInformationObjectToBeAddedtoHitList(informationObject, removedObjects))
		{
			if (!(informationObject instanceof Task))
			{
				if (informationObject instanceof InformationObject)
				{
					((InformationObject) informationObject).defineSingleValueQuerySelectMode(isSingleValueOnlyQueryMode);
				}
			}
			
			informationObjs.add(informationObject);
			
			/* Related object attributes were found for this element in the search result:
			 * attach the first related object information to the information object.
			 */
			if (informationObject instanceof InformationObject && sednaAttributes != null && !sednaAttributes.isEmpty())
			{
				List<IRelatedObjectInformation> rois = getRelatedObjectInformation(informationObject);
				if (rois != null  && !rois.isEmpty())
					((InformationObject) informationObject).setRelatedObjectInformation(rois.get(0));
			}
		}
	}

	/**
	 * Kept when non-null and either it has no document ID, no removed set is given, or its unique
	 * key is not in that set.
	 */
	private boolean isInformationObjectToBeAddedtoHitList(IInformationObject informationObject,Set<String> removedObjects)
	{
		return (informationObject != null 
				&& (informationObject.getDocumentID() == null ||
					removedObjects == null ||
					!removedObjects.contains(informationObject.getDocumentID().getUniqueKey())));
	}

	/**
	 * Lazy with double-checked creation: initDocuments is synchronized and re-checks for null, so
	 * concurrent callers build the array once.
	 */
	@Override
	public IDocument[] getDocuments()
	{
		if (documents == null)
		{
			initDocuments();
		}
		return documents;
	}

	@Override
	public long getTotalHitCount()
	{
		return totalHitCount;
	}

	public void setTotalHitCount(long hitCount)
	{
		this.totalHitCount = hitCount;
	}

	/**
	 * Rebuilds the composite key from the object's document ID and version; returns null when no
	 * values were collected, the ID is null, or the object has no document ID.
	 */
	private String getHitListValueKey(IInformationObject io, String id)
	{
		if(hitListAttributeValues == null || id == null || io == null) {
			return null;
		}
		DocumentID docid = (DocumentID) io.getDocumentID();

		if(docid != null)
		{
			return docid.getUniqueKey()+ "_"+ docid.getVersionNumber()+ "###"+ id;
		}
		return null;
	}

	/**
	 * Returns the score times 100, truncated. For example 0.456 gives 45, and 0.004 gives 0, which
	 * is lifted to 1 so any positive score stays visible; -1 means no score.
	 */
	public int getScore2(IInformationObject doc)
	{
		String key = getHitListValueKey(doc, "00000015-0002-9000-0000-000000000002");
		if(key != null) {
			Attribute value = hitListAttributeValues.get(key);
			if(value != null) {
				int score = (int)(value.getDoubleValues().get(0) * 100) ;
				if (score==0 && value.getDoubleValues().get(0)>0)
					score=1;
				return score;
			}
		}
		return(-1);
	}

	public int getScore(IDocument doc)
	{
		return getScore2((IInformationObject)doc);
	}

	private Attribute getHitListAttributeValue(IInformationObject io, String attributeID)
	{
		String key = getHitListValueKey(io, attributeID);
		if(key != null) {
			return hitListAttributeValues.get(key);
		}
		return null;
	}

	/**
	 * Returns only the first hit info, or null when there is none; fetchExtract is on, so
	 * representations are resolved.
	 */
	public IHitListInfo getHitListInfo(IDocument doc)
	{
		checkParameterNotNull(doc, "doc");

		Attribute att = getHitListAttributeValue((IInformationObject)doc, "00000015-0002-9000-0000-000000000003");
		Attribute fulltextSummary = getHitListAttributeValue((IInformationObject)doc, "00000015-0002-9000-0000-000000000004");
		IHitListInfo[] infos = getHitListInfos2Sub((IInformationObject)doc, att, fulltextSummary, query, true);
		if (infos != null && infos.length > 0) {
			return infos[0];
		}
		return null;
	}

	public IHitListInfo[] getHitListInfos2(IInformationObject doc) {
		checkParameterNotNull(doc, "informationObject");

		Attribute att = getHitListAttributeValue(doc, "00000015-0002-9000-0000-000000000003");
		Attribute fulltextSummary = getHitListAttributeValue(doc, "00000015-0002-9000-0000-000000000004");
		return getHitListInfos2Sub(doc, att, fulltextSummary, query, true);
	}

	public IHitListInfo[] getHitListInfos(IDocument doc)
	{
		checkParameterNotNull(doc, "doc");

		return getHitListInfos2((IInformationObject)doc);
	}

	/**
	 * Scans the non-dirty representations and returns the last one holding the highlight's content
	 * part. A BlueLineException is logged and rethrown; other runtime errors are wrapped only when
	 * fetchExtract is set, otherwise logged and whatever was found so far is returned.
	 */
	private static Representation getRepresentation(IInformationObject informationObject, HighlightInformation hInfo, boolean fetchExtract) {
		Representation representation = null;
		if (informationObject instanceof com.sytavia.sedna.client.bluelineimpl.document.Document && hInfo.getContentObjectId() != null) {
			try {
				com.sytavia.sedna.client.bluelineimpl.document.Document doc = (com.sytavia.sedna.client.bluelineimpl.document.Document) informationObject;
				for (Representation rep : doc.getRepresentationList())
				{
					if(rep.isDirty() == false)
					{
						DocumentPart dp_test = rep.getPartDocument(hInfo.getContentObjectId());
						if(dp_test != null)
						{
							representation = rep;
						}
					}
				}
			} catch (BlueLineException bex) {
				log.warn("Failed to fetch representation for IDocumentHitList. Reason: " + bex.getMessage());
				if (fetchExtract) {
					throw bex;
				}
				throw bex;
			} catch (RuntimeException e) {
				log.warn("Failed to fetch representation for IDocumentHitList. Reason: " + e.getMessage());
				if (fetchExtract) {
					throw new SEDNABlueLineException(e);
				}
			}
		}

		return representation;
	}

	/**
	 * Highlights come from the first highlight entry only and are shared by every info built here.
	 * The hotspot is the summary's first value. With fewer than two entries one info is added,
	 * preferring attribute, then representation, then object; with more, one info per entry.
	 */
	private static void addHitListInfo(HighlightInformation[] hInfo, Representation representation, DocumentPart part, String urlStr, Attribute fulltextSummary, String attributeDefinitionID, double score, List<HitListInfo> hitListInfos, IInformationObject informationObject, boolean fetchExtract)
	{
		Highlight[] highlights;
		if (hInfo.length > 0) {
			HighlightedWord[] hWords = hInfo[0].getHighlightedWords();
			highlights = new Highlight[hWords.length];
			for (int i = 0; i < hWords.length; i++) {
				highlights[i] = new Highlight(hWords[i]);
			}
		} else {
			highlights = new Highlight[0];
		}

		String hotspot = null;
		if(fulltextSummary != null) {
			List<String> values = fulltextSummary.getStringValues();
			if(values != null && !values.isEmpty())
			{
				hotspot = values.get(0);// the first value is used as hotspot
			}
		}

		if (hInfo.length < 2) {
			// Only with exactly one entry and no representation supplied is a representation
			// looked up, and its part is taken when none was given.
			if (informationObject != null && representation == null && hInfo.length > 0) {
				// Fetch representation from document
				representation = getRepresentation(informationObject, hInfo[0], fetchExtract);
				if (representation != null && part == null) {
					part = representation.getPartDocument(hInfo[0].getContentObjectId());
				}
			}

			if(attributeDefinitionID != null) {
				hitListInfos.add(new HitListInfo(attributeDefinitionID, urlStr, highlights, hotspot, score));
			} else if(representation != null) {
				hitListInfos.add(new HitListInfo(representation, part, urlStr, highlights, hotspot, score));
			} else if(informationObject != null){
				hitListInfos.add(new HitListInfo(informationObject, urlStr, highlights, hotspot, score));
			}

		} else {
			// When no representation was passed, each entry looks up its own, so entries may
			// resolve to different representations; entries whose part is missing there add
			// nothing.
			Representation origRepresentation = representation;
			for (int i=0; i<hInfo.length; i++) {
				if (informationObject != null && origRepresentation == null) {
					// Fetch representation from document
					representation = getRepresentation(informationObject, hInfo[i], fetchExtract);
				}
				if (representation != null) {
					DocumentPart dp = representation.getPartDocument(hInfo[i].getContentObjectId());
					if (dp!=null) {
						HitListInfo hli = new HitListInfo(representation, dp, urlStr, highlights, hotspot, score);
						hitListInfos.add(hli);
					}
				} else if(attributeDefinitionID != null){
					hitListInfos.add(new HitListInfo(attributeDefinitionID, urlStr, highlights, hotspot, score));
				} else if(informationObject != null) {
					HitListInfo hli = new HitListInfo(informationObject, urlStr, highlights, hotspot, score);
					hitListInfos.add(hli);
				}
			}
		}
	}

	/**
	 * Each hit-info value has the form url=...=score. The prefix picks the handling, and sedna-d
	 * and sedna-a are tested before the plain sedna prefix, which both also match.
	 * BlueLineExceptions pass through; other runtime errors are wrapped.
	 */
	public static IHitListInfo[] getHitListInfos2Sub(IInformationObject doc, Attribute att, Attribute fulltextSummary, String sednaquery, boolean fetchExtract) {
		try
		{
			com.sytavia.sedna.client.bluelineimpl.document.Document document = null;
			Record record = null;
			ITask task = null;

			if (doc instanceof com.sytavia.sedna.client.bluelineimpl.document.Document)
			{
				document = (com.sytavia.sedna.client.bluelineimpl.document.Document) doc;
			}
			else if (doc instanceof Record)
			{
				record = (Record) doc;
			}
			else if (doc instanceof ITask)
			{
				// Only the Task implementation is supported here; any other ITask would fail the
				// cast and be wrapped as a SEDNABlueLineException.
				task = (Task) doc;
			}
			// Without the hit-info attribute there is nothing to resolve, so an empty array is
			// returned rather than null.
			if (att == null)
			{
				log.debug("No fulltext hitinformation available");
				return new IHitListInfo[0];
			}

			List<HitListInfo> hitListInfos = new ArrayList<>();
			for (Object hitInfoObj : att.getValues())
			{
				String hitInfo = (String) hitInfoObj;
				String[] infoParts = StringUtils.split(hitInfo, "=");
				String urlStr = infoParts[0].trim();
				log.debug("Found URL: " + urlStr);

				double score = getScore(infoParts);

				if (urlStr.startsWith("sedna-d"))
				{

					// A document-type URL on a non-document returns an empty array at once,
					// dropping any infos already collected from earlier values.
					if (document == null) {
							return new IHitListInfo[0];
					}

					TextURL url = new TextURL(urlStr);

					// With fetchExtract the URL's representation and part must both exist, or the
					// value adds nothing; without it, highlights are resolved and no
					// representation is attached.
					if (fetchExtract)
					{
						Representation representation = document.getRepresentation(url.getRepresentationId());
						if (representation != null)
						{
							DocumentPart part = representation.getPartDocument(url.getContentObjectId());
							if (part != null)
							{
								HighlightInformation[] hInfo = document.getSednaSession().getDocumentService().resolveHighlightInformation(sednaquery, document.getSednaObject().getContentRepositoryId(), document.getSednaObject().getInstanceDate(), url.getVuuid(), null, null);
								addHitListInfo(hInfo, representation, part, urlStr, fulltextSummary, null, score, hitListInfos, doc, fetchExtract);
							}
						}
					}
					else
					{
						HighlightInformation[] hInfo = document.getSednaSession().getDocumentService().resolveHighlightInformation(sednaquery, document.getSednaObject().getContentRepositoryId(), document.getSednaObject().getInstanceDate(), url.getVuuid(), null, null);
						addHitListInfo(hInfo, null, null, urlStr, fulltextSummary, null, score, hitListInfos, doc, fetchExtract);
					}
				}
				else if(urlStr.startsWith("sedna-a")){
					// Attribute hits carry the attribute definition ID and always use fetchExtract
					// false, so addHitListInfo never tries to resolve a representation for them.
					TextURL url = new TextURL(urlStr);

					HighlightInformation[] hInfo = null;
					if(document != null) {
						hInfo = document.getSednaSession().getDocumentService().resolveHighlightInformation(sednaquery, document.getSednaObject().getContentRepositoryId(), document.getSednaObject().getInstanceDate(), url.getVuuid(), null, null);
					} else if(record != null) {
						hInfo = record.getSednaCompoundEntity().getSEDNASession().getDocumentService().resolveHighlightInformation(sednaquery, record.getSednaCompoundEntity().getContentRepositoryId(), record.getSednaCompoundEntity().getFirstVersion().getInstanceDate(), url.getVuuid(), null, null);
					} else if(task != null) {
						RuntimeTask sRt = ((Task) task).getSednaObject();
						// Tasks resolve highlights through the search service, while documents and
						// records use the document service.
						hInfo = sRt.getSEDNASession().getSearchService().resolveHighlightInformation(sednaquery, sRt.getContentRepositoryId(), sRt.getInstanceDate(), url.getVuuid(), null, null);
					}

					if(hInfo != null)
					{
						addHitListInfo(hInfo, null, null, urlStr, fulltextSummary, url.getAttributeDefinitionID(), score, hitListInfos, doc, false);
					}
				}
				else if(urlStr.startsWith("sedna"))
				{
					TextURL url = new TextURL(urlStr);

					HighlightInformation[] hInfo = null;
					if(document != null) {
						hInfo = document.getSednaSession().getDocumentService().resolveHighlightInformation(sednaquery, document.getSednaObject().getContentRepositoryId(), document.getSednaObject().getInstanceDate(), url.getVuuid(), null, null);
					} else if(record != null) {
						hInfo = record.getSednaCompoundEntity().getSEDNASession().getDocumentService().resolveHighlightInformation(sednaquery, record.getSednaCompoundEntity().getContentRepositoryId(), record.getSednaCompoundEntity().getFirstVersion().getInstanceDate(), url.getVuuid(), null, null);
					} else if(task != null) {
						RuntimeTask sRt = ((Task) task).getSednaObject();
						hInfo = sRt.getSEDNASession().getSearchService().resolveHighlightInformation(sednaquery, sRt.getContentRepositoryId(), sRt.getInstanceDate(), url.getVuuid(), null, null);
					}

					if(hInfo != null)
					{
						addHitListInfo(hInfo, null, null, urlStr, fulltextSummary, null, score, hitListInfos, doc, fetchExtract);
					}
				}
			}
			// The array is sized to the list, so an empty list yields a zero-length array, never
			// null.
			IHitListInfo[] rc = new IHitListInfo[hitListInfos.size()];

			if (hitListInfos.isEmpty() == false)
			{
				hitListInfos.toArray(rc);
			}
			return rc;
		} catch (BlueLineException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * Parses the last part as the score: parts url and 0.75 give 0.75. A single part, or one that
	 * does not parse, gives -1.0.
	 */
	private static double getScore(String[] infoParts)
	{
		double score;
		if(infoParts == null || infoParts.length <=1) {
			score = -1.0;

		} else {
			try {
				String scoreString = infoParts[infoParts.length -1];

				score = Double.parseDouble(scoreString);
			}catch(RuntimeException e) {
				score = -1.0;
			}
		}
		return score;
	}

	/**
	 * Keeps every entry that implements IDocument, in list order; an empty or null list gives an
	 * empty array.
	 */
	private synchronized void initDocuments()
	{
		if (documents == null)
		{
			if (informationObjects == null || informationObjects.length == 0)
			{
				documents = new IDocument[0];
			}
			else
			{
				List<IDocument> docs = new ArrayList<>();

				for (int i = 0; i < informationObjects.length; i++)
				{
					if (informationObjects[i]instanceof IDocument)
					{
						docs.add((IDocument)informationObjects[i]);
					}
				}
				documents = docs.toArray(new IDocument[docs.size()]);
			}
		}
	}

	/**
	 * Narrower than initDocuments: an IDocument entry is kept only when its information object
	 * type is DOCUMENT.
	 */
	private synchronized void initDocumentObjects()
	{
		if (documentObjects == null)
		{
			if (informationObjects == null || informationObjects.length == 0)
			{
				documentObjects = new IDocument[0];
			}
			else
			{
				List<IDocument> docs = new ArrayList<>();

				for (int i = 0; i < informationObjects.length; i++)
				{
					if (informationObjects[i]instanceof IDocument && InformationObjectType.DOCUMENT.equals(informationObjects[i].getInformationObjectType()))
					{
						docs.add((IDocument)informationObjects[i]);
					}
				}
				documentObjects = docs.toArray(new IDocument[docs.size()]);
			}
		}
	}

	@Override
	public IDocument[] getDocumentObjects()
	{
		if (documentObjects == null)
		{
			initDocumentObjects();
		}
		return documentObjects;
	}

	@Override
	public IInformationObject[] getInformationObjects()
	{
		return informationObjects;
	}

	/**
	 * Only the derived arrays are reset; totalHitCount and the ID maps keep their old values.
	 */
	public void setDocuments(IDocument[] documents)
	{
		this.informationObjects = documents;
		this.documents = null;
		this.documentObjects = null;
	}

	@Override
	public SearchResult<InformationObjectBase> getSednaObject()
	{
		return searchResult;
	}

	@Override
	public Class<? extends SednaObject> getSednaType()
	{
		return DocumentSearchResult.class;
	}

	/**
	 * Closes on the server by the explicitly set search ID when present, else by the result's own
	 * ID; with neither, nothing happens.
	 */
	public void close() throws ServiceException{

		if(searchID != null){
			getSednaSession().getDocumentService().closeSearchResult(searchID);
		}else if (searchResult != null) {
			getSednaSession().getDocumentService().closeSearchResult(searchResult.getSearchId());
		}
	}

	public List<String> getCharacterizingWords()
	{
		return characterizingWords;
	}

	/**
	 * Returns the first value as text, or null when the key, attribute or values are missing.
	 */
	private String getHitListStringValue(IInformationObject doc, String attributeID)
	{
		String key = getHitListValueKey(doc, attributeID);
		if (key != null)
		{
			Attribute attribute = hitListAttributeValues.get(key);
			if(attribute != null) {
				List<Object> values = attribute.getValues();
				if (!values.isEmpty())
				{
					Object value = values.get(0);
					if(value instanceof String) {
						return (String) value;
					} else if( value != null) {
						return value.toString();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns all values as text, skipping nulls; an empty list when nothing is stored.
	 */
	private List<String> getHitListStringValues(IInformationObject doc, String attributeID)
	{
		List<String> rc = new ArrayList<>();
		String key = getHitListValueKey(doc, attributeID);

		if (key != null)
		{
			Attribute attribute = hitListAttributeValues.get(key);
			if(attribute != null) {
				List<Object> values = attribute.getValues();
				if (values != null && !values.isEmpty())
				{
					for (Object value : values)
					{
						if (value instanceof String)
						{
							rc.add((String) value);
						}
						else if (value != null)
						{
							rc.add(value.toString());
						}
					}
				}
			}
		}
		return rc;
	}

	public String getHotSpot2(IInformationObject doc)
	{
		return getHitListStringValue(doc, "00000015-0002-9000-0000-000000000004");
	}

	public String getHotSpot(IDocument doc)
	{
		return getHotSpot2((IInformationObject)doc);
	}

	public String[] getHighlightInformation(IDocument doc)
	{
		return getHighlightInformation2((IInformationObject)doc);
	}
	
	/**
	 * Only documents, records and tasks can have highlights. The database must use fulltext engine
	 * 3 or 4, and fetchExtract is off, so no representations are loaded just to read highlight
	 * words.
	 */
	public String[] getHighlightInformation2(IInformationObject informationObject)
	{
		if( !(informationObject instanceof com.sytavia.sedna.client.bluelineimpl.document.Document)
				&& !(informationObject instanceof Record)
				&& !(informationObject instanceof Task)
		) {
			return new String[0];
		}
		
		if (highlightInformation == null)
		{
			// The database is found by the name in the object's document ID, so the object must
			// have one.
			IDatabase db = session.getDatabaseByName(informationObject.getDocumentID().getDatabaseName());

			// highlighting is only supported by fulltext engines 4 and 3
			if ((db.getFulltextEngine() != 4) && (db.getFulltextEngine() != 3))
			{
				return new String[0];
			}

			List<String> strings = new ArrayList<>();
			
			Attribute att = getHitListAttributeValue(informationObject, "00000015-0002-9000-0000-000000000003");
			Attribute fulltextSummary = getHitListAttributeValue(informationObject, "00000015-0002-9000-0000-000000000004");
			boolean fetchExtract = false;
			for (IHitListInfo hli : getHitListInfos2Sub(informationObject, att, fulltextSummary, query, fetchExtract))
			{
				IHighlight[] hlis = hli.getHighlights();
				for (IHighlight hl : hlis)
				{
					strings.add(hl.getContent());
				}
			}
			
			// a task without highlights is not cached
			if(informationObject instanceof Task )
			{
				// Returning before the cache step lets a later call for a task retry; for the
				// other types even an empty result is cached.
				if(strings.isEmpty())
				{
					return new String[0];
				}
			}
				
			highlightInformation = new String[strings.size()];
			if (highlightInformation.length > 0)
			{
				strings.toArray(highlightInformation);
			}
		}
		return highlightInformation;
	}

	@Override
	public boolean isResultSetTruncated()
	{
		return resultSetTruncated;
	}

	public void setResultSetTruncated(boolean resultSetTruncated)
	{
		this.resultSetTruncated = resultSetTruncated;
	}

	/**
	 * Derives the document map once. IDocument values are kept, and null values are kept only for
	 * keys starting with SD or SR; other entries are dropped.
	 */
	private synchronized void convertInformationObjectMapToDocumentMap()
	{
		if (this.documentMap == null && this.informationObjectMap != null)
		{
			HashMap<String, IDocument> dMap = new HashMap<>();

			for (Map.Entry<String, IInformationObject> entry : this.informationObjectMap.entrySet())
			{
				if (entry.getValue() instanceof IDocument)
				{
					dMap.put(entry.getKey(), (IDocument)entry.getValue());
				}
				else if (entry.getValue() == null && entry.getKey() != null && (entry.getKey().startsWith("SD") || entry.getKey().startsWith("SR")))
				{
					dMap.put(entry.getKey(), null);
				}
			}
			this.documentMap = dMap;
		}
	}

	@Override
	public Map<String, IDocument> getDocumentMap()
	{
		if (this.documentMap == null && this.informationObjectMap != null)
		{
			convertInformationObjectMapToDocumentMap();
		}
		return this.documentMap;
	}

	/**
	 * Every document entry is copied, since IDocument values are also information objects.
	 */
	private synchronized void convertDocumentMapToInformationObjectMap()
	{
		if (this.informationObjectMap == null && this.documentMap != null)
		{
			HashMap<String, IInformationObject> ioMap = new HashMap<>();
			for (Map.Entry<String, IDocument> entry : this.documentMap.entrySet())
			{
				ioMap.put(entry.getKey(), entry.getValue());
			}
			this.informationObjectMap = ioMap;
		}
	}

	@Override
	public Map<String, IInformationObject> getInformationObjectMap()
	{
		if (this.informationObjectMap == null && this.documentMap != null)
		{
			convertDocumentMapToInformationObjectMap();
		}
		return this.informationObjectMap;
	}

	/**
	 * True as soon as any stored attribute has the score ID, even if only one hit carried it.
	 */
	public boolean isFulltextScoreAvailable()
	{
		if (hitListAttributeValues != null)
		{
			for (Attribute a : hitListAttributeValues.values())
			{
				if ("00000015-0002-9000-0000-000000000002".equals(a.getAttributeDefinitionId()))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Takes effect only when there is no server result and no ID yet, so the first value set
	 * stays.
	 */
	public void setSearchID(String searchID){
		if(searchResult == null & this.searchID == null){
			this.searchID = searchID;
		}
	}

	public String getSearchID(){
		if(searchID != null) {
			return searchID;
		}else if(searchResult != null){
			return searchResult.getSearchId();
		}else {
			return null;
		}
	}

	private SingleInstanceInformationObjectCache getSingleInstanceInformationObjectCache() {
		return (SingleInstanceInformationObjectCache) session.getSingleInstanceInformationObjectCache();
	}

	public IReferencingLinksManager getReferencingLinksManager()
	{
		return linksManager;
	}

	/**
	 * Falls back to an empty unmodifiable list so callers never get null.
	 */
	public List<String> getQuerySuggestions()
	{
		if (this.searchResult != null && this.searchResult.getQuerySuggestions() != null)
		{
			return this.searchResult.getQuerySuggestions();
		}

		return Collections.unmodifiableList(Collections.<String>emptyList());
	}

	/**
	 * Synchronized so the array swap, the derived-array reset and the map updates happen as one
	 * step. A null target removes; on removal only totalHitCount drops, by one per call, and the
	 * ID maps are left unchanged.
	 */
	public synchronized boolean replaceInformationObjectSub(IInformationObject sourceInformationObject, IInformationObject targetInformationObject)
	{
		SednaUtil.checkParameterNotNull(sourceInformationObject, "SourceInformationObject");

		ReplacementInfo replacement = replaceInformationObject(informationObjects, sourceInformationObject, targetInformationObject);
		informationObjects = replacement.modifiedArray;

		if(replacement.replaced) {

			documentObjects = null;
			documents = null;

			if(targetInformationObject != null) {
				// A map entry is moved to the target only when the source ID was present, and the
				// document map only takes targets that are IDocuments.
				if(documentMap != null)
				{
					IDocument removedDocument = documentMap.remove(sourceInformationObject.getID());

					if(removedDocument != null)
					{
						if(targetInformationObject instanceof IDocument)
						{
							documentMap.put(targetInformationObject.getID(), (IDocument) targetInformationObject);
						}
					}
				}

				if(informationObjectMap != null)
				{
					IInformationObject informationObject = informationObjectMap.remove(sourceInformationObject.getID());
					if(informationObject != null)
					{
						informationObjectMap.put(targetInformationObject.getID(), targetInformationObject);
					}
				}
			} else {
				this.totalHitCount -= 1 ;
			}

			if (sourceInformationObject.getID() != null && hitListAttributeValues != null)
			{
				hitListAttributeValues.remove(sourceInformationObject.getID());
			}
			if (linksManager != null)
			{
				linksManager.removeInformationObject(sourceInformationObject);
			}
		}
		return replacement.replaced;
	}

	/**
	 * Carries back both whether a match was found and the array to install, because removal builds
	 * a new, shorter array.
	 */
	private class ReplacementInfo
	{
		private boolean replaced;
		private IInformationObject[] modifiedArray;

		private ReplacementInfo(boolean replaced, IInformationObject[] modifiedArray)
		{
			this.replaced = replaced;
			this.modifiedArray = modifiedArray;
		}
	}

	/**
	 * Matches by ID, and entries with a null ID never match. Replacement writes into the given
	 * array in place; removal copies the non-matching entries into a new array. A null array gives
	 * back null when replacing and an empty array when removing.
	 */
	private ReplacementInfo replaceInformationObject(IInformationObject[] arr, IInformationObject src, IInformationObject tar)
	{
		boolean replacement = false;
		// init resizable list if we need to remove an doc
		List<IInformationObject> newObjects = null;

		if (tar == null)
		{
			newObjects = new ArrayList<>();
		}

		if (arr != null)
		{
			for (int i = 0; i < arr.length; i++)
			{
				// find the source doc
				if (arr[i].getID() != null && arr[i].getID().equals(src.getID()))
				{

					if (tar != null) {
						// the doc should be replaced
						arr[i] = tar;
					}
					replacement = true;
				}
				else if (tar == null)
				{
					// the doc should be removed
					newObjects.add(arr[i]);
				}
			}
		}

		if (tar != null) {
			return new ReplacementInfo(replacement, arr);
		} else {
			// the doc should be removed
			IInformationObject[] ios = new InformationObject[newObjects.size()];
			newObjects.toArray(ios);

			return new ReplacementInfo(replacement, ios);
		}
	}

	public boolean replaceInformationObject(IInformationObject sourceInformationObject, IInformationObject targetInformationObject)
	{
		// Unlike removeInformationObject, a null target is rejected here, so this call never
		// removes.
		SednaUtil.checkParameterNotNull(targetInformationObject, "TargetInformationObject");

		return replaceInformationObjectSub(sourceInformationObject, targetInformationObject);
	}

	public boolean removeInformationObject(IInformationObject sourceInformationObject)
	{
		return replaceInformationObjectSub(sourceInformationObject, null);
	}

	/**
	 * Cluster numbers 1 to 3 map to stored attribute IDs; any other number gives null, which makes
	 * the label lookups return null or an empty list.
	 */
	private String getClusterAttributeID(int i)
	{
		switch (i)
		{
			case 1:
				return "00000002-0002-9000-0000-000000000092";
			case 2:
				return "00000002-0002-9000-0000-000000000093";
			case 3:
				return "00000002-0002-9000-0000-000000000094";
			default:
				return null;
		}
	}

	public String getClusterLabel(IInformationObject informationObject, int i)
	{
		return getHitListStringValue(informationObject, getClusterAttributeID(i));
	}

	public List<String> getClusterLabels(IInformationObject informationObject, int i)
	{
		return Collections.unmodifiableList(getHitListStringValues(informationObject, getClusterAttributeID(i)));
	}

	/**
	 * Lazy; initAggregationResults is synchronized and re-checks for null, so the list is built
	 * once.
	 */
	public List<IResultSet> getAggregationResults()
	{
		if (aggregationResults == null)
		{
			return initAggregationResults();
		}
		return aggregationResults;
	}

	/**
	 * Looks up the relations stored at search time by the object's unique key, wrapping each in a
	 * new RelatedObjectInformation on every call; no match gives an empty unmodifiable list.
	 */
	public List<IRelatedObjectInformation> getRelatedObjectInformation(IInformationObject informationObject)
	{
		// Relations found at search time:
		List<IRelatedObjectInformation> relatedObjectInformations = new ArrayList<>(0);
		List<RelatedObjectAttributes> relAttributes = relatedObjectInformationValues.get(informationObject.getDocumentID().getUniqueKey());
		if (relAttributes != null)
		{
			for (RelatedObjectAttributes attributes : relAttributes)
			{
				RelatedObjectInformation relObjInfo = new RelatedObjectInformation(session, attributes);
				relatedObjectInformations.add(relObjInfo);
			}
		}
		return Collections.unmodifiableList(relatedObjectInformations);
	}

	/**
	 * Process instances take the related attributes of their referencing task; any other type
	 * gives null.
	 */
	private static List<RelatedObjectAttributes> getSednaRelatedObjectsAttributes(InformationObjectBase object)
	{
		List<RelatedObjectAttributes> relAttributes = null;
		if (object instanceof DocumentVersion)
		{
			relAttributes = ((DocumentVersion)object).getRelatedObjectsAttributes();
		}
		else if (object instanceof CompoundEntityVersion)
		{
			relAttributes = ((CompoundEntityVersion) object).getRelatedObjectsAttributes();
		}
		else if (object instanceof ProcessInstance)
		{
			relAttributes = ((ProcessInstance) object).getReferencingTask().getRelatedObjectsAttributes();
		}
		return relAttributes;
	}
	
	/**
	 * Wraps each sub-result of the search in a ResultSet; with no search result or no sub-results
	 * the list is empty, not null.
	 */
	private synchronized List<IResultSet> initAggregationResults()
	{
		List<CQLSearchResult> sednaResults = searchResult != null ? searchResult.getSubResults() : null;

		if (aggregationResults == null)
		{
			List<IResultSet> aggregResults = new ArrayList<>();
			if (sednaResults != null)
			{
				for (CQLSearchResult sednaResult : sednaResults)
				{
					aggregResults.add(new ResultSet(session, sednaResult));
				}
			}
			aggregationResults = aggregResults;
		}
		return aggregationResults;
	}
}
