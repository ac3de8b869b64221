package com.sytavia.sedna.client.documentservice;

import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentSearchResult;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.DocumentVersionStructureInformation;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.HighlightInformation;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.SAPInfo;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.document.DocumentWithRelationShip;
import com.sytavia.sedna.client.model.document.OrphanBlobMoveResult;
import com.sytavia.sedna.client.model.document.OrphanBlobStatistic;
import com.sytavia.sedna.client.model.instance.AdditionalItem;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * <h3>DocumentService</h3> The document service offers the possibility to
 * archive and retrieve documents and their metadata with content or in fulltext
 * searchable format.
 */
public interface DocumentService {

	/**
	 * Changes the type of the {@link Document} on the server. If a new document
	 * type is specified, the meta data of the document has to be set completely.
	 * Otherwise, the missing information is generated automatically.
	 * 
	 * @param documentId             the id of the document
	 * @param contentRepositoryId    the content repository id
	 * @param newDocumentType        the new document type
	 * @param attributesWithNewTypes the new attributes of the modified document
	 *                               type
	 * @return the document object with the new type
	 */
	Document changeDocumentType(String documentId, String contentRepositoryId, String newDocumentType,
			List<Attribute> attributesWithNewTypes);

	/**
	 * Changes the {@link LifecycleState} on the server
	 *
	 * @param documentId          the id of the document
	 * @param contentRepositoryId the content repository id
	 * @param lifecycleState      the new lifecycle state
	 * @return the document object with the new lifecycle state
	 */
	Document changeLifecycleState(String documentId, String contentRepositoryId, LifecycleState lifecycleState);

	/**
	 * Changes the owner of a {@link Document} on the server
	 *
	 * @param document the document object which owner should be changed
	 * @param owner    the new owner
	 * @return the passed document object with the new owner
	 * 
	 */
	Document changeOwner(Document document, String owner);

	/**
	 * Check in a local object on the server
	 * 
	 * @param documentId          the id of the document
	 * @param contentRepositoryId the content repository id
	 * @return the checked in object
	 */
	Document checkinDocument(String documentId, String contentRepositoryId);

	/**
	 * Checks out a {@link Document} on the server and copies the document to the
	 * database
	 * 
	 * @param documentId          the id of the document
	 * @param contentRepositoryId the id of the content repository
	 * @param attributes          the custom attributes of the document
	 * @return the checked out document
	 */
	Document checkoutDocument(String documentId, String contentRepositoryId, List<Attribute> attributes);

	/**
	 * Closes the result of a search query
	 * 
	 * @param searchResultId the SearchResult ID of the search query
	 * @return a boolean with the result of the query close
	 */
	boolean closeSearchResult(String searchResultId);

	/**
	 * Count the number of documents matching the query
	 * 
	 * @param contentRepositoryId the content repository id
	 * @param geoQuery            thge geo query
	 * @return the number of documents match the query
	 */
	int countDocuments(String contentRepositoryId, String geoQuery);

	/**
	 * Creates an annotation layer on a representation on the server and returns it
	 * again.
	 * 
	 * @param annotationLayer the annotation layer which have to be saved to the
	 *                        server. ID and creation date are generated. If
	 *                        the stream of the layer is set, the stream is stored
	 *                        into a BLOB
	 * @return a representation with the annotation layer, the generated ID and the
	 *         creation date.
	 */
	AnnotationLayer createAnnotationLayerOnRepresentation(AnnotationLayer annotationLayer);

	/**
	 * Creates a content object on the server and returns it again.
	 * 
	 * @param contentObject the content object which have to be appended to the
	 *                      document on the server.
	 * @return a document object which includes the content object with the
	 *         generated ID.
	 */
	ContentObject createContentObject(ContentObject contentObject);

	/**
	 * Creates a {@link Document} and returns the created document.
	 * 
	 * @param document That should be created
	 */
	Document createDocument(Document document);

	/**
	 * Creates a {@link DocumentVersion} object on the server and returns it again
	 * 
	 * @param documentVersion new document version, which have to be created.
	 *                        ID is generated.
	 * @return new created document version
	 */
	Document createDocumentVersion(DocumentVersion documentVersion, boolean previewIsPresent);

	/**
	 * Creates a {@link Document} together with a relationship.
	 * 
	 * @param documentToCreate document that should get created
	 * @param rootDocument     root document
	 * @param linkWithRoot     link which should be created between two documents
	 * @return the created document with its relationship
	 */
	DocumentWithRelationShip createDocumentWithRelationship(Document documentToCreate, Relationship rootDocument,
			boolean linkWithRoot);

	/**
	 * Creates a representation on the server and returns it again
	 * 
	 * @param rep the representation which have to be saved to the server. ID
	 *            and creation date are generated. If the stream of the
	 *            representation is set, the stream is stored into a BLOB
	 * @return a content object with the representation, the generated ID and the
	 *         creation date.
	 */
	Representation createRepresentation(Representation rep);

	/**
	 * Creates a signature layer on a content object on the server and returns it
	 * again.
	 * 
	 * @param signatureLayer the signature layer which have to be saved to the
	 *                       server. ID and creation date are generated. If
	 *                       the stream of the signature layer is set, the stream is
	 *                       stored into a BLOB.
	 * @return a content object with the signature layer, the generated ID and the
	 *         creation date.
	 */
	SignatureLayer createSignatureLayer(SignatureLayer signatureLayer);

	/**
	 * Deletes an annotation layer from a content object
	 * 
	 * @param annotationLayerId The annotation layer's id which should be removed
	 *                          from the content object
	 * @param contentObjectId   The content object's id from whom the annotation
	 *                          layer should be removed
	 * @param contentRepository the instance date
	 */
	void deleteAnnotationLayer(final String annotationLayerId, final String contentObjectId,
			final Date contentRepository);

