/*
 * A plain mutable holder that pairs a numeric task id with a modification date. It is built either
 * with both values or empty and filled through the setters. The Date is kept and returned as the
 * same instance, so a caller that changes it changes this object too.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.TaskRequestByIdAndDate;

import java.util.Date;

/** Simple implementation for {@link TaskRequestByIdAndDate}.
 *
 */
public class TaskRequestByIdAndDateImpl implements TaskRequestByIdAndDate
{
    private long numericTaskId;
    private Date modificationDate;

    /**
     * Leaves the id at 0 and the date null until the setters run.
     */
    public TaskRequestByIdAndDateImpl()
    {
    }

    public TaskRequestByIdAndDateImpl(long numericTaskId, Date modificationDate)
    {
        this.numericTaskId = numericTaskId;
        this.modificationDate = modificationDate;
    }

    @Override
    public long getNumericTaskId()
    {
        return numericTaskId;
    }

    public void setNumericTaskId(long numericTaskId)
    {
        this.numericTaskId = numericTaskId;
    }

    @Override
    public Date getModificationDate()
    {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate)
    {
        this.modificationDate = modificationDate;
    }
}
