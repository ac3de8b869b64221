/*
 * Holds one audit lifetime configuration: a source and a target content repository id, a document
 * type id, a chunk size, and separate archival and deletion settings. Each of the archival and
 * deletion settings is an on/off flag plus a minimum age, given as a count with its own TimeUnit.
 * Every accessor reads or writes a single field with no checks or conversion. Counts and units are
 * therefore stored apart, and pairing them correctly is left to the code that fills and reads the
 * object.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.audittrail.TimeUnit;

public class AuditLifetimeConfigurationData extends AccessControlledObjectData
{
    /**
     * Java serialization uses this id to match stream versions, so changing it makes instances
     * written with the old id unreadable.
     */
    private static final long serialVersionUID = -2433761163881148403L;

    /**
     * Repository and document type ids are plain strings, and nothing here checks that they are
     * non-null or that source and target differ.
     */
    private String sourceContentRepositoryId;
    private String targetContentRepositoryId;
    private String documentTypeId;

    /**
     * The chunk size is only a count and must be read together with chunkSizeTimeUnit; until they
     * are set, the int is 0 and the unit is null.
     */
    private int chunkSize;
    private TimeUnit chunkSizeTimeUnit;
    /**
     * The archival flag defaults to false, and minAgeForArchival is a bare count in
     * minAgeForArchivalTimeUnit; nothing rejects negative counts or a null unit.
     */
    private boolean archivingEnabled;
    private int minAgeForArchival;
    private TimeUnit minAgeForArchivalTimeUnit;

    /**
     * Deletion has its own flag, count and unit, apart from archival, so the two can be enabled
     * and aged independently.
     */
    private boolean deletionEnabled;
    private int minAgeForDeletion;
    private TimeUnit minAgeForDeletionTimeUnit;

    public String getSourceContentRepositoryId()
    {
        return sourceContentRepositoryId;
    }

    public void setSourceContentRepositoryId(String sourceContentRepositoryId)
    {
        this.sourceContentRepositoryId = sourceContentRepositoryId;
    }

    public String getTargetContentRepositoryId()
    {
        return targetContentRepositoryId;
    }

    public void setTargetContentRepositoryId(String targetContentRepositoryId)
    {
        this.targetContentRepositoryId = targetContentRepositoryId;
    }

    public String getDocumentTypeId()
    {
        return documentTypeId;
    }

    public void setDocumentTypeId(String documentTypeId)
    {
        this.documentTypeId = documentTypeId;
    }

    public int getChunkSize()
    {
        return chunkSize;
    }

    public void setChunkSize(int chunkSize)
    {
        this.chunkSize = chunkSize;
    }

    public TimeUnit getChunkSizeTimeUnit()
    {
        return chunkSizeTimeUnit;
    }

    public void setChunkSizeTimeUnit(TimeUnit chunkSizeTimeUnit)
    {
        this.chunkSizeTimeUnit = chunkSizeTimeUnit;
    }

    public boolean isArchivingEnabled()
    {
        return archivingEnabled;
    }

    public void setArchivingEnabled(boolean archivingEnabled)
    {
        this.archivingEnabled = archivingEnabled;
    }

    public int getMinAgeForArchival()
    {
        return minAgeForArchival;
    }

    public void setMinAgeForArchival(int minAgeForArchival)
    {
        this.minAgeForArchival = minAgeForArchival;
    }

    public TimeUnit getMinAgeForArchivalTimeUnit()
    {
        return minAgeForArchivalTimeUnit;
    }

    public void setMinAgeForArchivalTimeUnit(TimeUnit minAgeForArchivalTimeUnit)
    {
        this.minAgeForArchivalTimeUnit = minAgeForArchivalTimeUnit;
    }

    public boolean isDeletionEnabled()
    {
        return deletionEnabled;
    }

    public void setDeletionEnabled(boolean deletionEnabled)
    {
        this.deletionEnabled = deletionEnabled;
    }

    public int getMinAgeForDeletion()
    {
        return minAgeForDeletion;
    }

    public void setMinAgeForDeletion(int minAgeForDeletion)
    {
        this.minAgeForDeletion = minAgeForDeletion;
    }

    public TimeUnit getMinAgeForDeletionTimeUnit()
    {
        return minAgeForDeletionTimeUnit;
    }

    public void setMinAgeForDeletionTimeUnit(TimeUnit minAgeForDeletionTimeUnit)
    {
        this.minAgeForDeletionTimeUnit = minAgeForDeletionTimeUnit;
    }
}