	/**
	 * Deletes annotation layers on the server related to the given
	 * parameters(annotationLayerIds, contentRepository and contentObjectId).
	 * 
	 * @param annotationLayerIds The annotation layers' id's which should be removed
	 *                           from the content object
	 * @param contentObjectId    The content object's id from whom the annotation
	 *                           layers should be removed
	 * @param contentRepository  the instance date
	 */
	void deleteAnnotationLayers(final String[] annotationLayerIds, final String contentObjectId,
			final Date contentRepository);

	/**
	 * Deletes a content object from a document
	 * 
	 * @param contentObjectId   The content object's id which should be remove from
	 *                          the document
	 * @param documentId        The document's id from whom the content object
	 *                          should be removed
	 * @param contentRepository the instance date
	 */
	void deleteContentObject(final String contentObjectId, final String documentId, final Date contentRepository);

	/**
	 * Deletes content objects from a document.
	 * 
	 * @param contentObjectIds  the ids of the content objects
	 * @param documentId        the document's id from whom the content object
	 *                          should be deleted.
	 * @param contentRepository the instance date
	 */
	void deleteContentObjects(final String[] contentObjectIds, final String documentId, final Date contentRepository);

	/**
	 * Deletes a document
	 * 
	 * @param documentId          the document's id which should be removed
	 * @param contentRepositoryId the content repository which contains the document
	 * @param instanceDate        the instance date
	 */
	default void deleteDocument(final String documentId, final String contentRepositoryId,
			final Date instanceDate) {
		// Single-document form of the irreversible delete. It wraps documentId in a one-element
		// array and passes it, with the unchanged repository id and date, to deleteDocuments, so
		// implementations only supply the array method and both paths behave alike. For example,
		// deleteDocument("A", "R", d) becomes deleteDocuments(new String[] { "A" }, "R", d). A
		// null documentId is not filtered here; it arrives as the array { null }, never as an
		// empty array. To call this overload with a null date, write (Date) null. The overload
		// deleteDocument(String, String, String) has the same shape, and a bare null third
		// argument matches both, so it does not compile.
		deleteDocuments(new String[] { documentId }, contentRepositoryId, instanceDate);
	}

	/**
	 * Overload taking the whole Document, so no separate repository id or date is passed. Four
	 * methods share the name deleteDocument: this one, the default void form taking a Date, and
	 * the form taking a String userId that returns whether the document was found. The Date and
	 * String forms differ only in the type of the third parameter, so check which one a call
	 * resolves to when changing argument types.
	 */
	void deleteDocument(Document rootDocument);

	/**
	 * deletes a document with all its document versions logically, which will be
	 * moved to the trash can. Applies on the running administrator user
	 * credentials.
	 * 
	 * @param documentId The historical document id to identify the document which
	 *                   will be moved to the trash can.
	 * @return the logically deleted document
	 */
	Document deleteDocumentLogical(String documentId, String contentRepositoryId);

	/**
	 * Deletes a document with all its document versions logically (in trashcan).
	 * 
	 * @param documentId The historical ID of the document to be deleted
	 * @param userId     The identifier of the user which wants to get the complete
	 *                   document, e.g. the full qualified name for ibm ldap user
	 *                   repositories.
	 * @return the logically deleted document
	 */
	Document deleteDocumentLogical(String documentId, String contentRepositoryId, String userId);

	/**
	 * Deletes a document (irreversibly).
	 * 
	 * @param documentIds         the historical IDS of the document to be deleted
	 * @param contentRepositoryId the content repository which contains the document
	 * @param contentRepository   the instance date
	 */
	void deleteDocuments(final String[] documentIds, final String contentRepositoryId, final Date contentRepository);

	/**
	 * Deletes a document with all its document versions (irreversibly). Applies on
	 * the running administrator user credentials.
	 * 
	 * @param documentId the historical IDS of the document to be deleted
	 * @return true if the document was found and logically deleted, otherwise
	 *         false.
	 */
	boolean deleteDocument(String documentId, String contentRepositoryId, String userId);

	/**
	 * Deletes a document with all its document versions logically, which will be
	 * moved to the trash can. Applies on the running administrator user
	 * credentials.
	 * 
	 * @param documentIds the ids of the document to delete
	 */
	List<Document> deleteDocumentsLogical(String[] documentIds, String contentRepositoryId);

	/**
	 * The only input is the array of references; unlike deleteDocuments, no shared repository id
	 * or instance date is given separately. So every document to delete has to be identified by
	 * its own InformationObjectReference.
	 */
	void deleteDocuments2(final InformationObjectReference[] documentIds);

	/**
	 * Deletes a representation from content object
	 * 
	 * @param representationId  The representations id which should be removed
	 * @param contentObjectId   The content object id where the representation is
	 *                          saved
	 * @param contentRepository the instance date
	 */
	void deleteRepresentation(final String representationId, final String contentObjectId,
			final Date contentRepository);

	/**
	 * Deletes representations on the server related to the given
	 * parameters(representationIds, contentRepository and contentObjectId).
	 * 
	 * @param representationIds The representations ids which should be removed
	 * @param contentObjectId   The content object id where the representations are
	 *                          saved
	 * @param contentRepository the instance date
	 */
	void deleteRepresentations(final String[] representationIds, final String contentObjectId,
			final Date contentRepository);

