/*
 * Client-side model of a document representation that wraps a RepresentationData transfer object
 * and keeps a list of content object wrappers in step with that object's content object array.
 * Setters change the wrapped data and mark it dirty. Content-object adds and removes shift the
 * stored indices, flag the data for create or delete, and then rebuild the array through
 * copyContentObjectsToDTO. save sends the representation to the document service, swaps in the
 * returned data and calls updateCollections, which re-matches wrappers to the new array by id,
 * temporary id or index. The document version is loaded lazily. attach pushes a new session into
 * the factory, the document version and every content object.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.Layer;
import com.sytavia.sedna.client.model.RepresentationMetaType;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.ContentObjectData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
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
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * The dto field, the documentFactory field and the create, dirty and delete flag helpers are
 * inherited; this class adds the content object list and the document version.
 */
public class RepresentationImpl extends AnnotatableObjectImpl<RepresentationData> implements RepresentationInt {

    private static final long serialVersionUID = 2055515831965594073L;
    /**
     * Always holds the UnmodifiableList built by initializeCollections; every mutation goes
     * through getModifiableContentObjectList, which relies on that type.
     */
    private List<ContentObject> contentObjects;
    /**
     * May be null until getDocumentVersion loads it or save refreshes it.
     */
    private DocumentVersion documentVersion;

    /**
     * constructor
     * 
     * @param session the session bean, may be null
     * @param theData the wrapped transfer object
     * @param documentVersion the corresponding document version
     */
    RepresentationImpl(SEDNASessionBean session, RepresentationData theData, DocumentVersion documentVersion) {
        // super stores theData as dto, which initializeCollections reads next, so this order is
        // required.
        super(session, theData);
        initializeCollections();
        this.documentVersion = documentVersion;
        // With a null session documentFactory is not set here, and the factory-based add methods
        // then fail with a session-not-set error.
        if (session != null) {
            this.documentFactory = session.getDocumentFactory();
        }
    }

    @Override
    protected void setLayerParentObject(Layer layer) {
        // A saved representation accepts a layer only if the layer has no representation id or has
        // the same one. For example, with id "R1" and a layer bound to "R2" the call throws. An
        // unsaved representation with a blank id skips this check.
        if (StringUtils.isNotBlank(dto.getId())) {
            if (StringUtils.isNotBlank(layer.getRepresentationId())) {
                if (!dto.getId().equals(layer.getRepresentationId())) {
                    throw new IllegalStateException("the layer is already associated with representation '" + layer.getRepresentationId() + "'!");
                }
            } else {
                ((LayerImpl) layer).setRepresentationId(dto.getId());
            }
        }
        // This check runs even when the representation id matched, so a layer already tied to a
        // content object is always rejected.
        if (StringUtils.isNotBlank(layer.getContentObjectId())) {
            throw new IllegalStateException("the layer is already associated with content object '" + layer.getContentObjectId() + "'!");
        }
    }

    @Override
    public synchronized void addContentObject(ContentObject contentObject) {
        // Only one default content object is allowed. The check runs before any change, so a
        // rejected call leaves the list and indices untouched.
        if (getDefaultContentObject() != null && contentObject.isDefaultContentObject()) {
            throw new IllegalArgumentException(ErrorMessages.getString("Validation.defaultContentObjectAlreadySet"));
        }
        // Makes room for the new object: with objects at indices 0, 1 and 2 and a new one at 1,
        // the old 1 and 2 become 2 and 3. An index of -1 shifts nothing.
        reorderContentObjectsByIndex(contentObject.getIndex(), 1);
        setCreateFlag((ModifiableData) ((SednaObjectImpl) contentObject).getDTO());
        getModifiableContentObjectList().add(contentObject);
        // Rebuilds the transfer array so it contains the new object's data.
        copyContentObjectsToDTO();
    }

    /**
     * adds a new content object to the representation at a specified index position
     * 
     * @param index the index position
     * @param contentObject the reference to the content object
     */
    public synchronized void addContentObjectAt(int index, ContentObject contentObject) {
        if (getDefaultContentObject() != null && contentObject.isDefaultContentObject()) {
            throw new IllegalArgumentException(ErrorMessages.getString("Validation.defaultContentObjectAlreadySet"));
        }
        // The index is both the stored index and the list position, so it must lie between 0 and
        // the list size, or List.add throws IndexOutOfBoundsException.
        reorderContentObjectsByIndex(index, 1);
        setCreateFlag((ModifiableData) ((SednaObjectImpl) contentObject).getDTO());
        contentObject.setIndex(index);
        getModifiableContentObjectList().add(index, contentObject);
        copyContentObjectsToDTO();

    }

