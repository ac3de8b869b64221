/*
 * Keeps a client-side list of Attribute objects in step with the attribute array of the backing
 * InformationObjectBaseData DTO, and marks the object dirty when attributes are added, replaced or
 * removed. The list is an UnmodifiableList, and internal edits go through its inner modifiable
 * list; after an edit, copyAttributesToDTO rebuilds the DTO array from the list and keeps entries
 * already in DELETE state. Attributes created on the client are dropped outright, while
 * server-known ones are flagged for deletion. updateCollections rebinds list entries to the
 * current DTO array. attach passes a session down to the document factory and to every attribute,
 * and uses a shared identity-hash set to stop cycles.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.factory.DocumentFactory;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributedInformationObjectBase;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectBaseData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Basis implementation for all sub classes of {@link AttributedInformationObjectBase}. Contains all offered functionality for {@link Attribute} handling.
 */
public abstract class AttributedInformationObjectBaseImpl<DTO extends InformationObjectBaseData> extends InformationObjectBaseImpl<DTO>
        implements AttributedInformationObjectBase, UpdatableObject {

    private static final long serialVersionUID = 8165861628894089270L;
    /**
     * Built by convert as an UnmodifiableList; many methods cast it to UnmodifiableList to reach
     * the inner list, so it must keep that type.
     */
    protected List<Attribute> attributes;
    /**
     * Set only by the constructors; the copy constructor always leaves it empty.
     */
    private final List<RelatedObjectAttributes> relatedObjectAttributesData;
    /**
     * Transient, so it is null after deserialization until attach fills it from the session.
     */
    private transient DocumentFactory documentFactory;

    /**
     * A null relatedObjectAttributes becomes an empty list. Without a session, documentFactory
     * stays null until attach and the AttributeDefinition-based addAttribute overloads throw
     * ObjectCreationFailedException.
     */
    protected AttributedInformationObjectBaseImpl(SEDNASessionBean session, DTO dto, List<RelatedObjectAttributes> relatedObjectAttributes) {
        super(session, dto);
        this.relatedObjectAttributesData = relatedObjectAttributes != null ? relatedObjectAttributes : Collections.emptyList();
        // Must run after super(session, dto), because convert reads the attribute array from
        // this.dto.
        initializeCollections();
        if (session != null) {
            documentFactory = session.getDocumentFactory();
        }
    }

    /**
     * Shares the source's attributes list object and document factory, but not its related-object
     * attributes.
     */
    protected AttributedInformationObjectBaseImpl(AttributedInformationObjectBaseImpl<DTO> ioi) {
        super(ioi);
        attributes = ioi.attributes;
        documentFactory = ioi.documentFactory;
        relatedObjectAttributesData = Collections.emptyList();
    }

    /**
     * Fetches the single value of the attribute with the given attributeDefinitionId.
     *
     * @param attributeDefinitionId The id to get the value for
     * @param <T>                   value type
     * @return The value if the attribute exists and holds exactly one value, otherwise empty
     */
    protected <T> Optional<T> getSingleValue(String attributeDefinitionId) {
        // Deleted attributes are skipped here, so a deleted attribute yields empty; the cast to T
        // is unchecked.
        Attribute attribute = getAttributeByKeyID(attributeDefinitionId);
        if (attribute != null) {
            List<T> values = attribute.getValues();
            // Zero or two or more values give empty, and a single null value also gives empty
            // through ofNullable.
            if (values != null && values.size() == 1) {
                return Optional.ofNullable(values.get(0));
            }
        }
        return Optional.empty();
    }

    /**
     * Add the given attribute to the internal attribute list
     *
     * @param attribute new attribute
     * @return true if duplicate found and replaced or missing duplicate added and set state
     */
    private synchronized boolean addAttribute(Attribute attribute, boolean attachOnly) {
        boolean dirty = false;

        Attribute existingAttribute = null;
        // Matches on definition id and, unlike getAttributeByKeyID, does not skip deleted
        // attributes.
        for (Attribute att : attributes) {
            if (att.getAttributeDefinitionId()
                    .equals(attribute.getAttributeDefinitionId())) {
                existingAttribute = att;
                break;
            }
        }

        if (existingAttribute != null) {
            // An existing entry only takes over the new values, so the passed Attribute object
            // itself is not added to the list.
            existingAttribute.setValues(attribute.getValues());
            dirty = true;
        } else {
            AttributeData attributeDto = ((AttributeImpl) attribute).getDTO();
            if (attachOnly) {
                // In attach-only mode a new attribute counts as a change only if its DTO already
                // carries a state; otherwise it is flagged for creation.
                dirty = attributeDto.getState() != null;
            } else {
                setCreateFlag(attributeDto);
                dirty = true;
            }

            ((AttributeImpl) attribute).setContainingObject(this);
            ((UnmodifiableList) attributes).getModifiableList().add(attribute);
        }

        // Rebuilds the DTO array so it reflects the list, whichever branch ran above.
        copyAttributesToDTO();
        return dirty;
    }

    public synchronized void addAttribute(Attribute attribute) {
        addAttribute(attribute, false);
        // Marks this object dirty even when the private overload reported no change.
        this.setDirtyFlag((ModifiableData) this.getDTO());
    }

    public Attribute addAttribute(AttributeDefinition attributeDefinition, List<Object> values) throws ObjectCreationFailedException {
        Attribute attribute = null;
        if (documentFactory == null) {
            // Thrown before the try block, so it reaches the caller unwrapped.
            throw new ObjectCreationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
        } else {
            try {
                attribute = documentFactory.createAttribute(attributeDefinition, values);
                addAttribute(attribute);
                return attribute;
            } catch (Exception e) {
                // Any failure, including one from createAttribute or from adding, comes back as
                // ObjectCreationFailedException with the original as cause.
                throw new ObjectCreationFailedException(e.getMessage(), e);
            }

        }
    }

    public Attribute addAttribute(AttributeDefinition attributeDefinition, Object value) throws ObjectCreationFailedException {
        if (documentFactory == null) {
            throw new ObjectCreationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
        } else {
            try {
                Attribute attribute = documentFactory.createAttribute(attributeDefinition, value);
                addAttribute(attribute);
                return attribute;
            } catch (Exception e) {
                throw new ObjectCreationFailedException(e.getMessage(), e);
            }

        }
    }

    public Attribute addAttribute(String attributeDefinitionId, List<Object> values) throws ObjectCreationFailedException {
        Attribute attribute = null;
        if (this.getSEDNASession() == null) {
            throw new ObjectCreationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
        } else {
            try {
                // Resolves the definition through the session's schema service; an
                // ObjectCreationFailedException from the inner overload is wrapped again with the
                // same message.
                AttributeDefinition attributeDefinition = this.getSEDNASession().getSchemaService().findAttributeDefinition(attributeDefinitionId);
                attribute = this.addAttribute(attributeDefinition, values);
                return attribute;
            } catch (Exception e) {
                throw new ObjectCreationFailedException(e.getMessage(), e);
            }
        }
    }

    @Override
    public Attribute addAttribute(String attributeDefinitionId, Object value) throws ObjectCreationFailedException {
        Attribute attribute = null;
        if (this.getSEDNASession() == null) {
            throw new ObjectCreationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
        } else {
            try {
                AttributeDefinition attributeDefinition = this.getSEDNASession().getSchemaService().findAttributeDefinition(attributeDefinitionId);
                attribute = this.addAttribute(attributeDefinition, value);
                return attribute;
            } catch (Exception e) {
                throw new ObjectCreationFailedException(e.getMessage(), e);
            }
        }
    }

    @Override
    public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
        // Identity hash codes are used so that objects reached again through back references are
        // attached only once per call tree.
        int hashnr = System.identityHashCode(this);
        if (hash == null) {
            // A top-level call passes null and gets a fresh synchronized set, which is then shared
            // by every nested attach.
            hash = Collections.synchronizedSet(new HashSet<>());
        } else if (hash.contains(hashnr))
            return;

        // The superclass attach runs before this object's hash is recorded.
        super.attach(sednaSession, strategy, hash);

        if (!hash.contains(hashnr)) {
            hash.add(hashnr);
        }
        // An existing factory is rebound to the new session; otherwise, for example after
        // deserialization, it is taken from the session.
        if (documentFactory != null) {
            ((SessionDependentBean) documentFactory).setSession((SEDNASessionBean) sednaSession);
        } else if (sednaSession != null) {
            documentFactory = ((SEDNASessionBean) sednaSession).getDocumentFactory();
        }
        for (Attribute attribute : attributes) {
            // Each attribute gets the same strategy and hash set, so the cycle guard covers the
            // whole graph.
            attribute.attach(sednaSession, strategy, hash);
        }
    }

    @Override
    public Attribute getAttributeByKeyID(String attributeKeyID) {
        Attribute attribute = null;

        Iterator iterator = this.attributes.iterator();

        while (iterator.hasNext()) {
            Attribute attr = (Attribute) iterator.next();
            // Returns the first non-deleted attribute with a matching id, or null if none matches.
            if (attr.getAttributeDefinitionId().equals(attributeKeyID) && !((AttributeImpl) attr).isDeleted()) {
                attribute = attr;
                break;
            }
        }

        return attribute;
    }

    public Attribute getAttributeByKeyShortName(String shortName) throws InvalidSessionException {
        Attribute attribute = null;

        try {
            // The short name is resolved to a definition whose sednaId is used as the key; an
            // unknown name yields null, and a schema failure becomes
            // LazyInitializationFailedException.
            AttributeDefinition attributeDefinition = this.getSEDNASession().getSchemaService().findAttributeDefinitionByShortName(shortName);
            if (attributeDefinition != null) {
                attribute = this.getAttributeByKeyID(attributeDefinition.getSednaId());
            }

            return attribute;
        } catch (SchemaServiceException e) {
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }
    }

    @Override
    public List<Attribute> getAttributes() {
        // Returns the internal list itself, not a copy.
        return this.attributes;
    }

    public String getInformationObjectTypeId() {
        return ((InformationObjectBaseData) this.dto).getInformationObjectTypeId();
    }

    public LifecycleState getLifecycleState() {
        return CommonUtils.safeValueOf(LifecycleState.class, ((InformationObjectBaseData) this.dto).getLifecycleState());
    }

    @Override
    public String getOwnerId() {
        return ((InformationObjectBaseData) this.dto).getOwnerId();
    }

    public synchronized void removeAttribute(Attribute attribute) {
        // Attributes created on the client are removed locally; all others are flagged for deletion
        if (((AttributeImpl) attribute).isCreatedOnClient()) {
            ((UnmodifiableList) this.attributes).getModifiableList().remove(attribute);
        } else {
            // updateAttributeInList puts the flagged attribute back in place and throws
            // IllegalArgumentException if no entry has its definition id.
            setDeleteFlag(((AttributeImpl) attribute).getDTO());
            updateAttributeInList(this.attributes, attribute);
        }

        // Flagged entries then leave the list, but copyAttributesToDTO keeps DELETE-state entries
        // from the previous array, so the deletion stays in the DTO.
        deleteSednaObjectsWithDeleteFlagFromList(this.attributes);
        copyAttributesToDTO();
        this.setDirtyFlag((ModifiableData) this.getDTO());
    }

    /**
     * Removes the attributes with the passed attribute definition ids from the internal list of attributes.
     * No modification is tracked (the dirty flag is not set).
     *
     * @param attributeDefinitionId Array of attributes to be removed
     */
    public void removeAttributesLocally(String... attributeDefinitionId) {

        // attribute ids to delete
        Set<String> attributeDefinitionIds = new HashSet<>(Arrays.asList(attributeDefinitionId));
        // The iterator removes entries directly, and copyAttributesToDTO drops removed entries
        // from the DTO unless they were already in DELETE state.
        if (this.attributes != null) {

            boolean changed = false;
            // remove attributes
            for (Iterator<Attribute> i = this.attributes.iterator(); i.hasNext(); ) {
                Attribute attr = i.next();
                if (attributeDefinitionIds.contains(attr.getAttributeDefinitionId())) {
                    i.remove();
                    changed = true;
                }
            }

            // The DTO array is rebuilt only when at least one id matched.
            if (changed) {
                copyAttributesToDTO();
            }
        }
    }

    protected void detach(Attribute attribute) {
        // Both detach helpers delegate to removeAttributesLocally, so they leave the dirty flag
        // unchanged.
        removeAttributesLocally(attribute.getAttributeDefinitionId());
    }

    protected void detachAttribute(String attributeDefinitionId) {
        removeAttributesLocally(attributeDefinitionId);
    }

    protected void detachAllAttributes() {
        if (this.attributes != null) {
            // Setting the DTO array to null also discards any pending DELETE entries.
            this.attributes.clear();
        }
        ((InformationObjectBaseData) dto).setAttributes(null);
    }

    protected void attach(Attribute attribute) {
        AttributeImpl impl = (AttributeImpl) attribute;
        AttributeData attributeDto = impl.getDTO();

        // A DELETE-state attribute goes only into the DTO array, so it is sent as a deletion but
        // never shows in getAttributes.
        if (attributeDto.getState() == TOState.DELETE) {
            AttributeData[] attributes = ((InformationObjectBaseData) this.dto).getAttributes();
            if (attributes == null) {
                attributes = new AttributeData[1];
            } else {
                // Grows the array by one slot, and the new attribute goes into the last slot.
                AttributeData[] newAttributes = new AttributeData[attributes.length + 1];
                System.arraycopy(attributes, 0, newAttributes, 0, attributes.length);
                attributes = newAttributes;
            }

            attributes[attributes.length - 1] = attributeDto;
            ((InformationObjectBaseData) this.dto).setAttributes(attributes);
        } else {
            // Attach-only add marks this object dirty only when an existing entry was replaced or
            // the new DTO already had a state.
            if (addAttribute(attribute, true))
                this.setDirtyFlag((ModifiableData) this.dto);
        }
    }

    public synchronized void setAttributes(List<Attribute> theAttributes) {
        // Throws NotAllowedException before any change if any incoming id is already in the
        // current list.
        this.checkForDuplicateAttributeDefinitionIds(theAttributes);

        // Client-created attributes are removed, the rest are flagged for deletion, then the new
        // ones are added and flagged entries are purged.
        deleteAttributesFromList(this.attributes);
        addAttributesToList(theAttributes, this.attributes);
        deleteSednaObjectsWithDeleteFlagFromList(this.attributes);
        this.copyAttributesToDTO();
        this.setDirtyFlag((ModifiableData) this.getDTO());

        // The containing object is set only after the list and DTO have been updated.
        for (Attribute attribute : theAttributes) {
            ((AttributeImpl) attribute).setContainingObject(this);
        }
    }

    @Override
    public String toString() {
        return this.getSednaId();
    }

    @Override
    public void updateCollections() {
        // Rebinds list entries to the DTO's attribute array: purges flagged entries, then pairs
        // each attribute with the DTO entry of the same definition id.
        this.deleteSednaObjectsWithDeleteFlagFromList(this.attributes);

        // Removal is deferred until after the loop, so the list does not change while it is being
        // iterated.
        List<Attribute> toRemove = new ArrayList<>();

        AttributeData attributeData;
        for (Attribute attribute : this.attributes) {
            // An attribute without a matching DTO entry is removed; a matched one takes that entry
            // as its DTO and is no longer treated as created on the client.
            attributeData = this.getAttributeDataByKey(attribute.getAttributeDefinitionId());
            if (attributeData == null) {
                toRemove.add(attribute);
            } else {
                ((AttributeImpl) attribute).setDTO(attributeData);
                ((AttributeImpl) attribute).updateCollections();
                ((AttributeImpl) attribute).setCreatedOnClient(false);
            }
        }

        for (Attribute attribute : toRemove) {
            ((UnmodifiableList) this.attributes).getModifiableList().remove(attribute);
        }

        AttributeData[] attributeDatas = ((InformationObjectBaseData) this.dto).getAttributes();
        if (attributeDatas != null) {
            for (AttributeData attributeData2 : attributeDatas) {
                // DTO entries that have no attribute in the list become new AttributeImpl objects
                // bound to this object.
                if (!this.attributeListContainsKey(attributeData2.getAttributeDefinitionId())) {
                    ((UnmodifiableList) this.attributes).getModifiableList().add(new AttributeImpl(this.getSEDNASession(), attributeData2, this));
                }
            }
        }

    }

    protected void deleteAttributesFromList(List list) {
        List<SednaObjectImpl> toDelete = new ArrayList<>();

        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            Object object = iterator.next();
            // Elements that are not AttributeImpl are ignored; client-created ones are collected
            // and removed after the scan, and the rest only get the delete flag.
            if (object instanceof AttributeImpl) {
                if (((AttributeImpl) object).isCreatedOnClient()) {
                    toDelete.add((SednaObjectImpl) object);
                } else {
                    setDeleteFlag(((AttributeImpl) object).getDTO());
                }
            }
        }

        Iterator deleteIterator = toDelete.iterator();

        while (deleteIterator.hasNext()) {
            SednaObjectImpl object = (SednaObjectImpl) deleteIterator.next();
            ((UnmodifiableList) list).getModifiableList().remove(object);
        }

    }


    void addAttributesToList(List<Attribute> theAttributes, List<Attribute> attributeList) {
        Iterator iterator = theAttributes.iterator();

        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            // A new id is flagged for creation and appended; an existing id whose DTO is in UPDATE
            // state replaces the old entry in place.
            if (!this.containsAttributeWithId(attributeList, attribute.getAttributeDefinitionId())) {
                setCreateFlag((ModifiableData) attribute.getDTO());
                ((UnmodifiableList) attributeList).getModifiableList().add(attribute);
            } else if (((ModifiableData) attribute.getDTO()).getState() == TOState.UPDATE) {
                this.updateAttributeInList(attributeList, attribute);
            } else {
                // An existing id in any other state is also flagged for creation and appended, so
                // the list then holds two entries with that id.
                setCreateFlag((ModifiableData) attribute.getDTO());
                ((UnmodifiableList) attributeList).getModifiableList().add(attribute);
            }
        }

    }

    void copyAttributesToDTO() {
        // Example: old array [A(DELETE), B] with list [A', C] gives [A' changed to update, C]; B
        // drops out and A's DELETE entry is replaced.
        List<AttributeData> updatedAttributeData = new ArrayList<>();
        AttributeData[] attributeDatas = ((InformationObjectBaseData) this.dto).getAttributes();
        HashMap<String, AttributeData> deletedDatas = null;

        if (attributeDatas != null) {
            for (AttributeData attributeData : attributeDatas) {
                if (attributeData.getState() == TOState.DELETE) {
                    updatedAttributeData.add(attributeData);
                    if (deletedDatas == null) {
                        // The map is created only once a DELETE entry exists, so an array with no
                        // deletions never allocates it.
                        deletedDatas = SERCollectionUtils.newHashMap(11);
                    }
                    deletedDatas.put(attributeData.getAttributeDefinitionId(), attributeData);
                }
            }
        }

        Iterator i = this.attributes.iterator();

        while (i.hasNext()) {
            Attribute attribute = (Attribute) i.next();
            if (deletedDatas != null
                    && deletedDatas.containsKey(attribute.getAttributeDefinitionId())) {
                updatedAttributeData.remove(deletedDatas.get(attribute.getAttributeDefinitionId()));
                ((AttributeImpl) attribute).changeStateToUpdate();
            }
            // The list's own DTO objects are placed in the array, in list order, after any
            // remaining DELETE entries.
            updatedAttributeData.add(((AttributeImpl) attribute).getDTO());
        }

        ((InformationObjectBaseData) this.dto).setAttributes(updatedAttributeData.toArray(new AttributeData[updatedAttributeData.size()]));
    }

    private boolean attributeListContainsKey(String attributeDefinitionId) {
        boolean isContained = false;

        Iterator<Attribute> iterator = this.attributes.iterator();

        while (iterator.hasNext()) {
            Attribute attribute = iterator.next();
            // Counts deleted attributes too, since it does not check isDeleted.
            if (attribute.getAttributeDefinitionId().equals(attributeDefinitionId)) {
                isContained = true;
                break;
            }
        }

        return isContained;
    }

    private void checkForDuplicateAttributeDefinitionIds(List<Attribute> theAttributes) {
        // Only compares incoming ids against the current list; duplicates inside theAttributes are
        // not checked here.
        for (Attribute attribute : theAttributes) {
            String id = attribute.getAttributeDefinitionId();

            for (Attribute theAttribute : this.attributes) {
                Attribute existingAttribute = theAttribute;
                if (existingAttribute.getAttributeDefinitionId().equals(id)) {
                    String message = ErrorMessages.getString("Model.attributeWithIdAlreadyContainedInList");
                    // The "{0}" placeholder in the message text is replaced by the clashing id.
                    message = message.replace("{0}", id);
                    throw new NotAllowedException(message);
                }
            }
        }

    }

    private boolean containsAttributeWithId(List<Attribute> theAttributes, String attributeDefinitionId) {
        boolean contains = false;

        for (Attribute attribute : theAttributes) {
            // A null id on either side never counts as a match.
            if (attribute.getAttributeDefinitionId() != null && attributeDefinitionId != null && attribute.getAttributeDefinitionId().equals(attributeDefinitionId)) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    private AttributeData getAttributeDataByKey(String sednaId) {
        AttributeData attributeData = null;
        AttributeData[] attributeDatas = ((InformationObjectBaseData) this.dto).getAttributes();
        if (attributeDatas != null) {
            AttributeData[] datas = attributeDatas;
            int length = attributeDatas.length;

            // The loop does not stop on a match, so the last DTO entry with that id is returned;
            // the result is null if the array is null or nothing matches.
            for (int index = 0; index < length; ++index) {
                AttributeData element = datas[index];
                if (element.getAttributeDefinitionId().equals(sednaId)) {
                    attributeData = element;
                }
            }
        }

        return attributeData;
    }

    public static UnmodifiableList<Attribute> convert(SEDNASessionBean session, SednaObjectImpl<? extends ModifiableData> infoObject, AttributeData[] attr) {
        List<Attribute> theAttributes = new ArrayList<>();
        if (attr != null) {
            for (AttributeData element : attr) {
                // Each entry is wrapped in a new AttributeImpl bound to infoObject; a null array
                // gives an empty list.
                theAttributes.add(new AttributeImpl(session, element, infoObject));
            }
        }

        return new UnmodifiableList<Attribute>(theAttributes);
    }

    protected <E extends Enum<E>> Optional<E> getEnumValueByOrdinal(@Nonnull String attributeDefinitionId,
            @Nonnull Class<E> enumClass) {
        Optional<Integer> ordinal = getSingleValue(attributeDefinitionId);
        // The single value is used as an index into the constants, so 2 gives the third constant;
        // it must lie from 0 to count minus 1 or indexing throws.
        return ordinal.map(integer -> enumClass.getEnumConstants()[integer]);
    }

    private void initializeCollections() {
        this.attributes = convert(this.getSEDNASession(), this, ((InformationObjectBaseData) this.dto).getAttributes());
    }

    private void updateAttributeInList(List<Attribute> theAttributes, Attribute attribute) {
        int index = -1;

        for (Attribute theAttribute : theAttributes) {
            Attribute attr = theAttribute;
            // Matches on getAttributeDefinition().getSednaId() and replaces every match; if none
            // matches it throws IllegalArgumentException.
            if (attr.getAttributeDefinition().getSednaId().equals(attribute.getAttributeDefinition().getSednaId())) {
                index = theAttributes.indexOf(attr);
                ((UnmodifiableList) theAttributes).getModifiableList().set(index, attribute);
            }
        }

        if (index == -1) {
            throw new IllegalArgumentException(ErrorMessages.getString("Model.attributeNotContained"));
        }
    }

    @Override
    public Date getLogicallyDeletedAt() {
        // Both logical-deletion getters read DTO additional properties under fixed keys.
        return ((InformationObjectBaseData) dto).getAdditionalPropertyOldSednaTimestamp("00000023-0002-9000-0000-000000000002");
    }

    @Override
    public String getLogicallyDeletedBy() {
        @SuppressWarnings("java:S2259") String s = ((InformationObjectBaseData) dto).getAdditionalPropertySingleValue("00000023-0002-9000-0000-000000000001", String.class);
        return s;
    }

    public List<RelatedObjectAttributes> getRelatedObjectsAttributes() {
        // Returns the list given at construction, or the shared empty list.
        return relatedObjectAttributesData;
    }
}
