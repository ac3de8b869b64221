/*
 * Client-side model of one document version. It wraps a DocumentVersionData transfer object and
 * keeps a list of Representation wrappers in step with the representation array inside that
 * object. Representations load lazily from the document service the first time a representation
 * accessor runs. Each add, remove or replace edits the wrapper list and then rewrites the DTO
 * array through copyRepresentationsToDTO. save sends the version to the document service, swaps in
 * the returned DTO and re-links the wrappers to it. Document, type, permission and structure
 * lookups go through the session and turn a ServiceException into
 * LazyInitializationFailedException.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.ParseException;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.factory.DocumentFactory;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CheckoutStatus;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.ContentStatus;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.DocumentVersionStructureInformation;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.RepresentationMetaType;
import com.sytavia.sedna.client.model.document.ContentLinkType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.RepresentationData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * the DocumentVersion class represents the fundamental business object
 * (information object) of SEDNA. A document version can be
 * thought of as a specific snapshot of its document.
 */
public class DocumentVersionImpl extends EntityVersionImpl<DocumentVersionData> implements DocumentVersionInt {

	private static final long serialVersionUID = -976684700999032225L;

	/**
	 * Always holds the UnmodifiableList built by initializeCollections; callers get it read-only,
	 * and internal edits go through getModifiableRepresentationList, whose cast depends on this.
	 */
	private List<Representation> representations;

	/**
	 * Transient, so it is null after deserialization until attach takes it from the session; the
	 * factory-based addRepresentation fails without it.
	 */
	private transient DocumentFactory documentFactory;

	/**
	 * Owning document, either passed to the constructor or fetched by getDocument on first use and
	 * then cached.
	 */
	private Document document;
	/**
	 * Kept only in this object, not in the DTO; markAsDeleted sets it and nothing here clears it.
	 */
	private boolean isDeletedDocumentVersion;

	/**
	 * initializeCollections must run before anything reads representations; it wraps whatever
	 * representation data the DTO already carries, which may be none until loadRepresentations
	 * fills it.
	 */
	DocumentVersionImpl(SEDNASessionBean lSEDNASession, DocumentVersionData lDocumentVersion, List<RelatedObjectAttributes> someRelatedObjectAttributes, Document lDocument) {
		super(lSEDNASession, lDocumentVersion, someRelatedObjectAttributes);
		initializeCollections();
		document = lDocument;
		if (lSEDNASession != null) {
			documentFactory = lSEDNASession.getDocumentFactory();
		}
	}

	/**
	 * Reads a single string from the DTO's additional properties under a fixed key;
	 * setVersionComment writes the same key.
	 */
	public String getVersionComment() {
		return dto.getAdditionalPropertySingleValue("00000007-0002-9000-0000-000000000005", String.class);
	}
	@Override
	public void setVersionComment(String versionComment) {
		setAdditionalProperty("00000007-0002-9000-0000-000000000005", versionComment);
		// Marks the DTO dirty so the change is sent on the next save.
		setDirtyFlag(dto);
	}

	/**
	 * Rejects a second default representation, aligns the repository id, makes room at the new
	 * number, flags the new DTO for creation and then rewrites the DTO array.
	 */
	public synchronized void addRepresentation(Representation rep) {
		if (getDefaultRepresentation() != null && rep.isDefaultRepresentation()) {
			throw new IllegalArgumentException(ErrorMessages.getString("Validation.defaultRepresentationAlreadySet"));
		}

		checkRepresentationProperties(rep);
		loadRepresentations();
		// Shifts numbered representations at or above the new number up by one; with 0, 1, 2 and a
		// new one numbered 1, the old 1 and 2 become 2 and 3, while a new number of -1 shifts
		// nothing.
		reorderRepresentationsByNumber(rep.getNumber(), +1);
		setCreateFlag(((RepresentationImpl) rep).getDTO());
		getModifiableRepresentationList().add(rep);
		// Needed after every list change, since the DTO array is the part of this object that save
		// passes on.
		copyRepresentationsToDTO();
	}