	/**
	 * Deletes signature layers on the server related to the given
	 * parameters(signatureLayerIds, contentRepository and contentObjectId).
	 * 
	 * @param signatureLayerIds The signature layer ids which should be removed from
	 *                          the content object
	 * @param contentObjectId   The content object on which the signature layer
	 *                          should be removed
	 * @param contentRepository the instance date
	 */
	void deleteSignatureLayers(final String[] signatureLayerIds, final String contentObjectId,
			final Date contentRepository);

	/**
	 * Returns the annotation layer object on the server related to the given
	 * parameters(annotationLayerId, contentRepository and contentObjectId). The
	 * returned annotation layer has to be saved to the client.
	 * 
	 * @param annotationLayerId The annotation layer id on the server
	 * @param contentObjectId   The content object on which the annotation layer is
	 *                          saved
	 * @param contentRepository the instance date
	 * @return The annotation layer which is saved on the server
	 */
	AnnotationLayer findAnnotationLayer(final String annotationLayerId, final String contentObjectId,
			final Date contentRepository);

	/**
	 * Returns a document with its content objects from the given parameters
	 * (documentId, contentRepositoryId, withContent) within a time range.
	 * 
	 * @param documentHistId      The historical document id to identify the document
	 *                            that should be found
	 * @param contentRepositoryId The content repository id from
	 *                               where the document can be found
	 * @param pWithContent        whether the content should be included
	 * @param pWithDeleted        Includes also deleted documents (inside trashcan).
	 * @param from                the start of the time range
	 * @param to                  the end of the time range
	 * @return The document object
	 */
	Document findDocument(String documentHistId, String contentRepositoryId, boolean pWithContent, boolean pWithDeleted,
			Date from, Date to);

	/**
	 * Returns a document with its content objects from the given parameters
	 * (documentId, contentRepository, withContent) within a time range.
	 * 
	 * @param documentHistoricalId The historical document id to identify the
	 *                             document that should be found
	 * @param contentRepository    The content repository from where the document
	 *                             can be found
	 * @param pWithContent         whether the content should be included
	 * @param pWithDeleted         Includes also deleted documents (inside trashcan).
	 * @param from                 the start of the time range
	 * @param to                   the end of the time range
	 * @return The document object
	 */
	Document findDocument(String documentHistoricalId, ContentRepository contentRepository, boolean pWithContent,
			boolean pWithDeleted, Date from, Date to);

	/**
	 * Returns a {@link Document} by the given historical id of the content repository.
	 * 
	 * @param historicalId        the historical id
	 * @param contentRepositoryId the contentRepositoryID
	 * @param pWithDeleted        whether deleted documents are included
	 * @return Document
	 */
	Document findDocumentByHistoricalId(String historicalId, String contentRepositoryId, boolean pWithDeleted);

	/**
	 * Gets the current version of a {@link Document}
	 * 
	 * @param documentId          the ID of the document which the last updated
	 *                            version is searched
	 * @param contentRepositoryId the ID of the content repository
	 */
	Document findDocumentCurrentVersion(String documentId, String contentRepositoryId);

	/**
	 * Returns a document which is matching to the given parameters. When
	 * pDocumentVersionID is set, this specific version of the document will be
	 * returned. When pDate is set, the returned document is the newest one at the
	 * given point in time
	 * 
	 * @param documentId          the ID of the document
	 * @param contentRepositoryId the content repository id
	 * @param versionId           the version ID of the document. If no version ID
	 *                            is given, the newest version is return. If the
	 *                            <code>instanceDate</code> is set, it is ignored
	 * @param from                the date as <code>Date</code> object or
	 *                            <code>null</code> to return the last document
	 *                            instance
	 * @return The matching document version
	 */
	Document findDocumentVersion(String documentId, String contentRepositoryId, String versionId, Date from);

	/**
	 * Gets the next newer version of a {@link Document}
	 * 
	 * @param documentId          the ID of the document <b>for</b> which the
	 *                            successor has to get determined. I.e. no document
	 *                            version with this <code>versionId</code> will be
	 *                            returned <b>itself</b>. If the historical document
	 *                            ID is used, the version ID parameter has to be
	 *                            left unset
	 * @param contentRepositoryId the ID of the content repository
	 * @param versionId           the ID of the document version <b>for</b> which the
	 *                            immediate successor has to get determined. I.e.
	 *                            the first newer document version ID will be
	 *                            returned (if any). If <code>null</code> is given,
	 *                            the latest document version available will be
	 *                            returned
	 * @param from                the date from when the document is searched
	 * @param until               the date until when the document is searched
	 * @param withDeleted         meant whether logical deleted documents can be
	 *                            found or not
	 */
	Document findNewerDocumentVersion(String documentId, String contentRepositoryId, String versionId, Date from,
			Date until, boolean withDeleted);

	/**
	 * Returns the document by the given historical id of the content repository. If
	 * the parameter 'pDate' is not null, then the newest document version at the
	 * given point in time is returned
	 * 
	 * @param documentHistoricalId the historical id to identify the searched object
	 * @param contentRepositoryId  the content repository id of the content
	 *                             repository in which the document can be found
	 * @param from                 the Date as <code>Date</code> object to return
	 *                             the last document instance
	 * @param pWithContent         whether the content should be included
	 */
	Document findDocumentVersionByHistoricalId(String documentHistoricalId, String contentRepositoryId, Date from,
			boolean pWithContent);

	/**
	 * Returns the document or document version by the given VUUID.
	 * 
	 * @param documentVUUID       the VUUID to identify the searched document or
	 *                            document version
	 * @param contentRepositoryId the content repository id of the content
	 *                            repository in which the document can be found
	 * @param from                the date
	 */
	Document findDocumentVersionByVUUID(String documentVUUID, String contentRepositoryId, Date from);