    @Override
    public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {

        // Identity hash codes of visited objects stop the walk from looping when the document
        // version or content objects lead back here.
        int hashnr = System.identityHashCode(this);
        if (hash == null) {
            // Only the top-level call creates the set. Nested calls receive the same set, so one
            // traversal shares one visited record.
            hash = Collections.synchronizedSet(new HashSet<Integer>());
        } else if (hash.contains(hashnr)) {
            // already visited
            return;
        }

        super.attach(sednaSession, strategy, hash);

        if (!hash.contains(hashnr)) {
            hash.add(hashnr);
        }

        // Rebinds the factory to the new session so that later add calls create objects under it.
        // This assumes the factory is a SessionDependentBean and the session a SEDNASessionBean.
        if (this.documentFactory != null) {
            ((SessionDependentBean) this.documentFactory).setSession((SEDNASessionBean) sednaSession);
        }

        if (this.documentVersion != null) {
            this.documentVersion.attach(sednaSession, strategy, hash);
        }
        // Content objects get the same visited set, so an object reachable by two paths is
        // attached once.
        for (ContentObject contentObject : contentObjects) {
            contentObject.attach(sednaSession, strategy, hash);
        }
    }

    /**
     * get the content object by an index position
     * 
     * @param index the index position
     * @return the reference to the content object or null
     */
    public ContentObject getContentObjectAt(int index) {
        // Searches by each object's stored index, not by list position, and returns the first
        // match or null.
        ContentObject contentObject = null;
        for (ContentObject co : contentObjects) {
            if (co.getIndex() == index) {
                contentObject = co;
                break;
            }
        }
        return contentObject;
    }

    @Override
    public List<ContentObject> getContentObjects() {
        // Returns the field itself, so later changes to this representation show through to
        // callers holding the list.
        return contentObjects;
    }

    @Override
    public String getContentRepositoryId() {
        return dto.getContentRepositoryId();
    }

    @Override
    public ContentObject getDefaultContentObject() {
        // Returns the first object flagged as default, or null when none is flagged.
        ContentObject defaultContentObject = null;
        for (ContentObject contentObject : this.contentObjects) {
            if (contentObject.isDefaultContentObject()) {
                defaultContentObject = contentObject;
                break;
            }
        }
        return defaultContentObject;
    }

    @Override
    public String getDescription() {
        return dto.getDescription();
    }

    @Override
    public Date getDocumentInstanceDate() {
        return dto.getInstanceDate();
    }

    @Override
    public DocumentVersion getDocumentVersion() throws InvalidSessionException {
        // Only the unloaded case touches the session, so a cached version is returned even after
        // the session has become invalid.
        if (documentVersion == null) {
            checkSessionValidity();
            try {

                // All three keys are needed for the lookup. If any is null, null is returned and
                // the lookup is tried again on the next call.
                if (getDocumentVersionVUUID() != null && getContentRepositoryId() != null && getDocumentInstanceDate() != null) {

                    // Uses the first version in the result. An empty result makes get(0) throw
                    // IndexOutOfBoundsException, which is not wrapped.
                    documentVersion = getSEDNASession().getDocumentService().findDocumentVersionByVUUID(getDocumentVersionVUUID(), getContentRepositoryId(), getDocumentInstanceDate()).getDocumentVersions()
                            .get(0);
                }
            } catch (ServiceException e) {
                throw new LazyInitializationFailedException(e.getMessage(), e);
            }
        }
        return documentVersion;
    }

    public String getDocumentVersionVUUID() {
        return dto.getDocumentVersionVUUID();
    }

    public String getExtendedType() {
        return dto.getExtendedType();
    }

    public String getFd() {
        return dto.getFd();
    }

    @Override
    public RepresentationMetaType getMetaType() {
        return CommonUtils.safeValueOf(RepresentationMetaType.class, dto.getMetaType());
    }

