/*
 * Per-node rule type, NONE until set, and key generator for key functions.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

public class PartitioningValidationInfo {

	public PartitionKeyGenerator partitionKeyGenerator = null;
	public PartitioningRule.RuleType ruleType = PartitioningRule.RuleType.NONE;

}