	/**
	 * Returns the representation object by the given content object id and
	 * representation id. The representation has to be moved to the client, if used.
	 * 
	 * @param representationId  The representation id which should be found
	 * @param contentObjectId   The content object id which is linked with the
	 *                          representation
	 * @param contentRepository the instance date
	 * @return The representation object
	 */
	Representation findRepresentation(final String representationId, final String contentObjectId,
			final Date contentRepository);

	/**
	 * Returns the signature layer object by the given parameters (representation
	 * id, signature layer id, pDate and pContentRepositoryId). The representation
	 * has to be moved to the client, if used.
	 * 
	 * @param signatureLayerId  The signature layer id
	 * @param contentObjectId   The content object id which is linked with the
	 *                          signature layer
	 * @param contentRepository the instance date
	 * @return The signature layer object
	 */
	SignatureLayer findSignatureLayer(final String signatureLayerId, final String contentObjectId,
			final Date contentRepository);

	/**
	 * Returns SAP informations related to the given SAP document id.
	 * 
	 * @param sapDocumentId       the SAP document ID.
	 * @param sapSystemId         the SAP system ID.
	 * @param date                Date instance of the object if in retention zone
	 *                            (see {@link Document#isInRetentionZone()}) or
	 *                            pObjectDate of the correspondent RepProxy object.
	 * @param contentRepositoryId the content repository ID where the search should
	 *                            be performed.
	 * @return a list of {@link SAPInfo} objects having the given SAP document ID.
	 *         Returns an empty list if there are no documents with this SAP
	 *         document id in the given date and content repository.
	 */
	Set<SAPInfo> findSAPInfoBySAPDocId(String sapDocumentId, String sapSystemId, Date date, String contentRepositoryId);

	/**
	 * Returns the annotationlayer on the content object related to the given
	 * parameters(pContentObjectId, pContentRepository and pIndex).
	 * 
	 * @param contentObjectId     The content object which has the annotation layer
	 * @param contentRepositoryId the content repository id
	 * @param date                the instance date
	 * @param index               The index of the annotation layer on the content
	 *                            object
	 * @return The annotation layer of the content object
	 */
	AnnotationLayer getAnnotationLayerOnContentObject(String contentObjectId, String contentRepositoryId, Date date,
			int index);

	/**
	 * Returns the annotationlayer on the representation related to the given
	 * parameters(pRepresentationId, pContentRepository and pIndex).
	 * 
	 * @param pRepresentationId   The representation which has the annotation layer
	 * @param contentRepositoryId the content repository id
	 * @param date                the instance date
	 * @param pIndex              The index of the annotation layer on the
	 *                            representation
	 * @return The annotation layer of the representation
	 */
	AnnotationLayer getAnnotationLayerOnRepresentation(String pRepresentationId, String contentRepositoryId, Date date,
			int pIndex);

	/**
	 * Returns the annotation layer list related to the given content object id.
	 * 
	 * @param pContentObjectId The content object which has the annotation layers.
	 * @param pContentRepositoryId the content repository id
	 * @param pDate the date of the annotation layers
	 * @return A list of annotation layers for the given content object id
	 */
	List<AnnotationLayer> getAnnotationLayersOnContentObject(String pContentObjectId, String pContentRepositoryId,
			Date pDate);

	/**
	 * Returns a list of all annotation layers selected by the given
	 * pRepresentationId and pContentRepository parameters.
	 * 
	 * @param pRepresentationId    The representation which has annotation layers
	 * @param pContentRepositoryId the content repository id
	 * @param pDate                the instance date
	 * @return a list of annotation layers for the given representation id
	 */
	List<AnnotationLayer> getAnnotationLayersOnRepresentation(String pRepresentationId, String pContentRepositoryId,
			Date pDate);

	/**
	 * Returns the default representation related to the given parameters same with
	 * a version or date.
	 * 
	 * @param pDocumentId         the documents id which has the content object
	 *                            where the default representation is saved
	 * @param pContentRepositoryId  the content repository id
	 * @param pDocumentVersionID  the version ID of the document. If no version ID
	 *                            is given, the newest version is returned. If the
	 *                            date is set, this parameter is ignored
	 * @param pDate               the date as <code>Date</code> object or
	 *                            <code>null</code> to return the last document
	 *                            instance
	 * @return The default representation of the content object
	 */
	Representation getDefaultRepresentation(String pDocumentId, String pContentRepositoryId, String pDocumentVersionID,
			Date pDate);

	/**
	 * Returns the indexed fulltext of the document
	 * 
	 * @param histId              the historical document id to identify the
	 *                            document that fulltext is searched
	 * @param date                the Date as <code>Date</code> object to return the
	 *                            last document instance
	 * @param contentRepositoryId the content repository id
	 */
	String getIndexedText(String histId, Date date, String contentRepositoryId);

	/**
	 * Returns the representation from the given content object, identified by its
	 * index. It includes all data (except the document stream from the BLOB table).
	 * The index of the representation (0..n) is dependent on the order, in that the
	 * representations are stored. It is not any internal number.
	 * 
	 * @param documentId              the ID of the document, of which the
	 *                                representation is requested
	 * @param contentRepositoryId     the ID of the content repository, in which the
	 *                                document is stored
	 * @param documentVersionID       the ID of the document version from, of which
	 *                                the representation is requested. If null is
	 *                                given, the representation of the recent
	 *                                document is returned
	 * @param instanceDate            the date that is required for the describing
	 *                                document version
	 * @param representationStreamPos the position of the representation of the
	 *                                content object
	 * @return The representation of the content object
	 */
	Representation getRepresentation(String documentId, String contentRepositoryId, String documentVersionID,
			Date instanceDate, int representationStreamPos);

