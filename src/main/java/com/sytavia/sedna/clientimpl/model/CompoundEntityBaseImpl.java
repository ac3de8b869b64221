/*
 * Base model object for compound entities and their versions, mapping getters and setters onto an
 * AbstractCompoundEntityData DTO. The entity's type is looked up through the session's
 * relationship service. State, dates, meta type and several additional properties are read from or
 * written to the DTO directly. Versions are reached through getVersions and setVersions, which are
 * used here to pick a first or an arbitrary version.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.CompoundEntityBase;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundEntityVersionBase;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.TOState;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AbstractCompoundEntityData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class CompoundEntityBaseImpl<T extends AbstractCompoundEntityData, V extends CompoundEntityVersionBase>
        extends EntityImpl<T> implements CompoundEntityBase<V> {

    private static final long serialVersionUID = -1867042360182887617L;


    public CompoundEntityBaseImpl(SEDNASessionBean session, T data) {
        super(session, data);
    }


    /**
     * The type is fetched anew on each call. A ServiceException is rethrown as
     * LazyInitializationFailedException, keeping its message and cause.
     */
    @Override
    public CompoundEntityType getInformationObjectType() throws InvalidSessionException {
        checkSessionValidity();
        try {
            return getSEDNASession().getRelationshipService().findCompoundEntityType(dto.getEntityTypeId());
        } catch (final ServiceException e) {
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }
    }


    @Override
    public void setInstanceDate(Date instanceDate) {
        ((AbstractCompoundEntityData)dto).setInstanceDate(instanceDate);
    }


    public Date getCompleteStructureModificationDate() {
        return ((AbstractCompoundEntityData)dto).getCompleteStructureModificationDate();
    }


    public void setCompleteStructureModificationDate(Date date) {
        ((AbstractCompoundEntityData)dto).setCompleteStructureModificationDate(date);
    }


    public String getApplicationDefinedMetaType() {
        return ((AbstractCompoundEntityData)dto).getApplicationDefinedMetaType();
    }


    public void setApplicationDefinedMetaType(String value) {
        final String currentValue = getApplicationDefinedMetaType();

        // StringUtils.equals treats two nulls as equal, so setting the current value, null
        // included, leaves the dirty flag untouched. Only a real change marks the DTO dirty.
        if (StringUtils.equals(value, currentValue)) {
            return;
        }

        ((AbstractCompoundEntityData)dto).setApplicationDefinedMetaType(value);

        setDirtyFlag(dto);
    }


    public TOState getState() {
        // Converts the transfer enum to the client enum with CommonUtils.safeValueOf; setState
        // does the reverse.
        return CommonUtils.safeValueOf(TOState.class, ((AbstractCompoundEntityData)dto).getState());
    }


    public void setState(TOState state) {
        ((AbstractCompoundEntityData)dto).setState(CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.TOState.class, state));
    }


    @SuppressWarnings("unchecked")
    public V getFirstVersion() {
        // Takes the first element that the versions iterator yields; an empty collection makes
        // Iterator.next throw NoSuchElementException.
        return getVersions().iterator().next();
    }


    public void setFirstVersion(V version) {
        // Replaces all versions with a single-element set holding the given version.
        final Set<V> versions = new HashSet<>();
        versions.add(version);
        setVersions(versions);
    }


    @Override
    protected InformationObject arbitraryVersion() {
        // Unlike getFirstVersion, this tolerates a null versions collection, a null iterator or no
        // elements, returning null in each case.
        final Iterable<V> versions = getVersions();
        if (versions == null) {
            return null;
        }
        final Iterator<V> i = versions.iterator();
        return i != null && i.hasNext() ? (InformationObject)i.next() : null;
    }

    /**
     * Key of the additional property holding the logical deletion timestamp, which is read through
     * the old timestamp accessor.
     */
    static private final String SQL_PROPERTY_TYPEID_LOGICALLY_DELETION_DATETIME = "00000023-0002-9000-0000-000000000002";


    @Override
    public Date getLogicallyDeletedAt() {
        return ((AbstractCompoundEntityData)dto).getAdditionalPropertyOldSednaTimestamp(SQL_PROPERTY_TYPEID_LOGICALLY_DELETION_DATETIME);
    }


    static private final String SQL_PROPERTY_TYPEID_LOGICALLY_DELETION_USER = "00000023-0002-9000-0000-000000000001";


    @Override
    public String getLogicallyDeletedBy() {
        return ((AbstractCompoundEntityData)dto).getAdditionalPropertySingleValue(SQL_PROPERTY_TYPEID_LOGICALLY_DELETION_USER, String.class);
    }

    static private final String RETENTION_ANWENDER_FRISTENENDE = "00000002-0002-9000-0000-000000000074";


    public boolean getRetentionReachedMinExpiry() {
        // Returns false when the property is not set; getRetentionReachedMinExpiryIfSet returns
        // the lookup's Boolean without that default.
        return ((AbstractCompoundEntityData)dto).getAdditionalPropertyBoolean(RETENTION_ANWENDER_FRISTENENDE, false);
    }


    public Boolean getRetentionReachedMinExpiryIfSet() {
        return ((AbstractCompoundEntityData)dto).getAdditionalPropertySingleValue(RETENTION_ANWENDER_FRISTENENDE, Boolean.class);
    }


    static private final String ANKER = "00000018-0002-9000-0000-000000000073";


    /**
     * Written through the inherited setAdditionalProperty and read back from the DTO under the
     * same ANKER key.
     */
    public void setClassificationSchemeFolderNodeId(String id) {
        setAdditionalProperty(ANKER, id);
    }


    public String getClassificationSchemeFolderNodeId() {
        return ((AbstractCompoundEntityData)dto).getAdditionalPropertySingleValue(ANKER, String.class);
    }

}
