/*
 * Rule changes apply at rule allocation or directly to all instances.
 */
package com.sytavia.sedna.base.retention;

public enum RetentionRuleChangePropagationType {

    ON_RULE_ALLOCATION,
    DIRECT_FOR_ALL_INSTANCES;

    public static final int MAX_LENGTH = 32;
}