	/**
	 * Returns all representations from the document.
	 * 
	 * @param documentId          the ID of the document, of which the
	 *                            representations are requested
	 * @param contentRepositoryId the ID of the content repository, in which the
	 *                            document is stored
	 * @param documentVersionID   the ID of the document version from, of which the
	 *                            representations are requested. If null is given,
	 *                            the representation of the recent document is
	 *                            returned
	 * @param instanceDate        the date that is required for the describing
	 *                            document version
	 * @return the representation of the content object
	 */
	List<Representation> getRepresentations(String documentId, String contentRepositoryId, String documentVersionID,
			Date instanceDate);

	/**
	 * Returns a defined partition of the complete search result, whereby the
	 * number of results is limited by the value of pCount. Only search results that
	 * were found in the given content repository, document type or SO type are
	 * returned.
	 * 
	 * @param searchResultId the id which is used to reference the search
	 * @param pStart         Starting with result pStart on
	 * @param pCount         Returns maximum pCount resulting documents
	 * @return A partition of the complete search result
	 */
	DocumentSearchResult getSearchResults(String searchResultId, int pStart, int pCount);

	/**
	 * Returns a single signature layer from the content object, identified by its
	 * index. It includes all data (except the document stream from the BLOB table).
	 * The index of the signature layer (0..n) is dependent on the order, in that
	 * the signature layers are stored. It is not any internal number.
	 * 
	 * @param pContentObjectId     the content object id which has the signatur layer
	 *                             in which comment should find
	 * @param pContentRepositoryId  the content repository id
	 * @param pDate                this parameter is not in use
	 * @param pSignatureLayerIndex the identifier of the signature layer to access.
	 *                             The index has to be set between 0 and the size of
	 *                             all available signature layers - 1
	 * @return The signature layer on the content object with the set index
	 */
	SignatureLayer getSignatureLayerOnContentObject(String pContentObjectId, String pContentRepositoryId, Date pDate,
			int pSignatureLayerIndex);

	/**
	 * Returns a single signature layer from the representation, identified by its
	 * index. It includes all data (except the document stream from the BLOB table).
	 * The index of the signature layer (0..n) is dependent on the order, in that
	 * the signature layers are stored. It is not any internal number.
	 * 
	 * @param pRepresentationId    The id of the representation, linked with the
	 *                             signature layer
	 * @param pContentRepositoryId  the content repository id
	 * @param pDate                this parameter is not in use
	 * @param pSignatureLayerIndex The index of the signature layer on the
	 *                             representation
	 * @return A signature layer of the representation
	 */
	SignatureLayer getSignatureLayerOnRepresentation(String pRepresentationId, String pContentRepositoryId, Date pDate,
			int pSignatureLayerIndex);

	/**
	 * Returns a list of all signature layers selected by the given
	 * parametetrs(pDocumentId, pContentRepositoryId and pDate).
	 * 
	 * @param pContentObjectId    the content object id which has the signatur layer
	 *                            in which comment should find
	 * @param pContentRepositoryId the content repository id
	 * @param pDate               the instance date
	 * @return A list of signature layers for the given content object id
	 */
	List<SignatureLayer> getSignatureLayersOnContentObject(String pContentObjectId, String pContentRepositoryId,
			Date pDate);

	/**
	 * Returns a list of all signature layer objects from the representation
	 * selected by the given parameters (representation id, signature layer id,
	 * pDate and pContentRepositoryId).
	 * 
	 * @param pRepresentationId   the representation which has the signature layer
	 * @param pContentRepositoryId  the content repository id
	 * @param pDate               the instance date
	 * @return A list of signature layers for the representation
	 */
	List<SignatureLayer> getSignatureLayersOnRepresentation(String pRepresentationId, String pContentRepositoryId,
			Date pDate);

	/**
	 * Locks a document on the server.
	 * 
	 * @param documentId          the id of the document
	 * @param contentRepositoryId the content repository id
	 * @param lockGranularity     the granularity of the lock
	 * @param lockType            the type of the lock
	 * @return the locked document
	 */
	Document lockDocument(String documentId, String contentRepositoryId, LockGranularity lockGranularity,
			LockType lockType);

	/**
	 * Releases a checked out document on the server.
	 * 
	 * @param documentId          the id of the document
	 * @param contentRepositoryId the content repository id
	 * @return the released document
	 */
	Document releaseCheckedOutDocument(String documentId, String contentRepositoryId);

	/**
	 * Releases a locked document on the server.
	 * 
	 * @param documentId          the id of the document
	 * @param contentRepositoryId the content repository id
	 * @return the released document
	 */
	Document releaseDocument(String documentId, String contentRepositoryId);

	/**
	 * Five of the six parameters are Strings (documentId, contentRepositoryId, versionId, query,
	 * representationId), so the compiler will not catch swapped arguments. The order also differs
	 * from findDocumentVersion: here the instance date comes before versionId.
	 */
	HighlightInformation[] resolveHighlightInformation(String documentId, String contentRepositoryId, Date instanceDate,
			String versionId, String query, String representationId);

	/**
	 * Gets a search query result for the given query
	 * 
	 * @param fullTextQuery  the fulltext query string
	 * @param logicalDelete  whether logical deleted documents shall be included or
	 *                       not
	 * @param modifiedAfter  optional modifiedAfter parameter -> null if not needed
	 * @param modifiedBefore optional modifiedBefore parameter -> null if not needed
	 * @param startPosition  position on which the search results should start
	 * @param count          number of search results
	 * @return the search result
	 */
	DocumentSearchResult searchDocuments(String fullTextQuery, boolean logicalDelete, Date modifiedAfter,
			Date modifiedBefore, int startPosition, int count);

