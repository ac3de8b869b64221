package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.documentservice.DocumentService;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.factory.SecurityFactory;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CheckoutStatus;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.document.DocumentWithRelationShip;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DocumentImpl extends EntityImpl<DocumentData> implements DocumentInt, UpdatableObject {

	/**
	 * Serial version ID.
	 */
	private static final long serialVersionUID = 4021137838495264521L;

	/**
	 * Stores all Information Objects as DocumentVersionInt.
	 */
	private List<DocumentVersion> documentVersions;

	/**
	 * Constructs a fully initialized DocumentInfo using Session and DocumentData.
	 * 
	 * @param session The instance of SEDNASession.
	 * @param dto The DocumentData.
	 * @param relatedObjectAttributes The related Attributes of the Documentversions.
	 */
	DocumentImpl(SEDNASessionBean session, DocumentData dto, List<List<RelatedObjectAttributes>> relatedObjectAttributes) {
		super(session, dto);
		this.initializeCollections(relatedObjectAttributes);
	}

	/**
	 * Adds a new DocumentVersionInfo, marks it for creation and copies the version list into the DTO.
	 * 
	 * @param version The DocumentVersionInfo.
	 */
	@Override
	public synchronized void addDocumentVersion(DocumentVersion version) {
		// Flags the version for creation before its DTO enters the document's version array.
		this.setCreateFlag((ModifiableData) ((SednaObjectImpl) version).getDTO());

		DocumentVersionData dvd = (DocumentVersionData) version.getDTO();
		// A new version takes the document's type and content repository unless it already has its
		// own.
		if(null == dvd.getInformationObjectTypeId()) {
			dvd.setInformationObjectTypeId(this.getDocumentTypeId());
		}
		
		if(null == dvd.getContentRepositoryId()) {
			dvd.setContentRepositoryId(this.getContentRepositoryId());
		}

		this.documentVersions.add(version);
		// Rebuilds the DTO array in list order, so positions in dto.getVersions() stay aligned
		// with documentVersions, as the index pairing in updateCollections expects.
		this.copyDocumentVersionsToDTO();
	}

	/**
	 * Attaches this document and all its document versions to the session; objects already visited
	 * (tracked by identity hash code) are skipped.
	 */
	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
		int hashnr = System.identityHashCode(this);
		if (hash == null) {
			hash = Collections.synchronizedSet(new HashSet<>());
		} else if (hash.contains(hashnr)) {
			return;
		}
		super.attach(sednaSession, strategy, hash);
		if (!hash.contains(hashnr)) {
			hash.add(hashnr);
		}
		for (DocumentVersion documentVersion : this.documentVersions) {
			documentVersion.attach(sednaSession, strategy, hash);
		}
	}

	/**
	 * @return A list of DocumentVersionInfo.
	 */
	@Override
	public List<DocumentVersion> getDocumentVersions() {
		return Collections.unmodifiableList(this.documentVersions);
	}

	/**
	 * Returns the last version.
	 * 
	 * @return The last version as string.
	 */
	@Override
	public String getLastVersion() {
		return getDTO().getLastVersionString();
	}

	/**
	 * Returns the first version.
	 * 
	 * @return The first version as string.
	 */
	@Override
	public String getFirstVersion() {
		return getDTO().getFirstVersionString();
	}

	/**
	 * Returns the Document type for this DocumentInfo object.
	 * 
	 * @return The document type of this document.
	 */
	@Override
	public DocumentType getDocumentType() {
		try {
			return(getInformationObjectType());
		}catch(InvalidSessionException _x) {
			throw new LazyInitializationFailedException(_x);
		}
	}

	/**
	 * Gets the current DocumentVersionInt of the DocumentInfo.
	 * 
	 * @return DocumentVersionInt The latest DocumentVersionInt of the DocumentInfo
	 */
	@Override
	public DocumentVersion getCurrentVersion() {
		// Returns the first version flagged as current, or null when none is flagged or the list
		// is null.
		DocumentVersion version = null;
		if(null != this.documentVersions) {
			Iterator iterator = this.documentVersions.iterator();
			while(iterator.hasNext()) {
				DocumentVersion xdv = (DocumentVersion) iterator.next();
				if(true == xdv.isCurrentVersion()) {
					version = xdv;
					break;
				}
			}
		}

		return(version);
	}

	/**
	 * Checks in the document via the DocumentService and updates the local data with the result.
	 * 
	 * @throws InvalidSessionException If the session is invalid.
	 * @throws ServiceException 
	 */
	public void checkin() throws InvalidSessionException, ServiceException {
		checkSessionValidity();
		
		SEDNASessionBean sednaSession = getSEDNASession();
		if (sednaSession.isServerVersionGreaterOrEqual_2_4_2()) {
			checkForDirtyDocumentVersions();
			
			this.dto = ((DocumentImpl) sednaSession.getDocumentService().checkinDocument(getSednaId(), getContentRepositoryId())).getDTO();
			
			updateCollectionsWithoutTemporaryUuidOnDocumentVersions();
		} else {
			this.dto = ((DocumentImpl) sednaSession.getDocumentService().checkinDocument(getSednaId(), getContentRepositoryId())).getDTO();
			
			updateCollections();
		}
	}

	/**
	 * Changes the life cycle state of a document. If the document is not yet persistent you can change the life cycle state directly without accessing the DocumentService.
	 * 
	 * @param lifecycleStateToSet The life cycle state.
	 * @throws InvalidSessionException If the session is invalid.
	 * @throws ServiceException 
	 */
	public void changeLifeCycleState(LifecycleState lifecycleStateToSet) throws InvalidSessionException, ServiceException {
		// A document without a SEDNA id is not stored yet, so the state is set locally and sent
		// with the next save.
		if (null == getSednaId()) {
			setLifecycleState(lifecycleStateToSet);
		} else {
			SEDNASessionBean sednaSession = getSEDNASession();
			if (sednaSession.isServerVersionGreaterOrEqual_2_4_2()) {
				checkForDirtyDocumentVersions();
				this.dto = ((DocumentImpl) sednaSession.getDocumentService()
						.changeLifecycleState(getSednaId(), getContentRepositoryId(), lifecycleStateToSet)).getDTO();
				updateCollectionsWithoutTemporaryUuidOnDocumentVersions();
			} else {
				this.dto = ((DocumentImpl) sednaSession.getDocumentService()
						.changeLifecycleState(getSednaId(), getContentRepositoryId(), lifecycleStateToSet)).getDTO();
				this.updateCollections();
			}
		}
	}
	
	/**
	 * Sets the life cycle state of a document. 
	 * 
	 * @param state The life cycle state.
	 * @throws IllegalStateException The document is already persistent and a change of the life cycle state is not allowed.
	 */
	public void setLifecycleState(LifecycleState state) {
		if (null != getSednaId()) {
			throw new IllegalStateException(
					"Can't change lifecycle state of existing information object. Use method changeLifecycleState() instead.");
		}
		com.sytavia.sedna.base.schema.LifecycleState lifecycleState = null;
		if (null != state) {
			lifecycleState = CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.LifecycleState.class, state.name());
		}
		this.getDTO().setLifecycleState(lifecycleState);
		setDirtyFlag(this.getDTO());
	}

	/**
	 * Checks out the document via the DocumentService using the given checkout attributes and updates the local data with the result.
	 * 
	 * @throws InvalidSessionException Can´t execute a check out to a document if the session is not valid.
	 * @throws ServiceException 
	 */
	public void checkout(List<Attribute> checkoutAttributes) throws InvalidSessionException, ServiceException {
		checkSessionValidity();
		
		SEDNASessionBean session = getSEDNASession();
		
		if (session.isServerVersionGreaterOrEqual_2_4_2()) {
			checkForDirtyDocumentVersions();
			
			this.dto = ((DocumentImpl)session.getDocumentService().checkoutDocument(getSednaId(), getContentRepositoryId(), checkoutAttributes)).getDTO();
			
			updateCollectionsWithoutTemporaryUuidOnDocumentVersions();
		} else {
			this.dto = ((DocumentImpl)session.getDocumentService().checkoutDocument(
					getSednaId(), getContentRepositoryId(), checkoutAttributes)).getDTO();
			
			updateCollections();
		}
	}

	/**
	 * Notes when the document has been checked out.
	 * 
	 * @return  Note when the document has been checked out.
	 */
	public Date getCheckedOutAt() {
		return(this.getDTO().getIsCheckedOutAt());
	}

	/**
	 * Indicates by whom the document has been checked out.
	 * 
	 * @return ID of the user who checked out the document.
	 */
	public String getCheckedOutBy() {
		return(this.getDTO().getIsCheckedOutBy());
	}

	/**
	 * Provides an indicator if a document is checked-out and the respective checkOut status if a document is checked-out.
	 *
	 * @return A CheckOutStatus enumeration value.
     * @throws InvalidSessionException No valid session at the moment the Method is invoked
	 */
	@Override
	public CheckoutStatus getCheckOutStatus() throws InvalidSessionException {
		checkSessionValidity();

		String checkedOutBy = this.getCheckedOutBy();
		String uid;
		try {
			uid = getSEDNASession().getUser().getSednaId();
		} catch (OrgaServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		if (null == checkedOutBy) {
			return(CheckoutStatus.NONE);
		}
		// Ownership is decided by comparing the checked-out-by value with the session user's SEDNA
		// id.
		return(checkedOutBy.equals(uid) ? CheckoutStatus.SESSION_OWNER : CheckoutStatus.OTHER);
	}

	/**
	 * Provides the Default ContentObject of this Information Objects current version.
	 *
	 * @return  The ContentObject of type 'Primary'.
	 */
	@Override
	public ContentObject getDefaultContentObject() {
		// Reads from the version returned by getCurrentVersion, which is null when no version is
		// flagged current.
		DocumentVersion documentVersion = this.getCurrentVersion();
		return((null == documentVersion) ? null : documentVersion.getDefaultContentObject());
	}

	/**
	 * Gets the information object type representing this informatio object.
	 *
	 * @return The information object type. 
     * @throws InvalidSessionException 
	 */
	@Override
	public DocumentType getInformationObjectType() throws InvalidSessionException {
		checkSessionValidity();
		try {
			return(this.getSEDNASession().getSchemaService().findDocumentType(this.getDTO().getDocumentTypeId()));
		}catch(ServiceException _x) {
			throw new LazyInitializationFailedException(_x.getMessage(), _x);
		}
	}

	@Override
	public String getDocumentTypeId() {
		return(this.getDTO().getDocumentTypeId());
	}

	@Override
	public void setDocumentTypeId(String documentTypeId) {
		if(null == this.getDTO().getId()) {
			this.getDTO().setDocumentTypeId(documentTypeId);

			if(null != this.getDTO().getVersions()) {
				for(DocumentVersionData dvd : this.getDTO().getVersions()) {
					dvd.setInformationObjectTypeId(documentTypeId);
				}
			}
		}else {
			throw new NotAllowedException("changing the type of a persistent document is allowed by DocumentService.changeDocumentType() only");
		}
	}

	/**
	 * Returns an empty object for the creation of a new Acl Object for this InformationObject.
	 *
	 * @return The newly created object
	 * @throws InvalidSessionException  If the session is invalid.
	 */
	@Override
	public Acl getEmptyAcl() throws InvalidSessionException {
		checkSessionValidity();

		SecurityFactory securityFactory = this.getSEDNASession().getSecurityFactory();
		return(securityFactory.createEmptyAcl(this));
	}
	
	@Override
	public void setFinal() {
		this.getDTO().setFinal(true);
	}

	@Override
	public void release() throws InvalidSessionException, ServiceException {
		checkSessionValidity();

		SEDNASessionBean session = getSEDNASession();
		if (session.isServerVersionGreaterOrEqual_2_4_2()) {
			
			checkForDirtyDocumentVersions();
			
			this.dto = ((DocumentImpl) session.getDocumentService()
					.releaseCheckedOutDocument(getSednaId(), getContentRepositoryId())).getDTO();
			
			updateCollectionsWithoutTemporaryUuidOnDocumentVersions();
		} else {
			this.dto = ((DocumentImpl) session.getDocumentService().releaseCheckedOutDocument(getSednaId(), getContentRepositoryId()))
					.getDTO();
			
			updateCollections();
		}
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		this.checkSessionValidity();
		try {
			SEDNASessionBean session = this.getSEDNASession();
			DocumentService documentService = session.getDocumentService();
			DocumentImpl xdi = null;
			
			if (session.isServerVersionGreaterOrEqual_2_4_2()) {
				try {
					// The markers must be on the version DTOs before the create or update call,
					// because matching the returned versions back to local objects depends on the
					// server echoing them. The finally block strips them again on both success and
					// failure, so no marker stays on a DTO.
					setTemporaryUuidOnDocumentVersions();
					if (null == this.getSednaId()) {
						if (null == this.relationship) {
							xdi = (DocumentImpl)documentService.createDocument(this);
						} else {
							DocumentWithRelationShip documentWithRelationship = documentService.createDocumentWithRelationship(this, this.relationship, false);
							
							xdi = (DocumentImpl)documentWithRelationship.getDocument();
							RelationshipImpl relationshipImpl = (RelationshipImpl)documentWithRelationship.getRelationship();
							((RelationshipImpl) this.relationship).setDTO(relationshipImpl.getDTO());
						}
					} else {
						if (null != this.relationship) {
							RelationshipData relationshipData = (RelationshipData) this.relationship.getDTO();
							// A relationship with a non-null state is one still to be written; it
							// can only go with a create, through createDocumentWithRelationship.
							if (null != relationshipData.getState()) {
								throw new ObjectCreationFailedException("It is not possible to update a document with a modified relationship.");
							}
						}
						xdi = (DocumentImpl) documentService.updateDocument(this);
					}
					this.dto = xdi.getDTO();
					// This matching is needed here because a save may send versions added or
					// removed on the client, which version-number matching cannot pair.
					updateCollectionsWithTemporaryUuidOnDocumentVersions();
				} finally {
					removeTemporaryUuidOnDocumentVersions();
				}
			} else {
				// Servers older than 2.4.2 take the index and version-number matching in
				// updateCollections.
				xdi = ((null == this.getSednaId()) ? (DocumentImpl) documentService.createDocument(this) : (DocumentImpl) documentService.updateDocument(this));
				this.dto = xdi.getDTO();
				this.updateCollections();
			}
			
			updateAdditionalItems(getDocumentVersions(), xdi.getDocumentVersions());
			
		}catch(Exception exc) {
			throw new ObjectStorageFailedException(exc.getMessage(), exc);
		}
	}

	/**
	 * The message is used for the ServiceException and for a plain Exception set as its cause, so
	 * both carry the same text.
	 */
	private ServiceException createServiceException(String message) {
		return new ServiceException(message, new Exception(message)) {
			private static final long serialVersionUID = 1L;
		};
	}
	
	/**
	 * Checks for 'dirty' {@link DocumentVersion}s on the client side. Executes only with DOXIS4 Server version 2.4.2 or higher.
	 * @throws ServiceException Thrown in case the checking process failed.
	 */
	private void checkForDirtyDocumentVersions() throws ServiceException {
		if (documentVersions == null || documentVersions.isEmpty()) {
			return;
		}
		for (final DocumentVersion docVers : documentVersions) {
			if (docVers != null && docVers.isDirty()) {
				throw createServiceException(ErrorMessages.getMessage("DocumentImpl.checkForDirtyDocumentVersionsError"));
			}
		}
	}
	
	/**
	 * Updates all collections but does not use temporary technical IDs on {@link DocumentVersion}s (see method
	 * {@link #setTemporaryUuidOnDocumentVersions()} and {@link #removeTemporaryUuidOnDocumentVersions()}).<br>
	 * ATTENTION: This method can not be used if new {@link DocumentVersion}s has been added on the client side be caller
	 * or if {@link DocumentVersion}s has been deleted on the client side be caller, because then no suitable matching with local
	 * {@link DocumentVersion}s can be done. Therefore, this method must be used with care in the code. To be able to match new
	 * {@link DocumentVersion}s with local {@link DocumentVersion}s. In the code, firstly, the "set" method
	 * {@link #setTemporaryUuidOnDocumentVersions()} must be called. After this, the "reset" method
	 * {@link #removeTemporaryUuidOnDocumentVersions()} must be called.<br>
	 * Executes only with DOXIS4 Server version 2.4.2 or higher.
	 */
	private void updateCollectionsWithoutTemporaryUuidOnDocumentVersions() throws ServiceException {
		if (documentVersions == null || dto == null) {
			return;
		}
		
		final DocumentVersionData[] dVDatasNew = dto.getVersions();
		if (updateDocumentVersions(dVDatasNew)) {
			return;
		}
		
		// Reached only when the local list is not empty; an empty answer clears it.
		if (dVDatasNew == null || dVDatasNew.length < 1) {
			documentVersions.clear();
			return;
		}
		
		final Map<String, DocumentVersion> map = new HashMap<>();
		
		for (final DocumentVersion documentVersion : documentVersions) {
			final String versionNumber = documentVersion.getVersionNumber();
			if (versionNumber == null) {
				throw createServiceException(ErrorMessages.getMessage("DocumentImpl.updateCollectionsError.NoVersionNumber"));
			}
			if (map.containsKey(versionNumber)) {
				throw createServiceException(
						ErrorMessages.getMessage("DocumentImpl.updateCollectionsError.DuplicateVersionNumber"));
			}
			map.put(versionNumber, documentVersion);
		}
		
		for (final DocumentVersionData documentVersionData : dVDatasNew) {
			final String versionNumber = documentVersionData.getVersionNumber();
			if (versionNumber == null) {
				throw createServiceException(
						ErrorMessages.getMessage("DocumentImpl.updateCollectionsError.NoVersionNumber.DocumentVersionData"));
			}
			final DocumentVersion documentVersion = map.get(versionNumber);
			if (documentVersion instanceof DocumentVersionImpl) {
				((DocumentVersionImpl) documentVersion).setDTO(documentVersionData);
				((DocumentVersionImpl) documentVersion).updateCollections();
				map.remove(versionNumber);
			} else {
				documentVersions
						.add(new DocumentVersionImpl(getSEDNASession(), documentVersionData, null, this));
			}
		}
	}
	
	/**
	 * Updates all collections and uses temporary technical IDs on {@link DocumentVersion}s (see method
	 * {@link #setTemporaryUuidOnDocumentVersions()} and {@link #removeTemporaryUuidOnDocumentVersions()}).<br>
	 * This method must be used if new {@link DocumentVersion}s has been added on the client side or if {@link DocumentVersion}s
	 * has been deleted on the client side be caller, because then no suitable matching with local {@link DocumentVersion}s can
	 * be done in the method {@link #updateCollectionsWithoutTemporaryUuidOnDocumentVersions()}. Therefore, this method must be
	 * used with care in the code. To be able to match new {@link DocumentVersion}s with local {@link DocumentVersion}s, in code,
	 * firstly, the "set" method {@link #setTemporaryUuidOnDocumentVersions()} must be called. After this, the "reset" method
	 * {@link #removeTemporaryUuidOnDocumentVersions()} must be called.<br>
	 * Executes only with DOXIS4 Server version 2.4.2 or higher.
	 */
	private void updateCollectionsWithTemporaryUuidOnDocumentVersions() throws ServiceException {
		if (documentVersions == null || dto == null) {
			return;
		}
		
		final DocumentVersionData[] dVDatasNew = dto.getVersions();
		if (updateDocumentVersions(dVDatasNew)) {
			return;
		}
		
		// Unlike the variant without UUIDs, an empty answer here is an error, because local
		// versions existed before the save.
		if (dVDatasNew == null || dVDatasNew.length < 1) {
			final List<String> msgPrtDV = new LinkedList<>();
			for (final DocumentVersion documentVersion : documentVersions) {
				msgPrtDV.add("[DocumentVersionNumber='" + documentVersion.getVersionNumber() + "' IdentityHashCode='"
						+ Integer.toString(System.identityHashCode(documentVersion)) + "']");
			}
			throw createServiceException(ErrorMessages.getMessage(
					"DocumentImpl.UpdateDocumentVersionsError.NoDocumentVersionDataObjectsReturned", msgPrtDV.toString()));
		}
		
		final List<DocumentVersionData> newDocumentVersionDatas = new LinkedList<>();
		final Map<String, DocumentVersion> updatedLocalDocumentVersions = new HashMap<>();
		
		final Map<String, DocumentVersion> allLocalDocumentVersions = new HashMap<>();
		// The key is read from the version's own DTO, which holds the UUID assigned in
		// setTemporaryUuidOnDocumentVersions.
		for (final DocumentVersion documentVersion : documentVersions) {
			allLocalDocumentVersions.put(
					((DocumentVersionData) documentVersion.getDTO())
							.getAdditionalPropertySingleValue("documentversion.temporary.uuid", String.class),
					documentVersion);
		}
		
		for (final DocumentVersionData documentVersionData : dVDatasNew) {
			if (documentVersionData == null) {
				continue;
			}
			
			final String tempUuid = documentVersionData.getAdditionalPropertySingleValue(
					"documentversion.temporary.uuid", String.class, null);
			
			if (tempUuid == null) {
				newDocumentVersionDatas.add(documentVersionData);
			} else {
				// A UUID the server returns that matches no local DocumentVersionImpl is skipped;
				// that version is neither updated nor added.
				final DocumentVersion documentVersion = allLocalDocumentVersions.get(tempUuid);
				if (documentVersion instanceof DocumentVersionImpl) {
					((DocumentVersionImpl) documentVersion).setDTO(documentVersionData);
					((DocumentVersionImpl) documentVersion).updateCollections();
					updatedLocalDocumentVersions.put(tempUuid, documentVersion);
				}
			}
		}
		
		// Adding new document versions
		if (!newDocumentVersionDatas.isEmpty()) {
			for (final DocumentVersionData dVData : newDocumentVersionDatas) {
				documentVersions.add(new DocumentVersionImpl(getSEDNASession(), dVData, null, this));
			}
		}
		
		// After this loop only local versions the server did not return remain in the map.
		for (final String tempUuid : updatedLocalDocumentVersions.keySet()) {
			allLocalDocumentVersions.remove(tempUuid);
		}
		
		// Removing deleted document versions if any
		if (!allLocalDocumentVersions.isEmpty()) {
			final List<String> deletedDocumentVersionNumbers = getDeletedVersionNumbers();
			if (deletedDocumentVersionNumbers != null && !deletedDocumentVersionNumbers.isEmpty()) {
				final List<Map.Entry<String, DocumentVersion>> deletedDocumentVersions = allLocalDocumentVersions
						.entrySet().stream()
						.filter(e -> deletedDocumentVersionNumbers.contains(e.getValue().getVersionNumber()))
						.collect(Collectors.toList());
				for (final Map.Entry<String, DocumentVersion> entry : deletedDocumentVersions) {
					allLocalDocumentVersions.remove(entry.getKey());
					DocumentVersion deletedDocumentVersion = entry.getValue();
					documentVersions.remove(deletedDocumentVersion);
					((DocumentVersionImpl) deletedDocumentVersion).markAsDeleted();
				}
			}
			
			// Checking if all document versions are updated; any remaining one is an error
			if (!allLocalDocumentVersions.isEmpty()) {
				final List<String> msgPrtDV = new LinkedList<>();
				for (final DocumentVersion documentVersion : allLocalDocumentVersions.values()) {
					msgPrtDV.add("DocumentVersionNumber='" + documentVersion.getVersionNumber() + "' IdentityHashCode='"
							+ Integer.toString(System.identityHashCode(documentVersion)) + "'");
				}
				throw createServiceException(ErrorMessages.getMessage(
						"DocumentImpl.UpdateDocumentVersionsError.NotAllDocumentVersionsUpdated", msgPrtDV.toString()));
			}
		}
	}
	
	/**
	 * Returns true when the local list was empty, and so was handled fully here: either nothing
	 * was returned, or every returned version is appended. It returns false when the caller still
	 * has to match versions.
	 */
	private boolean updateDocumentVersions(DocumentVersionData[] dVDatasNew) {
		if (documentVersions.isEmpty()) {
			if (dVDatasNew == null || dVDatasNew.length < 1) {
				return true;
			}
			// Adding new document versions
			for (final DocumentVersionData dVData : dVDatasNew) {
				documentVersions.add(new DocumentVersionImpl(getSEDNASession(), dVData, null, this));
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Each DTO gets a fresh random UUID. When the list and the DTO array share instances, the
	 * second loop overwrites the first value, and matching still works because the key is read
	 * back from the version's DTO.
	 */
	private void setTemporaryUuidOnDocumentVersions() {
		if (documentVersions != null && !documentVersions.isEmpty()) {
			for (final DocumentVersion dv : documentVersions) {
				if (dv != null && (dv.getDTO() instanceof DocumentVersionData)) {
					((DocumentVersionData) dv.getDTO()).setAdditionalProperty("documentversion.temporary.uuid",
							UUID.randomUUID().toString());
				}
			}
		}
		
		if (dto == null) {
			return;
		}
		
		final DocumentVersionData[] aDVData = dto.getVersions();
		if (aDVData == null || aDVData.length < 1) {
			return;
		}
		for (final DocumentVersionData dVData : aDVData) {
			if (dVData == null) {
				continue;
			}
			dVData.setAdditionalProperty("documentversion.temporary.uuid", UUID.randomUUID().toString());
		}
	}
	
	private void removeTemporaryUuidOnDocumentVersions() {
		if (documentVersions != null && !documentVersions.isEmpty()) {
			for (final DocumentVersion dv : documentVersions) {
				if (dv != null && (dv.getDTO() instanceof DocumentVersionData)) {
					((DocumentVersionData) dv.getDTO())
							.removeAdditionalProperty("documentversion.temporary.uuid");
				}
			}
		}
		
		if (dto == null) {
			return;
		}
		
		final DocumentVersionData[] aDVData = dto.getVersions();
		if (aDVData == null || aDVData.length < 1) {
			return;
		}
		for (final DocumentVersionData dVData : aDVData) {
			if (dVData == null) {
				continue;
			}
			dVData.removeAdditionalProperty("documentversion.temporary.uuid");
		}
	}
	
	/**
	 * Returns the current DocumentVersionInt as a string
	 * @return a String representation of this object.
	 */
	@Override
	public String toString() {
		// Delegates to the version returned by getCurrentVersion.
		return String.valueOf(this.getCurrentVersion());
	}

	/**
	 * Updates all collections with the DocumentInfo data objects. 
	 */
	@Override
	public void updateCollections() {
		// Runs first, so the size comparison below sees the list after this pruning.
		this.deleteSednaObjectsWithDeleteFlagFromList(this.documentVersions);
	
		List<DocumentVersion> toRemove = new ArrayList<>();
		if (null != this.dto.getVersions() && this.documentVersions.size() == this.dto.getVersions().length) {
			for (int index = 0; index < this.documentVersions.size(); index++) {
				DocumentVersion documentVersion = this.documentVersions.get(index);
				DocumentVersionData documentVersionData = this.dto.getVersions()[index];
				if(null == documentVersionData) {
					toRemove.add(documentVersion);
				}else {
					((DocumentVersionImpl) documentVersion).setDTO(documentVersionData);
					((DocumentVersionImpl) documentVersion).updateCollections();
				}
			}
		}else {
			Iterator<DocumentVersion> iterator = this.documentVersions.iterator();
			while (iterator.hasNext()) {
				DocumentVersion xdv = iterator.next();
				DocumentVersionData documentVersionData = this.getDocumentVersionDataByVersion(xdv.getVersionNumber());
				if(null == documentVersionData) {
					toRemove.add(xdv);
				}else {
					((DocumentVersionImpl)xdv).setDTO(documentVersionData);
					((DocumentVersionImpl)xdv).updateCollections();
				}
			}
		}
		
		// Removal happens after the loops, so neither loop changes the list while it walks it.
		for(DocumentVersion om : toRemove) {
			this.documentVersions.remove(om);
		}

		DocumentVersionData[] documentVersionDatas = this.dto.getVersions();
		if (documentVersionDatas != null) {
			for (int i = 0; i < documentVersionDatas.length; i++) {
				if (null != documentVersionDatas[i] && !this.documentVersionListContainsVersion(documentVersionDatas[i].getVersionNumber())) {
					this.documentVersions.add(new DocumentVersionImpl(this.getSEDNASession(), documentVersionDatas[i], null, this));
				}
			}
		}
	}

	/**
	 * Copies the DTOs of all document versions into the dto object.
	 */
	private void copyDocumentVersionsToDTO() {
		DocumentVersionData[] data = new DocumentVersionData[this.documentVersions.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = (DocumentVersionData) this.documentVersions.get(i).getDTO();
		}
		this.dto.setVersions(data);
	}

	/**
	 * Checks if a given Version is inside the DocumentVersions list.
	 * 
	 * @param versionNumber the version to looking for.
	 * @return true: in List; false: not in List.
	 */
	private boolean documentVersionListContainsVersion(String versionNumber) {
		boolean isContained = false;
		Iterator<DocumentVersion> iterator = this.documentVersions.iterator();
		while (iterator.hasNext()) {
			DocumentVersion documentVersion = iterator.next();
			// Assumes every local version has a version number, since equals is called on it.
			if (documentVersion.getVersionNumber().equals(versionNumber)) {
				isContained = true;
				break;
			}
		}

		return(isContained);
	}

	/**
	 * Gets the related DocumentVersionDatas instance for the given version number.
	 * 
	 * @param versionNumber	the version number to search for.
	 * @return DocumentVersionData that was searched for.
	 */
	private DocumentVersionData getDocumentVersionDataByVersion(String versionNumber) {
		DocumentVersionData documentVersionData = null;
		DocumentVersionData[] documentVersionDatas = this.dto.getVersions();
		if (documentVersionDatas != null) {
			for (DocumentVersionData element : documentVersionDatas) {
				String elementVersionNumber = null == element ? null : element.getVersionNumber();
				if (elementVersionNumber!= null && elementVersionNumber.equals(versionNumber)) {
					documentVersionData = element;
					break;
				}
			}
		}

		return(documentVersionData);
	}

	/**
	 * Builds one DocumentVersionImpl per DTO version, in array order. Related attributes pair with
	 * versions by index; a null list, or one shorter than the version array, gives null for the
	 * remaining versions. With 3 versions and a list of 2, the third version gets null.
	 */
	private void initializeCollections(List<List<RelatedObjectAttributes>> relatedObjectsAttributes) {
		this.documentVersions = new ArrayList<>();
		DocumentVersionData[] versions = this.dto.getVersions();
		if (null != versions) {
			Function<Integer, List<RelatedObjectAttributes>> getRelObjs = ((relatedObjectsAttributes != null)
					? (idx -> ((idx < relatedObjectsAttributes.size()) ? relatedObjectsAttributes.get(idx) : null))
					: (idx -> null));
			for (int versIdx = 0; versIdx < versions.length; versIdx++) {
				this.documentVersions.add(new DocumentVersionImpl(
						this.getSEDNASession(),
						versions[versIdx],
						getRelObjs.apply(Integer.valueOf(versIdx)),
						this));
			}
		}
	}

	@Override
	public Boolean getRetentionReachedMinExpiry() {
		return(this.getDTO().getAdditionalPropertySingleValue("00000002-0002-9000-0000-000000000074",
				Boolean.class));
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.model.InformationObject#setPrimaryRetentionRuleId(java.lang.String)
	 */
	@Override
	public void setPrimaryRetentionRuleId(String retentionRuleId) {
		super.setPrimaryRetentionRuleId(retentionRuleId);
		this.setDirtyFlag(this.getDTO());
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.model.InformationObject#setRetentionBaseDate(java.util.Date)
	 */
	@Override
	public void setRetentionBaseDate(Date retentionBaseDate) {
		super.setRetentionBaseDate(retentionBaseDate);
		this.setDirtyFlag(this.getDTO());
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.model.InformationObject#setDisposalStatus(com.sytavia.sedna.client.model.DisposalStatus)
	 */
	@Override
	public void setDisposalStatus(DisposalStatus disposalStatus) {
		super.setDisposalStatus(disposalStatus);
		this.setDirtyFlag(this.getDTO());
	}

	@Override
	protected InformationObject arbitraryVersion() {
		if (documentVersions != null && documentVersions.size() > 0)
			return documentVersions.get(0);
		return null;
	}

	@Override
	public Date getLogicallyDeletedAt() {
		InformationObject v = arbitraryVersion();
		return v == null ? null : v.getLogicallyDeletedAt();
	}

	@Override
	public String getLogicallyDeletedBy() {
		InformationObject v = arbitraryVersion();
		return v == null ? null : v.getLogicallyDeletedBy();
	}

	@Override
	public void setClassificationSchemeFolderNodeId(String id) {
		this.setAdditionalProperty("00000018-0002-9000-0000-000000000073", id);
	}

	@Override
	public String getClassificationSchemeFolderNodeId() {
		return this.getDTO().getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000073", String.class);
	}
	
	@Override
	public List<StorageLocator> findMissingBlobs(String storeId) throws StorageServiceException {
		return this.getSEDNASession().getStorageService().findMissingBlobs(storeId, this);
	}

	@Override
	public List<StorageLocator> findMissingBlobs() throws StorageServiceException {
		return this.getSEDNASession().getStorageService().findMissingBlobs(this);
	}

	@Override
	public void deleteLogical() throws ServiceException, InvalidSessionException {
		checkSessionValidity();

	    SEDNASessionBean session = getSEDNASession();
		if (session.isServerVersionGreaterOrEqual_2_4_2()) {
			
			checkForDirtyDocumentVersions();
			this.dto = ((DocumentImpl) session.getDocumentService().deleteDocumentLogical(getId(), getContentRepositoryId())).getDTO();
			
			updateCollectionsWithoutTemporaryUuidOnDocumentVersions();
		} else {
			this.dto = ((DocumentImpl) session.getDocumentService().deleteDocumentLogical(getId(), getContentRepositoryId())).getDTO();
			
			updateCollections();
		}
	}

	@Override
	public void deleteLogical(String deletionReason) throws InvalidSessionException, ServiceException {
		checkSessionValidity();

		this.dto = ((DocumentImpl) getSEDNASession().getDocumentService().deleteDocumentLogical(getId(), getContentRepositoryId(), deletionReason)).getDTO();
		updateCollections();
	}
	
	@Override
	public void deleteLogicalPrivileged(String deletionReason) throws InvalidSessionException, ServiceException {
		checkSessionValidity();

		this.dto = ((DocumentImpl) getSEDNASession().getDocumentService().deleteDocumentLogicalPrivileged(getId(), getContentRepositoryId(), deletionReason)).getDTO();
		updateCollections();
	}

	@Override
	public void restoreLogical() throws ServiceException, InvalidSessionException {
		checkSessionValidity();
		SEDNASessionBean session = getSEDNASession();
		if (session.isServerVersionGreaterOrEqual_2_4_2()) {

			checkForDirtyDocumentVersions();
			
			this.dto = ((DocumentImpl) session.getDocumentService()
					.restoreLogicalDeletedDocument(getSednaId(), getContentRepositoryId())).getDTO();
			
			updateCollectionsWithoutTemporaryUuidOnDocumentVersions();
		} else {
			this.dto = ((DocumentImpl) session.getDocumentService()
					.restoreLogicalDeletedDocument(getSednaId(), getContentRepositoryId())).getDTO();
			
			updateCollections();
		}
	}
	
	@Override
	public void setContentRepositoryId(String contentRepositoryId) {
		this.getDTO().setContentRepositoryId(contentRepositoryId);

		if(null != this.getDTO().getVersions()) {
			for(DocumentVersionData dvd : this.getDTO().getVersions()) {
				dvd.setContentRepositoryId(contentRepositoryId);
			}
		}
	}

	@Override
	public Relationship getRelationship() {
		return(this.relationship);
	}

	@Override
	public void setRelationship(Relationship relationship) {
		this.relationship = relationship;
	}
	
	private Relationship relationship;

	@Override
	public String getAutomaticallyCreatedRelationshipId() {
		return(this.getDTO().getAdditionalPropertySingleValue("automaticallyCreatedRelationshipId", String.class));
	}

	@Override
	public List<String> getDeletedVersionNumbers() {
		List<String> result = null;
		
		if (this.getDTO().hasAdditionalProperty("document_deleted_versions")) {
			result = this.getDTO().getAdditionalPropertyList("document_deleted_versions", String.class);
		}

		return(result);
	}

	@Override
	public Date getCurrentVersionInstanceDate() {
		return(this.getDTO().getAdditionalPropertySingleValue("00000002-0002-9000-0000-000000000050", Date.class));
	}
}
