/*
 * Client-side model of one version of an entity, reading and writing version number, release
 * status, current-version flag and creator id through the wrapped DTO and marking the DTO dirty on
 * writes. Additional items are handled by one AdditionalItems container: its load hook fetches
 * them from the document service per attribute definition id, and its setContainerProperties hook
 * stamps this version's number onto items. Every add, remove, attach, detach, refresh and
 * DTO-collection call is forwarded to that container. Equality adds the version number to the
 * superclass's identity, so versions of one object stay distinct.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.EntityVersionData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Implements an {@link EntityVersion}.
 */
public abstract class EntityVersionImpl<DTO extends EntityVersionData> extends AbstractInformationObjectImpl<DTO> implements EntityVersion, AdditionalItemContainerInt<ServiceException> {

    private static final long serialVersionUID = -2121635230057002225L;

    /**
     * Field initializers run after the superclass constructor returns, so getDTO() here sees
     * whatever DTO that constructor set up; the third argument tells the container whether the DTO
     * is in CREATE state. The copy constructor runs this initializer too, so a copy gets its own
     * fresh container instead of sharing the source's.
     */
    private AdditionalItems<ServiceException, EntityVersion> additionalItems = new AdditionalItems<ServiceException, EntityVersion>(this, null, getDTO().getState() == TOState.CREATE) {

        @Override
        protected Collection<AdditionalItem> load(String attributeDefinitionId) throws ServiceException {
            // Fetches the items of one attribute definition for this exact version, keyed by
            // repository id, object id and version number.
            return getSEDNASession().getDocumentService().getAdditionalItems(getContentRepositoryId(), getId(), getVersionNumber(), attributeDefinitionId);
        }

        @Override
        protected ServiceException wrap(Exception e) {
            // Turns any failure inside the container into the ServiceException type this class
            // declares, keeping the cause and putting its text in the message.
            return new DocumentServiceException("Exception in additional item processing: " + e, e);
        }

        @Override
        protected String getVersionNumber() {
            // The qualified call is needed: an unqualified getVersionNumber() here would resolve
            // to this same anonymous method and recurse without end.
            return EntityVersionImpl.this.getVersionNumber();
        }

        @Override
        protected void setContainerProperties(AdditionalItem item) {
            super.setContainerProperties(item);
            // After the container sets its own properties, the item is tied to this version, so an
            // item handled by version "2" gets version "2".
            item.setVersion(getVersionNumber());
        }
    };
    
    /**
     * Copy constructor.
     *
     * @param ioi {@link EntityVersionImpl} to copy
     */
    public EntityVersionImpl(EntityVersionImpl<DTO> ioi) {
        super(ioi);
    }
    
    /**
     * Creates a new {@link EntityVersionImpl}.
     * 
     * @param session SEDNA session
     * @param data data transfer object
     * @param relatedObjectAttributes attributes for related objects to load
     */
    public EntityVersionImpl(SEDNASessionBean session, DTO data, List<RelatedObjectAttributes> relatedObjectAttributes) {
        super(session, data, relatedObjectAttributes);
    }

    @Override
    public ReleaseStatus getReleaseStatus() {
        return CommonUtils.safeValueOf(ReleaseStatus.class, dto.getReleaseStatus());
    }

    @Override
    public String getVersionNumber() {
        return dto.getVersionNumber();
    }

    @Override
    public boolean isCurrentVersion() {
        return dto.isCurrentVersion();
    }
    
    @Override
    public void setCurrentVersion(boolean currentVersion) {
        dto.setCurrentVersion(currentVersion);
        // Marks the DTO dirty on every call, even when the value does not change, unlike
        // setReleaseStatus.
        setDirtyFlag(dto);
    }
    