	/**
	 * Gets a search query result for the given query
	 *
	 * @param fullTextQuery         the fulltext query string
	 * @param logicalDelete         whether logical deleted documents shall be
	 *                              included or not
	 * @param modifiedAfter         optional modifiedAfter parameter -> null if not
	 *                              needed
	 * @param modifiedBefore        optional modifiedBefore parameter -> null if not
	 *                              needed
	 * @param startPosition         position on which the search results should
	 *                              start (zero based)
	 * @param count                 number of search results that mustn't exceed the
	 *                              current maximum return of search results (see
	 *                              {@link #getMaximalSearchResultSize()}) in the
	 *                              IndexServer
	 * @param documentQueryBehavior the DocumentQueryBehaviour, that controls the
	 *                              behaviour of library content inside an trashcan
	 *                              (-> for the given query)
	 * @return the results of the query according to
	 *         {@link #searchDocuments(String, boolean, Date, Date, int, int)}
	 */
	DocumentSearchResult searchDocuments(String fullTextQuery, boolean logicalDelete, Date modifiedAfter,
			Date modifiedBefore, int startPosition, int count, QueryTrashBehaviour documentQueryBehavior);

	/**
	 * Updates the annotation layer on the server.
	 * 
	 * @param annotationLayer the annotation layer which has been updated on the
	 *                        client.
	 * @return the updated annotationlayer on the server
	 */
	AnnotationLayer updateAnnotationLayer(AnnotationLayer annotationLayer);

	/**
	 * Updates the content object on the server. The content object will not append
	 * to the document, if it's not already stored on the server.
	 * 
	 * @param pContentObject the content object which has been updated on the client.
	 * @return the updated content object on the server.
	 * 
	 */
	ContentObject updateContentObject(ContentObject pContentObject);

	/**
	 * Updates the document and its properties on the server. Deleted attributes
	 * have to be set as {@link Attribute} with value null.
	 * 
	 * @param document the document which has been updated on the client
	 * @return the updated document on the server
	 */
	Document updateDocument(Document document);

	/**
	 * Updates a {@link DocumentVersion} on the server
	 * 
	 * @param documentVersion has to be updated
	 * @return the updated document version
	 */
	DocumentVersion updateDocumentVersion(DocumentVersion documentVersion);

	/**
	 * Updates the representation on the server.<br>
	 * All properties are also updated on the server and a updated Representation is
	 * returned back.
	 * 
	 * @param representation which have to be updated to server
	 * @return Updated representation object
	 */
	Representation updateRepresentation(Representation representation);

	/**
	 * Update the signature layer on the server. The ID of the content objects of
	 * the signature layer could be updated, if the properties of the signature
	 * layer is correctly set.
	 * 
	 * @param signatureLayer the signature layer with updated properties or with
	 *                       changed assignment of the content objects
	 * @return the updated signature layer on the server
	 */
	SignatureLayer updateSignatureLayer(SignatureLayer signatureLayer);

	/**
	 * Returns the key facts and hierarchy info to all document version, which
	 * blongs to a document identified by the given <b>historicalDocumentId</b> , the
	 * <b>contentRepositoryId</b> by respecting the time condition in the provided
	 * date, i.e. versions for defined from and to values of the key fact data will
	 * be involved.
	 * 
	 * @param documentId          the historical document id
	 * @param contentRepositoryId the content repository id
	 * @param instanceDate        the instance date
	 * @return {@link DocumentVersionStructureInformation}
	 */
	DocumentVersionStructureInformation getCompleteDocumentVersionStructue(String documentId,
			String contentRepositoryId, Date instanceDate);

	/**
	 * Returns the maximal number of search results, which can be requested by the
	 * client-side to be able to determine the count of search results to get for
	 * recieving all results in a partitioned way.
	 * 
	 * @return The maximal value for search result size.
	 */
	int getMaximalSearchResultSize();

	/**
	 * restore (undelete) the deleted document with the given ID, if existing in
	 * trash can.
	 * 
	 * @param DocumentIds The historical document id to identify the document that
	 *                   should get restored from trash can.
	 * @return the restored documents
	 */
	List<Document> restoreLogicalDeletedDocument(String[] DocumentIds, String contentRepositoryId);

	/**
	 * restore (undelete) the deleted document with the given ID, if existing in
	 * trash can.
	 * 
	 * @param DocumentId The historical document id to identify the document that
	 *                     should get restored from trash can.
	 * @return the restored document
	 */
	Document restoreLogicalDeletedDocument(String DocumentId, String contentRepositoryId);

	/**
	 * This method can be used to repair broken document structure information.<br>
	 * Parameters: ALL or dedicated document history ids can be provided as
	 * parameter -> if ALL is given as HistId, null is expected in given Date
	 * parameters.<br>
	 * Then the repair code will try to rebuild the DOC_VERSION_STRUCTURE table.
	 * 
	 * @param documentHistIds histIds of documents or null to repair all documents
	 * @param repair          Whether the errors should result in repair of bad data
	 *                        and processed objects
	 * @return count of updated document histIds
	 */
	int repairDocumentStructureInformation(String repository, String[] documentHistIds, Date from, Date to,
			boolean repair);

	/**
	 * Returns true, if the hash- and size-information in the document structure
	 * table are consistent with the information coming from the second hash-index
	 * table (i.e. the same size and hash values should be responded). If the
	 * information from upper mentioned tables is not consistent anymore, false will
	 * be responded.
	 * 
	 * @return true, if is size hash consistent
	 */
	boolean isPartitionSizeHashConsistent(String partition, long size, long hash, String hashIndexValidationType);

