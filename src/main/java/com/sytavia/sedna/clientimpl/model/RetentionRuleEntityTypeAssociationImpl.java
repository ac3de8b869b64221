/*
 * Client object linking a retention rule to an entity type with a usage type. It is backed by its
 * DTO plus the entity type's modification date, which is kept beside the DTO. Getters read the DTO
 * directly without caching, and getEntityType and getRetentionRule query the schema and retention
 * services on every call. Both save and delete go through the schema management service's
 * updateRetentionRuleAssociation. delete sets the delete flag first, while save replaces the DTO
 * and the modification date with those of the returned object.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.RetentionRule;
import com.sytavia.sedna.client.model.RetentionRuleAssociationUsageType;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleEntityTypeAssociationData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

public class RetentionRuleEntityTypeAssociationImpl extends SednaObjectImpl<RetentionRuleEntityTypeAssociationData> implements RetentionRuleEntityTypeAssociation {

    private static final long serialVersionUID = -4706187995392516663L;

    /**
     * Modification date of the linked entity type. It is supplied by the factory, by the setter or
     * by save, and is not part of the DTO.
     */
    private Date entityTypeModificationDate;

    RetentionRuleEntityTypeAssociationImpl(SEDNASessionBean session, RetentionRuleEntityTypeAssociationData retentionRuleEntityTypeAssociationData, Date modificationDateOfEntityType) {
        super(session, retentionRuleEntityTypeAssociationData);
        this.entityTypeModificationDate = modificationDateOfEntityType;
    }

    @Override
    public RetentionRuleAssociationUsageType getAssociationUsageType() {
        // Converts the base value from the DTO to the client enum on each call; nothing is cached,
        // so a setter's change is seen at once.
        return CommonUtils.safeValueOf(RetentionRuleAssociationUsageType.class, dto.getUsageType());
    }

    @Override
    public void setAssociationUsageType(RetentionRuleAssociationUsageType retentionRuleAssociationUsageType) {
        // Maps to the base enum by constant name, and a null argument clears the usage type; the
        // DTO is then marked dirty.
        com.sytavia.sedna.base.retention.RetentionRuleAssociationUsageType baseRetentionRuleAssociationUsageType = retentionRuleAssociationUsageType != null ? com.sytavia.sedna.base.retention.RetentionRuleAssociationUsageType.valueOf(retentionRuleAssociationUsageType.name()) : null;
        dto.setUsageType(baseRetentionRuleAssociationUsageType);
        setDirtyFlag(dto);
    }

    @Override
    public EntityType getEntityType() {
        String entityTypeId = getEntityTypeId();
        try {
            // A ServiceException from the lookup is rethrown as the unchecked
            // LazyInitializationFailedException carrying its message.
            return getSEDNASession().getSchemaService().findEntityType(entityTypeId);
        } catch (ServiceException e) {
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }

    }

    @Override
    public RetentionRule getRetentionRule() {
        String retentionRuleId = dto.getRetentionRuleId();
        try {
            return getSEDNASession().getRetentionService().findRetentionRule(retentionRuleId);
        } catch (ServiceException e) {
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }
    }

    @Override
    public boolean isAlwaysRetainedBy() {
        // Calling equals on the constant gives false, not an exception, when the usage type is
        // null.
        return RetentionRuleAssociationUsageType.ALWAYS_RETAINED.equals(getAssociationUsageType());
    }

    @Override
    public boolean isApplicationDefault() {
        return RetentionRuleAssociationUsageType.APP_DEFAULT.equals(getAssociationUsageType());
    }

    @Override
    public boolean isServerDefault() {
        return RetentionRuleAssociationUsageType.SERVER_DEFAULT.equals(getAssociationUsageType());
    }

    @Override
    public void save() throws ObjectStorageFailedException, InvalidSessionException {
        // An invalid session fails here, before any server call.
        checkSessionValidity();

        try {
            RetentionRuleEntityTypeAssociation retentionRuleEntityTypeAssociation = getSEDNASession().getSchemaManagementService().updateRetentionRuleAssociation(this);
            // The returned object must be a RetentionRuleEntityTypeAssociationImpl. Its DTO and
            // entity type modification date replace the local ones, so this object reflects what
            // the service returned.
            this.dto = ((RetentionRuleEntityTypeAssociationImpl) retentionRuleEntityTypeAssociation).getDTO();
            this.entityTypeModificationDate = ((RetentionRuleEntityTypeAssociationImpl) retentionRuleEntityTypeAssociation).getModificationDateOfEntityType();
        } catch (Exception e) {
            // Any failure, including a failed cast or an unchecked exception, is rethrown as
            // ObjectStorageFailedException with the same message.
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
    }

    public void setModificationDateOfEntityType(Date modificationDate) {
        this.entityTypeModificationDate = modificationDate;
    }

    public Date getModificationDateOfEntityType() {
        return entityTypeModificationDate;
    }

    @Override
    public String getEntityTypeId() {
        return dto.getEntityTypeId();
    }

    @Override
    public String getRetentionRuleId() {
        return dto.getRetentionRuleId();
    }

    @Override
    public Date getModificationDate() {
        return dto.getModificationDate();
    }

    @Override
    public String getSednaId() {
        return dto.getId();
    }

    @Override
    public void delete() throws SchemaServiceException {
        // The delete flag must be set before the call, since the same service method also carries
        // saves. The returned object is ignored, so the local DTO is not refreshed.
        setDeleteFlag(dto);
        getSEDNASession().getSchemaManagementService().updateRetentionRuleAssociation(this);
    }

}
