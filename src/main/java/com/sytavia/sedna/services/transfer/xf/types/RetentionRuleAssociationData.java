/*
 * Holds a retention rule ID and a usage type for that rule, on top of ModifiableData. Its toString
 * property list adds only the rule ID, under the label retentionRule, to the inherited properties.
 * The usage type does not appear in toString.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.retention.RetentionRuleAssociationUsageType;

import java.util.Iterator;

public class RetentionRuleAssociationData extends ModifiableData {

	// All additional properties (to super)
	// ============================================================================

	private static Property[] TO_STRING_PROPERTIES = {

			new Property<RetentionRuleAssociationData>("retentionRule") {

				@Override
				public Object getValue(final RetentionRuleAssociationData bean) throws Exception {

					// The label says retentionRule, but the value printed is the ID string held in
					// retentionRuleId, not a rule object.
					return bean.getRetentionRuleId();
				}
			},
	};

	private String retentionRuleId;
	/**
	 * Stored and returned as given, with no default, so it is null until it is set.
	 */
	private RetentionRuleAssociationUsageType usageType;

	// Getters for all properties
	// ============================================================================

	public String getRetentionRuleId() {
		return retentionRuleId;
	}

	// Setters for all mutable properties
	// ============================================================================

	public void setRetentionRuleId(final String retentionRuleId) {
		this.retentionRuleId = retentionRuleId;
	}

	public RetentionRuleAssociationUsageType getUsageType() {
		return this.usageType;
	}

	public void setUsageType(final RetentionRuleAssociationUsageType usageType) {
		this.usageType = usageType;
	}

	// Terminal methods
	// ============================================================================

	@Override
	protected Iterator<Property> getToStringProperties() {
		// Adds the single retentionRule entry to the inherited properties, so a change to
		// usageType alone leaves the toString output the same.
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}
}
