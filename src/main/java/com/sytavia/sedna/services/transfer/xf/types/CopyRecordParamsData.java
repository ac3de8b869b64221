package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.RelaTargetVersionSpecifier;

import java.util.Date;

/**
 * Holds the parameters of how to process the target of a copy operation.
 *
 */
public class CopyRecordParamsData extends DTO {

    private RelaTargetVersionSpecifier copyTargetMethod; // the target method for
    // copy/paste on arc
    private CopyGlobalFoldersAsLocalData copyGlobalFoldersAsLocal; // copy global folder as local folder.
    private RelaTargetVersionSpecifier updateFolderNodeTargetVersionSpecifier; // set this new target
    // version specifier for all
    // folder nodes (COPY) to
    // those which are folders
    // (use with care!)
    private boolean updatePrimaryParents = false; // if set to true, new copied record will be
    // placed into the same Consinst as original
    // record
    private Date instanceDate;
    /**
     * Both flags default to false. The specifier fields, the folder option and the instance date
     * start null until set.
     */
    private boolean copyRetentionProperties = false;

    public CopyRecordParamsData() {
    }

    public RelaTargetVersionSpecifier getCopyTargetMethod() {
        return copyTargetMethod;
    }

    /**
     * Stored as given, so null clears the target method.
     */
    public void setCopyTargetMethod(RelaTargetVersionSpecifier copyTargetMethod) {
        this.copyTargetMethod = copyTargetMethod;
    }

    public RelaTargetVersionSpecifier getUpdateFolderNodeTargetVersionSpecifier() {
        return updateFolderNodeTargetVersionSpecifier;
    }

    public void setUpdateFolderNodeTargetVersionSpecifier(RelaTargetVersionSpecifier updateFolderNodeTargetVersionSpecifier) {
        this.updateFolderNodeTargetVersionSpecifier = updateFolderNodeTargetVersionSpecifier;
    }

    public boolean isUpdatePrimaryParents() {
        return updatePrimaryParents;
    }

    public void setUpdatePrimaryParents(boolean updatePrimaryParents) {
        this.updatePrimaryParents = updatePrimaryParents;
    }

    public CopyGlobalFoldersAsLocalData getCopyGlobalFoldersAsLocal() {
        return copyGlobalFoldersAsLocal;
    }

    /**
     * Kept by reference. Later changes to the passed option object show through this instance.
     */
    public void setCopyGlobalFoldersAsLocal(CopyGlobalFoldersAsLocalData copyGlobalFoldersAsLocal) {
        this.copyGlobalFoldersAsLocal = copyGlobalFoldersAsLocal;
    }

    public Date getInstanceDate() {
        return instanceDate;
    }

    public void setInstanceDate(Date instanceDate) {
        this.instanceDate = instanceDate;
    }

    public boolean isCopyRetentionProperties() {
        return copyRetentionProperties;
    }

    public void setCopyRetentionProperties(boolean copyRetentionProperties) {
        this.copyRetentionProperties = copyRetentionProperties;
    }

}
