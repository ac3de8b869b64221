/*
 * Carries one audit lifetime record: the configuration id it belongs to, a package number, the
 * operation performed, the date range it covered, a document id, when it ran and a hash. All of
 * these are plain get/set pairs without validation.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.audittrail.AuditLifetimeOperation;

import java.util.Date;

public class AuditLifetimeRecordData extends ExpandableData
{
    private static final long serialVersionUID = -6856726700838789941L;

    private String lifetimeConfigId;
    /**
     * packageId is a primitive long, so an unset value reads as 0, whereas the Date and String
     * fields read as null.
     */
    private long packageId;
    private AuditLifetimeOperation auditLifetimeOperation;
    /**
     * fromDate and toDate are stored as given, and nothing enforces that fromDate precedes toDate;
     * the setters keep the caller's own mutable Date objects rather than copies.
     */
    private Date fromDate;
    private Date toDate;
    private String documentId;
    private Date executionDate;
    /**
     * The hash is opaque text here, and this class neither computes nor verifies it.
     */
    private String hash;

    public String getLifetimeConfigId()
    {
        return lifetimeConfigId;
    }

    public void setLifetimeConfigId(String lifetimeConfigId)
    {
        this.lifetimeConfigId = lifetimeConfigId;
    }

    public long getPackageId()
    {
        return packageId;
    }

    public void setPackageId(long packageId)
    {
        this.packageId = packageId;
    }

    public AuditLifetimeOperation getAuditLifetimeOperation()
    {
        return auditLifetimeOperation;
    }

    public void setAuditLifetimeOperation(AuditLifetimeOperation auditLifetimeOperation)
    {
        this.auditLifetimeOperation = auditLifetimeOperation;
    }

    public Date getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(Date fromDate)
    {
        this.fromDate = fromDate;
    }

    public Date getToDate()
    {
        return toDate;
    }

    public void setToDate(Date toDate)
    {
        this.toDate = toDate;
    }

    public String getDocumentId()
    {
        return documentId;
    }

    public void setDocumentId(String documentId)
    {
        this.documentId = documentId;
    }

    public Date getExecutionDate()
    {
        return executionDate;
    }

    public void setExecutionDate(Date executionDate)
    {
        this.executionDate = executionDate;
    }

    public String getHash()
    {
        return hash;
    }

    public void setHash(String hash)
    {
        this.hash = hash;
    }
}
