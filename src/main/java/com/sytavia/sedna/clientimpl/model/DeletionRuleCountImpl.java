/*
 * Read-only client view of a deletion rule count per partition, which reads the wrapped
 * DeletionRuleCountData on each call.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DeletionRuleCount;
import com.sytavia.sedna.services.transfer.xf.types.DeletionRuleCountData;

public class DeletionRuleCountImpl implements DeletionRuleCount
{
    private final DeletionRuleCountData serverDeletionRuleCount;

    public DeletionRuleCountImpl(final DeletionRuleCountData serverDeletionRuleCount)
    {
        // Stored without a null check, so a null argument fails only when a getter is called.
        this.serverDeletionRuleCount = serverDeletionRuleCount;
    }

    @Override
    public String getPartitionId()
    {
        return serverDeletionRuleCount.getPartitionId();
    }

    @Override
    public int getCount()
    {
        return serverDeletionRuleCount.getCount();
    }

    @Override
    public String toString()
    {
        // For example, partition "p1" with count 3 prints DeletionRuleCount[partitionId = [p1],
        // count = [3]].
        return new StringBuilder()
            .append("DeletionRuleCount[")
            .append("partitionId = [").append(getPartitionId()).append("], ")
            .append("count = [").append(getCount()).append(']')
            .append(']').toString();
    }
}
