/*
 * Carries the node, if any, that a visitor step hands back to take the visited node's place in its
 * parent; a null replacement means the original node stays.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

import de.sytavia.doxis4.commons.query.tree.Expression;

public class PartitionRuleValidationVisitorResult {
    private final Expression<PartitioningValidationInfo, Object> replacement;

    PartitionRuleValidationVisitorResult(Expression<PartitioningValidationInfo, Object> replacement) {
        this.replacement = replacement;
    }

    Expression<PartitioningValidationInfo, Object> getReplacementNode() {
        return replacement;
    }
}
