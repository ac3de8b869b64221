/*
 * Builds one partition key result from optional sub-results, taking a flag for whether this is the
 * first level.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

public interface PartitionKeyGenerator {

    public PartitionRuleVisitorFulltextResult getPartitionKey(
            boolean firstLevel,
            PartitionRuleVisitorFulltextResult... subItemsOrNull
    );

}