    @Override
    public String getMimeType() {
        return dto.getMimeType();
    }

    @Override
    public int getNumber() {

        // An unset number is reported as -1. For example, a transfer object whose number is null
        // yields -1 instead of an unboxing NullPointerException.
        if (dto.getNumber() == null) {
            return -1;
        }
        return dto.getNumber();
    }

    @Override
    public String getType() {
        return dto.getType();
    }

    @Override
    public boolean hasAnnotationLayers() {

        return dto.isHasAnnotationLayers();
    }

    @Override
    public boolean isDefaultRepresentation() {
        // A representation flagged for deletion never reports itself as default, even if its
        // stored flag is still true.
        return (dto.getState() != TOState.DELETE) && dto.isDefaultRepresentation();
    }

    @Override
    public void setDefaultRepresentation(boolean value) {
        // Marks dirty only on a real change, so setting the current value adds nothing to the next
        // update.
        if (dto.isDefaultRepresentation() != value) {
            dto.setDefaultRepresentation(value);
            setDirtyFlag(dto);
        }
    }

    public synchronized void removeContentObject(ContentObject contentObject) {
        // A persisted object (one with a Sedna id) is flagged for deletion so the server removes
        // it. An unsaved one is simply dropped from the list.
        if (contentObject.getSednaId() != null) {
            setDeleteFlag((ModifiableData) ((SednaObjectImpl) contentObject).getDTO());
            updateSednaObjectInList(this.contentObjects, (IdentifiableObjectImpl) contentObject);
        } else {
            getModifiableContentObjectList().remove(contentObject);
        }
        // Shifts later objects down. The removed object is skipped when it is flagged DELETE; with
        // 0, 1 and 2 and index 1 removed, the remaining objects end at 0 and 1.
        reorderContentObjectsByIndex(contentObject.getIndex(), -1);
        // Delete-flagged wrappers leave the list here, but copyContentObjectsToDTO keeps their
        // DELETE-state data in the array for the server.
        deleteSednaObjectsWithDeleteFlagFromList(this.contentObjects);
        copyContentObjectsToDTO();

    }

