/*
 * Serves as the base for entities whose state lives in a transfer object, dto, of type T. Most
 * getters read straight from dto and most setters write to it, some first marking it dirty.
 * Retention, disposal, expiry and parent values are stored as additional properties under fixed
 * keys, with dates read through old-format timestamp helpers. The security object type and the
 * additional-rights flag are taken from the single version that subclasses return from
 * arbitraryVersion. updateAdditionalItems copies additional items from modified versions onto the
 * versions with the same version number.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.ExpiryStatus;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.EntityData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @param <T> base {@link EntityData}-type
 */
public abstract class EntityImpl<T extends EntityData>
        extends InformationObjectBaseImpl<T>
        implements EntityInt {

    private static final long serialVersionUID = -194365291867555488L;

    /**
     * Package-private, so only classes in this package create entities; the session and data
     * object go straight to the base class.
     */
    EntityImpl(final SEDNASessionBean session, final T identifiableData) {
        super(session, identifiableData);
    }

    /**
     * Builds an entity from an existing one through the base class copy constructor.
     */
    EntityImpl(final EntityImpl<T> ioi) {
        super(ioi);
    }

    @Override
    public Date getInstanceDate() {
        return dto.getInstanceDate();
    }

    public void setInstanceDate(final Date date) {
        // The instance date can only be set while the dto is in CREATE state. Any other state
        // throws IllegalStateException, so an existing entity keeps its instance date.
        if (dto.getState() != TOState.CREATE) {
            throw new IllegalStateException("Can't change instance date of existing information object");
        }
        dto.setInstanceDate(date);
    }

    public Date getCreationDate() {
        return dto.getCreationDate();
    }

    public String getEntityTypeId() {
        return dto.getEntityTypeId();
    }

    public void setEntityTypeId(final String entityTypeId) {
        transportOnly();
        dto.setEntityTypeId(entityTypeId);
    }

    public String getInformationObjectTypeId() {
        // An entity's information object type is its entity type, so this returns the same id as
        // getEntityTypeId.
        return getEntityTypeId();
    }

    @Override
    public SecurityObjectType getSecurityObjectType()
    throws InvalidSessionException {
        // The entity has no security object type of its own. It is taken from whichever version
        // the subclass returns, and is null when there is none.
        final InformationObject v = arbitraryVersion();
        return v == null ? null : v.getSecurityObjectType();
    }

    public Date getFirstInstanceDate() {
        return dto.getFirstInstanceDate();
    }

    public String getFirstVersionString() {
        return dto.getFirstVersionString();
    }

    public Date getLastInstanceDate() {
        return dto.getLastInstanceDate();
    }

    public String getLastVersionString() {
        return dto.getLastVersionString();
    }

    public String getLockId() {
        return dto.getLockId();
    }

    public String getLockOwnerId() {
        return dto.getLockOwnerId();
    }

    public String getLockOwnerRoleId() {
        return dto.getLockOwnerRoleId();
    }

    @Override
    public String getOwnerId() {
        return dto.getOwnerId();
    }

    public void setOwnerId(final String id) {
        // Unlike setEntityTypeId, this marks the dto dirty, and does so before the value is
        // written.
        setDirtyFlag(dto);
        dto.setOwnerId(id);
    }

    /**
     * Subclasses return any one version, or null when none exists; the two delegating methods map
     * null to a null type and to false.
     */
    protected abstract InformationObject arbitraryVersion();

    @Override
    public boolean hasAdditionalRights() {
        final InformationObject v = arbitraryVersion();
        // An entity with no version reports no additional rights.
        return v != null && v.hasAdditionalRights();
    }

    @Override
    public boolean isFinal() {
        return dto.isFinal();
    }

    public LifecycleState getLifecycleState() {
        // The lifecycle state is stored as a string in the dto and turned into the enum here.
        return CommonUtils.safeValueOf(LifecycleState.class, dto.getLifecycleState());
    }

    public Date getRetentionBaseDate() {
        // Reads the additional property under this fixed key as a date; setRetentionBaseDate
        // writes the same key.
        return dto.getAdditionalPropertyOldSednaTimestamp("00000002-0002-9000-0000-000000000066");
    }

    public void setRetentionBaseDate(final Date retentionBaseDate) {
        // The value, even null, is written under the key getRetentionBaseDate reads, and the dto
        // is marked dirty after the write.
        dto.setAdditionalPropertyOldSednaTimestampWithNullValue("00000002-0002-9000-0000-000000000066", retentionBaseDate,
            null);
        setDirtyFlag(dto);
    }

    public DisposalStatus getDisposalStatus() {
        return dto.getAdditionalPropertySingleValue("00000002-0002-9000-0000-000000000070", DisposalStatus.class);
    }

    public void setDisposalStatus(final DisposalStatus disposalStatus) {
        // Written through the base class helper under the key getDisposalStatus reads back as a
        // DisposalStatus.
        setAdditionalProperty("00000002-0002-9000-0000-000000000070", disposalStatus);
    }

    public Date getRetentionExpiryDateCalculationDate() {
        return dto.getAdditionalPropertyOldSednaTimestamp("00000002-0002-9000-0000-000000000069");
    }

    public ExpiryStatus getExpiryStatus() {
        return dto.getAdditionalPropertySingleValue("00000002-0002-9000-0000-000000000071", ExpiryStatus.class);
    }

    public Date getMaxExpiryDate() {
        return dto.getAdditionalPropertyOldSednaTimestamp("00000002-0002-9000-0000-000000000068");
    }

    public Date getMinExpiryDate() {
        return dto.getAdditionalPropertyOldSednaTimestamp("00000002-0002-9000-0000-000000000067");
    }

    public String getPrimaryRetentionRuleId() {
        return dto.getAdditionalPropertySingleValue("00000002-0002-9000-0000-000000000072", String.class);
    }

    public void setPrimaryRetentionRuleId(final String retentionRuleId) {
        // Uses the same key that getPrimaryRetentionRuleId reads as a String.
        setAdditionalProperty("00000002-0002-9000-0000-000000000072", retentionRuleId);

    }

    /**
     * Method to update the {@link EntityVersionImpl} with different additional items
     * 
     * @param entityVersions - mandatory - the incoming entities versions
     * @param modifiedEntityVersions - mandatory - the incoming modifiedEntityVersions
     * 
     * @throws ServiceException
     */
    protected void updateAdditionalItems(
        final Collection<? extends EntityVersion> entityVersions,
        final Collection<? extends EntityVersion> modifiedEntityVersions)
    throws ServiceException {

        // transform entityVersions to map
        final Map<String, EntityVersion> entityVersionMap = new HashMap<>();
        // Indexes the current versions by version number; if two share a number, the later one
        // wins.
        for (final EntityVersion entityVersion : entityVersions) {
            entityVersionMap.put(entityVersion.getVersionNumber(), entityVersion);
        }
        for (final EntityVersion modifiedEntityVersion : modifiedEntityVersions) {
            // Modified versions without a counterpart are ignored. For example, with current
            // versions 1 and 2 and modified versions 2 and 3, only version 2 is updated. Matched
            // versions must be EntityVersionImpl.
            if (entityVersionMap.containsKey(modifiedEntityVersion.getVersionNumber())) {
                final EntityVersionImpl entityVersion =
                        (EntityVersionImpl) entityVersionMap.get(modifiedEntityVersion.getVersionNumber());
                entityVersion.updateAdditionalItems(modifiedEntityVersion);
            }
        }
    }

    public String getPrimaryParentObject() {
        // Reads the fixed-key additional property as a String.
        return dto.getAdditionalPropertySingleValue("00000002-0002-9000-0000-000000000091", String.class);
    }

}
