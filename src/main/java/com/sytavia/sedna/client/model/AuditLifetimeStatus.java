package com.sytavia.sedna.client.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents an audit lifetime status object in Sedna, which summarizes the operations performed for a specific audit lifetime configuration.
 *
 */
public interface AuditLifetimeStatus extends Serializable {
    
    /**
     * Returns the configuration that was used to trigger the operations.
     *
     * @return The audit lifetime configuration for which this object summarizes operations
     */
    public String getLifetimeConfigId();

    /**
     * Returns the end date of the last time span processed by an archival operation.
     *
     * @return The timestamp of the youngest record archived
     */
    public Date getArchivedUntil();

    /**
     * Returns the chunk counter of the last audit record archived.
     *
     * @return The chunk number of the last archived package
     */
    public long getLastArchivalPackage();
    
    /**
     * Returns the date when the registered archival of a package was RUN.
     *
     * @return The execution date of the last archival
     */
    public Date getLastArchived();

    /**
     * Returns the end date of the last time span processed by a deletion operation.
     *
     * @return The timestamp of the youngest record deleted
     */
    public Date getDeletedUntil();

    /**
     * Returns the chunk counter of the last audit record deleted.
     *
     * @return The chunk number of the last deleted package
     */
    public long getLastDeletionPackage();
    
    /**
     * Returns the date when the registered deletion of a package was RUN.
     *
     * @return The execution date of the last deletion
     */
    public Date getLastDeleted();
    
    /**
     * Returns the date on which this status object has last been updated.
     *
     * @return The date this status object was last updated
     */
    public Date getModificationDate();

}
