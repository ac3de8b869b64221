/*
 * Collects the filter and sort terms for a BPMN 2 job query: a process instance id, a date window,
 * a retries-left filter, a fetch limit, due-date ordering and its direction, and a type string.
 * Every accessor simply reads or writes its field.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Date;

public class BPMN2JobQueryTermsData
{
    private String processInstanceId;
    /**
     * startDate and endDate are stored as given, and nothing checks that the window is ordered or
     * that either date is non-null.
     */
    private Date startDate;
    private Date endDate;
    /**
     * As a boxed Boolean, this field can be null as well as true or false, unlike the primitive
     * flags below, which default to false.
     */
    private Boolean jobsWithRetriesLeftOnly;
    /**
     * fetchLimit defaults to 0 when unset, and this class gives zero or negative values no special
     * handling.
     */
    private int fetchLimit;
    private boolean orderByDueDate;
    private boolean orderDescending;
    private String type;

    public String getProcessInstanceId()
    {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId)
    {
        this.processInstanceId = processInstanceId;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

    @IgnoreWSCheck
    public Boolean getJobsWithRetriesLeftOnly()
    {
        return jobsWithRetriesLeftOnly;
    }

    public void setJobsWithRetriesLeftOnly(Boolean jobsWithRetriesLeftOnly)
    {
        this.jobsWithRetriesLeftOnly = jobsWithRetriesLeftOnly;
    }

    public int getFetchLimit()
    {
        return fetchLimit;
    }

    public void setFetchLimit(int fetchLimit)
    {
        this.fetchLimit = fetchLimit;
    }

    /**
     * Boolean getters here use the get prefix rather than is, which JavaBeans also accepts for
     * primitive booleans.
     */
    public boolean getOrderByDueDate()
    {
        return orderByDueDate;
    }

    public void setOrderByDueDate(boolean orderByDueDate)
    {
        this.orderByDueDate = orderByDueDate;
    }

    public boolean getOrderDescending()
    {
        return orderDescending;
    }

    public void setOrderDescending(boolean orderDescending)
    {
        this.orderDescending = orderDescending;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

}