	/**
	 * Precondition: representations is the UnmodifiableList set by initializeCollections,
	 * otherwise the cast throws ClassCastException.
	 */
	private List<Representation> getModifiableRepresentationList() {
		return ((UnmodifiableList<Representation>) representations).getModifiableList();
	}

	/**
	 * Creates the representation through the document factory with this version's VUUID,
	 * repository id and instance date, then adds it through addRepresentation(Representation); any
	 * exception inside the try block comes out as ObjectCreationFailedException.
	 */
	@Override
	public Representation addRepresentation(String description, boolean defaultRepresentation, String mimeTypeName, Integer representationNumber) throws ObjectCreationFailedException {
		if (getDefaultRepresentation() != null && defaultRepresentation) {
			throw new IllegalArgumentException(ErrorMessages.getString("Validation.defaultRepresentationAlreadySet"));
		}

		if (documentFactory == null) {
			throw new ObjectCreationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
		}

		try {
			Representation rep = documentFactory.createRepresentation(
					getVUUID()
					, getContentRepositoryId()
					, description
					, defaultRepresentation
					, RepresentationMetaType.COMPLETE_FILE // TODO xf: replace with sensible value?
					, mimeTypeName
					, getDocumentInstanceDate()
					, representationNumber);

			addRepresentation(rep);

			return rep;

		} catch (Exception e) {
			throw new ObjectCreationFailedException(e.getMessage(), e);
		}
	}

	/**
	 * Reflects the DTO flag that loadRepresentations sets once the list has been fetched.
	 */
	public boolean areRepresentationsInitialized() {
		return dto.getRepresentationsInitialized();
	}

	@Override
	public void attach(SEDNASession lSEDNASession, SessionCacheStrategy lSessionCacheStrategy, Set<Integer> someObjectHashCodes) {
		// Identity hash codes of objects already attached in this pass let the walk over
		// representations and the document stop when it reaches this object again.
		int hashnr = System.identityHashCode(this);

		if (someObjectHashCodes == null) {
			// The first call of a pass creates the shared set; nested calls receive and extend it.
			someObjectHashCodes = Collections.synchronizedSet(new HashSet<Integer>());
		}
		else if (someObjectHashCodes.contains(hashnr)) {
			return;
		}

		super.attach(lSEDNASession, lSessionCacheStrategy, someObjectHashCodes);

		someObjectHashCodes.add(hashnr);

		for (Representation rep : representations) {
			rep.attach(lSEDNASession, lSessionCacheStrategy, someObjectHashCodes);
		}
		// Rebinds an existing factory to the new session, or takes the session's factory when none
		// survived deserialization.
		if (documentFactory != null) {
			((SessionDependentBean) documentFactory).setSession((SEDNASessionBean) lSEDNASession);
		} else if (lSEDNASession != null) {
			documentFactory = ((SEDNASessionBean) lSEDNASession).getDocumentFactory();
		}
		if (document != null) {
			document.attach(lSEDNASession, lSessionCacheStrategy, someObjectHashCodes);
		}
	}

	public ContentStatus getContentStatus() {
		return CommonUtils.safeValueOf(ContentStatus.class, dto.getContentStatus());
	}

	@Override
	public ContentObject getDefaultContentObject() {
		Representation defaultRepresentation = getDefaultRepresentation();
		if(defaultRepresentation == null) {
			return null;
		}
		return defaultRepresentation.getDefaultContentObject();
	}

	/**
	 * Loads representations first, which may call the document service; returns any representation
	 * flagged as default, or null when none is.
	 */
	public Representation getDefaultRepresentation() {
		loadRepresentations();

		return representations
				.stream()
				.filter(Representation::isDefaultRepresentation)
				.findAny()
				.orElse(null);
	}