	/**
	 * Returns true, if the hash- and size-information in the document structure
	 * table are consistent with the information coming from the second hash-index
	 * table (i.e. the same size and hash values should be responded). If the
	 * information from upper mentioned tables is not consistent anymore, false will
	 * be responded.
	 * 
	 * @return true, if is size hash consistent
	 */
	boolean isTotalSizeHashConsistent();

	/**
	 * Returns whether the storage size (partitionSize) for a specific partition is
	 * up-to-date or not. This means, that the SEDNA allready saw possible changes
	 * on the object size inside this partition and updated the database-entries
	 * proactive (where ever possible) or lets backgound jobs doing this.
	 * 
	 * @param isotype the isotype that should get responded
	 * @return true if the partitionSize entry for the storage system attached to the
	 *         Isotype is up-to-date, otherwise false.
	 */
	boolean isPartitionSizeUpToDate(String isotype);

	/**
	 * Returns whether the storage size (totalSize) is up-to-date or not. This means
	 * that the SEDNA allready saw possible changes on the object size inside this
	 * storage and updated the database-entries proactive (where ever possible) or
	 * lets backgound jobs doing this.
	 * 
	 * 
	 * @return true if the totalSize entry for the storage is up-to-date, otherwise
	 *         false.
	 */
	boolean isTotalSizeUpToDate();

	/**
	 * Returns the total BLOB size, hauling allready in IX platform storage.
	 * 
	 * @return size
	 */
	long getTotalSizeSum();

	/**
	 * Returns the total size in DOC_BLOB database table
	 * 
	 * 
	 * @return size
	 */
	long getLegacyStorageSize();

	/**
	 * Updates the legacy size table entry with given new value.
	 * 
	 * @param size
	 */
	void updateLegacyStorageSize(long size);

	/**
	 * Checks if the storage system for the data store has a partition without
	 * locator index
	 * 
	 * @param repository the repository
	 * @param dataStore  the data store
	 * @return true, if the storage system has a partition without index,
	 *         otherwise false
	 */
	boolean hasPartitionWithoutLocatorIndex(String repository, DataStore dataStore);

	/**
	 * Checks if the storage system for the content repository has a partition
	 * without locator index
	 * 
	 * @param isotype           The type for which the information will get respected
	 * @param contentRepository the content repository
	 * @return true, if the storage system has a partition without index, otherwise
	 *         false
	 */
	boolean hasPartitionWithoutLocatorIndex(String isotype, ContentRepository contentRepository);

	/**
	 * Companion of the ContentRepository overload below, which documents the returned String as
	 * feedback for the indexer process. Note that hasPartitionWithoutLocatorIndex for a DataStore
	 * takes a repository string as its first argument, while this method takes an isotype. A bare
	 * null second argument matches both DataStore and ContentRepository and does not compile, so
	 * cast it to pick an overload.
	 */
	String createLocatorIndexes(String isotype, DataStore dataStore);

	/**
	 * Creates the locator indexes.
	 * 
	 * @param isotype           The isotype for which the indexes must be created
	 * @param contentRepository the content repository
	 * @return feedback for the indexer process
	 */
	String createLocatorIndexes(String isotype, ContentRepository contentRepository);

	/**
	 * Returns a list of defined aditional information items related to the
	 * document.
	 *
	 * @param versionId      the version id to get the additional items
	 * @param documentHistId the historical document id
	 * @param copyId         the copy id which was created before using the service
	 *                       {@link #checkoutDocument(String, String, List)}
	 * @param copyVersId     the version id of the copy
	 * @return List of {@link AdditionalItem}
	 */
	List<AdditionalItem> getAdditionalItems(String versionId, String documentHistId, String copyId, String copyVersId);

	/**
	 * Unlike the overload above, this one takes the object versions directly rather than copy ids.
	 * The wildcard accepts a collection of any EntityVersion subtype, so callers need not copy it
	 * into a Collection<EntityVersion> first.
	 */
	List<AdditionalItem> getAdditionalItems(String versionId, Collection<? extends EntityVersion> objectVersions);

	/**
	 * Updates parent directly into the document's metadata on the server. You
	 * should make sure, those metadata fields exists and get filled with data
	 * provided by the parentDocument.
	 * 
	 * @param documentId          the id of the processed document
	 * @param contentRepositoryId the storage space which collects the processed
	 *                            document
	 * @param parentId            the id of the parent document
	 * @return the document object
	 */
	Document updatePrimaryParentObject(String documentId, String contentRepositoryId, String parentId);

	/**
	 * Delete replicas inside the content repository of the given document
	 *
	 * @param documentId          the document id that lets you identify the
	 *                            document
	 * @param contentRepositoryId the content repository id
	 * @param pDataStores         the data store, matching to the BLOB to delete.
	 *                            This may be set, if the BLOB to get deleted is in
	 *                            a dedicated partition or a partition containing
	 *                            only requested DataStores. If <code>null</code> is
	 *                            given, all available replicas will be deleted,
	 *                            respecting "preferred" or "central" replicas.
	 * @param pNumberToDelete     the number of <b>decentral</b> replicas to delete.
	 *                            If <code>0</code> is given, all but the central
	 *                            replica will be deleted
	 * @param pDeleteCentral      <code>true</code> to delete the central replication
	 *                            too. Note that at least <b>one</b> replica must
	 *                            be left in the system so this flag won't be
	 *                            applied if there's only one central replica
	 * @return the number of deleted replicas
	 */