    @Override
    public void setReleaseStatus(ReleaseStatus releaseStatus) {
        // Compares with the current converted status, so setting the value already held leaves the
        // DTO untouched and not dirty; null is compared as well through Objects.equals.
        if (! Objects.equals(releaseStatus, getReleaseStatus())) {
            // The DTO holds the base-version ReleaseStatus enum, so the client enum is converted
            // with CommonUtils.safeValueOf before storing.
            dto.setReleaseStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.version.ReleaseStatus.class, releaseStatus));
            setDirtyFlag(dto);
        }
    }
    
    @Override
    public String getCreatorId() {
    	// Reads the creator from the DTO's additional-property bag under a fixed property id and
    	// returns the first value; null when the property is absent, its value array is null, or
    	// the array has length 0.
    	AttributeData attData = dto.getAdditionalPropertyFromBag("00000002-0002-9000-0000-000000000075");
    	if(null!=attData && null!=attData.getValues() && attData.getValues().length>0) {
    		return attData.getValues()[0];
    	}    	
        return null;
    }
    
    @Override
    public void addAdditionalItem(AdditionalItem additionalItem) throws ServiceException {
        additionalItems.add(additionalItem);
    }

    @Override
    public List<AdditionalItem> getAdditionalItems() throws ServiceException {
        return additionalItems.get();
    }
    
    @Override
    public List<AdditionalItem> getAdditionalItems(String attributeDefinitionId) throws ServiceException {
    	return additionalItems.get(attributeDefinitionId);
    }
    
    @Override
    public boolean isAdditionalItemsInitialized() {
    	return additionalItems.isInitialized();
    }
    
    @Override
    public boolean isAdditionalItemsInitialized(String attributeDefinitionId) {
        return additionalItems.isInitialized(attributeDefinitionId);
    }

    protected void setAdditionalItems(List<AdditionalItem> additionalItems) {
        this.additionalItems.initialize(additionalItems);
    }

    @Override
    public void removeAdditionalItem(AdditionalItem additionalItem) throws ServiceException {
        additionalItems.remove(additionalItem);
    }
    
    @Override
    public void addAdditionalItemDTOs(Collection<AdditionalItemData> target) {
        additionalItems.collectDTOs(target);
    }
    
    protected void updateAdditionalItems(EntityVersion updatedEntityVersion) throws ServiceException {
    	// The argument must be an EntityVersionImpl because the cast reaches its private
    	// container; any other EntityVersion implementation throws ClassCastException.
    	additionalItems.update(((EntityVersionImpl<?>) updatedEntityVersion).additionalItems);
    }
    
    @Override
    public AdditionalItem attachAdditionalItem(AdditionalItem additionalItem) throws ServiceException {
        return additionalItems.attach(additionalItem);
    }
    
    @Override
    public AdditionalItem detachAdditionalItem(AdditionalItem additionalItem) throws ServiceException {
        return additionalItems.detach(additionalItem);
    }

    @Override
    public void detachAllAdditionalItems() {
        additionalItems.detachAll();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so instances of two different subclasses never
        // compare equal, even with matching ids and version numbers.
        if (o == null || getClass() != o.getClass()) return false;
        EntityVersionImpl<?> that = (EntityVersionImpl<?>) o;
        // Two versions of the same object can pass the superclass check but still differ by
        // version number, so they are not equal.
        return new EqualsBuilder()
           .appendSuper(super.equals(o))
           .append(getVersionNumber(), that.getVersionNumber())
           .isEquals();
    }

    @Override
    public int hashCode() {
        // Built from the same parts as equals, the superclass hash plus the version number, so
        // equal objects get equal hash codes.
        return new HashCodeBuilder(17, 37)
           .appendSuper(super.hashCode())
           .append(getVersionNumber())
           .toHashCode();
    }
    
    @Override
    public void refreshAdditionalItems(Set<String> attributeDefinitionIds, Date minimumModificationDate) throws ServiceException {
        additionalItems.refresh(attributeDefinitionIds, minimumModificationDate);
    }
    
    @Override
    public void refreshAdditionalItems(String attributeDefinitionId, Date minimumModificationDate) throws ServiceException {
        additionalItems.refresh(attributeDefinitionId, minimumModificationDate);
    }
    
    @Override
    public void refreshAllAdditionalItems() throws ServiceException {
        additionalItems.refreshAll();
    }
}
