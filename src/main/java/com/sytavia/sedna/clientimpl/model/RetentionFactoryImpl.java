/*
 * Builds new, unsaved retention objects for the session held by AbstractFactory. Each method fills
 * a fresh transfer DTO from its arguments, wraps it in the matching implementation class and
 * returns it. Nothing is sent to a server here; persisting is left to the returned objects.
 * Creating a rule checks create permission first. Rules and entity type associations get the
 * create flag on their DTO after wrapping.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.RetentionFactory;
import com.sytavia.sedna.client.model.DisposalActionMax;
import com.sytavia.sedna.client.model.DisposalActionMin;
import com.sytavia.sedna.client.model.DurationRounding;
import com.sytavia.sedna.client.model.DurationUnit;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.PrivilegedDeleteMode;
import com.sytavia.sedna.client.model.RetentionBaseDateDefinition;
import com.sytavia.sedna.client.model.RetentionRule;
import com.sytavia.sedna.client.model.RetentionRuleAssociation;
import com.sytavia.sedna.client.model.RetentionRuleAssociationUsageType;
import com.sytavia.sedna.client.model.RetentionRuleChangeMode;
import com.sytavia.sedna.client.model.RetentionRuleChangePropagationType;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleAssociationData;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleEntityTypeAssociationData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

/**
 * The retention factory is used to create objects for retention.
 */
public class RetentionFactoryImpl extends AbstractFactory implements RetentionFactory {

    @Override
    public RetentionRule createRetentionRule(String namespaceId, String name, String securityObjectTypeId, String tag, String description, String historicId, String mandate, String reasonForChange, Date validFromDate, Date validToDate, DisposalActionMax disposalActionMax, DisposalActionMin disposalActionMin, int maxDurationCount, DurationRounding maxDurationRounding, DurationUnit maxDurationUnit, int minDurationCount, DurationRounding minDurationRounding, DurationUnit minDurationUnit, RetentionBaseDateDefinition retentionBaseDateDefinition, RetentionRuleChangeMode retentionRuleChangeMode, RetentionRuleChangePropagationType retentionRuleChangePropagationType, PrivilegedDeleteMode privilegedDeleteMode, Date maxExpiryDate, Date minExpiryDate) throws NoPermissionException {

        // When no security object type id is passed, the permission check falls back to a fixed
        // id. If the check throws, no DTO is built.
        checkCreatePermission(
                securityObjectTypeId != null ? securityObjectTypeId : "00000023-0009-9000-0000-000000000001",
                "00000023-0008-9000-0000-000000000001");

        RetentionRuleData retentionRuleData = new RetentionRuleData();

        // Plain values such as names, texts and validity dates are copied into the DTO as given,
        // including nulls.
        retentionRuleData.setNamespaceId(namespaceId);
        retentionRuleData.setName(name);
        retentionRuleData.setTag(tag);
        retentionRuleData.setDescription(description);
        retentionRuleData.setHistoricId(historicId);
        retentionRuleData.setMandate(mandate);
        retentionRuleData.setReasonForChange(reasonForChange);
        retentionRuleData.setValidFromDate(validFromDate);
        retentionRuleData.setValidToDate(validToDate);
        // Each client enum is converted to its base retention counterpart through
        // CommonUtils.safeValueOf. Duration counts and expiry dates are copied unchanged, so
        // maximum and minimum settings are stored independently.
        retentionRuleData.setDisposalActionMax(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.DisposalActionMax.class, disposalActionMax));
        retentionRuleData.setDisposalActionMin(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.DisposalActionMin.class, disposalActionMin));
        retentionRuleData.setMaxDurationUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.DurationUnit.class, maxDurationUnit));
        retentionRuleData.setMaxDurationCount(maxDurationCount);
        retentionRuleData.setMaxDurationRounding(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.DurationRounding.class, maxDurationRounding));
        retentionRuleData.setMinDurationUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.DurationUnit.class, minDurationUnit));
        retentionRuleData.setMinDurationCount(minDurationCount);
        retentionRuleData.setMinDurationRounding(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.DurationRounding.class, minDurationRounding));
        retentionRuleData.setRetentionBaseDateDefinition(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.RetentionBaseDateDefinition.class, retentionBaseDateDefinition));
        retentionRuleData.setRetentionRuleChangeMode(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.RetentionRuleChangeMode.class, retentionRuleChangeMode));
        retentionRuleData.setRetentionRuleChangePropagationType(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.RetentionRuleChangePropagationType.class, retentionRuleChangePropagationType));
        retentionRuleData.setPrivilegedDeleteMode(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.PrivilegedDeleteMode.class, privilegedDeleteMode));
        retentionRuleData.setMinExpiryDate(minExpiryDate);
        retentionRuleData.setMaxExpiryDate(maxExpiryDate);

        // The rule is bound to the factory's session and wraps the DTO filled above, so the
        // setters below act on the same DTO.
        RetentionRuleImpl retentionRule = new RetentionRuleImpl(session, retentionRuleData);
        // The object receives the security object type id as passed, which may be null, not the
        // fallback used for the permission check.
        retentionRule.setSecurityObjectTypeId(securityObjectTypeId);
        // The create flag is set on the DTO itself after wrapping, the same marking used for
        // entity type associations below.
        SednaObjectImpl.setCreateFlag(retentionRuleData);

        return retentionRule;
    }

    @Override
    public RetentionRuleEntityTypeAssociation createRetentionRuleEntityTypeAssociation(EntityType entityType, RetentionRule retentionRule, RetentionRuleAssociationUsageType usageType) {
        RetentionRuleEntityTypeAssociationData retentionRuleEntityTypeAssociationData = new RetentionRuleEntityTypeAssociationData();
        // A null entity type yields a null entity type id here and a null modification date below.
        // retentionRule must be non-null, since its id is read directly.
        retentionRuleEntityTypeAssociationData.setEntityTypeId(entityType == null ? null : entityType.getSednaId());
        retentionRuleEntityTypeAssociationData.setRetentionRuleId(retentionRule.getSednaId());
        // The usage type is converted to the base retention enum the same way as the rule's enums.
        retentionRuleEntityTypeAssociationData.setUsageType(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.RetentionRuleAssociationUsageType.class, usageType));
        // The entity type's modification date is passed alongside the DTO and kept by the
        // association outside it.
        RetentionRuleEntityTypeAssociationImpl retentionRuleEntityTypeAssociation = new RetentionRuleEntityTypeAssociationImpl(session, retentionRuleEntityTypeAssociationData, entityType == null ? null : entityType.getModificationDate());

        SednaObjectImpl.setCreateFlag(retentionRuleEntityTypeAssociationData);

        return retentionRuleEntityTypeAssociation;
    }

    @Override
    public RetentionRuleAssociation createRetentionAssociation(RetentionRule rule) {
        RetentionRuleAssociationData dto = new RetentionRuleAssociationData();
        // Only the rule id is filled; a null rule leaves it null, and the usage type stays unset
        // until setAssociationUsageType is called.
        dto.setRetentionRuleId(rule == null ? null : rule.getSednaId());
        return new RetentionRuleAssociationImpl(session, dto);
    }
}
