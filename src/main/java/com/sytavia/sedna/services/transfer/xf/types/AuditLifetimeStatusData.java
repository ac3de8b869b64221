/*
 * Tracks the progress of archival and deletion for one lifetime configuration, linked through
 * lifetimeConfigId. For each of the two operations it keeps a cut-off date reached, the last
 * package number and the time the operation last ran, plus an overall modification date. The
 * accessors only store and return fields.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public class AuditLifetimeStatusData extends ExpandableData
{
    private static final long serialVersionUID = -735674426494709123L;

    private String lifetimeConfigId;

    /**
     * Archival progress: archivedUntil and lastArchived stay null until set, while
     * lastArchivalPackage defaults to 0.
     */
    private Date archivedUntil;
    private long lastArchivalPackage;
    private Date lastArchived;

    /**
     * Deletion progress mirrors the archival group with three fields of its own, so the two
     * operations can advance independently.
     */
    private Date deletedUntil;
    private long lastDeletionPackage;
    private Date lastDeleted;

    /**
     * No setter here touches modificationDate as a side effect, so callers must set it explicitly
     * when they change other fields.
     */
    private Date modificationDate;

    public String getLifetimeConfigId()
    {
        return lifetimeConfigId;
    }

    public void setLifetimeConfigId(String lifetimeConfigId)
    {
        this.lifetimeConfigId = lifetimeConfigId;
    }

    public Date getArchivedUntil()
    {
        return archivedUntil;
    }

    public void setArchivedUntil(Date archivedUntil)
    {
        this.archivedUntil = archivedUntil;
    }

    public long getLastArchivalPackage()
    {
        return lastArchivalPackage;
    }

    public void setLastArchivalPackage(long lastArchivalPackage)
    {
        this.lastArchivalPackage = lastArchivalPackage;
    }

    public Date getLastArchived()
    {
        return lastArchived;
    }

    public void setLastArchived(Date lastArchived)
    {
        this.lastArchived = lastArchived;
    }

    public Date getDeletedUntil()
    {
        return deletedUntil;
    }

    public void setDeletedUntil(Date deletedUntil)
    {
        this.deletedUntil = deletedUntil;
    }

    public long getLastDeletionPackage()
    {
        return lastDeletionPackage;
    }

    public void setLastDeletionPackage(long lastDeletionPackage)
    {
        this.lastDeletionPackage = lastDeletionPackage;
    }

    public Date getLastDeleted()
    {
        return lastDeleted;
    }

    public void setLastDeleted(Date lastDeleted)
    {
        this.lastDeleted = lastDeleted;
    }

    public Date getModificationDate()
    {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate)
    {
        this.modificationDate = modificationDate;
    }

}
