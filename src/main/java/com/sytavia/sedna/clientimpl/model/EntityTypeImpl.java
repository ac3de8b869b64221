/*
 * Models an entity type over an EntityTypeData transfer object. Flags and the name come from that
 * object. The security object type id is kept in a field of its own, while the retention
 * inheritance setting is stored as an enum name in an additional property. Retention rule
 * associations are fetched from the schema service on every call, and the display rules come from
 * InfObjTypeHelper.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.InheritRetentionBehaviour;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeData;

import java.util.Set;

/**
 * Implementation of an <code>EntityType</code>.
 *
 * @param <T> base {@link EntityTypeData}-type
 */
public class EntityTypeImpl<T extends EntityTypeData>
        extends InformationObjectTypeImpl<T>
        implements EntityType {

    private static final long serialVersionUID = -3315388180762285947L;

    /**
     * Held only in this object, not in the dto; it stays null until setSecurityObjectTypeId is
     * called.
     */
    private String securityObjectTypeId;

    EntityTypeImpl(
            final SEDNASessionBean session,
            final T entityTypeData) {
        super(session, entityTypeData);
    }

    public boolean getInstancesAreVersioned() {
        return dto.getInstancesAreVersioned();
    }

    @Override
    public String getSecurityObjectTypeId() {
        return securityObjectTypeId;
    }

    public boolean isAtomic() {
        return dto.isAtomic();
    }

    @Override
    public void setSecurityObjectTypeId(final String securityObjectTypeId) {
        this.securityObjectTypeId = securityObjectTypeId;
    }

    @Override
    public String toString() {
        return getName();
    }

    public Set<RetentionRuleEntityTypeAssociation> getAvailableRetentionRules()
            throws InvalidSessionException {
        // The session is checked before the lookup, and each call queries the schema service again
        // with this type's id. A ServiceException is rethrown as LazyInitializationFailedException
        // with the same message and cause.
        checkSessionValidity();
        try {
            return getSEDNASession().getSchemaService().findRetentionRuleAssociations(getSednaId());
        } catch (final ServiceException e) {
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }
    }

    public InheritRetentionBehaviour getInheritRetentionFromPrimaryParentObject() {
        final String value =
                dto.getAdditionalPropertySingleValue("infObjType_retention_inheritFromPrimaryParent",
                        String.class);
        // A missing property yields null. A stored string that names no constant makes valueOf
        // throw IllegalArgumentException.
        if (null != value) {
            return InheritRetentionBehaviour.valueOf(value);
        }
        return null;
    }

    public void setInheritRetentionFromPrimaryParentObject(final InheritRetentionBehaviour retentionBehaviour) {
        // Stored as the constant's name so the getter can parse it with valueOf; null is written
        // as null.
        setAdditionalProperty("infObjType_retention_inheritFromPrimaryParent",
                null != retentionBehaviour ? retentionBehaviour.name() : null);
    }

    public String getDisplayNameRule() {
        return InfObjTypeHelper.getDisplayNameRule(dto);
    }

    public String getDisplayTypeRule() {
        return InfObjTypeHelper.getDisplayTypeRule(dto);
    }
}