	/**
	 * Fetched once through the document service with this version's id, repository and instance
	 * date, then kept in the document field.
	 */
	@Override
	public Document getDocument() throws InvalidSessionException {
		if (document == null) {
			checkSessionValidity();

			try {
				document = getSEDNASession().getDocumentService().findDocument(getDocumentId(), getContentRepositoryId(), true, true, getDocumentInstanceDate(), getDocumentInstanceDate());
			} catch (ServiceException e) {
				throw new LazyInitializationFailedException(e.getMessage(), e);
			}
		}
		return document;
	}

	public String getDocumentId() {
		return dto.getId();
	}

	public Date getDocumentInstanceDate() {
		return dto.getInstanceDate();
	}

	/**
	 * Parses the structure string held in the DTO into a new wrapper on each call; a parse error
	 * surfaces as LazyInitializationFailedException.
	 */
	@SuppressWarnings("deprecation")
	public DocumentVersionStructureInformation getDocumentStructureInformation() {
		try {
			return new DocumentVersionStructureInformationImpl(dto.getDocumentStructureInformation());
		} catch (ParseException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	/**
	 * Checks the session first, then returns null without a service call when no type id is set.
	 */
	@Override
	public DocumentType getInformationObjectType() throws InvalidSessionException {
		DocumentType type = null;
		checkSessionValidity();

		try {
			if (getInformationObjectTypeId() != null) {
				type = getSEDNASession().getSchemaService().findDocumentType(getInformationObjectTypeId());
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return type;
	}

	@Override
	public List<Representation> getRepresentations() {
		loadRepresentations();

		return representations;

	}

	/**
	 * Requires a non-final document, update permission and a checkout status other than OTHER;
	 * getDocument may fetch the document on first use.
	 */
	public boolean isEditable() throws InvalidSessionException {
		return !getDocument().isFinal() && isUpdateAllowed() && getDocument().getCheckOutStatus() != CheckoutStatus.OTHER;
	}

	/**
	 * Asks the security service whether the session holds a fixed permission key on this object
	 * within its repository.
	 */
	public boolean isUpdateAllowed() throws InvalidSessionException {
		checkSessionValidity();

		try {
			return getSEDNASession().getSecurityService().hasPermission(getSednaId(), "00000003-0008-9000-0000-000000000004", getContentRepositoryId());
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	/**
	 * Persisted representations stay in the list with the delete flag until renumbering is done;
	 * unsaved ones have no id and are simply dropped from the list.
	 */
	public synchronized void removeRepresentation(Representation representationToRemove) {
		loadRepresentations();

		if (representationToRemove.getSednaId() != null) {
			setDeleteFlag(((RepresentationImpl)representationToRemove).getDTO());
			updateSednaObjectInList(representations, (IdentifiableObjectImpl)representationToRemove);
		}
		else {
			getModifiableRepresentationList().remove(representationToRemove);
		}

		// Shifts representations at or above the removed number down by one; removing 1 from 0, 1,
		// 2 turns the old 2 into 1, and entries in DELETE state keep their number.
		reorderRepresentationsByNumber(representationToRemove.getNumber(), -1);
		// The flagged entry then leaves the wrapper list, while copyRepresentationsToDTO keeps any
		// DTO entries already in DELETE state in the array.
		deleteSednaObjectsWithDeleteFlagFromList(representations);
		copyRepresentationsToDTO();
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		checkSessionValidity();

		try {
			// The service returns an updated version; its DTO replaces the local one, and
			// updateCollections re-links the existing representation wrappers to the new data.
			DocumentVersion updatedDocumentVersion = getSEDNASession().getDocumentService().updateDocumentVersion(this);
			dto = (DocumentVersionData) updatedDocumentVersion.getDTO();
			updateCollections();
			updateAdditionalItems(updatedDocumentVersion);
		} catch (Exception e) {
			// Any failure, including runtime exceptions from updateCollections, becomes
			// ObjectStorageFailedException.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	@Override
	public void setContentRepositoryId(String lContentRepositoryId) {
		dto.setContentRepositoryId(lContentRepositoryId);
	}

	/**
	 * Clears the flag on the current default before setting it on the given one and marks both
	 * DTOs dirty; the given representation is not added to the list here.
	 */
	public void setDefaultRepresentation(Representation defaultRepresentation) {

		final Representation oldDefaultRepresentation = getDefaultRepresentation();
		if ( oldDefaultRepresentation != null ) {
			RepresentationData oldDefaultRepData = ((RepresentationImpl)oldDefaultRepresentation).getDTO();
			oldDefaultRepData.setDefaultRepresentation(false);
			setDirtyFlag(oldDefaultRepData);
		}

		RepresentationData defaultRepresentationDTO = ((RepresentationImpl)defaultRepresentation).getDTO();
		defaultRepresentationDTO.setDefaultRepresentation(true);
		setDirtyFlag(defaultRepresentationDTO);
	}

	@Override
	public void setInstanceDate(Date instanceDate) {
		dto.setInstanceDate(instanceDate);
	}

	/**
	 * Loads the current list first so the helpers compare against fetched data, then prunes
	 * entries with the delete flag and rewrites the DTO array.
	 */
	public synchronized void setRepresentations(List<Representation> newRepresentations) {
		loadRepresentations();

	    deleteSednaObjectsFromList(newRepresentations, representations);
	    addSednaObjectsToList(newRepresentations, representations);
		deleteSednaObjectsWithDeleteFlagFromList(representations);
        copyRepresentationsToDTO();
	}

	public void setVersionNumber(String versionNumber) {
		dto.setVersionNumber(versionNumber);
	}

	/**
	 * Falls back to the VUUID when the DTO has no structure string.
	 */
	@Override
	public String toString() {
		String documentStructureInformation = dto.getDocumentStructureInformation();
		return documentStructureInformation != null ? documentStructureInformation : dto.getVUUID() + " (No document structure)";
	}

	/**
	 * Runs after save has replaced the DTO. Each wrapper is matched to the new data by id, then by
	 * temporary id for unsaved ones, then by number; wrappers with no match are dropped.
	 */
	@Override
	public void updateCollections() {
		super.updateCollections();
		deleteSednaObjectsWithDeleteFlagFromList(representations);
		List<Representation> toRemove = new ArrayList<>();

		for (Representation rep : representations) {

			final RepresentationData repData;
			final String repId = rep.getId();
			if(StringUtils.isNotBlank(repId)) {
				repData = getRepresentationDataById(repId);
			} else {
			    // If it is a new representation
				final String temporaryId = getTemporaryId((RepresentationData) rep.getDTO());
				if(StringUtils.isNotBlank(temporaryId)) {
					// use temporary ID
					repData = getRepresentationDataByTemporaryId(temporaryId);
				} else {
				    // use the representation number
					final int repNumber = rep.getNumber();
					// A negative number leaves no way to match, so the wrapper ends up in
					// toRemove.
					if(repNumber >= 0) {
						repData = getRepresentationDataByNumber(repNumber);
					} else {
						repData = null;
					}
				}
			}
			
			if (repData == null) {
				toRemove.add(rep);
			}
			else {
				((RepresentationImpl)rep).setDTO(repData);
				((RepresentationImpl)rep).updateCollections();
			}
		}

		for (Representation rep : toRemove) {
			getModifiableRepresentationList().remove(rep);
		}
		
		// Server entries whose number is not yet in the list get fresh wrappers; if the server
		// returns numbers 0 and 1 but only 0 matched, a new wrapper for 1 is added.
		RepresentationData[] representationDataFromDTO = dto.getRepresentations();
		if(representationDataFromDTO != null) {
			for(RepresentationData rd : representationDataFromDTO) {
				if(!representationListContainsNumber(rd.getNumber())) {
					getModifiableRepresentationList().add(initRepresentation(rd));
				}
			}
		}
	}

	@Nonnull
	private Representation initRepresentation(RepresentationData rep) {
		return new RepresentationImpl(getSEDNASession(), rep, this);
	}

	@Nullable
	private RepresentationData getRepresentationDataById(@Nonnull String repId) {
		return getRepresentationDataStream()
				.filter(rep -> Objects.equals(repId, rep.getId()))
				.findAny()
				.orElse(null);
	}

	/**
	 * Unsaved representations can carry this additional property, which lets updateCollections
	 * match them to saved data before they have a real id.
	 */
	@Nullable
	private String getTemporaryId(@Nonnull RepresentationData rep) {
		return rep.getAdditionalPropertySingleValue("representation.temporary.id", String.class);
	}

	@Nullable
	private RepresentationData getRepresentationDataByTemporaryId(@Nonnull String temporaryId) {
		return getRepresentationDataStream()
				.filter(rep -> Objects.equals(temporaryId, getTemporaryId(rep)))
				.findAny()
				.orElse(null);
	}

	/**
	 * Treats a null representation array as empty, so the lookups need no null checks.
	 */
	@Nonnull
	private Stream<RepresentationData> getRepresentationDataStream() {
		if(dto.getRepresentations() != null) {
			return Arrays.stream(dto.getRepresentations());
		}
		return Stream.empty();
	}

	/**
	 * Returns a copy without the attribute whose definition id is the key that
	 * getContentLengthOfDefaultRepresentation reads.
	 */
	@Override
	public List<Attribute> getAttributes() {
		List<Attribute> localAttributes = new ArrayList<>(super.getAttributes());
		localAttributes.removeIf(a -> StringUtils.equals("00000007-0002-9000-0000-000000000006", a.getAttributeDefinitionId()));
		return localAttributes;
	}

	/**
	 * Forces the representation's repository id to this version's, including when it is null.
	 */
	private void checkRepresentationProperties(Representation rep) {
		if (rep.getContentRepositoryId() == null || !rep.getContentRepositoryId().equals(getContentRepositoryId())) {
			((RepresentationImpl)rep).setContentRepositoryId(getContentRepositoryId());
		}
	}

	/**
	 * Rebuilds the DTO array from the entries already in DELETE state, followed by the DTO of
	 * every wrapper in the list, so removals stay in the array alongside the current
	 * representations.
	 */
	private void copyRepresentationsToDTO() {
		List<RepresentationData> deletedRepresentations = new ArrayList<>(16);
		RepresentationData[] representationsData = dto.getRepresentations();

		if (representationsData != null) {
			for (RepresentationData rep : representationsData) {
				if (rep.getState() == TOState.DELETE) {
					deletedRepresentations.add(rep);
				}
			}
		}

		for (Representation rep : representations) {
			deletedRepresentations.add(((RepresentationImpl)rep).getDTO());	
		}
		
		dto.setRepresentations(deletedRepresentations.toArray(new RepresentationData[0]));
	}

	@Nullable
	private RepresentationData getRepresentationDataByNumber(int repNumber) {
		return getRepresentationDataStream()
				.filter(rep -> rep.getNumber().intValue() == repNumber)
				.findAny()
				.orElse(null);
	}

	/**
	 * Wraps each DTO entry in a new RepresentationImpl, so wrapper objects created earlier are no
	 * longer in the list after this runs.
	 */
	private void initializeCollections() {
		List<Representation> localRepresentations = new ArrayList<>(16);
		RepresentationData[] representationsData = dto.getRepresentations();
		if (representationsData != null) {
			for (RepresentationData rep : representationsData) {
				localRepresentations.add(initRepresentation(rep));
			}
		}

		representations = new UnmodifiableList<>(localRepresentations);
	}

	/**
	 * Fetches representations once, stores their DTOs and sets the initialized flag before
	 * rebuilding the wrappers, so later calls skip the service.
	 */
	private void loadRepresentations() {
		if (!areRepresentationsInitialized()) {
			try {
				List<Representation> localRepresentations = getSEDNASession().getDocumentService().getRepresentations(getSednaId(), getVersionNumber(), getContentRepositoryId(), getInstanceDate());
				RepresentationData[] newData = localRepresentations.stream()
						.map(e -> ((RepresentationImpl) e).getDTO())
						.toArray(RepresentationData[]::new);
				dto.setRepresentations(newData);
				dto.setRepresentationsInitialized(true);
				initializeCollections();
			} catch (ServiceException e) {
				throw new LazyInitializationFailedException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * factor is +1 for an insertion and -1 for a removal; a target of -1 means unnumbered and
	 * returns at once, and unnumbered entries are never shifted.
	 */
	private void reorderRepresentationsByNumber(int repNumber, int factor) {
		if (repNumber == -1) {
			return;
		}
		
		for (Representation iterationRep : representations) {

			RepresentationData iterationRepData = ((RepresentationImpl)iterationRep).getDTO();

			if (iterationRep.getNumber() != -1 && iterationRep.getNumber() >= repNumber) {
				if (iterationRepData.getState() != TOState.DELETE) {
					iterationRepData.setNumber(iterationRepData.getNumber() + factor);
				}
			}
		}
	}

	private boolean representationListContainsNumber(Integer representationNumber) {
		return representations
				.stream()
				.anyMatch(r -> Objects.equals(representationNumber, r.getNumber()));
	}

	/**
	 * These two setters always throw NotAllowedException, so the id and modification date can't be
	 * set on this object.
	 */
	@Override
	public void setId(String lId) {
		throw new NotAllowedException("Set sedna id");
	}

	@Override
	public void setModificationDate(Date lModificationDate) {
		throw new NotAllowedException("Set modification date");
	}

	/**
	 * Asks the document service for the full structure of this version, unlike
	 * getDocumentStructureInformation, which parses the string already in the DTO.
	 */
	public DocumentVersionStructureInformation getCompleteDocumentVersionStructureInformation() {
		try {
			return getSEDNASession().getDocumentService().getCompleteDocumentVersionStructue(getVUUID(), getContentRepositoryId(), getInstanceDate());
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	/**
	 * Returns -1 when the attribute has no value.
	 */
	public long getContentLengthOfDefaultRepresentation() {
		Optional<Long> optional = getSingleValue("00000007-0002-9000-0000-000000000006");
		return optional.orElse(-1L);
	}

	@Nullable
	public String getContentLink() {
		Optional<String> optional = getSingleValue("00000007-0002-9000-0000-000000000008");
		return optional.orElse(null);
	}

	/**
	 * The type is stored as the enum's ordinal and mapped back here; setContentLinkType writes
	 * ordinal().
	 */
	public ContentLinkType getContentLinkType() {
		return getEnumValueByOrdinal("00000007-0002-9000-0000-000000000009", ContentLinkType.class).orElse(null);
	}

	/**
	 * The checked ObjectCreationFailedException from addAttribute is rethrown unchecked.
	 */
	public void setContentLink(String contentLink) {
		try {
			addAttribute("00000007-0002-9000-0000-000000000008", contentLink);
		} catch (ObjectCreationFailedException e) {
			throw new RuntimeException(e);
		}
	}

	public void setContentLinkType(ContentLinkType contentLinkType) {
		try {
			addAttribute("00000007-0002-9000-0000-000000000009", contentLinkType.ordinal());
		} catch (ObjectCreationFailedException e) {
			throw new RuntimeException(e);
		}
	}

	public void markAsDeleted() {
		this.isDeletedDocumentVersion = true;
	}

	public boolean isDeletedDocumentVersion() {
		return this.isDeletedDocumentVersion;
	}

	@Nullable
	public String getResourceDocumentLink() {
		Optional<String> optional = getSingleValue("00000007-0002-9000-0000-000000000010");
		return optional.orElse(null);
	}


	public void setResourceDocumentLink(String resourceDocumentLink) {
		addAttribute("00000007-0002-9000-0000-000000000010", resourceDocumentLink);
	}

}