    @Override
    public void save() throws ObjectStorageFailedException, InvalidSessionException {
        // Create or update is chosen by whether a Sedna id exists. Either way the returned
        // object's data replaces dto, and the document version is fetched again.
        checkSessionValidity();
        try {
            if (getSednaId() == null) {
                dto = ((RepresentationImpl) getSEDNASession().getDocumentService().createRepresentation(this)).getDTO();
                this.documentVersion = getSEDNASession().getDocumentService().findDocumentVersionByVUUID(getDocumentVersionVUUID(), getContentRepositoryId(), getDocumentInstanceDate()).getDocumentVersions().get(0);

            } else {
                dto = ((RepresentationImpl) getSEDNASession().getDocumentService().updateRepresentation(this)).getDTO();
                this.documentVersion = getSEDNASession().getDocumentService().findDocumentVersionByVUUID(getDocumentVersionVUUID(), getContentRepositoryId(), getDocumentInstanceDate()).getDocumentVersions().get(0);

            }
            // Re-matches wrappers to the data returned by the server, so new content objects pick
            // up their server ids.
            updateCollections();
        } catch (Exception e) {
            // Any exception, including runtime ones such as an empty version list, surfaces as
            // ObjectStorageFailedException.
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
    }

    /**
     * Replace/set all {@link ContentObject}. Keeps existing matching server-side elements, so the life-cycle of the
     * objects is
     * preserved (no deleted/created).
     *
     * @param theContentObjects {@link ContentObject} to put, represents a (sub-set) list of server-side objects.
     */
    public synchronized void setContentObjects(List<ContentObject> theContentObjects) {
        // Order matters: drop current objects missing from the given list, add the new ones, purge
        // anything flagged for deletion, then rebuild the array.
        deleteSednaObjectsFromList(theContentObjects, this.contentObjects);
        addSednaObjectsToList(theContentObjects, this.contentObjects);
        deleteSednaObjectsWithDeleteFlagFromList(this.contentObjects);
        copyContentObjectsToDTO();
    }

    @Override
    public void setContentRepositoryId(String contentRepositoryId) {
        dto.setContentRepositoryId(contentRepositoryId);
        setDirtyFlag(dto);
    }

    @Override
    public void setDefaultContentObject(ContentObject contentObject) {
        // Clears the primary flag on every object currently flagged, since the loop does not stop
        // at the first one, and then sets it on the given object. Each changed object is marked
        // dirty.
        ContentObjectData contentObjectData = null;
        for (ContentObject theContentObject : this.contentObjects) {
            if (theContentObject.isDefaultContentObject()) {
                contentObjectData = ((ContentObjectImpl) theContentObject).getDTO();
                contentObjectData.setPrimaryContentObject(false);
                setDirtyFlag(contentObjectData);
            }
        }
        contentObjectData = ((ContentObjectImpl) contentObject).getDTO();
        contentObjectData.setPrimaryContentObject(true);
        setDirtyFlag(contentObjectData);
    }

    public void setDescription(String description) {
        dto.setDescription(description);
        setDirtyFlag(dto);
    }

    public void setExtendedType(String extendedType) {
        dto.setExtendedType(extendedType);
        setDirtyFlag(dto);
    }

    public void setFd(String fd) {
        dto.setFd(fd);
        setDirtyFlag(dto);
    }

    public void setMetaType(RepresentationMetaType metatype) {
        // Stores the enum constant's name, the same form getMetaType reads back; a null argument
        // throws NullPointerException.
        dto.setMetaType(metatype.name());
        setDirtyFlag(dto);
    }

    public void setMimeType(String mimeType) {
        dto.setMimeType(mimeType);
        setDirtyFlag(dto);
    }

    public void setType(String representationType) {
        dto.setType(representationType);
        setDirtyFlag(dto);
    }

    @Override
    public String toString() {
        // Shows only the description, which may be null.
        return getDescription();
    }

    /**
     * update the collections of the annotation layers and content objects
     */
    @Override
    public void updateCollections() {
        // Layers are refreshed by the superclass first; the rest matches content object wrappers
        // against the current dto array.
        super.updateCollections();

        // Purges delete-flagged wrappers first so they are not matched against data the server no
        // longer returns.
        deleteSednaObjectsWithDeleteFlagFromList(this.contentObjects);
        List<ContentObject> toRemove = new ArrayList<>();
        ContentObjectData contentObjectData;
        for (ContentObject contentObject : this.contentObjects) {
            String contentObjectId = contentObject.getId();
            // Matching falls back from server id to temporary id to index. For example, an unsaved
            // object with neither id at index 2 takes the returned data whose index is 2.
            if (StringUtils.isNotBlank(contentObjectId)) {
                contentObjectData = getContentObjectDataById(contentObjectId);
            } else {
                String temporaryId = getTemporaryContentObjectId((ContentObjectData) contentObject.getDTO());
                if (StringUtils.isNotBlank(temporaryId)) {
                    contentObjectData = getContentObjectDataByTemporaryId(temporaryId);
                } else {
                    contentObjectData = getContentObjectDataByIndex(contentObject.getIndex());
                }
            }

            // Wrappers with no matching data are collected and removed after the loop, because
            // removing during the for-each would throw ConcurrentModificationException.
            if (contentObjectData == null) {
                toRemove.add(contentObject);
                continue;
            }

            ((ContentObjectImpl) contentObject).setDTO(contentObjectData);
            ((ContentObjectImpl) contentObject).updateCollections();

        }

        for (ContentObject contentObject : toRemove) {
            getModifiableContentObjectList().remove(contentObject);
        }

        // Any returned data entry whose index no wrapper holds gets a new wrapper, so server-added
        // content objects appear in the list.
        ContentObjectData[] contentObjectDatas = dto.getContentObjects();
        if (contentObjectDatas != null) {
            for (int i = 0; i < contentObjectDatas.length; i++) {

                if (!contentObjectsListContainsIndex(contentObjectDatas[i].getIndex())) {
                    getModifiableContentObjectList().add(initContentObject(contentObjectDatas[i]));
                }

            }
        }
    }

    private ContentObject initContentObject(ContentObjectData contentObjectData) {
        // Each wrapper gets this representation as its parent and the current session.
        return new ContentObjectImpl(getSEDNASession(), contentObjectData, this);
    }

    private ContentObjectData getContentObjectDataByTemporaryId(String temporaryId) {
        // findAny gives no promise about which entry is returned when several share a temporary
        // id.
        return getContentObjectDataStream()
                .filter(contentObjectData -> {
                    return Objects.equals(temporaryId, getTemporaryContentObjectId(contentObjectData));
                })
                .findAny()
                .orElse(null);
    }

    private ContentObjectData getContentObjectDataById(String id) {
        return getContentObjectDataStream()
                .filter(contentObjectData -> Objects.equals(id, contentObjectData.getId()))
                .findAny()
                .orElse(null);
    }

    private Stream<ContentObjectData> getContentObjectDataStream() {
        // A null array is treated as empty, so callers need no null check.
        return dto.getContentObjects() != null ? Arrays.stream(dto.getContentObjects()) : Stream.empty();
    }

    private List<ContentObject> getModifiableContentObjectList() {
        // The cast fails with ClassCastException if contentObjects is ever set to a list that is
        // not an UnmodifiableList.
        return ((UnmodifiableList<ContentObject>) contentObjects).getModifiableList();
    }

    RepresentationData getRepresentationData() {
        return dto;
    }

    private boolean contentObjectsListContainsIndex(Integer index) {
        // Compares boxed values with Objects.equals, so equal indices match even when they are
        // separate Integer instances.
        return this.contentObjects.stream()
                .anyMatch(contentObject -> java.util.Objects.equals(index, contentObject.getIndex()));
    }

    /**
     * Rebuilds the array as existing DELETE-state entries followed by every wrapper's data in list
     * order. For example, an array of A (DELETE) and B with a list of B and C becomes A, B, C.
     */
    private void copyContentObjectsToDTO() {
        List<ContentObjectData> updatedContentObjectData = new ArrayList<>();

        // ensure the representation keeps control for deleted objects, but only those.
        ContentObjectData[] contentObjectDatas = this.dto.getContentObjects();
        if (contentObjectDatas != null) {
            for (ContentObjectData contentObjectData : contentObjectDatas) {
                if (contentObjectData.getState() == TOState.DELETE) {
                    updatedContentObjectData.add(contentObjectData);
                }
            }
        }
        for (ContentObject contentObject : this.contentObjects) {
            updatedContentObjectData.add(((ContentObjectImpl) contentObject).getDTO());
        }

        this.dto.setContentObjects(updatedContentObjectData.toArray(new ContentObjectData[0]));
    }

    private ContentObjectData getContentObjectDataByIndex(int index) {
        // Matches on stored index; as with the other lookups, an index held by several entries
        // gives no fixed choice.
        return getContentObjectDataStream()
                .filter(contentObjectData -> Objects.equals(index, contentObjectData.getIndex()))
                .findAny()
                .orElse(null);
    }

    /**
     * initializes the collections for the contentobjects. The collection is read-only
     */
    private void initializeCollections() {

        // Wraps each data entry in array order, so list order starts as array order.
        List<ContentObject> theContentObjects = new ArrayList<>();

        getContentObjectDataStream().forEach((ContentObjectData t) -> theContentObjects.add(initContentObject(t)));
        this.contentObjects = new UnmodifiableList<>(theContentObjects);

    }

    /**
     * shifts the index of all content objects at or after the given index position by indexShift
     * 
     * @param index the index position to start the shift
     * @param indexShift the number of positions a content object should be moved
     */
    private void reorderContentObjectsByIndex(int index, int indexShift) {
        // Objects with index -1 count as unpositioned and are never shifted, nor are objects
        // flagged for deletion. The change is written straight to their transfer data.
        if (index != -1) {
            for (ContentObject contentObject : this.contentObjects) {
                ContentObjectData contentObjectData = ((ContentObjectImpl) contentObject).getDTO();
                if (contentObject.getIndex() != -1 && contentObject.getIndex() >= index && contentObjectData.getState() != TOState.DELETE) {
                    contentObjectData.setIndex(contentObjectData.getIndex() + indexShift);
                }
            }
        }
    }

    @Override
    public AnnotationLayer addAnnotationLayer(String name, String ownerId, int number, long length)
            throws InvalidSessionException, ObjectCreationFailedException {
        AnnotationLayer annotationLayer = null;
        // The missing-factory check sits outside the try, so it surfaces as
        // InvalidSessionException, not as ObjectCreationFailedException.
        if (this.documentFactory == null) {
            throw new InvalidSessionException(ErrorMessages.getString("Model.sessionNotSet"));
        }
        try {
            // The layer is created for this representation's id, repository and instance date. Any
            // failure, including from adding it, is wrapped as ObjectCreationFailedException.
            annotationLayer = this.documentFactory.createAnnotationLayerForRepresentation(name, dto.getId(), dto.getContentRepositoryId(), dto.getInstanceDate(), ownerId, number, length);
            addAnnotationLayer(annotationLayer);
            return annotationLayer;
        } catch (Exception e) {
            throw new ObjectCreationFailedException(e.getMessage(), e);
        }
    }

    @Override
    public SignatureLayer addSignatureLayer(String name, String ownerId, int number, long length)
            throws InvalidSessionException, ObjectCreationFailedException {
        SignatureLayer signatureLayer = null;
        if (this.documentFactory == null) {
            throw new InvalidSessionException(ErrorMessages.getString("Model.sessionNotSet"));
        }
        try {
            // Same flow as the annotation layer, using the signature layer factory method and the
            // inherited addSignatureLayer.
            signatureLayer = this.documentFactory.createSignatureLayerForRepresentation(name, dto.getId(), dto.getContentRepositoryId(), dto.getInstanceDate(), ownerId, number, length);
            addSignatureLayer(signatureLayer);
            return signatureLayer;
        } catch (Exception e) {
            throw new ObjectCreationFailedException(e.getMessage(), e);
        }
    }

    @Override
    public ContentObject addContentObject(long length, String mimeName, Date modificationDate, boolean isEncrypted, boolean noCaching, boolean primaryContentObject)
            throws ObjectCreationFailedException {

        ContentObject contentObject = null;
        // Checks the default rule before the factory check and before creation. A second default
        // therefore fails unwrapped with IllegalArgumentException and no object is created.
        if (getDefaultContentObject() != null && primaryContentObject) {
            throw new IllegalArgumentException(ErrorMessages.getString("Validation.defaultContentObjectAlreadySet"));
        }

        // Unlike the layer methods, a missing factory here is reported as
        // ObjectCreationFailedException.
        if (this.documentFactory == null) {
            throw new ObjectCreationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
        }
        try {
            contentObject = this.documentFactory.createContentObject(getContentRepositoryId(), getDocumentInstanceDate(), null, length, mimeName, modificationDate, null, isEncrypted, null, noCaching,
                    primaryContentObject);
            // Delegates to addContentObject(ContentObject) for the index shift, create flag and
            // array rebuild; any exception from it arrives wrapped.
            addContentObject(contentObject);
            return contentObject;
        } catch (Exception e) {
            throw new ObjectCreationFailedException(e.getMessage(), e);
        }

    }

    @Override
    public ContentObject addContentObjectAt(int index, long length, String mimeName, Date modificationDate, boolean isEncrypted, boolean noCaching, boolean primaryContentObject)
            throws ObjectCreationFailedException {
        ContentObject contentObject = null;
        // Same checks as addContentObject, with the object then placed through addContentObjectAt
        // at the given index.
        if (getDefaultContentObject() != null && primaryContentObject) {
            throw new IllegalArgumentException(ErrorMessages.getString("Validation.defaultContentObjectAlreadySet"));
        }

        if (this.documentFactory == null) {
            throw new ObjectCreationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
        }
        try {
            contentObject = this.documentFactory.createContentObject(getContentRepositoryId(), getDocumentInstanceDate(), null, length, mimeName, modificationDate, null, isEncrypted, null, noCaching,
                    primaryContentObject);
            addContentObjectAt(index, contentObject);
            return contentObject;
        } catch (Exception e) {
            throw new ObjectCreationFailedException(e.getMessage(), e);
        }

    }

    private String getTemporaryContentObjectId(ContentObjectData contentObjectData) {
        // Reads the temporary id that updateCollections uses to match unsaved content objects
        // after save. A blank or missing value falls back to index matching.
        return contentObjectData.getAdditionalPropertySingleValue("contentobject.temporary.id", String.class);
    }
}
