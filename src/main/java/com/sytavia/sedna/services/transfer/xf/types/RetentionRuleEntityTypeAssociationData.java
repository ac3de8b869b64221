/*
 * Links a retention rule to an entity type by their string ids and records how the rule is used
 * through a usage type. The ids are plain Strings, so nothing here checks that the rule or the
 * entity type exists, and every setter accepts null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.retention.RetentionRuleAssociationUsageType;

public class RetentionRuleEntityTypeAssociationData extends IdentifiableData {
	private static final long serialVersionUID = 4029516911471425668L;
	private String retentionRuleId;
	private String entityTypeId;
	private RetentionRuleAssociationUsageType usageType;

	public String getRetentionRuleId() {
		return this.retentionRuleId;
	}

	public RetentionRuleAssociationUsageType getUsageType() {
		return this.usageType;
	}

	public void setRetentionRuleId(String retentionRuleId) {
		this.retentionRuleId = retentionRuleId;
	}

	public void setUsageType(RetentionRuleAssociationUsageType usageType) {
		this.usageType = usageType;
	}

	public String getEntityTypeId() {
		return this.entityTypeId;
	}

	public void setEntityTypeId(String entityTypeId) {
		this.entityTypeId = entityTypeId;
	}
}
