package com.sytavia.sedna.client.model;

/**
 * Represents a configuration for audit lifetime tasks in Sedna.
 *
 */
public interface AuditLifetimeConfiguration extends AccessControlledObject, StorableObject, IdentifiableObject {

    /**
     * Gets the source content repository to which this configuration applies.
     * 
     * @return ID of the source content repository or the wildcard constant * for any repository
     */
    String getSourceContentRepositoryId();

    /**
     * Sets the source content repository to which this configuration should apply.
     * 
     * @param sourceContentRepositoryId ID of the source content repository or the wildcard constant * for any repository
     */
    void setSourceContentRepositoryId(String sourceContentRepositoryId);

    /**
     * Gets the target content repository that should be used to store archival information objects if archiving is enabled.
     * 
     * @return ID of the target content repository
     */
    String getTargetContentRepositoryId();

    /**
     * Sets the target content repository that should be used to store archival information objects if archiving is enabled.
     * 
     * @param targetContentRepositoryId ID of the target content repository
     */
    void setTargetContentRepositoryId(String targetContentRepositoryId);

    /**
     * Gets the information object type to which this configuration applies.
     * 
     * @return ID of the information object type or the wildcard constant * for any type
     */
    String getDocumentTypeId();
    
    /**
     * Sets the information object type to which this configuration should apply.
     * 
     * @param documentTypeId ID of the information object type or the wildcard constant * for any type
     */
    void setDocumentTypeId(String documentTypeId);

    /**
     * Gets the number of chunks (the unit is defined by {@link #getChunkSizeTimeUnit()}) that should be processed per package.
     * 
     * @return chunk size
     */
    int getChunkSize();

    /**
     * Sets the number of chunks (the unit is defined by {@link #getChunkSizeTimeUnit()}) that should be processed per package.
     * 
     * @param chunkSize chunk size
     */
    void setChunkSize(int chunkSize);

    /**
     * Gets the time unit that is used to define audit lifetime chunks for this configuration.
     * 
     * @return time unit
     */
    TimeUnit getChunkSizeTimeUnit();

    /**
     * Sets the {@link TimeUnit} that is used to define audit lifetime chunks for this configuration.
     * 
     * @param chunkSizeTimeUnit time unit
     */
    void setChunkSizeTimeUnit(TimeUnit chunkSizeTimeUnit);

    /**
     * Indicates whether the archival task processes audit records belonging to this configuration.
     * 
     * @return true if archiving is enabled, false otherwise
     */
    boolean isArchivingEnabled();
    
    /**
     * Enables or disables the archival task for this configuration.
     * 
     * @param archivingEnabled whether archiving should be enabled
     */
    void setArchivingEnabled(boolean archivingEnabled);
    
    /**
     * Gets the minimum age which the audit records in a chunk must have (has to be met by the youngest record in the chunk, see also {@link #getChunkSize()} and {@link #getChunkSizeTimeUnit()}) in order to be archived.
     * 
     * @return minimum age for archival
     */
    int getMinAgeForArchival();
    
    /**
     * Sets the minimum age which the audit records in a chunk have to meet (for the youngest record in the set, see also {@link #setChunkSize(int)} and {@link #setChunkSizeTimeUnit(TimeUnit)}) in order to be archived.
     * 
     * @param minAgeForArchival minimum age for archival
     */
    void setMinAgeForArchival(int minAgeForArchival);

    /**
     * Gets the time unit that is used to define the minimum age for audit lifetime operations for this configuration.
     * 
     * @return time unit
     */
    TimeUnit getMinAgeForArchivalTimeUnit();
    
    /**
     * Sets the {@link TimeUnit} that is used to define the minimum age for audit lifetime operations for this configuration.
     * 
     * @param minAgeForArchivalTimeUnit time unit
     */
    void setMinAgeForArchivalTimeUnit(TimeUnit minAgeForArchivalTimeUnit);

    /**
     * Indicates whether the deletion task processes audit records belonging to this configuration.
     * 
     * @return true if deletion is enabled, false otherwise
     */
    boolean isDeletionEnabled();
    
    /**
     * Enables or disables the deletion task for this configuration.
     * 
     * @param deletionEnabled whether deletion should be enabled
     */
    void setDeletionEnabled(boolean deletionEnabled);
    
    /**
     * Gets the minimum age which the audit records in a chunk have to meet (for the youngest record in the set, see also {@link #getChunkSize()} and {@link #getChunkSizeTimeUnit()}) in order to be deleted.
     * 
     * @return minimum age for deletion
     */
    int getMinAgeForDeletion();

    /**
     * Sets the minimum age which the audit records in a chunk have to meet (for the youngest record in the set, see also {@link #setChunkSize(int)} and {@link #setChunkSizeTimeUnit(TimeUnit)}) in order to be deleted.
     * 
     * @param minAgeForDeletion minimum age for deletion
     */
    void setMinAgeForDeletion(int minAgeForDeletion);

    /**
     * Gets the time unit that is used to define the minimum age for deleting audit records for this configuration.
     * 
     * @return time unit
     */
    TimeUnit getMinAgeForDeletionTimeUnit();

    /**
     * Sets the {@link TimeUnit} that is used to define the minimum age for deleting audit records for this configuration.
     * 
     * @param minAgeForDeletionTimeUnit time unit
     */
    void setMinAgeForDeletionTimeUnit(TimeUnit minAgeForDeletionTimeUnit);
    

}
