/*
 * Declares how client-side retention objects are built: rules, links between an entity type and a
 * rule with a usage type, and plain rule associations. The rule creator sets all of a rule's
 * fields in one call. These cover validity dates, the maximum and minimum disposal actions with
 * their magnitudes, roundings and units, the base date definition, change and propagation modes,
 * privileged delete mode, and creation and change dates.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.exception.NoPermissionException;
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

import java.util.Date;

/**
 * Both association creators take a RetentionRule, so a rule is created first and then passed in.
 * Only the rule and entity type association creators declare NoPermissionException.
 */
public interface RetentionFactory {

	/**
	 * Creates a client representation of a rule.
	 * 
	 * @see RetentionRule#getId()
	 */
	RetentionRule createRetentionRule(String id, String name, String description, String namespaceId, String legalRegulation, String refNumber, String refSource, String refGranularity, Date validFrom, Date validUntil, DisposalActionMax disposalActionMax, DisposalActionMin disposalActionMin, int magnitudeMinDispActionMax, DurationRounding rounding, DurationUnit unit, int magnitudeMaxDispActionMin, DurationRounding roundingMaxDispActionMin, DurationUnit unitMaxDispActionMin, RetentionBaseDateDefinition baseDateDefinition, RetentionRuleChangeMode changeMode, RetentionRuleChangePropagationType changePropagationMode, PrivilegedDeleteMode privilegedDeleteMode, Date creationDate, Date lastChangeDate) throws NoPermissionException;

	/**
	 * Create a client representation of an entity type association.
	 */
	RetentionRuleEntityTypeAssociation createRetentionRuleEntityTypeAssociation(EntityType entityType, RetentionRule retentionRule, RetentionRuleAssociationUsageType usageType) throws NoPermissionException;

	/**
	 * Create a client representation of an associated rule.
	 */
	RetentionRuleAssociation createRetentionAssociation(RetentionRule rule);

}
