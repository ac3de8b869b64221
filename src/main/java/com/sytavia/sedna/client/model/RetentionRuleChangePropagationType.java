package com.sytavia.sedna.client.model;

/**
 * An enumeration shall describe the modes in which used retention rules for retention
 * periods can be modified.
 */
public enum RetentionRuleChangePropagationType {
	/**
	 * Changes to the retention rule become valid at time t2.
	 * 
	 * Retention rule changes take only effect, if an instance is associated with a
	 * retention rule. The evaluation of the new retention rule shall start at time
	 * t2 or later.
	 * 
	 * A change in retention rule is possible for instances for which no explicit, but
	 * only implicit retention rule is defined until now. The evaluation must start from the
	 * new retention rule at t2 or later.
	 * Efficient and easy. Restrictions are removed later.
	 * 
	 * The examination possibilities are directly affected.
	 * 
	 */
	ON_RULE_ALLOCATION,
	/**
	 * All instances using a modified retention rule gets the modification directly
	 * affected.
	 * 
	 * Changes in retention rule take effect even for instances running under the old
	 * retention rule. Evaluation shall take place at time t2 using the changed
	 * retention rule.
	 * 
	 * Uneconomical in case of possibly huge number of instances using a modified rule.
	 * Costs of reindexing to take account for restrictions to the maximum retention
	 * period.
	 * 
	 * Problems at examination by retention rules for retention base date definition
	 * *TEST_IS_EXAMINED_AT_RETENTION_BASE*, *TEST_IS_EXAMINED_FROM_RETENTION_BASE*,
	 * or in combination with DurationRounding.ROUNDING_BASE_YEAR.
	 * all Instances using the modified retention rule must be copied to indexes or
	 * must be marked by means of index, so the maximum retention period can be
	 * shortened.
	 * 
	 */
	DIRECT_FOR_ALL_INSTANCES;

	/**
	 * The longest name, DIRECT_FOR_ALL_INSTANCES, has 24 characters, within 32. RetentionMode
	 * states that this value cannot be combined with STRONG_RETENTION_CONTROL.
	 */
	public final static int MAX_LENGTH = 32;
}