	int deleteReplicas(String documentId, String contentRepositoryId, Set<DataStore> pDataStores, int pNumberToDelete,
			boolean pDeleteCentral);

	/**
	 * Moves a document to the given target.
	 *
	 * @param pDocumentId             the id of the document to move
	 * @param pContentRepository      the content repository of the document
	 * @param pTargetDocumentId       the id of the target document
	 * @param targetContentRepository the target content repository
	 * @param attributes              the attributes of the moved document
	 * @return the moved document
	 */
	Document moveDocument(String pDocumentId, String pContentRepository, String pTargetDocumentId,
			String targetContentRepository, List<Attribute> attributes);

	/**
	 * Extract relationships from attributes and document when relationships are set
	 * to automatic. If no relationships found a relationship with regarding other
	 * attributes and relationship configuration will be found.
	 * <p/>
	 * You may use this before creating a document because the method will not create any relationship automatically!
	 * 
	 * @param pDocumentId          id of the document to create relationship for
	 * @param pContentRepositoryId the content repository id
	 * @return Newly created document if created with relationship
	 */
	DocumentWithRelationShip establishAutomaticLink(String pDocumentId, String pContentRepositoryId);

	/**
	 * Updates the document version complete fulltext, for attributes search or
	 * information nugget data base. Asynchronous call.
	 * 
	 * @param documentVersion the document version to reindex
	 */
	void reindexFulltext(DocumentVersion documentVersion);

	/**
	 * Deletes document versions if existing.
	 * 
	 * @param documentHistId       the historical document id of the document, from
	 *                             which the version should get deleted
	 * @param contentRepositoryId  the content repository id
	 * @param deleteOnlyIfObsolete setting, if only obsolete document versions
	 *                             should get deleted (if <code>true</code>) or all
	 *                             but the current document version (if
	 *                             <code>false</code>)
	 * @param versionUUIDs         the document versions id's to delete
	 * @return the remaining document version
	 */
	Document deleteDocumentVersions(String documentHistId, String contentRepositoryId, boolean deleteOnlyIfObsolete,
			String... versionUUIDs);

	/**
	 * This method helps to identify possibly problems with the metainformation
	 * belonging to orphan blobs.
	 * 
	 * @param dataStorePartitionId the data store partition id
	 * @param rebuild              whether the information should be rebuilt
	 * @param batchSize            the batch size
	 * @return the orphan blob statistic
	 */
	OrphanBlobStatistic findOrphanBlobsOnStoragesystem(String dataStorePartitionId, boolean rebuild, int batchSize);

	/**
	 * This method reevaluate the problems of blob's which are assumed to be orphan
	 * or containing uncertain metadata per document or object.
	 * 
	 * @param dataStorePartitionId the data store partition id
	 * @param batchSize            the batch size
	 * @return the orphan blob statistic
	 */
	OrphanBlobStatistic revalidateOrphanBlobsWithDatabase(String dataStorePartitionId, int batchSize);

	/**
	 * This message will move all wrong orphan blobs to trash can and return the
	 * result set.
	 * 
	 * @param partitionId the partition id
	 * @param batchSize   the batch size
	 * @return the move result
	 */
	OrphanBlobMoveResult moveOrphanBlobsToTrash(String partitionId, int batchSize);

	/**
	 * Same as {@link
	 * #deleteDocument(String, String, String)}, but for runing with user permission
	 * evaluation.
	 * 
	 * @param documentHistId
	 * @param contentRepository
	 * @param runningUser
	 * @return true if the document was found and logically deleted, otherwise
	 *         false.
	 */
	boolean deleteDocumentPrivileged(String documentHistId, String contentRepository, String runningUser);

	/**
	 * Same as {@link
	 * #deleteDocument(String, String, String)}, but for runing with user permission
	 * evaluation.
	 * 
	 * @param document
	 * @param runningUser
	 * @return true if the document was found and logically deleted, otherwise
	 *         false.
	 */
	boolean deleteDocumentPrivileged(Document document, String runningUser);

	/**
	 * Same as {@link
	 * #deleteDocumentLogical(String, String)}, but for runing with user permission
	 * evaluation.
	 * 
	 * @param documentHistId
	 * @param contentRepository
	 * @param runningUser
	 * @return the logically deleted document
	 */
	Document deleteDocumentLogicalPrivileged(String documentHistId, String contentRepository, String runningUser);

	/**
	 * Same as {@link
	 * #deleteDocumentLogical(String, String)}, but for runing with user permission
	 * evaluation.
	 * 
	 * @param document
	 * @param runningUser
	 * @return the logically deleted document
	 */
	Document deleteDocumentLogicalPrivileged(Document document, String runningUser);

	/**
	 * Same as {@link
	 * #deleteDocumentVersions(String, String, boolean, String...)},
	 * but for runing with user permission evaluation.
	 * 
	 * @param documentHistId
	 * @param contentRepositoryId
	 * @param onlyIfObsolete
	 * @param versionUUIDs
	 * @param runningUser
	 * @return the remaining document version
	 */
	Document deleteDocumentVersionsPrivileged(String documentHistId, String contentRepositoryId, boolean onlyIfObsolete,
			String[] versionUUIDs, String runningUser);

	/**
	 * Inherits the metadata from the primary parent, which attributes are marked to
	 * inherit.
	 * 
	 * @param documentHistId
	 * @param contentRepository
	 * @param overwriteIfNeeded criteria for overwritng non-empty attributes,
	 *                          additionally to those which can always get
	 *                          overwritten.
	 * @return updated document
	 */
	Document inheritPrimaryParentAttributes(String documentHistId, String contentRepository, boolean overwriteIfNeeded);

}
