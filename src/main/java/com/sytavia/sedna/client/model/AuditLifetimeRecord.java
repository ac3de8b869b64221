package com.sytavia.sedna.client.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents an audit lifetime record in Sedna, which is an entry in the package history table and describes the execution of a specific audit lifetime operation on a chunk of audit records.
 *
 */
public interface AuditLifetimeRecord extends Serializable {

    /**
     * Gets the configuration that was used to trigger the operation.
     *  
     * @return The audit lifetime configuration
     */
    public String getLifetimeConfigId();

    /**
     * Sets the configuration that was used to trigger the operation.
     * 
     * @param lifetimeConfigId The audit lifetime configuration
     */
    public void setLifetimeConfigId(String lifetimeConfigId);

    /**
     * Gets the database ID of the package being processed.
     * 
     * @return The package ID
     */
    public long getPackageId();

    /**
     * Sets the database ID of the package being processed.
     * 
     * @param packageId The package ID
     */
    public void setPackageId(long packageId);

    /**
     * Gets the audit lifetime operation that this record describes.
     * 
     * @return The audit lifetime operation represented by this record
     */
    public AuditLifetimeOperation getAuditLifetimeOperation();

    /**
     * Sets the audit lifetime operation that this record describes.
     * 
     * @param operation The audit lifetime operation represented by this record
     */
    public void setAuditLifetimeOperation(AuditLifetimeOperation operation);

    /**
     * Gets the start date of the time span that the package processes.
     * 
     * @return The start date
     */
    public Date getFromDate();
    
    /**
     * Sets the start date of the time span that the package processes.
     *
     * @param fromDate - The start date
     */
    public void setFromDate(Date fromDate);

    /**
     * Gets the end date of the time span that the package processes.
     * 
     * @return The end date
     */
    public Date getToDate();

    /**
     * Sets the end date of the time span that the package processes.
     *
     * @param toDate - The end date
     */
    public void setToDate(Date toDate);

    /**
     * Returns the ID of the information object that stores an archived package or {@code null} if this entry processes the deletion operation.
     * 
     * @return The information object ID
     */
    public String getDocumentId();

    /**
     * Sets the ID of the information object that stores an archived package of the audit trail or {@code null} if this entry processes the deletion operation.
     *
     * @param documentId - The information object ID
     */
    public void setDocumentId(String documentId);

    /**
     * Returns the date on which the operation was executed.
     * 
     * @return The execution date
     */
    public Date getExecutionDate();

    /**
     * Sets the date on which the operation was executed.
     *
     * @param executionDate - The execution date
     */
    public void setExecutionDate(Date executionDate);

    /**
     * Returns a hash value over the attributes of this record or {@code null} if hashing is disabled.
     * 
     * @return The hash value
     */
    public String getHash();
    
    /**
     * Sets a hash value over the attributes of this record or {@code null} if hashing is disabled.
     *
     * @param hash - The hash value
     */
    public void setHash(String hash);

    
}
