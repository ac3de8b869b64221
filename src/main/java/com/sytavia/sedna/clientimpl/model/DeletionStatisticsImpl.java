/*
 * Read-only client view of deletion rule counters from a DeletionStatisticsData object. Each
 * getter reads the wrapped data on every call and yields 0 when there is no data.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DeletionStatistics;
import com.sytavia.sedna.services.transfer.xf.types.DeletionStatisticsData;

public class DeletionStatisticsImpl implements DeletionStatistics
{
    private final DeletionStatisticsData serverDeletionStatistics;

    public DeletionStatisticsImpl(final DeletionStatisticsData serverDeletionStatistics)
    {
        // May be null; unlike DeletionRuleCountImpl, the getters guard against that instead of
        // throwing.
        this.serverDeletionStatistics = serverDeletionStatistics;
    }

    @Override
    public int getActiveDeletionRules()
    {
        return serverDeletionStatistics != null ? serverDeletionStatistics.getActiveDeletionRules() : 0;
    }

    @Override
    public int getWaitingDeletionRules()
    {
        return serverDeletionStatistics != null ? serverDeletionStatistics.getWaitingDeletionRules() : 0;
    }

    @Override
    public int getFailedDeletionRules()
    {
        return serverDeletionStatistics != null ? serverDeletionStatistics.getFailedDeletionRules() : 0;
    }

    @Override
    public int getFinishedDeletionRules()
    {
        return serverDeletionStatistics != null ? serverDeletionStatistics.getFinishedDeletionRules() : 0;
    }

    @Override
    public int getTotalDeletionRules()
    {
        // Taken from the data as it is, not summed from the other four counters, so it need not
        // equal their sum.
        return serverDeletionStatistics != null ? serverDeletionStatistics.getTotalDeletionRules() : 0;
    }

    @Override
    public String toString()
    {
        // With no data every counter prints 0: DeletionStatistics[activeDeletionRules = [0],
        // waitingDeletionRules = [0], failedDeletionRules = [0], finishedDeletionRules = [0],
        // totalDeletionRules = [0]].
        final StringBuilder sb = new StringBuilder("DeletionStatistics[");
        sb.append("activeDeletionRules = [").append(getActiveDeletionRules()).append("], ");
        sb.append("waitingDeletionRules = [").append(getWaitingDeletionRules()).append("], ");
        sb.append("failedDeletionRules = [").append(getFailedDeletionRules()).append("], ");
        sb.append("finishedDeletionRules = [").append(getFinishedDeletionRules()).append("], ");
        sb.append("totalDeletionRules = [").append(getTotalDeletionRules()).append(']');
        sb.append(']');
        return sb.toString();
    }
}
